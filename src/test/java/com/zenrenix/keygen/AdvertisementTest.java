/*
 * Robolectric tests for the advertisement slot screen and for two screens that only show a layout.
 * The slot test walks the whole flow: the camera permission request, the cropper and its image
 * pick, the upload of the cropped file, the push service that sends the advert to customers, the
 * delete, and the case where every slot is taken. FdImageDecoder is registered through @Config so
 * that showing the picked file in an ImageView works on newer SDK levels.
 */
package com.zenrenix.keygen;

import static com.zenrenix.keygen.ShopSupport.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenrenix.keygen.Activity.AdvertisementActivity;
import com.zenrenix.keygen.Activity.Advertisment;
import com.zenrenix.keygen.Activity.MobiShopee;
import com.zenrenix.keygen.AsynkTasks.UploadImageTask;
import com.zenrenix.keygen.Service.SendFirebase;
import com.zenrenix.keygen.Utility.CommonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/** Advertisement slots, the push of an uploaded advert and the layout-only screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdvertisementTest.FdImageDecoder.class)
public class AdvertisementTest {

    /**
     * The host's part: Robolectric's legacy ImageDecoder shadow lacks the API 34+ file-descriptor entry that
     * ImageView.setImageURI(file Uri) reaches on a device; this reads the same descriptor as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * minSdk 34 applies this override only from API 34 on; below that the inherited shadow
         * methods run.
         */
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[0], animated, src);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Logs in as retailer 101, the id the upload request is later checked for.
        ShopSupport.login();
    }

    @Test
    public void slotUploadsTheCroppedImagePushesItAndDeletes() throws Exception {
        // Up (slot one empty) before its adverts arrive; an upload and a delete return before their replies.
        CountDownLatch gate = StubServer.holdTasks();
        // The controller is kept so that the same activity can be fetched again for the final slot
        // checks.
        ActivityController<AdvertisementActivity> screen = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        AdvertisementActivity ads = screen.get();
        // With replies held, slot one still shows the framework gallery icon it starts with.
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(((ImageView) ads.findViewById(R.id.image_one)).getDrawable()).getCreatedFromResId());
        StubServer.release(gate);
        // Without the camera permission a tap only asks for it.
        ads.findViewById(R.id.image_two).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(ads).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity for result with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ads).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ads.findViewById(R.id.image_two).performClick();
        IntentForResult crop = shadowOf(ads).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper in turn asks for an image through a GET_CONTENT pick.
        IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(ads.getCacheDir(), "picked.png");
        // A blank 60 by 40 PNG written to the cache is what the pick returns.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Returning the file's Uri makes the cropper crop it and set its own result.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropped = shadowOf(cropper).getResultIntent();
        // Counted first, so the next check can tell whether the upload ran on the main thread.
        int uploads = ShopSupport.events("advert_upload").size();
        gate = StubServer.holdTasks();
        shadowOf(ads).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        // The count is unchanged while replies are held, so delivering the crop result only starts
        // the upload.
        assertEquals(uploads, ShopSupport.events("advert_upload").size());
        StubServer.release(gate);
        JSONObject upload = last("advert_upload");
        assertEquals("101", upload.getString("retailer_id"));
        // The stand-in serves the very file the cropper wrote.
        String served = CommonUtils.LIVE_URL + upload.getString("adv_img");
        // The cropped file and the served bytes are compared as text, so any change in content
        // fails the test.
        assertEquals(new String(Files.readAllBytes(new File(cropped.getData().getPath()).toPath()), StandardCharsets.UTF_8),
                StubServer.get(served));

        // The upload starts the push of that advert to the retailer's one QR-finance customer, 1002, as the system
        // starts a service: onStartCommand (which reads the extras), then onHandleIntent on its worker thread.
        StubServer.waitFor(() -> shadowOf(ads).peekNextStartedService() != null);
        Intent push = shadowOf(ads).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(SendFirebase.class, push).create().startCommand(0, 1);
        StubServer.waitFor(() -> "Sending Advertise Complete".equals(SendFirebaseTest.notificationTitle()));
        // Only pushes naming this advert's URL are counted, so one result means one customer got
        // it.
        List<JSONObject> pushes = StubServer.events("push", "AdvertisePath", served);
        assertEquals(1, pushes.size());
        assertEquals("fcm-token-1002", pushes.get(0).getString("to"));
        assertEquals("Advertisement", pushes.get(0).getString("AdvertiseTitle"));
        // The run's request queue is stopped once the run ends: none of its dispatcher threads lives on.
        StubServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkDispatcher));

        ads.findViewById(R.id.trash_two).performClick();
        gate = StubServer.holdTasks();
        // The negative button confirms the delete, as the request checked below shows.
        ShopSupport.press(DialogInterface.BUTTON_NEGATIVE);
        // No delete for this id has been sent while replies are held.
        assertTrue(StubServer.events("advert_delete", "advertise_id", upload.getString("id")).isEmpty());
        StubServer.release(gate);
        assertEquals(upload.getString("id"), last("advert_delete").getString("advertise_id"));

        // All four slots used: a refused upload is told. The cropper's error result (204, no image) is passed over.
        for (int i = 0; i < 3; i++) {
            // get() blocks until each task ends, so three more adverts are stored before the
            // screen is used again.
            new UploadImageTask().execute(CommonUtils.LIVE_BASE_URL + "upload_advertise", "101", picture.getPath()).get();
        }
        AdvertisementActivity again = screen.get();
        again.findViewById(R.id.image_three).performClick();
        // The earlier crop result is delivered again, which starts one more upload.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
        StubServer.waitFor(() -> "All four advertisement slots are used".equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.image_three).performClick();
        // The test ends here, so the 204 result only has to be handled without throwing.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, 204, new Intent());
    }

    @Test
    public void layoutOnlyScreensOpen() {
        for (Class<? extends Activity> screen : new Class[]{Advertisment.class, MobiShopee.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // The content frame's first child is the layout root, and its first child is the
            // screen's label.
            ViewGroup body = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            String label = ((TextView) body.getChildAt(0)).getText().toString();
            // Each screen's first view must show its own label.
            assertEquals(screen == Advertisment.class ? "Advertisement" : "Mobi Shopee", label);
        }
    }
}
