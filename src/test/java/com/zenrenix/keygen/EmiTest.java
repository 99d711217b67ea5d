/*
 * Robolectric tests that drive EmiDetailActivity and NotificationActivity against StubServer,
 * which each test starts and logs into as retailer1 with id 101. Screens are built with
 * Robolectric, and rows and dialogs are reached through CustomerDetailTest's row, click and dialog
 * helpers. What the app sent is checked through events(kind, codeId): its size is read before an
 * action and the entry at that index after it, so earlier events in the same list cannot satisfy
 * the check. The loaded data is read straight from the static lists EMI_details_adapter.emis and
 * EmiDueAdapter.person1.
 */
package com.zenrenix.keygen;

import static com.zenrenix.keygen.CustomerDetailTest.click;
import static com.zenrenix.keygen.CustomerDetailTest.dialog;
import static com.zenrenix.keygen.CustomerDetailTest.events;
import static com.zenrenix.keygen.CustomerDetailTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Activity.EmiDetailActivity;
import com.zenrenix.keygen.Activity.NotificationActivity;
import com.zenrenix.keygen.Adapter.EMI_details_adapter;
import com.zenrenix.keygen.Adapter.EmiDueAdapter;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.Utility.CommonApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A customer's EMIs (marking one paid) and the EMI due list with its alerts. */
@RunWith(RobolectricTestRunner.class)
public class EmiTest {
    /**
     * Used to build intents and to reach the ConnectivityManager whose active network the offline
     * cases clear.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before login so every test begins logged in as retailer1 with id
        // 101, the identity the due list and EMI screens load for.
        StubServer.start();
        StubServer.login("retailer1", "101");
    }

    private static String text(View row, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView, and
        // findViewById returning null gives a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once emis is non-empty, so callers can index into it at once; the wait reads
     * the static list, not this activity.
     */
    private EmiDetailActivity emiDetails() {
        // As KeygenDetailActivity's "EMI details" button starts it.
        EmiDetailActivity a = Robolectric.buildActivity(EmiDetailActivity.class,
                new Intent(app, EmiDetailActivity.class).putExtra("code_id", "1002")).setup().get();
        // Rows already in emis from an earlier load in the same test can satisfy this wait.
        StubServer.waitFor(() -> EMI_details_adapter.emis.size() > 0);
        return a;
    }

