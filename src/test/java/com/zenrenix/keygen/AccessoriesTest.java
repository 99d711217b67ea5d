/*
 * Drives the accessories screens under Robolectric against StubServer: a category card's brand
 * list, a brand's accessory list with marking, search, select-all and price editing, the list of
 * added accessories for removal, and the retailer's accessory orders. Screens are never launched
 * for real; each is built from the intent the previous one started, fetched with next(). Steps
 * bracketed by StubServer.holdTasks and release check the screen while the server's reply is still
 * held back, then again after it has been applied. Requests the screens sent are read back with
 * last(name) and compared field by field.
 */
package com.zenrenix.keygen;

import static com.zenrenix.keygen.ShopSupport.last;
import static com.zenrenix.keygen.ShopSupport.next;
import static com.zenrenix.keygen.ShopSupport.tap;
import static com.zenrenix.keygen.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Activity.AccesoriesListActivity;
import com.zenrenix.keygen.Activity.AccessoriesOrderList;
import com.zenrenix.keygen.Activity.AccessoriesShopee;
import com.zenrenix.keygen.Activity.AccessoriesShopee_BrandList;
import com.zenrenix.keygen.Activity.EditPriceAccesories;
import com.zenrenix.keygen.Activity.OrderDetailsActivity;
import com.zenrenix.keygen.Activity.RemoveAccesoriesListActivity;
import com.zenrenix.keygen.Activity.RestJsonClient;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.apache.http.message.BasicNameValuePair;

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

