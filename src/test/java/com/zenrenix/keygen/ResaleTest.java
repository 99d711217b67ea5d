/*
 * Robolectric tests for the resale flow, logged in through ShopSupport. open() starts
 * ResaleAddProductActivity with a manufacturer id and title, then waits for the device spinner to
 * load. choose() taps Upload, picks camera or gallery in the chooser dialog, and returns the
 * launched request so a test can answer it with photos. One test adds a listing with gallery and
 * camera photos, checks the upload runs only after submit returns, then deletes the listing from
 * RetailerAddedDeviceListActivity. The other checks the order of field checks, the five-photo
 * limit and a manufacturer with no devices.
 */
package com.zenrenix.keygen;

import static com.zenrenix.keygen.ShopSupport.last;
import static com.zenrenix.keygen.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.ResaleAddProductActivity;
import com.zenrenix.keygen.Activity.RetailerAddedDeviceListActivity;
import com.zenrenix.keygen.Utility.GenericProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/** Resale: ResaleAddProductActivity as MainActivity starts it, and RetailerAddedDeviceListActivity. */
@RunWith(RobolectricTestRunner.class)
public class ResaleTest {

    /**
     * Context returned by the login, used to build intents and reach the cache directory and
     * package manager.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = ShopSupport.login();
    }

    /** The screen for a manufacturer, once its device spinner has loaded. */
    private ResaleAddProductActivity open(String id, String title) {
        // The "id" extra selects the manufacturer whose devices load into the spinner; "title" is
        // shown in the toolbar.
        Intent start = new Intent(ctx, ResaleAddProductActivity.class).putExtra("id", id).putExtra("title", title);
        ResaleAddProductActivity resale = Robolectric.buildActivity(ResaleAddProductActivity.class, start).setup().get();
        Spinner spinner = resale.findViewById(R.id.spinner1);
        // The adapter is set only once the device list has arrived.
        StubServer.waitFor(() -> spinner.getAdapter() != null);
        return resale;
    }

