package com.zenrenix.keygen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the shop tests: the logged-in retailer, list rows, the stand-in's record. */
final class ShopSupport {

    private ShopSupport() {
    }

    /** Starts the stand-in and stores retailer1 as LoginPage stores it. */
    static Context login() throws Exception {
        StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        StubServer.login("retailer1", "101");
        MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "500", ctx);
        return ctx;
    }

    /** The row view at pos of the list's current adapter, laid out as a screen would. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The text of view textId in every row of the list, in order. */
    static List<String> texts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps the row whose view textId shows text. */
    static void tap(RecyclerView rv, int textId, String text, int clickId) {
        int pos = texts(rv, textId).indexOf(text);
        row(rv, pos).findViewById(clickId).performClick();
    }

    /** The next activity the app started (from any context). */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a button of the dialog shown last (framework or AppCompat) and lets its handler run. */
    static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events of a type the stand-in recorded, oldest first. */
    static List<JSONObject> events(String type) {
        return StubServer.events(type, null, null);
    }

    static JSONObject last(String type) throws Exception {
        List<JSONObject> list = events(type);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
