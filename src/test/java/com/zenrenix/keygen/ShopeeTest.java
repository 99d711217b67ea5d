package com.zenrenix.keygen;

import static com.zenrenix.keygen.ShopSupport.last;
import static com.zenrenix.keygen.ShopSupport.next;
import static com.zenrenix.keygen.ShopSupport.row;
import static com.zenrenix.keygen.ShopSupport.tap;
import static com.zenrenix.keygen.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.DeleteDeviceListActivity;
import com.zenrenix.keygen.Activity.EditMobilePriceActivity;
import com.zenrenix.keygen.Activity.ManufacturerListActivity;
import com.zenrenix.keygen.Activity.MobileDeviceListActivity;
import com.zenrenix.keygen.Activity.OrderDetailsActivity;
import com.zenrenix.keygen.Activity.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** Mobi Shopee and mobile orders, from ManufacturerListActivity as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShopeeTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = ShopSupport.login();
    }

    /** ManufacturerListActivity as MainActivity opens it, once its list has arrived. */
    private static ManufacturerListActivity makers() {
        ManufacturerListActivity makers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        StubServer.waitFor(() -> ((RecyclerView) makers.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() > 0);
        return makers;
    }

    private MobileDeviceListActivity openMaker(String name) {
        ManufacturerListActivity makers = makers();
        tap(makers.findViewById(R.id.my_recycler_view), R.id.text, name, R.id.holderView);
        MobileDeviceListActivity devices = Robolectric.buildActivity(MobileDeviceListActivity.class, next()).setup().get();
        StubServer.waitFor(() -> ((RecyclerView) devices.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        return devices;
    }

    @Test
    public void selectedDevicesAreAddedPricedAndRemoved() throws Exception {
        // The screens are up, and a click returns, before the server answers: none waits for it on the main thread.
        CountDownLatch gate = StubServer.holdTasks();
        ManufacturerListActivity makers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        RecyclerView list = makers.findViewById(R.id.my_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        StubServer.release(gate);
        assertEquals(Arrays.asList("Samsung", "Xiaomi", "Vivo"), texts(list, R.id.text));
        tap(list, R.id.text, "Samsung", R.id.holderView);
        Intent open = next();
        assertEquals("1", open.getStringExtra("id"));

        // The screen is up before its rows arrive.
        gate = StubServer.holdTasks();
        ActivityController<MobileDeviceListActivity> screen = Robolectric.buildActivity(MobileDeviceListActivity.class, open).setup();
        MobileDeviceListActivity devices = screen.get();
        assertEquals("Samsung", ((TextView) devices.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView rows = devices.findViewById(R.id.recycler_view);
        assertEquals(0, rows.getAdapter().getItemCount());
        StubServer.release(gate);
        assertEquals(Arrays.asList("Galaxy A14", "Galaxy M34", "Galaxy S23"), texts(rows, R.id.name));

        // Offer price for one device, after picking another: the reload on return unpicks it.
        tap(rows, R.id.name, "Galaxy M34", R.id.fullview);
        tap(rows, R.id.name, "Galaxy A14", R.id.add_price);
        Intent priceIntent = next();
        assertEquals(EditMobilePriceActivity.class.getName(), priceIntent.getComponent().getClassName());
        EditMobilePriceActivity price = Robolectric.buildActivity(EditMobilePriceActivity.class, priceIntent).setup().get();
        EditText value = price.findViewById(R.id.add_value);
        assertEquals("13999", value.getText().toString());
        value.setText("12999");
        gate = StubServer.holdTasks();
        price.findViewById(R.id.submit).performClick();
        assertFalse(price.isFinishing());
        StubServer.release(gate);
        assertEquals("11", last("offer_price").getString("device_id"));
        assertEquals("12999", last("offer_price").getString("device_price"));
        assertTrue(price.isFinishing());
        gate = StubServer.holdTasks();
        screen.pause().resume();
        StubServer.release(gate);

        // Tap selection, then submit; the click returns before the reply.
        tap(rows, R.id.name, "Galaxy S23", R.id.fullview);
        tap(rows, R.id.name, "Galaxy A14", R.id.fullview);
        gate = StubServer.holdTasks();
        devices.findViewById(R.id.submit_devices).performClick();
        assertFalse(devices.isFinishing());
        StubServer.release(gate);
        assertEquals("13,11", last("devices_add").getString("device_ids"));
        assertEquals("101", last("devices_add").getString("retailer_id"));
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(devices.isFinishing());

        // The remove screen lists what was added, once each after a pause and resume; remove one.
        devices.findViewById(R.id.tv_rm_devices).performClick();
        gate = StubServer.holdTasks();
        DeleteDeviceListActivity remove = Robolectric.buildActivity(DeleteDeviceListActivity.class, next()).setup().pause().resume().get();
        RecyclerView added = remove.findViewById(R.id.recycler_view);
        assertEquals(0, added.getAdapter().getItemCount());
        StubServer.release(gate);
        assertEquals(Arrays.asList("Galaxy A14", "Galaxy S23"), texts(added, R.id.name));
        tap(added, R.id.name, "Galaxy S23", R.id.fullview);
        remove.findViewById(R.id.submit_devices).performClick();
        gate = StubServer.holdTasks();
        ShopSupport.press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(remove.isFinishing());
        StubServer.release(gate);
        assertEquals("13", last("devices_remove").getString("device_ids"));
        assertEquals("Removed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllAndTapsBuildTheCommaJoinedIds() throws Exception {
        MobileDeviceListActivity devices = openMaker("Xiaomi");
        RecyclerView rows = devices.findViewById(R.id.recycler_view);
        CheckBox all = devices.findViewById(R.id.selectall);
        View submit = devices.findViewById(R.id.submit_devices);
        int before = ShopSupport.events("devices_add").size();

        // A second tap deselects; unchecking select-all clears tapped rows too: nothing is sent.
        tap(rows, R.id.name, "Redmi 12", R.id.fullview);
        tap(rows, R.id.name, "Redmi 12", R.id.fullview);
        submit.performClick();
        assertEquals("Please Select Alteast one device to update", ShadowToast.getTextOfLatestToast());
        tap(rows, R.id.name, "Redmi Note 13", R.id.fullview);
        all.setChecked(true);
        all.setChecked(false);
        submit.performClick();
        assertEquals(before, ShopSupport.events("devices_add").size());

        // Select-all keeps a tapped id first and adds each other id once.
        tap(rows, R.id.name, "Redmi Note 13", R.id.fullview);
        all.setChecked(true);
        submit.performClick();
        StubServer.waitFor(devices::isFinishing);
        assertEquals("15,14", last("devices_add").getString("device_ids"));
    }

    @Test
    public void manufacturerSearchMatchesNamePrefixes() {
        ManufacturerListActivity makers = makers();
        EditText search = makers.findViewById(R.id.edt_search);
        View empty = makers.findViewById(R.id.empty_view);
        search.setText("SA");
        RecyclerView list = makers.findViewById(R.id.my_recycler_view);
        assertEquals(Collections.singletonList("Samsung"), texts(list, R.id.text));
        search.setText("ung");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // A filtered row opens its own manufacturer.
        search.setText("v");
        row(list, 0).performClick();
        assertEquals("3", next().getStringExtra("id"));
    }

    @Test
    public void manufacturerListNeedsANetwork() {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ManufacturerListActivity makers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) makers.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void ordersOpenTheirDetails() {
        ManufacturerListActivity makers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        makers.findViewById(R.id.notification_orders).performClick();
        Intent open = next();
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, open).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Galaxy A14", "Redmi 12"), texts(list, R.id.deviceName));
        tap(list, R.id.deviceName, "Redmi 12", R.id.holderView);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next()).setup().get();
        assertEquals("Redmi 12", ((TextView) details.findViewById(R.id.device)).getText().toString());
        assertEquals("vijay@mail.example", ((TextView) details.findViewById(R.id.email)).getText().toString());
        assertEquals("9830000002", ((TextView) details.findViewById(R.id.mobile)).getText().toString());
        assertEquals("2024-03-04 16:40:00", ((TextView) details.findViewById(R.id.orderdate)).getText().toString());
    }
}
