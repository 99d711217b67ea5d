package com.zenrenix.keygen;

import static com.zenrenix.keygen.CustomerDetailTest.events;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenrenix.keygen.Service.SendFirebase;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 21: pushing an advertisement to the retailer's QR-finance customers. */
@RunWith(RobolectricTestRunner.class)
public class SendFirebaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private void push(String retailerId, String title) {
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, retailerId, app);
        Intent intent = new Intent(app, SendFirebase.class).putExtra("Path", "adv_1.png").putExtra("Title", title);
        // As the system starts it: onStartCommand (which reads the extras), then onHandleIntent on its worker thread.
        Robolectric.buildService(SendFirebase.class, intent).create().startCommand(0, 1);
    }

    private String notificationTitle() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1081);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void pushesToQrFinanceCustomers() {
        String title = "Offer " + System.nanoTime();
        int before = events("push", "1002").size();
        push("101", title);
        StubServer.waitFor(() -> "Sending Advertise Complete".equals(notificationTitle()));
        List<JSONObject> pushes = events("push", "1002");
        assertEquals(before + 1, pushes.size());
        JSONObject sent = pushes.get(before);
        assertEquals("fcm-token-1002", sent.optString("to"));
        assertEquals(title, sent.optString("AdvertiseTitle"));
        assertEquals("adv_1.png", sent.optString("AdvertisePath"));
    }

    @Test
    public void retailerWithoutCustomersEndsIncomplete() {
        push("999", "Offer");
        StubServer.waitFor(() -> "Sending Advertise Incomplete".equals(notificationTitle()));
        assertEquals("No customer found", ShadowToast.getTextOfLatestToast());
    }
}
