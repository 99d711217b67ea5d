package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenrenix.keygen.Service.SendFirebase;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SendFirebase's error path: the advert push for a retailer without customers (the push itself: AdvertisementTest). */
@RunWith(RobolectricTestRunner.class)
public class SendFirebaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** The title of the service's progress notification, or null. */
    static String notificationTitle() {
        Context app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1081);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void retailerWithoutCustomersEndsIncomplete() {
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, "999", app);
        Intent intent = new Intent(app, SendFirebase.class).putExtra("Path", "adv_1.png").putExtra("Title", "Offer");
        // As the system starts it: onStartCommand (which reads the extras), then onHandleIntent on its worker thread.
        Robolectric.buildService(SendFirebase.class, intent).create().startCommand(0, 1);
        StubServer.waitFor(() -> "Sending Advertise Incomplete".equals(notificationTitle()));
        assertEquals("No customer found", ShadowToast.getTextOfLatestToast());
    }
}
