/*
 * Covers a customer's onboarding across several screens. CustInfoActivity looks a customer up by
 * code or IMEI and picks the next screen. Cust_Info_Collection computes EMI terms from typed
 * amounts and uploads them with a camera photo and a signature taken on Take_Cust_Signature.
 * DownloadActivity then adds the customer to the finance list and locks the phone. Each screen is
 * built directly with the extras its predecessor's intent carries, and lookup results are checked
 * on screen while server-side effects are checked through StubServer events for code_id 1006.
 * setUp logs in retailer 101 before each test, and lookupBranches switches retailers mid-test.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrenix.keygen.Activity.CustInfoActivity;
import com.zenrenix.keygen.Activity.Cust_Info_Collection;
import com.zenrenix.keygen.Activity.DownloadActivity;
import com.zenrenix.keygen.Activity.Take_Cust_Signature;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * CustInfoActivity, Cust_Info_Collection with Take_Cust_Signature, and DownloadActivity.
 * Customer 1006 (HP8W4N) is this class's own: its terms are uploaded and it is locked; the others are only read.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        login("101");
    }

    private void login(String retailerId) {
        // "101" maps to retailer1, and any other id maps to retailer2.
        StubServer.login(retailerId.equals("101") ? "retailer1" : "retailer2", retailerId);
    }

    /** CustInfoActivity as MainActivity's lookup dialog starts it, once the stand-in has answered. */
    private static CustInfoActivity lookup(String code, String imei) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustInfoActivity.class).putExtra("code", code).putExtra("imei", imei);
        CustInfoActivity a = Robolectric.buildActivity(CustInfoActivity.class, i).setup().get();
        // Waits until pb is GONE, which the lookup tests treat as the reply having been shown.
        StubServer.waitFor(() -> a.findViewById(R.id.pb).getVisibility() == View.GONE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The stand-in's recorded events of one type for code_id 1006. */
    private static List<JSONObject> events(String type) {
        return StubServer.events(type, "code_id", "1006");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Cust_Info_Collection with the extras CustInfoActivity puts for customer 1006. */
    private static Cust_Info_Collection termsScreen() {
        // code_id carries the code text and code_number the numeric id, the same split the lookup
        // test checks on the intent CustInfoActivity starts.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Cust_Info_Collection.class)
                .putExtra("code_id", "HP8W4N").putExtra("imei", "356938035643806").putExtra("code_number", "1006");
        return Robolectric.buildActivity(Cust_Info_Collection.class, i).setup().get();
    }

    /** The intent a screen started for a result (taken off both of Robolectric's lists of started activities). */
    private static Intent startedForResult(Activity a) {
        // Robolectric records a startActivityForResult on both lists. Taking it off the plain list
        // too keeps later peekNextStartedActivity waits from seeing this intent instead of the
        // next screen.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        return i;
    }

    private static void terms(Activity a, String price, String down, String rate, String months) {
        type(a, R.id.deviceprice, price);
        type(a, R.id.downpayment, down);
        type(a, R.id.interstrate, rate);
        type(a, R.id.noofemi, months);
    }

    @Test
    public void lookupByCodeShowsCustomerAndNextOpensFinanceTerms() {
        CustInfoActivity info = lookup("LM3D8T", "");
        assertEquals("LM3D8T", text(info, R.id.code));
        assertEquals("356938035643803", text(info, R.id.imei));
        assertEquals("kiran@mail.example", text(info, R.id.email));
        assertEquals("9810000003", text(info, R.id.mobile_num));
        assertEquals("Vivo Y20", text(info, R.id.phone_mode));
        assertEquals("Android 11", text(info, R.id.os));
        assertEquals("Unlocked", text(info, R.id.status));

        // No finance terms (no photo) on record: Next goes to Cust_Info_Collection with the shown IMEI.
        info.findViewById(R.id.next).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(Cust_Info_Collection.class.getName(), next.getComponent().getClassName());
        assertEquals("LM3D8T", next.getStringExtra("code_id"));
        assertEquals("356938035643803", next.getStringExtra("imei"));
        // code_number carries the numeric id, while code_id holds the code text.
        assertEquals("1003", next.getStringExtra("code_number"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void lookupBranches() {
        // By IMEI alone (another retailer's customer, with terms on record): Next goes to DownloadActivity with the
        // code the server returned.
        // Next before the reply (looper not yet run) says "No Record"; after it, Next goes on.
        login("102");
        // Built with create() only and not waited on, so the reply has not been applied when Next
        // is pressed, and the screen answers "No Record".
        CustInfoActivity info = Robolectric.buildActivity(CustInfoActivity.class,
                new Intent(app, CustInfoActivity.class).putExtra("code", "").putExtra("imei", "356938035643821")).create().get();
        info.findViewById(R.id.next).performClick();
        assertEquals("No Record", ShadowToast.getTextOfLatestToast());
        StubServer.waitFor(() -> info.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("BB2K7Q", text(info, R.id.code));
        assertEquals("Unlocked", text(info, R.id.status));
        // After the reply, a customer with terms on record skips the terms screen and goes
        // straight to DownloadActivity.
        info.findViewById(R.id.next).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BB2K7Q", next.getStringExtra("code_id"));
        assertEquals("2001", next.getStringExtra("code_number"));

        login("101");
        CustInfoActivity removed = lookup("RT6Y2E", "");
        assertEquals("Software Removed", text(removed, R.id.status));
        // For a phone whose software was removed, Next is hidden.
        assertEquals(View.GONE, removed.findViewById(R.id.next).getVisibility());

        CustInfoActivity unknown = lookup("ZZZZZZ", "");
        // An unknown code shows the no-data text and hides the content.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("No Record Found", text(unknown, R.id.tv_no_data));
        assertEquals(View.GONE, unknown.findViewById(R.id.content_rl).getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CustInfoActivity offline = Robolectric.buildActivity(CustInfoActivity.class,
                new Intent(app, CustInfoActivity.class).putExtra("code", "LM3D8T").putExtra("imei", "")).setup().get();
        // Offline, the screen shows the toast at once; Next then finds no record and starts
        // nothing.
        assertEquals("No Internet Connection. Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.next).performClick();
        assertEquals("No Record", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void financeTermsWithPhotoAndSignatureAreUploaded() throws Exception {
        Cust_Info_Collection form = termsScreen();
        terms(form, "10000", "2000", "12", "12");
        // Worked numbers: 10000 minus 2000 leaves 8000.00 financed. Flat interest of 12 percent of
        // that is 960, giving 8960.00 in all, and 8960 over 12 months is 746.666, shown as 746.67.
        assertEquals("8000.00", text(form, R.id.restamt));
        assertEquals("8960.00", text(form, R.id.totalemi));
        assertEquals("746.67", text(form, R.id.EMIAmount));

        // Photo: the camera writes the picture where the screen asked. (Robolectric keeps the public Pictures
        // folder outside external storage; on a device it lies inside, where the provider's paths expect it.)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Grants the camera and storage permissions before the avatar click, so the capture intent
        // is expected without a permission prompt in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder so the image can be written into it below.
        pictures.mkdirs();
        form.findViewById(R.id.my_avatar_imageview).performClick();
        ListView options = dialog().getListView();
        // Item 0 of the options list is the choice that leads to the image capture intent asserted
        // next.
        options.performItemClick(null, 0, 0);
        Intent camera = startedForResult(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI, and its last path segment names the file the screen expects
        // in Pictures.
        assertEquals("content", output.getScheme());
        // Writes a 40 by 60 PNG where the camera would have put the picture. The result then comes
        // back with no data intent, because the picture is read from that file.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, output.getLastPathSegment()));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

        // Signature: drawn on Take_Cust_Signature, saved, handed back.
        form.findViewById(R.id.signaturebtn).performClick();
        Intent sign = startedForResult(form);
        Take_Cust_Signature pad = Robolectric.buildActivity(Take_Cust_Signature.class, sign).setup().get();
        View area = ((FrameLayout) pad.findViewById(R.id.signature_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up event 10 ms apart draw one stroke, so the pad has a signature
        // to save.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 30, 0));
        pad.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent signed = shadowOf(pad).getResultIntent();
        // The pad returns the saved file's path in SignatureImagePath, and that file must be
        // non-empty.
        File signature = new File(signed.getStringExtra("SignatureImagePath"));
        assertTrue(signature.length() > 0);
        shadowOf(form).receiveResult(sign, Activity.RESULT_OK, signed);

        // Counted before Next, so the event read after the wait is the one this upload produced.
        int before = events("finance_terms").size();
        form.findViewById(R.id.next).performClick();
        // Peeking rather than taking leaves the next screen's intent for the checks at the end.
        StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        JSONObject recorded = events("finance_terms").get(before);
        assertEquals("8000.00", recorded.getString("loan_amt"));
        assertEquals("12", recorded.getString("month"));
        assertEquals("746.67", recorded.getString("emi_amt"));
        // The signature is recorded by file name only. The photo's recorded name ends in .jpg and
        // is fetched back through StubServer.get to show that its bytes arrived.
        assertEquals(signature.getName(), recorded.getString("signature"));
        assertTrue(recorded.getString("profile_pic").endsWith(".jpg"));
        assertTrue(StubServer.get("http://203.0.113.10/assets/" + recorded.getString("profile_pic")).length() > 0);

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HP8W4N", next.getStringExtra("code_id"));
        assertEquals("1006", next.getStringExtra("code_number"));
        assertEquals("356938035643806", next.getStringExtra("imei"));
    }

    @Test
    public void emiCalculationRules() throws Exception {
        // Under a decimal-comma locale the amounts still parse and are sent with a point.
        Locale.setDefault(Locale.GERMANY);
        // Under GERMANY's decimal comma, locale-formatted amounts would read "8960,00", yet the
        // assertions expect a point in both the shown and the sent values.
        Cust_Info_Collection form = termsScreen();
        View next = form.findViewById(R.id.next);
        // With every field empty, Next stops at the first check, the product price.
        next.performClick();
        assertEquals("Please enter product price", ShadowToast.getTextOfLatestToast());

        // Flat interest: the total does not depend on the months.
        terms(form, "10000", "2000", "12", "24");
        // 24 months instead of 12 leaves the total at 8960.00 and halves the EMI: 8960 / 24 =
        // 373.33.
        assertEquals("8960.00", text(form, R.id.totalemi));
        assertEquals("373.33", text(form, R.id.EMIAmount));

        // Text that is no number yet, such as ".", computes no EMI (Next is blocked, as below).
        type(form, R.id.downpayment, ".");
        // A lone "." is not a number, so the EMI field stays empty instead of being computed.
        assertEquals("", text(form, R.id.EMIAmount));
        type(form, R.id.downpayment, "2000");
        type(form, R.id.interstrate, ".");
        assertEquals("", text(form, R.id.EMIAmount));
        type(form, R.id.interstrate, "12");

        // Zero months: no EMI, and Next is blocked.
        type(form, R.id.noofemi, "0");
        // With zero months there is nothing to divide the total by. The EMI stays empty and Next
        // reports it as empty.
        assertEquals("", text(form, R.id.EMIAmount));
        next.performClick();
        assertEquals("Emi amount should not be empty", ShadowToast.getTextOfLatestToast());

        // A down payment above the price is cleared and the whole price is financed.
        type(form, R.id.noofemi, "10");
        // 12000 exceeds the 10000 price, so the down payment is cleared and all 10000 is financed.
        // 10000 plus 12 percent is 11200, which over 10 months is 1120.00.
        type(form, R.id.downpayment, "12000");
        assertEquals("Down Payment Must be less than Product Price", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.downpayment));
        assertEquals("10000.00", text(form, R.id.restamt));
        assertEquals("1120.00", text(form, R.id.EMIAmount));

        // Valid terms without photo and signature ask first; "No" sends nothing.
        int before = events("finance_terms").size();
        // Valid terms without a photo or signature bring up a confirm before any upload.
        next.performClick();
        assertEquals("Are you sure you want to upload without Profile Pic and Signature Pic?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // In this dialog the positive button is "No": it closes the dialog with no upload and no
        // next screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.waitFor(() -> !dialog().isShowing());
        assertEquals(before, events("finance_terms").size());
        assertNull(shadowOf(form).getNextStartedActivity());

        // "Yes" uploads them without pictures and goes on to activation.
        next.performClick();
        // The negative button is "Yes" here; it uploads and opens DownloadActivity.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("1120.00", events("finance_terms").get(before).getString("emi_amt"));
        // Without a photo, profile_pic is sent as an empty string.
        assertEquals("", events("finance_terms").get(before).getString("profile_pic"));
        assertEquals(DownloadActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activateLockAddsToFinanceListThenLocks() throws Exception {
        Intent i = new Intent(app, DownloadActivity.class)
                .putExtra("code_id", "HP8W4N").putExtra("imei", "356938035643806").putExtra("code_number", "1006");
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, i).setup().get();
        // Both counts are taken first, so the events read after activation are this test's own.
        int adds = events("finance_add").size(), locks = events("lock").size();

        download.findViewById(R.id.activate).performClick();
        assertEquals("Are you sure you want to Activate Lock?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Positive is "No" in this dialog, so no finance_add event may follow.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "No"
        assertEquals(adds, events("finance_add").size());

        download.findViewById(R.id.activate).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        // Waits for the screen to finish before reading the new finance_add and lock events.
        StubServer.waitFor(download::isFinishing);
        JSONObject added = events("finance_add").get(adds), locked = events("lock").get(locks);
        assertEquals("101", added.getString("retailer_id"));
        assertEquals("356938035643806", locked.getString("imei_no"));
        // seq orders the recorded events, so the customer must be added to the finance list before
        // the lock is sent.
        assertTrue(added.getInt("seq") < locked.getInt("seq"));

        // A fresh lookup of the same code confirms that the lock was stored.
        assertEquals("Locked", text(lookup("HP8W4N", ""), R.id.status));
    }
}
