/*
 * Exercises KeygenDetailActivity, the customer detail screen, reaching it as a user does. open
 * builds MainActivity, waits until the static Finance.person1 list holds the wanted code id,
 * clicks that row, and builds the detail screen from the intent the click started. start waits
 * until the pb progress view is GONE, which the tests treat as the reply having been applied. Each
 * action (lock, unlock, app lock, EMI alert, delete, remove) is checked on screen and through
 * StubServer events filtered by code_id, counted before the action so only new events are read.
 * Dialog buttons are pressed through click, which idles the main looper so their listeners have
 * run before the next assertion.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.EmiDetailActivity;
import com.zenrenix.keygen.Activity.KeygenDetailActivity;
import com.zenrenix.keygen.Activity.MainActivity;
import com.zenrenix.keygen.Adapter.Finance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The customer detail screen, opened from a row of the home screen's finance list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** The stand-in's recorded events of one type for one code id. */
    static List<JSONObject> events(String type, String codeId) {
        // Filters on the code_id field, so events for other customers never change a test's
        // counts.
        return StubServer.events(type, "code_id", codeId);
    }

    /** Lays the list out and returns the row at a position. */
    static View row(RecyclerView list, int position) {
        // Measures and lays out the list at an exact 1080 by 20000 pixels so the RecyclerView
        // creates holders for its rows. findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out, and the tall height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static AlertDialog dialog() {
        // Casts to the androidx AlertDialog, so it throws if the latest dialog is of another type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog; AlertDialog runs the listener from the main looper. */
    static void click(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private KeygenDetailActivity start(Intent intent) {
        KeygenDetailActivity a = Robolectric.buildActivity(KeygenDetailActivity.class, intent).setup().get();
        StubServer.waitFor(() -> a.findViewById(R.id.pb).getVisibility() == View.GONE);
        return a;
    }

    /** Opens the customer's detail as the app does: a tap on its row in the home screen's finance list. */
    private KeygenDetailActivity open(String codeId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses a one-element array because the lambda can only capture effectively final locals.
        // It stays -1 until the list has loaded, so waitFor keeps polling; if a code id occurs
        // twice, the last index wins.
        int[] at = {-1};
        StubServer.waitFor(() -> {
            for (int i = 0; i < Finance.person1.size(); i++) {
                if (Finance.person1.get(i).getCode_id().equals(codeId)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        row(main.findViewById(R.id.my_recycler_view), at[0]).performClick();
        // The started intent is taken from the application's shadow, not MainActivity's, and
        // passed to start, which waits for the detail reply.
        return start(shadowOf(app).getNextStartedActivity());
    }

    private void press(KeygenDetailActivity a, int id, String status) {
        a.findViewById(id).performClick();
        // Waits on the status text, because the request and the screen update happen
        // asynchronously after the click.
        StubServer.waitFor(() -> text(a, R.id.status).equals(status));
    }

    @Test
    public void lockUnlockAppLockAndEmiDetails() {
        StubServer.login("retailer1", "101");
        KeygenDetailActivity a = open("1001");
        assertEquals("Anil Sharma", text(a, R.id.name));
        assertEquals("ZX4K2M", text(a, R.id.code));
        assertEquals("356938035643801", text(a, R.id.imei));

        press(a, R.id.lock, "Locked");
        // A second detail screen built from the same intent reloads from the server, so the status
        // is confirmed as stored, not just as shown.
        assertEquals("Locked", text(start(a.getIntent()), R.id.status));
        // A locked phone is not deleted: the confirm's Yes only shows an alert.
        int uninstalls = events("uninstall", "1001").size();
        // The count is taken before the delete attempt on a locked phone and compared after
        // unlocking, so that attempt must add no uninstall event.
        a.findViewById(R.id.delete).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please first Unlock the device then try to Delete",
                text(dialog(), android.R.id.message));
        press(a, R.id.unlock, "Unlocked");
        assertEquals("Unlocked", text(start(a.getIntent()), R.id.status));
        assertEquals(uninstalls, events("uninstall", "1001").size());

        TextView appLock = a.findViewById(R.id.app_lock);
        assertEquals("App Lock: OFF", appLock.getText().toString());
        int appLocks = events("app_lock", "1001").size();
        appLock.performClick();
        StubServer.waitFor(() -> appLock.getText().toString().equals("App Lock: ON"));
        // The event at the old count is the one this click produced, and it carries status "1" for
        // switching the lock on.
        assertEquals("1", events("app_lock", "1001").get(appLocks).optString("status"));
        appLock.performClick();
        StubServer.waitFor(() -> appLock.getText().toString().equals("App Lock: OFF"));

        a.findViewById(R.id.emi_details).performClick();
        // EMI details opens synchronously, and only the code id is checked as passed on.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EmiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("code_id"));
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void emiAlertDialogFollowsFlVersion() {
        StubServer.login("retailer1", "101");
        // Version 30: a Yes/No confirm; Yes sends the alert without an amount.
        KeygenDetailActivity old = open("1001");
        // The two opened customers get different dialogs from the same button, so each is checked
        // against its own event count.
        int sent = events("alert", "1001").size();
        old.findViewById(R.id.emi_alert).performClick();
        // No amount field in the latest dialog means the plain Yes/No confirm was shown rather
        // than the amount dialog.
        assertNull(dialog().findViewById(R.id.editText_emiAmount));
        click(AlertDialog.BUTTON_POSITIVE);
        StubServer.waitFor(() -> events("alert", "1001").size() > sent);
        // optString also returns an empty string for a missing key, so this passes whether emi_amt
        // was sent empty or left out.
        assertEquals("", events("alert", "1001").get(sent).optString("emi_amt"));

        // Version 33: the amount dialog; Cancel sends nothing, Save sends the amount, a non-positive one or no number as none.
        KeygenDetailActivity a = open("1002");
        int before = events("alert", "1002").size();
        a.findViewById(R.id.emi_alert).performClick();
        AlertDialog d = dialog();
        // Cancel closes the dialog without a request; the final count of before plus three shows
        // that it added no event.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        // Each pass opens the dialog, saves one amount and waits for one new event. "1500" is sent
        // as is, while "0" and "." are both expected as an empty emi_amt.
        for (String amount : new String[]{"1500", "0", "."}) {
            int n = events("alert", "1002").size();
            a.findViewById(R.id.emi_alert).performClick();
            ((TextView) dialog().findViewById(R.id.editText_emiAmount)).setText(amount);
            dialog().findViewById(R.id.btn_save).performClick();
            assertFalse(dialog().isShowing());
            StubServer.waitFor(() -> events("alert", "1002").size() > n);
        }
        List<JSONObject> alerts = events("alert", "1002");
        assertEquals(before + 3, alerts.size());
        assertEquals("1500", alerts.get(before).optString("emi_amt"));
        assertEquals("", alerts.get(before + 1).optString("emi_amt"));
        assertEquals("", alerts.get(before + 2).optString("emi_amt"));
        // Waits for the success toast from the last reply.
        StubServer.waitFor(() -> "EMI alert sent to 9810000002".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteThenRemoveFromFinanceListClosesScreen() {
        StubServer.login("retailer2", "102");
        KeygenDetailActivity a = open("2002");
        assertEquals("Unlocked", text(a, R.id.status));
        // Removal waits until the software is removed.
        a.findViewById(R.id.remove).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please Remove Software from Customer Device then try to Delete", text(dialog(), android.R.id.message));

        a.findViewById(R.id.delete).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        // A delete on an unlocked phone changes the status to the removal state and records an
        // uninstall event carrying the device model.
        StubServer.waitFor(() -> text(a, R.id.status).equals("Software Removed"));
        assertEquals("Software removal request sent to Moto G32", ShadowToast.getTextOfLatestToast());
        assertEquals("Moto G32", events("uninstall", "2002").get(0).optString("deviceModel"));

        a.findViewById(R.id.remove).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        // The null check guards against the latest dialog briefly being one without a message view
        // before the result alert appears.
        StubServer.waitFor(() -> dialog().findViewById(android.R.id.message) != null
                && text(dialog(), android.R.id.message).equals("Customer removed from finance list"));
        assertEquals(1, events("finance_remove", "2002").size());
        // The screen stays open until the result alert's button is pressed, and finishes only
        // then.
        assertFalse(a.isFinishing());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        StubServer.login("retailer1", "101");
        // Retailer 101 opens retailer 102's customer: the stand-in refuses, the screen stays empty.
        KeygenDetailActivity a = start(new Intent(app, KeygenDetailActivity.class).putExtra("code_id", "2001")
                .putExtra("imei_no", "356938035643821").putExtra("is_fl_installed", "1").putExtra("Fl_version", "31")
                .putExtra("applock_status", "0"));
        // The extras are built by hand as MainActivity would pass them, for a code belonging to a
        // retailer other than the one logged in. The refusal arrives as a toast and the name stays
        // empty.
        assertEquals("Customer not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.name));
        // Pressing lock on a screen whose load was refused still clears the progress view but
        // leaves the status empty.
        a.findViewById(R.id.lock).performClick();
        StubServer.waitFor(() -> a.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("", text(a, R.id.status));
    }
}
