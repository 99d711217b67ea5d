/*
 * Robolectric tests for the networking and utility code that several screens share, each run
 * against a StubServer started without a login. The async tasks are run with execute().get(),
 * which blocks for their JSON result, and the tests check that result and the request the server
 * recorded. OkHttpClientClass callbacks are checked for success and failure, and the Retrofit
 * clients' timeouts are read through reflection. Further tests cover CommonApi.sendAlert's
 * progress bar and toasts, EXIF-driven rotation in ImageRotator, and GetDetails keeping its device
 * id in a file.
 */
package com.zenrenix.keygen;

import static com.zenrenix.keygen.ProfilePasswordUpdateTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.zenrenix.keygen.Activity.CheckAppUpdate;
import com.zenrenix.keygen.Activity.LoginPage;
import com.zenrenix.keygen.AsynkTasks.FCMRegisterTask;
import com.zenrenix.keygen.AsynkTasks.UploadImageTask;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.RetrofitClient2;
import com.zenrenix.keygen.Utility.CommonApi;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.GetDetails;
import com.zenrenix.keygen.Utility.ImageRotator;
import com.zenrenix.keygen.Utility.OkHttpClientClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The public calls screens share: the AsyncTasks over RestJsonClient, OkHttpClientClass, CommonApi, ImageRotator, GetDetails. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Application context for the cache directory and GetDetails.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void tasksAndClientsReachTheStandIn() throws Exception {
        // RestJsonClient.post: FCMRegisterTask (retailer id, token) and CheckAppUpdate (URL, app name).
        String token = "fcm-" + System.nanoTime();
        // get() blocks until the task finishes; the per-run token lets event() find this exact
        // registration.
        assertEquals("success", new FCMRegisterTask().execute("101", token).get().getString("response"));
        assertEquals("101", event("fcm_token", "keygen_fcm", token).getString("retailer_id"));
        // The server reports current_version "2" for the check_version request.
        assertEquals("2", new CheckAppUpdate().execute(CommonUtils.BASE_URL + "check_version", "KeyGen").get().getString("current_version"));

        // RestJsonClient.post2 (UploadImageTask): a value naming an existing file goes as that file.
        File image = new File(app.getCacheDir(), "advert.png");
        // The file holds unique text rather than image data so its bytes can be matched on the
        // server side.
        String content = "advert " + System.nanoTime();
        Files.write(image.toPath(), content.getBytes(StandardCharsets.UTF_8));
        JSONObject upload = new UploadImageTask().execute(CommonUtils.LIVE_BASE_URL + "upload_advertise", "102", image.getPath()).get();
        assertEquals("Advertisement uploaded successfully", upload.getString("message"));
        // The server stores the upload under the name it returns as adv_img; fetching LIVE_URL
        // plus that name returns the written text, showing the file's bytes were sent rather than
        // its path.
        assertEquals(content, StubServer.get(CommonUtils.LIVE_URL + event("advert_upload", "retailer_id", "102").getString("adv_img")));

        // OkHttpClientClass.SendData: the listener gets the reply's body, or the failure's message.
        AtomicReference<String> reply = new AtomicReference<>(), failure = new AtomicReference<>();
        // reply::set is the listener, so the reply body lands in the reference.
        OkHttpClientClass.SendData(CommonUtils.LIVE_BASE_URL + "manufacture_list", new FormBody.Builder().add("imei_no", "1").build(), reply::set);
        // Port 1 on the loopback address is not expected to have a server, so this call ends in
        // the failure callback.
        OkHttpClientClass.SendData("http://127.0.0.1:1/", new FormBody.Builder().build(), failure::set);
        // Both callbacks run off the test thread, so the test waits until both references are set.
        StubServer.waitFor(() -> reply.get() != null && failure.get() != null);
        assertEquals("Samsung", new JSONObject(reply.get()).getJSONArray("manufacture_list").getJSONObject(0).getString("manufacture_name"));
        // The failure message is also used as the assertion message, so a wrong message shows up
        // in the test report.
        assertTrue(failure.get(), failure.get().contains("127.0.0.1"));
    }

    @Test
    public void retrofitClientsGiveUpOnASilentServerAfterAMinute() throws Exception {
        // getPostService is called first so each class's static retrofit field is built before
        // reflection reads it.
        RetrofitClient.getPostService();
        RetrofitClient2.getPostService();
        for (Class<?> c : new Class<?>[]{RetrofitClient.class, RetrofitClient2.class}) {
            Field field = c.getDeclaredField("retrofit");
            field.setAccessible(true);
            // Retrofit's call factory is the OkHttpClient whose timeouts are checked.
            OkHttpClient client = (OkHttpClient) ((Retrofit) field.get(null)).callFactory();
            // 60000 ms is the one minute in the test name, for both connecting and reading.
            assertEquals(60000, client.connectTimeoutMillis());
            assertEquals(60000, client.readTimeoutMillis());
        }
    }

    @Test
    public void commonApiSendsAlertOrShowsServerRefusal() {
        // The login screen only serves as an Activity for the toasts and the progress bar.
        LoginPage screen = Robolectric.buildActivity(LoginPage.class).setup().get();
        ProgressBar pb = new ProgressBar(screen);
        // Without an amount the plain alert goes out; the message names no amount.
        new CommonApi().sendAlert(screen, pb, "2001", null);
        // The bar is shown before the request is sent and hidden when the reply arrives.
        assertEquals(View.VISIBLE, pb.getVisibility());
        StubServer.waitFor(() -> pb.getVisibility() == View.GONE);
        assertEquals("EMI alert sent to 9820000001", ShadowToast.getTextOfLatestToast());

        // With id 1005 and amount 500 the server refuses; its message becomes the toast and the
        // bar is hidden again.
        new CommonApi().sendAlert(screen, pb, "1005", "500");
        StubServer.waitFor(() -> "Software is removed from this device".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pb.getVisibility());
    }

    @Test
    public void imageTurnsByExifAndDeviceIdIsKept() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A 40x20 JPEG, wider than tall.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The ROTATE_90 tag makes rotateImage turn the bitmap a quarter turn, so 40x20 becomes
        // 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = new ImageRotator().rotateImage(photo.getPath());
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());

        File idFile = new File(CommonUtils.path);
        idFile.getParentFile().mkdirs(); // Android/data exists on a device
        // Deleting the file makes the first call create a new id and write it.
        idFile.delete();
        String id = GetDetails.getUniqueIMEIId(app);
        // The second call returns the same id, read back from the file that the next line checks.
        assertEquals(id, GetDetails.getUniqueIMEIId(app));
        assertEquals(id, new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8));
    }
}