/** Accessories Shopee and accessory orders, from AccessoriesShopee as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {

    /**
     * Context from the login, used to build explicit intents and resolve string resources.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh login; the rows and orders the assertions expect belong to
        // the retailer it sets up, until a test switches retailer itself.
        ctx = ShopSupport.login();
    }

    /** The brand list that a category card opens, up before its brands arrive. */
    private AccessoriesShopee_BrandList brands(int card) {
        // Robolectric only records the started intent, so the brand screen is built by hand from
        // next() below.
        Robolectric.buildActivity(AccessoriesShopee.class).setup().get().findViewById(card).performClick();
        // Held before setup, so the brand request is still outstanding when the adapter is checked
        // for zero rows.
        CountDownLatch gate = StubServer.holdTasks();
        AccessoriesShopee_BrandList brands = Robolectric.buildActivity(AccessoriesShopee_BrandList.class, next()).setup().get();
        assertEquals(0, ((RecyclerView) brands.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // Callers read the brand rows straight after this returns, so they rely on the released
        // reply having reached the list by then.
        StubServer.release(gate);
        return brands;
    }

    /**
     * Reads the toolbar_title text, which the tests compare with category and brand names.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void selectedAccessoriesAreAddedPricedAndRemoved() throws Exception {
        AccessoriesShopee_BrandList brands = brands(R.id.card_headphones);
        assertEquals("Headphones & Headsets", title(brands));
        RecyclerView brandRows = brands.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("boAt", "JBL"), texts(brandRows, R.id.text));
        tap(brandRows, R.id.text, "boAt", R.id.holderView);
        Intent open = next();
        // accessories_id carries the category: 1 for headphones here, while the remove test below
        // passes 7 under the same key for category 7.
        assertEquals("1", open.getStringExtra("accessories_id"));

        // Up before its rows arrive; submit returns before its reply.
        CountDownLatch gate = StubServer.holdTasks();
        // The controller is kept so that pause and resume can force a reload later.
        ActivityController<AccesoriesListActivity> screen = Robolectric.buildActivity(AccesoriesListActivity.class, open).setup();
        AccesoriesListActivity list = screen.get();
        assertEquals("boAt", title(list));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(0, rows.getAdapter().getItemCount());
        StubServer.release(gate);
        assertEquals(Arrays.asList("boAt Headphones Basic", "boAt Headphones Pro"), texts(rows, R.id.name));

        // Basic marked, Pro priced from a search: the reload on return shows the new price, nothing marked.
        tap(rows, R.id.name, "boAt Headphones Basic", R.id.fullview);
        EditText search = list.findViewById(R.id.edt_search);
        search.setText("pro");
        // The tap has to find Pro's row in the adapter as filtered by the search.
        tap(rows, R.id.name, "boAt Headphones Pro", R.id.add_price);
        EditPriceAccesories price = Robolectric.buildActivity(EditPriceAccesories.class, next()).setup().get();
        EditText value = price.findViewById(R.id.add_value);
        // The editor is prefilled with the row's current price, 999, passed in its intent.
        assertEquals("999", value.getText().toString());
        value.setText("899");
        // The click returns before the server answers: it doesn't wait on the main thread.
        gate = StubServer.holdTasks();
        price.findViewById(R.id.submit).performClick();
        assertFalse(price.isFinishing());
        StubServer.release(gate);
        // The request names Pro as 102 and carries the edited 899; Basic is 101, as the add
        // request below shows.
        assertEquals("102", last("offer_price").getString("acessory_id"));
        assertEquals("899", last("offer_price").getString("device_price"));
        assertTrue(price.isFinishing());
        gate = StubServer.holdTasks();
        // The resume triggers the reload, held and released so that the fresh rows are in place
        // before Pro is tapped again.
        screen.pause().resume();
        StubServer.release(gate);
        tap(rows, R.id.name, "boAt Headphones Pro", R.id.add_price);
        // The price handed to the editor now comes from the reloaded row: 899 instead of 999.
        assertEquals("899", next().getStringExtra("price"));
        search.setText("");
        list.findViewById(R.id.submit_devices).performClick();
        // Submitting with no row marked sends no request and only shows a toast, whose text must
        // match the app's string exactly.
        assertEquals("Please Select Alteast one device to update", ShadowToast.getTextOfLatestToast());

        // Basic is marked again, so the next submit has exactly one id to send.
        tap(rows, R.id.name, "boAt Headphones Basic", R.id.fullview);
        gate = StubServer.holdTasks();
        list.findViewById(R.id.submit_devices).performClick();
        // Still open while the reply is held: the screen finishes only after the server answers.
        assertFalse(list.isFinishing());
        StubServer.release(gate);
        // Only Basic's id, 101, is sent, since Pro was never marked.
        assertEquals("101", last("accessories_add").getString("accessories_ids"));
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());

        // The remove screen opens for the same brand and lists only the accessories this retailer
        // has added.
        list.findViewById(R.id.tv_remove).performClick();
        RemoveAccesoriesListActivity remove = Robolectric.buildActivity(RemoveAccesoriesListActivity.class, next()).setup().get();
        RecyclerView added = remove.findViewById(R.id.recycler_view);
        // No replies are held here, so the test polls until the added rows arrive.
        StubServer.waitFor(() -> added.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("boAt Headphones Basic"), texts(added, R.id.name));
        tap(added, R.id.name, "boAt Headphones Basic", R.id.fullview);
        remove.findViewById(R.id.submit_devices).performClick();
        // The removal goes ahead on the dialog's negative button, as the remove request checked
        // below confirms.
        ShopSupport.press(DialogInterface.BUTTON_NEGATIVE);
        StubServer.waitFor(remove::isFinishing);
        assertEquals("101", last("accessories_remove").getString("accessories_ids"));
        assertEquals("Removed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeListKeepsRowsAndPicksInStepAcrossReloadsAndFilters() throws Exception {
        // Retailer 102's own rows: Spigen Mobile Holder Basic and Pro (127, 128; category 7, brand 14).
        StubServer.login("retailer2", "102");
        // A blocking post straight to the insert endpoint, so both rows exist before the remove
        // screen asks for them.
        RestJsonClient.post(CommonUtils.ACCESSORIES_BASE_URL + "insert_retailer_accessories_new", Arrays.asList(
                new BasicNameValuePair("retailer_id", "102"), new BasicNameValuePair("category_id", "7"),
                new BasicNameValuePair("brand_id", "14"), new BasicNameValuePair("accessories_ids", "127,128")));
        // id is the brand, 14, and accessories_id the category, 7, matching the seeded rows.
        ActivityController<RemoveAccesoriesListActivity> screen = Robolectric.buildActivity(RemoveAccesoriesListActivity.class,
                new Intent(ctx, RemoveAccesoriesListActivity.class).putExtra("id", "14").putExtra("accessories_id", "7")).setup();
        RemoveAccesoriesListActivity remove = screen.get();
        RecyclerView rows = remove.findViewById(R.id.recycler_view);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // Rows picked before a reload, or tapped while it is out, come back unpicked: nothing is sent.
        tap(rows, R.id.name, "Spigen Mobile Holder Basic", R.id.fullview);
        // Pro's view is fetched before the reload, so the click lands on a row the reload
        // replaces.
        View pro = ShopSupport.row(rows, 1).findViewById(R.id.fullview);
        CountDownLatch gate = StubServer.holdTasks();
        screen.pause().resume();
        // The click falls between the resume and the released reply, while the reload is still
        // outstanding.
        pro.performClick();
        StubServer.release(gate);
        remove.findViewById(R.id.submit_devices).performClick();
        ShopSupport.press(DialogInterface.BUTTON_NEGATIVE);
        // On this screen the confirm dialog comes first, and the empty-pick toast appears only
        // after the negative press.
        assertEquals("Please Select Alteast one device to update", ShadowToast.getTextOfLatestToast());

        // Unchecking select-all under a filter unpicks only the rows it shows; the click returns before the reply.
        tap(rows, R.id.name, "Spigen Mobile Holder Basic", R.id.fullview);
        EditText search = remove.findViewById(R.id.edt_search);
        CheckBox all = remove.findViewById(R.id.selectall);
        search.setText("pro");
        all.setChecked(true);
        // Checking and then unchecking under the pro filter leaves Basic, tapped before the
        // filter, still picked.
        all.setChecked(false);
        search.setText("");
        remove.findViewById(R.id.submit_devices).performClick();
        // Held after the submit click, so it is the confirm press that must return before the
        // remove reply.
        gate = StubServer.holdTasks();
        ShopSupport.press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(remove.isFinishing());
        StubServer.release(gate);
        // Only Basic, 127, is removed; Pro, 128, was unpicked by the filtered select-all.
        assertEquals("127", last("accessories_remove").getString("accessories_ids"));
        assertTrue(remove.isFinishing());
    }

    @Test
    public void eachCategoryCardOpensItsOwnBrands() {
        // The three arrays are parallel: entry i of each belongs to the same category card.
        int[] cards = {R.id.card_headphones, R.id.card_screenguard, R.id.card_memorycard, R.id.card_powerbank,
                R.id.card_mobilecable, R.id.card_mobilecharger, R.id.card_mobileholders};
        int[] titles = {R.string.headphone_and_headsets, R.string.screen_guards, R.string.memory_cards, R.string.power_banks,
                R.string.mobile_cables, R.string.mobile_chargers, R.string.mobile_holders};
        // Only the first brand of each list is checked; boAt leads both the headphones and the
        // mobile cables lists.
        String[] firstBrand = {"boAt", "Gorilla", "SanDisk", "Mi", "boAt", "Samsung", "Portronics"};
        for (int i = 0; i < cards.length; i++) {
            AccessoriesShopee_BrandList brands = brands(cards[i]);
            assertEquals(ctx.getString(titles[i]), title(brands));
            assertEquals(firstBrand[i], texts(brands.findViewById(R.id.my_recycler_view), R.id.text).get(0));
        }
    }

    @Test
    public void brandSearchMatchesPrefixesAccessorySearchSubstrings() throws Exception {
        AccessoriesShopee_BrandList brands = brands(R.id.card_headphones);
        EditText brandSearch = brands.findViewById(R.id.edt_search);
        RecyclerView brandRows = brands.findViewById(R.id.my_recycler_view);
        // JBL contains "bl" but does not start with it, so the prefix-based brand search matches
        // nothing and shows empty_view.
        brandSearch.setText("bl");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.empty_view).getVisibility());
        brandSearch.setText("j");
        assertEquals(Collections.singletonList("JBL"), texts(brandRows, R.id.text));
        // Row 0 of the filtered list is JBL, so the click opens JBL's accessories, not those of
        // the first unfiltered brand.
        ShopSupport.row(brandRows, 0).performClick();

        // Select-all takes only the rows the search shows; a tap adds to them.
        AccesoriesListActivity list = Robolectric.buildActivity(AccesoriesListActivity.class, next()).setup().get();
        EditText search = list.findViewById(R.id.edt_search);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        StubServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Upper-case PHONES still matches both JBL rows, so the accessory search ignores case and
        // matches inside the name.
        search.setText("PHONES");
        assertEquals(2, rows.getAdapter().getItemCount());
        search.setText("pro");
        assertEquals(Collections.singletonList("JBL Headphones Pro"), texts(rows, R.id.name));
        ((CheckBox) list.findViewById(R.id.selectall)).setChecked(true);
        search.setText("");
        // With the filter cleared, tapping Basic marks it as well.
        tap(rows, R.id.name, "JBL Headphones Basic", R.id.fullview);
        // Select-all unchecked under the search unmarks only its rows: Basic stays marked.
        search.setText("pro");
        ((CheckBox) list.findViewById(R.id.selectall)).setChecked(false);
        search.setText("");
        list.findViewById(R.id.submit_devices).performClick();
        StubServer.waitFor(list::isFinishing);
        // Only 103 is sent: Basic stays marked, and Pro was unmarked under the filter.
        assertEquals("103", last("accessories_add").getString("accessories_ids"));
    }

    @Test
    public void accessoryOrdersAreTheRetailersOwn() {
        AccessoriesShopee shop = Robolectric.buildActivity(AccessoriesShopee.class).setup().get();
        // The orders shortcut on the shop screen starts the order list, which is built below from
        // next().
        shop.findViewById(R.id.notification_orders).performClick();
        // The screen is up before its orders arrive: it doesn't wait for them on the main thread.
        CountDownLatch gate = StubServer.holdTasks();
        AccessoriesOrderList orders = Robolectric.buildActivity(AccessoriesOrderList.class, next()).setup().get();
        RecyclerView rows = orders.findViewById(R.id.recycler_view);
        assertEquals(0, rows.getAdapter().getItemCount());
        StubServer.release(gate);
        // Orders are listed by device name, in the order the server returns them.
        assertEquals(Arrays.asList("boAt Headphones Pro", "Mi Power Bank Basic"), texts(rows, R.id.deviceName));
        tap(rows, R.id.deviceName, "Mi Power Bank Basic", R.id.holderView);
        Intent details = next();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("rahul@mail.example", details.getStringExtra("email"));
        assertEquals("9830000004", details.getStringExtra("mobile"));
        // The order date reaches the details screen as the server's timestamp text, unformatted.
        assertEquals("2024-03-08 18:30:00", details.getStringExtra("orderdate"));

        // Retailer 102 has no accessory orders: the server says so and the list stays empty.
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, "102", ctx);
        gate = StubServer.holdTasks();
        orders = Robolectric.buildActivity(AccessoriesOrderList.class).setup().get();
        StubServer.release(gate);
        // The server's no-orders reply leaves the adapter at zero rows without an exception.
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
