/*
 * Robolectric tests that drive the retailer's profile and QR screens, the password and MPIN
 * screen, and the update check. Each test runs against StubServer, logged in as retailer 101.
 * Tests build real activities, type into fields or click, and call StubServer.waitFor until the
 * asynchronous reply has reached the UI. They then check views, toasts, MySharedPrefs values and
 * the requests the server recorded. event() is also imported by PublicCallsTest to read those
 * recorded requests.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenrenix.keygen.Activity.Activity_QR_Code;
import com.zenrenix.keygen.Activity.ChangePassword;
import com.zenrenix.keygen.Activity.CheckForUpdate;
import com.zenrenix.keygen.Activity.MainActivity;
import com.zenrenix.keygen.Fragments.NewProfileFragment;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Profile and payment QR, change password and MPIN, check for update. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePasswordUpdateTest {
    /**
     * Application context, used to read MySharedPrefs and to reach the cache directory for test
     * images.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server must be started before login so the login request reaches it; every later
        // retailer_id check expects the "101" passed here.
        StubServer.start();
        StubServer.login("retailer1", "101");
    }

    /** The stand-in's latest recorded event of this type whose key holds value, or null. */
    static JSONObject event(String type, String key, String value) {
        // Several requests can share a type and value across tests, so the newest one is taken; an
        // empty list gives null instead of throwing.
        List<JSONObject> events = StubServer.events(type, key, value);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    private static String text(Activity a, int id) {
        // The cast also works for EditText, since it extends TextView; the MPIN field is read this
        // way.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, so only the values read on submit matter.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void profileShowsRetailerDetailsAndOpensQr() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the menu item queues a fragment transaction; idling the main looper commits it
        // before findFragmentById looks at the container.
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewProfileFragment);
        // The profile loads asynchronously, so the test waits for the name field; the other fields
        // arrive with the same reply and are checked without waiting.
        StubServer.waitFor(() -> text(main, R.id.profile_name).equals("Ravi Kumar"));
        assertEquals("9876500001", text(main, R.id.profile_mobile));
        assertEquals("ravi@shop.example", text(main, R.id.profile_email));
        assertEquals("Sai Distributors", text(main, R.id.distributor_name));
        assertEquals("Ravi Mobiles", text(main, R.id.company_name));
        assertEquals("12 Market Road, Pune", text(main, R.id.address));
        assertEquals("Maharashtra", text(main, R.id.state));
        // Loading the profile also writes the user name and the QR picture name into
        // MySharedPrefs.
        assertEquals("Ravi Kumar", MySharedPrefs.getStringValue(MySharedPrefs.USERNAME, "", app));
        assertFalse(MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_QR_PIC, "", app).isEmpty());

        main.findViewById(R.id.qr_code).performClick();
        // getNextStartedActivity consumes the queued start, so the QR click must be the only start
        // queued since setup.
        assertEquals(Activity_QR_Code.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrReplacedThroughCropperIsUploadedAndRecorded() throws Exception {
        Activity_QR_Code qr = Robolectric.buildActivity(Activity_QR_Code.class).setup().get();
        qr.findViewById(R.id.change_qr).performClick();
        // change_qr opens the cropper for a result; the same intent is reused to build the cropper
        // and later to deliver its result back.
        ShadowActivity.IntentForResult crop = shadowOf(qr).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        // A real 80x60 PNG is written so the cropper has an image it can decode.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picked);
        // The cropper starts its own picker for a result; answering that request with the file's
        // Uri plays the part of the user's choice.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // Delivering the result under the original request intent gives the QR screen the request
        // code it expects, which starts the upload.
        shadowOf(qr).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The uploaded name is the cropped output file's name, which need not be picked.png.
        String name = new File(shadowOf(cropper).getResultIntent().getData().getPath()).getName();
        // The RETAILER_QR_UPDATE flag turning "YES" marks the end of the upload, so the checks
        // after it see the final state.
        StubServer.waitFor(() -> "YES".equals(MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_QR_UPDATE, "", app)));
        assertEquals(name, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_QR_PIC, "", app));
        assertEquals("QR code updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, qr.findViewById(R.id.pb).getVisibility());
        assertEquals("101", event("qrcode", "qrcode", name).getString("retailer_id"));
    }

    /**
     * A fresh screen is built for every attempt so earlier field text and toasts don't carry over.
     */
    private ChangePassword changePassword(String old, String pass, String again) {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(screen, R.id.et_oldpassword, old);
        type(screen, R.id.et_newpassword, pass);
        type(screen, R.id.et_reEnterpassword, again);
        screen.findViewById(R.id.submit_pass).performClick();
        return screen;
    }

    @Test
    public void changePasswordChecksInputThenServer() {
        // Rows are old, new, re-entered, expected toast; the old-password check runs first, so
        // {"x","x","x"} fails on the same-as-old rule before the new or re-entered fields are
        // looked at.
        String[][] checks = {{"", "a", "a", "Please Enter Old Password"}, {"x", "x", "x", "Choose Different Password than Old Password"},
                {"x", "", "", "Please Enter New Password"}, {"x", "y", "", "Please Re-Enter Password"},
                {"x", "y", "z", "Choose same as New Password"}};
        for (String[] c : checks) {
            ChangePassword screen = changePassword(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // The progress bar stays hidden because each of these fails before any request is
            // sent.
            assertEquals(View.GONE, screen.findViewById(R.id.ProgressBar).getVisibility());
        }

        ChangePassword wrong = changePassword("pass999", "pass456", "pass456");
        // This rejection comes from the server, not the local checks, hence the wait.
        StubServer.waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // Changed, then changed back: the second change is accepted only with the new password.
        for (String[] change : new String[][]{{"pass123", "pass456"}, {"pass456", "pass123"}}) {
            ChangePassword right = changePassword(change[0], change[1], change[1]);
            // peekNextStartedActivity doesn't consume the start, so the assertion below can still
            // read it.
            StubServer.waitFor(() -> shadowOf(right).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
            // On success the screen both opens MainActivity and finishes itself.
            assertTrue(right.isFinishing());
        }
    }

    @Test
    public void mpinIsCheckedSetOnServerThenCleared() throws Exception {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        View submit = screen.findViewById(R.id.mpin_Submit);
        SwitchCompat onOff = screen.findViewById(R.id.passwordOnOff);
        // The MPIN submit button is hidden until the switch is turned on.
        assertEquals(View.GONE, submit.getVisibility());
        onOff.setChecked(true);
        assertEquals(View.VISIBLE, submit.getVisibility());

        // The PIN varies between runs so event() finds this run's request instead of one left by
        // an earlier run.
        String pin = String.valueOf(1000 + System.nanoTime() % 9000);
        // Rows are MPIN, re-entered MPIN, expected toast; a lone space counts as an empty MPIN.
        String[][] checks = {{" ", pin, "Please Enter MPIN"}, {pin, "", "Please Re-Enter MPIN"}, {pin, pin + "1", "MPIN Mismatch"}};
        for (String[] c : checks) {
            type(screen, R.id.edt_mpinPassword, c[0]);
            type(screen, R.id.edt_mpinReEnterPassword, c[1]);
            submit.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // The server refuses a short PIN; nothing is stored.
        type(screen, R.id.edt_mpinPassword, "12");
        type(screen, R.id.edt_mpinReEnterPassword, "12");
        submit.performClick();
        StubServer.waitFor(() -> "MPIN must be 4 to 6 digits".equals(ShadowToast.getTextOfLatestToast()));
        // The refused PIN leaves APP_PASSWORD unset, read here with "" as default.
        assertEquals("", MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD, "", app));

        // Spaces around the PIN still match the unpadded re-entry, and the stored value below is
        // the trimmed PIN.
        type(screen, R.id.edt_mpinPassword, " " + pin + " ");
        type(screen, R.id.edt_mpinReEnterPassword, pin);
        submit.performClick();
        StubServer.waitFor(() -> "MPIN updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pin, MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD, "", app));
        // The server recorded the new PIN against retailer 101.
        JSONObject set = event("mpin", "mpin", pin);
        assertNotNull(set);
        assertEquals("101", set.getString("retailer_id"));

        ChangePassword again = Robolectric.buildActivity(ChangePassword.class).setup().get();
        SwitchCompat on = again.findViewById(R.id.passwordOnOff);
        // A new screen restores the switch and the PIN field from the stored value.
        assertTrue(on.isChecked());
        assertEquals(pin, text(again, R.id.edt_mpinPassword));
        on.setChecked(false);
        // Turning the switch off resets APP_PASSWORD to "keygen", clears the field, relabels the
        // switch and hides submit.
        assertEquals("keygen", MySharedPrefs.getStringValue(CommonUtils.APP_PASSWORD, "", app));
        assertEquals("", text(again, R.id.edt_mpinPassword));
        assertEquals("OFF", on.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.mpin_Submit).getVisibility());
    }

    private CheckForUpdate checkForUpdate() {
        CheckForUpdate screen = Robolectric.buildActivity(CheckForUpdate.class).setup().get();
        screen.findViewById(R.id.checkLatestVersion).performClick();
        // The download layout becoming visible is the sign that the version reply has been
        // handled, for both the newer-version and same-version outcomes.
        StubServer.waitFor(() -> screen.findViewById(R.id.ll_downloadlink).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void checkForUpdateComparesServerVersionWithVersionCode() {
        // The stand-in offers version 2; the manifest's versionCode is 1.
        CheckForUpdate older = checkForUpdate();
        // The shown version is the version name, while the comparison uses versionCode.
        assertEquals("Current App Version \n1.0", text(older, R.id.CurrentAppVersion));
        assertTrue(text(older, R.id.applicationAvailability).startsWith("Update available"));
        assertEquals(View.VISIBLE, older.findViewById(R.id.appDownloadLink).getVisibility());
        assertEquals("http://fl.vendor.example/uploads/apk/KeyGen_v2.apk", text(older, R.id.appDownloadLink));

        // Raising the installed versionCode to 2 through the shadow package manager makes the next
        // check see the same version as the server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        CheckForUpdate same = checkForUpdate();
        assertEquals("You already have latest version installed.", text(same, R.id.applicationAvailability));
        assertEquals(View.GONE, same.findViewById(R.id.appDownloadLink).getVisibility());
    }
}