    @Test
    public void markingAnUnpaidEmiPaid() {
        EmiDetailActivity a = emiDetails();
        int at = 0;
        // The loop has no bound check, so the 1002 data must hold an unpaid EMI or get throws
        // IndexOutOfBoundsException.
        while (!EMI_details_adapter.emis.get(at).getEmi_status().equals("unpaid")) {
            at++;
        }
        String emiId = EMI_details_adapter.emis.get(at).getEmi_id();
        // The row is taken at the same position as the model found above, so the view and emiId
        // describe the same EMI.
        View row = row(a.findViewById(R.id.my_recycler_view), at);
        assertEquals("2300", text(row, R.id.emi_amount));
        // The new event lands at index n, the count before the tap.
        int n = events("emi_status", "1002").size();
        row.findViewById(R.id.emi_status).performClick();
        // In this confirmation the negative button is the one that confirms.
        click(AlertDialog.BUTTON_NEGATIVE);
        // The row is read only after the success toast, once the update has been applied.
        StubServer.waitFor(() -> "Status Update successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The row is fetched again rather than reusing the old view, which the list may have
        // rebound or replaced.
        assertEquals("paid", text(row(a.findViewById(R.id.my_recycler_view), at), R.id.emi_status));
        JSONObject recorded = events("emi_status", "1002").get(n);
        assertEquals(emiId, recorded.optString("emi_id"));
        assertEquals("paid", recorded.optString("status"));

        // Loaded again, the row reads paid with a payment date; a second Yes only says so.
        a = emiDetails();
        // A freshly built screen, so the paid state and date come from the server and not from the
        // earlier update.
        row = row(a.findViewById(R.id.my_recycler_view), at);
        assertEquals("paid", text(row, R.id.emi_status));
        assertFalse(text(row, R.id.pay_date).isEmpty());
        row.findViewById(R.id.emi_status).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Already Paid", ShadowToast.getTextOfLatestToast());
        // n + 1 means only the first confirmation was sent; the second confirmation on a paid row
        // records nothing.
        assertEquals(n + 1, events("emi_status", "1002").size());
    }

    /** Points a screen's next load at another id (a private field); the flag turns true when its list is told of a change. */
    private static boolean[] reloadFor(Activity screen, String field, String id) throws Exception {
        // getDeclaredField finds only fields declared on the activity's own class, not inherited
        // ones; setAccessible allows writing the private field.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(screen, id);
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals but must flip the flag the caller reads.
        boolean[] told = {false};
        ((RecyclerView) screen.findViewById(R.id.my_recycler_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, which RecyclerView calls for notifyDataSetChanged;
            // range notifications such as notifyItemRangeRemoved go to other callbacks and leave
            // the flag false.
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        return told;
    }

    @Test
    public void refreshesThatBringNoRowsTellTheListAndStopTheSpinner() throws Exception {
        // The server has no dues for the retailer, or no EMIs for the code, a refresh asks for: the shown rows go, told.
        NotificationActivity due = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The first load must be visible before the id is swapped, so the swap affects only the
        // reload below.
        StubServer.waitFor(() -> indexOf("1001") >= 0);
        boolean[] told = reloadFor(due, "retail_id", "999");
        // EmiDueList is called directly to run the reload without a swipe.
        due.EmiDueList();
        StubServer.waitFor(() -> ((TextView) due.findViewById(R.id.empty_view)).getText().toString().equals("No EMI due"));
        assertTrue(told[0]);
        EmiDetailActivity a = emiDetails();
        SwipeRefreshLayout spinner = a.findViewById(R.id.swipeToRefresh);
        // NOSUCH as the code id makes the pulled refresh load an empty result.
        boolean[] detailsTold = reloadFor(a, "code_id", "NOSUCH");
        StubServer.pull(spinner);
        // The spinner stopping marks the refresh as finished, after which the observer flag can be
        // read.
        StubServer.waitFor(() -> !spinner.isRefreshing());
        assertTrue(detailsTold[0]);
        // Offline, a refresh says so and stops.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StubServer.pull(spinner);
        assertEquals("No Internet Connection. Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // No request is made, so the toast and the stopped spinner are checked straight away
        // without waiting.
        assertFalse(spinner.isRefreshing());
    }

    /**
     * Linear search by code id; -1 means absent, which the waits treat as not yet loaded. person1
     * holds the filtered rows while a search is active, so an index found here is valid only for
     * the current filter.
     */
    private static int indexOf(String codeId) {
        for (int i = 0; i < EmiDueAdapter.person1.size(); i++) {
            if (EmiDueAdapter.person1.get(i).getCode_id().equals(codeId)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void dueListSearchAndAlerts() {
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StubServer.waitFor(() -> indexOf("1001") >= 0 && indexOf("1002") >= 0);
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // The unfiltered count, compared with the count after the search is cleared.
        int all = EmiDueAdapter.person1.size();
        View row = row(list, indexOf("1002"));
        assertEquals("QR7P9B", text(row, R.id.code));
        // The days label has one of two forms, so a pattern is used instead of a fixed day count.
        assertTrue(text(row, R.id.days).matches("\\d+ days remaining|last day remaining"));

        EditText search = a.findViewById(R.id.edt_search);
        // Lower-case input still matches the upper-case code, leaving one row, code 1002.
        search.setText("qr7");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1002", EmiDueAdapter.person1.get(0).getCode_id());
        search.setText("356938035643801");
        assertEquals("1001", EmiDueAdapter.person1.get(0).getCode_id());
        // With no match the list is hidden and the empty view shown.
        search.setText("zzz");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        search.setText("");
        assertEquals(all, list.getAdapter().getItemCount());

        // Version 30: Yes/No ("Yes" is the negative button), sent without an amount.
        int before = events("alert", "1001").size();
        row(list, indexOf("1001")).findViewById(R.id.alert).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        StubServer.waitFor(() -> events("alert", "1001").size() > before);
        // optString returns "" for a missing key, so this holds when the alert carried no amount.
        assertEquals("", events("alert", "1001").get(before).optString("emi_amt"));

        // Version 33: the amount dialog, filled with the due amount.
        int sent = events("alert", "1002").size();
        row(list, indexOf("1002")).findViewById(R.id.alert).performClick();
        // The amount field is prefilled with the row's due amount, 2300.
        assertEquals("2300", ((TextView) dialog().findViewById(R.id.editText_emiAmount)).getText().toString());
        dialog().findViewById(R.id.btn_save).performClick();
        StubServer.waitFor(() -> "EMI alert sent to 9810000002 for Rs. 2300".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2300", events("alert", "1002").get(sent).optString("emi_amt"));
    }

    /**
     * Builds a due row from code, install day, current day, install flag, lock status and version;
     * emi_amt is always "0", which the version 31 dialog below sends as no amount.
     */
    private static FinanceModal due(String code, String install, String current, String installed, String lock, String version) {
        FinanceModal m = new FinanceModal();
        m.setCode_name(code);
        m.setInstall_day(install);
        m.setCurrent_day(current);
        m.setIs_fl_installed(installed);
        m.setStatus(lock);
        m.setFl_version(version);
        m.setEmi_amt("0");
        return m;
    }

    @Test
    public void dueRowsDaysStatusAndAlertRules() {
        // Without a network the screen only says so; the rows are then given to its list directly.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        List<FinanceModal> rows = new ArrayList<>();
        rows.add(due("QR7P9B", "30", "25", "1", "0", "31"));
        rows.add(due("ZX4K2M", "25", "25", "1", "1", "30"));
        rows.add(due("RT6Y2E", "x", "30", "0", "0", "0"));
        ProgressBar pb = a.findViewById(R.id.pb);
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // The adapter gets a copy, so adding to rows later does not change the list it is showing.
        list.setAdapter(new EmiDueAdapter(a, new ArrayList<>(rows), pb));
        // Expected text for each row: row 0 has install 30 and current 25, giving 30 - 25 = 5 days
        // remaining, installed and lock 0 so Unlocked. Row 1 has equal days, giving last day
        // remaining, and lock 1, Locked. Row 2's install day "x" is not a number and still shows
        // last day remaining; install flag 0 shows Software Removed even with lock 0.
        String[][] shown = {{" (Unlocked)", "5 days remaining"}, {" (Locked)", "last day remaining"},
                {" (Software Removed)", "last day remaining"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], text(row(list, i), R.id.status));
            assertEquals(shown[i][1], text(row(list, i), R.id.days));
        }

        // Below 31 the Yes checks the network first and sends nothing without one.
        int alerts = events("alert", "1001").size();
        row(list, 1).findViewById(R.id.alert).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("No Internet Connection. Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // At 31 the amount dialog sends a non-positive amount as none.
        int sent = events("alert", "1002").size();
        row(list, 0).findViewById(R.id.alert).performClick();
        dialog().findViewById(R.id.btn_save).performClick();
        StubServer.waitFor(() -> events("alert", "1002").size() > sent);
        // "0" is not positive, so the alert goes out with no amount.
        assertEquals("", events("alert", "1002").get(sent).optString("emi_amt"));
        assertEquals(alerts, events("alert", "1001").size());
        // An amount that is not a number goes as none too.
        row(list, 0).findViewById(R.id.alert).performClick();
        ((TextView) dialog().findViewById(R.id.editText_emiAmount)).setText(".");
        dialog().findViewById(R.id.btn_save).performClick();
        // sent + 1 is the index of the second alert from row 0.
        StubServer.waitFor(() -> events("alert", "1002").size() > sent + 1);
        assertEquals("", events("alert", "1002").get(sent + 1).optString("emi_amt"));
        // A version that is not a number gets the plain confirm.
        rows.add(due("QR7P9B", "30", "25", "1", "0", "v32"));
        list.setAdapter(new EmiDueAdapter(a, new ArrayList<>(rows), pb));
        row(list, 3).findViewById(R.id.alert).performClick();
        assertEquals("Yes", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button closes the dialog without the confirming button.
        click(AlertDialog.BUTTON_POSITIVE);

        // The stand-in refuses an unknown code: its message is shown and the progress bar hidden.
        new CommonApi().sendAlert(a, pb, "NOSUCH", "100");
        StubServer.waitFor(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pb.getVisibility());
    }
}
