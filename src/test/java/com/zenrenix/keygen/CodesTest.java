/*
 * Drives GenerateCode, Code, AppsHistory and MyTopupHistory under Robolectric. setUp starts
 * StubServer, logs in retailer1 and stores an available_pts value. Each test then builds an
 * activity, types into its fields, clicks, and waits with StubServer.waitFor until the
 * asynchronous reply has reached the UI. Outcomes are read from toasts, started intents and
 * RecyclerView rows. For code generation they are also read from StubServer's "code" events, whose
 * count taken before an action shows whether a request got through. Tests that cut the network
 * through the ConnectivityManager shadow do so only after their online checks, because every later
 * request in that test then takes the no-connection path.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Activity.AppsHistory;
import com.zenrenix.keygen.Activity.Code;
import com.zenrenix.keygen.Activity.GenerateCode;
import com.zenrenix.keygen.Activity.MyTopupHistory;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** GenerateCode with Code, AppsHistory and MyTopupHistory, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login("retailer1", "101");
        // Writes the available_pts preference before every test, so each screen starts from the
        // same stored value whatever an earlier test changed.
        MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "250", app);
    }

    private static String newMobile() {
        // nextInt(1000000000) gives 0 to 999999999 and %09d pads it to nine digits, so the result
        // is always ten characters starting with 9; for example, 42 becomes "9000000042". A fresh
        // random number lets a test find its own code event among those that earlier tests left.
        return "9" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** The stand-in's recorded "code" events (generate_code calls it accepted). */
    private static List<JSONObject> codeEvents() {
        // Passes null for both the filter key and value, unlike the code_id filter used in the
        // other test classes. Callers either compare sizes before and after an action or search
        // the list by assigned_to.
        return StubServer.events("code", null, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text a row of the list shows in the given view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String row(Activity a, int list, int pos, int view) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a new holder of view type 0 instead of reading laid-out children, so a
        // row can be read without measuring the list. Each call binds afresh, so it reflects the
        // adapter's current data after a search or spinner change.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, pos);
        return ((TextView) holder.itemView.findViewById(view)).getText().toString();
    }

    private static List<String> codes(Activity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.my_recycler_view);
        // Asks the adapter for its count on every pass, so the returned list matches whatever
        // filter is applied at the moment of the call.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(row(a, R.id.my_recycler_view, i, R.id.txt_codeApps));
        return out;
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void generatedCodeIsShownAndCopied() throws Exception {
        String mobile = newMobile();
        GenerateCode form = Robolectric.buildActivity(GenerateCode.class).setup().get();
        type(form, R.id.edittext_mobNo, mobile);
        form.findViewById(R.id.submit_generate).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it right after the wait.
        StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(Code.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        JSONObject made = null;
        // Keeps the last event whose assigned_to is this test's number. If none matches, made
        // stays null and the later getString call fails the test.
        for (JSONObject e : codeEvents()) if (e.getString("assigned_to").equals(mobile)) made = e;

        // Builds Code from the exact intent GenerateCode started, so the shown code comes from the
        // extras GenerateCode put.
        Code code = Robolectric.buildActivity(Code.class, next).setup().get();
        String shown = ((TextView) code.findViewById(R.id.txt_code)).getText().toString();
        assertEquals(made.getString("code_name"), shown);
        code.findViewById(R.id.code_copy).performClick();
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
        // The clipboard must hold exactly the text shown on screen; producing the toast is not
        // enough.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void generateCodeChecksTheNumberBeforeSending() throws Exception {
        GenerateCode form = Robolectric.buildActivity(GenerateCode.class).setup().get();
        View submit = form.findViewById(R.id.submit_generate);
        // Taken before any click and compared at the end, this count shows that none of the four
        // attempts (empty, five digits, letters, offline) produced a code.
        int before = codeEvents().size();

        submit.performClick();
        // Empty and short numbers are refused by the screen itself, so the toast is already there
        // without waiting.
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edittext_mobNo, "98765");
        submit.performClick();
        assertEquals("Please Enter Correct Mobile Number", ShadowToast.getTextOfLatestToast());

        // Ten characters pass the screen's check; the server refuses them and its message is shown.
        type(form, R.id.edittext_mobNo, "98765abcde");
        submit.performClick();
        // The server's refusal arrives asynchronously, hence the wait rather than a direct toast
        // check.
        StubServer.waitFor(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        // Generate can be tapped again.
        assertTrue(submit.isClickable());

        // Clearing the active network affects the rest of this test, so the offline attempt comes
        // last.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(form, R.id.edittext_mobNo, newMobile());
        submit.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(before, codeEvents().size());
    }

    @Test
    public void codeHistoryListsNewCodeAndFilters() throws Exception {
        // Generated synchronously through the Retrofit service before AppsHistory is built, so the
        // list's first load already contains it.
        String made = RetrofitClient.getPostService().generate_code(newMobile(), "retailer1").execute().body().getCoupon();
        AppsHistory history = Robolectric.buildActivity(AppsHistory.class).setup().get();
        StubServer.waitFor(() -> count(history, R.id.my_recycler_view) > 0);
        assertTrue(codes(history).contains(made));

        // Prefix search on the code, ignoring case.
        String prefix = made.substring(0, 4).toLowerCase();
        // The lowercased prefix of an uppercase code checks that the search ignores case.
        type(history, R.id.edt_search, prefix);
        for (String c : codes(history)) assertTrue(c, c.toLowerCase().startsWith(prefix));
        assertTrue(codes(history).contains(made));
        // Prefix search on the serial key (IMEI): the retailer's five installed phones.
        type(history, R.id.edt_search, "3569380356438");
        // Exactly five rows must match this IMEI prefix, and each one is checked on its
        // txt_serial_key view.
        assertEquals(5, count(history, R.id.my_recycler_view));
        for (int i = 0; i < 5; i++) {
            assertTrue(row(history, R.id.my_recycler_view, i, R.id.txt_serial_key).startsWith("3569380356438"));
        }
        // "#" matches no code or serial key, so the empty view replaces the list.
        type(history, R.id.edt_search, "#");
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.my_recycler_view).getVisibility());
        // Clearing the search must bring back the full list, including the new code.
        type(history, R.id.edt_search, "");
        assertTrue(codes(history).contains(made));

        // The spinner: position 1 keeps the codes with QR finance installed, position 0 the others.
        Spinner spinner = history.findViewById(R.id.spinner);
        spinner.setSelection(1);
        // The wait covers a reload triggered by the selection. The set comparison then requires
        // exactly these two codes and nothing else.
        StubServer.waitFor(() -> !codes(history).contains(made));
        assertEquals(Set.of("QR7P9B", "LM3D8T"), new HashSet<>(codes(history)));
        spinner.setSelection(0);
        StubServer.waitFor(() -> codes(history).contains(made));
        assertTrue(codes(history).contains("ZX4K2M"));
        assertFalse(codes(history).contains("QR7P9B"));

        // A pull to refresh puts a new code through the spinner's choice too; without a network it only stops.
        String later = RetrofitClient.getPostService().generate_code(newMobile(), "retailer1").execute().body().getCoupon();
        SwipeRefreshLayout swipe = history.findViewById(R.id.swipeToRefresh);
        // The code generated just above came after the list loaded, so it can appear only through
        // this pull.
        StubServer.pull(swipe);
        StubServer.waitFor(() -> codes(history).contains(later));
        // The refreshed list still applies spinner position 0, so a code that shows only at
        // position 1 stays out.
        assertFalse(codes(history).contains("QR7P9B"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StubServer.pull(swipe);
        // Offline, the pull must end with the refresh indicator off rather than left spinning.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void topupHistoryShowsTheRetailersTopups() {
        MyTopupHistory topups = Robolectric.buildActivity(MyTopupHistory.class).setup().get();
        StubServer.waitFor(() -> count(topups, R.id.recycler_view_mytopup) > 0);
        // Exactly three rows are expected. Rows 0 and 1 are read to check both their order and the
        // bound date and amount views.
        assertEquals(3, count(topups, R.id.recycler_view_mytopup));
        assertEquals("2024-01-05", row(topups, R.id.recycler_view_mytopup, 0, R.id.date_mytopup));
        assertEquals("500", row(topups, R.id.recycler_view_mytopup, 0, R.id.amount_mytopup));
        assertEquals("1000", row(topups, R.id.recycler_view_mytopup, 1, R.id.amount_mytopup));
    }

    @Test
    public void topupHistoryReportsFailureAndNoNetwork() {
        // "nobody" is a user id for which the expected reply is the no-history toast with an empty
        // list.
        MySharedPrefs.setStringValue(MySharedPrefs.userid, "nobody", app);
        MyTopupHistory topups = Robolectric.buildActivity(MyTopupHistory.class).setup().get();
        StubServer.waitFor(() -> "No topup history found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(topups, R.id.recycler_view_mytopup));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Restores a known retailer, so the offline result depends on the network alone.
        MySharedPrefs.setStringValue(MySharedPrefs.userid, "retailer1", app);
        MyTopupHistory offline = Robolectric.buildActivity(MyTopupHistory.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(offline, R.id.recycler_view_mytopup));
    }
}