    /** Upload, then camera or gallery in the chooser; returns the request the screen then makes. */
    private static IntentForResult choose(ResaleAddProductActivity resale, int option) {
        resale.findViewById(R.id.Upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(option).performClick();
        // Idling the main looper lets the chooser click finish its work before the started request
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(resale).getNextStartedActivityForResult();
    }

    private File picture(String name) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        // A small 30x30 PNG in the cache directory, so each photo is a decodable image with a file
        // Uri.
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    public void deviceIsListedWithGalleryAndCameraPhotosThenDeleted() throws Exception {
        ResaleAddProductActivity resale = open("2", "Xiaomi");
        assertEquals("Xiaomi", ((TextView) resale.findViewById(R.id.toolbar_title)).getText().toString());
        Spinner spinner = resale.findViewById(R.id.spinner1);
        // Position 2 is "Redmi Note 13", which the submitted request below sends as device_id 15.
        assertEquals("Redmi Note 13", spinner.getAdapter().getItem(2));
        spinner.setSelection(2);
        ((EditText) resale.findViewById(R.id.et_desci)).setText("Six months old, boxed");
        ((EditText) resale.findViewById(R.id.et_price)).setText("7500");

        IntentForResult gallery = choose(resale, R.id.gallery);
        // A single gallery pick arrives as the intent's data Uri.
        shadowOf(resale).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("front.png"))));

        // The camera writes where the intent's content Uri, served by the app's own provider, points.
        ResolveInfo camera = new ResolveInfo();
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve, so the
        // screen can launch a camera.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        IntentForResult capture = choose(resale, R.id.camera);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output Uri's authority resolves to the app's GenericProvider.
        assertEquals(GenericProvider.class.getName(), ctx.getPackageManager().resolveContentProvider(output.getAuthority(), 0).name);
        // Writing a JPEG through the content resolver fills the file the way a camera app would.
        try (OutputStream out = ctx.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // A camera result carries no data; the screen reads the picture from the output Uri it
        // chose.
        shadowOf(resale).receiveResult(capture.intent, Activity.RESULT_OK, null);
        RecyclerView photos = resale.findViewById(R.id.recycler_image);
        // Two photos: the gallery pick and the capture.
        assertEquals(2, photos.getAdapter().getItemCount());
        // After removing the first photo, a new capture doesn't overwrite the one still listed.
        ShopSupport.row(photos, 0).findViewById(R.id.remove_image).performClick();
        // A second capture after removing index 0; the two names sent below must differ.
        capture = choose(resale, R.id.camera);
        try (OutputStream out = ctx.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(resale).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // Submit returns before the upload.
        int uploads = ShopSupport.events("resale_add").size();
        // holdTasks blocks background work, so an unchanged event count right after the click
        // shows submit didn't upload on the calling thread.
        CountDownLatch gate = StubServer.holdTasks();
        resale.findViewById(R.id.submit).performClick();
        assertEquals(uploads, ShopSupport.events("resale_add").size());
        StubServer.release(gate);
        // The request arrives once the gate is released; last() reads the newest resale_add event.
        JSONObject added = last("resale_add");
        assertEquals("15", added.getString("device_id"));
        assertEquals("7500", added.getString("price"));
        String[] sent = added.getString("photos").split(",");
        // Two photos remain, the first capture and the second, with distinct names.
        assertEquals(2, sent.length);
        assertNotEquals(sent[0], sent[1]);
        StubServer.waitFor(resale::isFinishing);

        // The added-device list shows the listing; deleting it asks first.
        resale.findViewById(R.id.device_list).performClick();
        // ShopSupport.next() supplies the intent the device_list click started.
        RetailerAddedDeviceListActivity listed = Robolectric.buildActivity(RetailerAddedDeviceListActivity.class, ShopSupport.next()).setup().get();
        RecyclerView rows = listed.findViewById(R.id.recycler_view);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The row is found by name rather than by position, since other listings may already be
        // present.
        int pos = texts(rows, R.id.name).indexOf("Redmi Note 13");
        // The price view shows the text "Details7500".
        assertEquals("Details7500", texts(rows, R.id.price).get(pos));
        int before = rows.getAdapter().getItemCount();
        ShopSupport.row(rows, pos).findViewById(R.id.delete_device).performClick();
        // The positive button confirms deletion in the dialog the delete click opened.
        ShopSupport.press(DialogInterface.BUTTON_POSITIVE);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == before - 1);
        // The delete request names the id the add request returned.
        assertEquals(added.getString("id"), last("resale_delete").getString("device_ids"));
    }

    @Test
    public void submitChecksEachFieldAndAtMostFivePhotos() throws Exception {
        ResaleAddProductActivity resale = open("3", "Vivo");
        // Each step fills one more field, so the next check in order (device, description, price,
        // photo) fires; the toasts keep the screen's own spelling.
        int before = ShopSupport.events("resale_add").size();
        String[] expected = {"Please Select Device", "Please Enter Description", "Please Enter Prise", "Please Click Alteast One Image.."};
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                ((Spinner) resale.findViewById(R.id.spinner1)).setSelection(1);
            } else if (step == 2) {
                ((EditText) resale.findViewById(R.id.et_desci)).setText("Like new");
            } else if (step == 3) {
                ((EditText) resale.findViewById(R.id.et_price)).setText("9000");
            }
            resale.findViewById(R.id.submit).performClick();
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
        }
        // None of the failed submits sent a request.
        assertEquals(before, ShopSupport.events("resale_add").size());

        // With five photos a further upload is refused.
        IntentForResult gallery = choose(resale, R.id.gallery);
        // Five Uris in one ClipData stand for a multi-select gallery result.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(picture("p0.png")));
        for (int i = 1; i < 5; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picture("p" + i + ".png"))));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(resale).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // All five clip items are added to the photo list.
        assertEquals(5, ((RecyclerView) resale.findViewById(R.id.recycler_image)).getAdapter().getItemCount());
        // The current dialog is kept so the test can check that no new chooser opens.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        resale.findViewById(R.id.Upload).performClick();
        assertEquals("You can Upload Maximum of 5 Images Only", ShadowToast.getTextOfLatestToast());
        assertEquals(chooser, ShadowAlertDialog.getLatestAlertDialog());

        // No devices for this manufacturer: the spinner stays empty and submit still asks for a device.
        ResaleAddProductActivity none = Robolectric.buildActivity(ResaleAddProductActivity.class,
                new Intent(ctx, ResaleAddProductActivity.class).putExtra("id", "9")).setup().get();
        ((EditText) none.findViewById(R.id.et_desci)).setText("Like new");
        ((EditText) none.findViewById(R.id.et_price)).setText("9000");
        // Id 9 has no devices; no title extra is given and the test doesn't wait for the spinner.
        gallery = choose(none, R.id.gallery);
        shadowOf(none).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("p0.png"))));
        none.findViewById(R.id.submit).performClick();
        // Even with description, price and a photo set, an empty spinner still fails the device
        // check.
        assertEquals("Please Select Device", ShadowToast.getTextOfLatestToast());
    }
}
