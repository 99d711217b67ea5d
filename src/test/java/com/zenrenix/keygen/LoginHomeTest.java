/*
 * Robolectric tests of login, the home finance list and its search, the main menu, Finance row
 * status and failure handling against StubServer. Login tests type into LoginPage and read toasts,
 * MySharedPrefs and the next started activity; home tests log in through StubServer and build
 * MainActivity. The failure test sets the http.proxyPort system property to a local HttpServer
 * that answers with a fixed status and body, then sets it back to StubServer.PORT, so later
 * requests go to StubServer again.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Activity.AccessoriesShopee;
import com.zenrenix.keygen.Activity.AdvertisementActivity;
import com.zenrenix.keygen.Activity.Advertisment;
import com.zenrenix.keygen.Activity.AppsHistory;
import com.zenrenix.keygen.Activity.ChangePassword;
import com.zenrenix.keygen.Activity.CheckForUpdate;
import com.zenrenix.keygen.Activity.CustInfoActivity;
import com.zenrenix.keygen.Activity.GenerateCode;
import com.zenrenix.keygen.Activity.KeygenDetailActivity;
import com.zenrenix.keygen.Activity.LoginPage;
import com.zenrenix.keygen.Activity.MainActivity;
import com.zenrenix.keygen.Activity.ManufacturerListActivity;
import com.zenrenix.keygen.Activity.MobiShopee;
import com.zenrenix.keygen.Activity.MyTopupHistory;
import com.zenrenix.keygen.Activity.NotificationActivity;
import com.zenrenix.keygen.Activity.ResaleAddProductActivity;
import com.zenrenix.keygen.Adapter.Finance;
import com.zenrenix.keygen.ModelClass.FinanceModal;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Log in, Home: finance list, search, menu, the Finance rows' status, no network, server failure. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {
    /**
     * Used for preferences, connectivity and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private String pref(String key) {
        // Passes null as the default, so assertNull holds only when the key was never stored.
        return MySharedPrefs.getStringValue(key, null, app);
    }

    private LoginPage typeLogin(LoginPage page, String user, String pass) {
        ((EditText) page.findViewById(R.id.et_username)).setText(user);
        ((EditText) page.findViewById(R.id.et_password)).setText(pass);
        page.findViewById(R.id.btn_login).performClick();
        return page;
    }

    /**
     * Logs in through StubServer before building the screen, so MainActivity loads that retailer's
     * customers.
     */
    private MainActivity home(String user, String retailerId) {
        StubServer.login(user, retailerId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lays the list out and returns the row at this position. */
    private static View row(RecyclerView list, int position) {
        // Measuring at exactly 1080 by 1920 and laying out makes the list create holders; a
        // position that is not laid out gives a null holder, and .itemView then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loginChecksFieldsThenStoresUserAndOpensHome() {
        // An empty password is refused on the spot: a toast and the progress bar hidden.
        LoginPage page = typeLogin(Robolectric.buildActivity(LoginPage.class).setup().get(), "retailer2", "");
        assertEquals("Please Enter Username and Password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());

        typeLogin(page, "retailer2", "wrong");
        StubServer.waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no activity and stores no retailer id.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(pref(MySharedPrefs.RETAILER_ID));

        typeLogin(page, "retailer2", "secret22");
        StubServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Login finishes LoginPage, so going back does not return to it.
        assertTrue(page.isFinishing());
        assertEquals("retailer2", pref(MySharedPrefs.userid));
        assertEquals("102", pref(MySharedPrefs.RETAILER_ID));
        // The user id, retailer id and points are stored on a successful login.
        assertEquals("40", pref(MySharedPrefs.available_pts));
    }

    @Test
    public void loginWithoutNetworkSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info stands for offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginPage page = typeLogin(Robolectric.buildActivity(LoginPage.class).setup().get(), "retailer2", "secret22");
        assertEquals("No Internet Connection. Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
        // Offline login hides the progress bar and opens nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void homeListsFinanceCustomersSearchesAndOpensDetail() {
        MainActivity main = home("retailer2", "102");
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        // Rows are read only after the list has items.
        StubServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        View first = row(list, 0);
        assertEquals("Farah Khan", text(first, R.id.FullName));
        assertEquals("farah@mail.example", text(first, R.id.email));
        assertEquals("9820000001", text(first, R.id.assigned_to));

        // Case-insensitive prefix of email, mobile or code; the name and inner text do not match.
        EditText search = main.findViewById(R.id.edt_search);
        View empty = main.findViewById(R.id.empty_view);
        // Kept as text so the full count fits in the same table as the other queries.
        String all = String.valueOf(list.getAdapter().getItemCount());
        // Expected counts: "FAR" and "bb2k" match prefixes regardless of case, "98200" a mobile
        // prefix; "khan", a part of the name, and "arah", text inside the email, match nothing; ""
        // restores every row.
        String[][] queries = {{"FAR", "1"}, {"98200", "1"}, {"bb2k", "1"}, {"khan", "0"}, {"arah", "0"}, {"", all}};
        for (String[] q : queries) {
            search.setText(q[0]);
            // The query is the assertion message, so a failure names the query that broke.
            assertEquals(q[0], Integer.parseInt(q[1]), list.getAdapter().getItemCount());
            // The empty view shows only when the count is 0.
            assertEquals(q[0], q[1].equals("0") ? View.VISIBLE : View.GONE, empty.getVisibility());
        }

        // The row at position 0 is clicked with the search cleared, so it is the first row from
        // the server.
        row(list, 0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(KeygenDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the row's code id and IMEI as extras.
        assertEquals("2001", detail.getStringExtra("code_id"));
        assertEquals("356938035643821", detail.getStringExtra("imei_no"));
    }

    @Test
    public void financeListShowsServerMessageWhenNoCustomers() {
        // Retailer 999 has no customers on StubServer.
        MainActivity main = home("nobody", "999");
        TextView noData = main.findViewById(R.id.tv_no_data);
        StubServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No customer found", noData.getText().toString());
        // The list is hidden while the server's message is shown.
        assertEquals(View.GONE, main.findViewById(R.id.my_recycler_view).getVisibility());
    }

    /** Points the app's hosts at a server that, once gate is open, answers every request with status and body. */
    private static HttpServer answerWith(int status, String body, CountDownLatch gate, AtomicInteger answered) throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path.
        server.createContext("/", ex -> {
            try {
                // Holds each answer until the gate opens; an interruption ends the wait and the
                // answer is still sent.
                gate.await();
            } catch (InterruptedException ignored) {
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // A length of 0 makes HttpServer use chunked encoding, so the empty body is still a
            // complete response once the exchange closes.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
            // Counted after close, so a count means the answer was fully sent.
            answered.incrementAndGet();
        });
        server.start();
        // Only the proxy port changes; the proxy host is left as it is.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void financeListFailuresLeaveNoStaleRowsAndNoCrash() throws Exception {
        StubServer.login("retailer2", "102");
        // The controller is kept so the test can drive pause and resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.my_recycler_view);
        SwipeRefreshLayout swipe = home.get().findViewById(R.id.swiperefresh);
        StubServer.waitFor(() -> list.getChildCount() > 0);
        AtomicInteger answered = new AtomicInteger();
        // A latch of 0 is already open, so every request gets 500 at once.
        HttpServer broken = answerWith(500, "", new CountDownLatch(0), answered);
        try {
            // A refresh that the server fails takes the old rows off the screen too.
            home.pause().resume();
            StubServer.waitFor(() -> !swipe.isRefreshing());
            // Runs main-looper work posted in the next 100 ms, so the list can drop its rows
            // before the count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, list.getChildCount());
            broken.stop(0);

            // The screen is left before its request fails: the late failure has nothing to show and no crash.
            CountDownLatch gate = new CountDownLatch(1);
            // A 200 answer whose body is not JSON, held until the gate opens.
            broken = answerWith(200, "not json", gate, answered);
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            // The screen is destroyed while its request is still held.
            left.pause().stop().destroy();
            gate.countDown();
            // The counter is shared with the first server, so the answers counted earlier are part
            // of this total.
            StubServer.waitFor(() -> answered.get() == 2);
            // Gives the background work time to post its failure handling, which idle then runs on
            // the main looper; the test passes if nothing throws.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests pointed at a
            // stopped server.
            System.setProperty("http.proxyPort", String.valueOf(StubServer.PORT));
            broken.stop(0);
        }
    }

    @Test
    public void financeRowsShowLockStatus() {
        // {is_fl_installed, is_lock, shown, colour}
        Object[][] cases = {{"1", "0", " (Unlocked)", 0xFF2E7D32}, {"1", "1", " (Locked)", 0xFFFF4444},
                {"0", "1", " (Software Removed)", 0xFFCC0000}};
        ArrayList<FinanceModal> rows = new ArrayList<>();
        for (Object[] c : cases) {
            FinanceModal m = new FinanceModal();
            m.setIs_fl_installed((String) c[0]);
            m.setStatus((String) c[1]);
            m.setProfile_pic("");
            rows.add(m);
        }
        // The adapter is bound by hand, without a RecyclerView.
        Finance adapter = new Finance(app, rows, 0);
        // Row views are inflated into a parent built from an activity context.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(LoginPage.class).setup().get());
        for (int i = 0; i < cases.length; i++) {
            Finance.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(cases[i][2], holder.status.getText().toString());
            // The hex literals are ints; Color.valueOf(int).toArgb() gives the same int back,
            // compared with the text colour.
            assertEquals(Color.valueOf((int) cases[i][3]).toArgb(), holder.status.getCurrentTextColor());
        }
        // A row without the install flag (a device never set up) shows no status, also in a recycled row.
        FinanceModal unset = new FinanceModal();
        unset.setStatus("0");
        unset.setProfile_pic("");
        rows.add(unset);
        Finance.MyViewHolder recycled = adapter.onCreateViewHolder(parent, 0);
        // Binding the Unlocked row first checks that binding the unset row clears the status text
        // instead of keeping it.
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(recycled, cases.length);
        assertEquals("", recycled.status.getText().toString());
    }

    @Test
    public void menuOpensEveryScreen() {
        MainActivity main = home("retailer1", "101");
        // Each menu id paired with the activity class it should start.
        Object[][] items = {{R.id.menu_generate_code, GenerateCode.class}, {R.id.menu_code_history, AppsHistory.class},
                {R.id.menu_topup_history, MyTopupHistory.class}, {R.id.menu_emi_due, NotificationActivity.class},
                {R.id.menu_mobi_shopee, ManufacturerListActivity.class}, {R.id.menu_accessories_shopee, AccessoriesShopee.class},
                {R.id.menu_advertisement, AdvertisementActivity.class}, {R.id.menu_change_password, ChangePassword.class},
                {R.id.menu_check_update, CheckForUpdate.class}, {R.id.menu_mobi_shopee_page, MobiShopee.class},
                {R.id.menu_advertisment_page, Advertisment.class}};
        for (Object[] item : items) {
            // clickMenuItem returns true only when the item was handled.
            assertTrue(shadowOf(main).clickMenuItem((int) item[0]));
            // getNextStartedActivity removes the intent, so each check sees only the start from
            // its own click.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(main).clickMenuItem(R.id.menu_lookup);
        AlertDialog lookup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) lookup.findViewById(R.id.edt_code)).setText("ZX4K2M");
        // The lookup's positive button sends the entered code; the customer screen opens once the
        // server answers.
        lookup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent cust = shadowOf(main).getNextStartedActivity();
        assertEquals(CustInfoActivity.class.getName(), cust.getComponent().getClassName());
        assertEquals("ZX4K2M", cust.getStringExtra("code"));
        // The lookup passes the code and an empty IMEI extra.
        assertEquals("", cust.getStringExtra("imei"));

        shadowOf(main).clickMenuItem(R.id.menu_resale);
        AlertDialog makers = (AlertDialog) ShadowDialog.getLatestDialog();
        // The maker list has 3 entries; clicking position 1 passes id "2" and that entry's title.
        assertEquals(3, makers.getListView().getCount());
        makers.getListView().performItemClick(null, 1, 1);
        Intent resale = shadowOf(main).getNextStartedActivity();
        assertEquals(ResaleAddProductActivity.class.getName(), resale.getComponent().getClassName());
        assertEquals("2", resale.getStringExtra("id"));
        assertEquals("Xiaomi", resale.getStringExtra("title"));
    }
}
