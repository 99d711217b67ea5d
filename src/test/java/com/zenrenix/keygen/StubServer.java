package com.zenrenix.keygen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.RetrofitClient2;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test support: starts the stand-in backend of stubs/ once per run and waits on the app's replies. */
public final class StubServer {
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    private static Process process;
    private static final AtomicInteger heldTasks = new AtomicInteger();

    private StubServer() {
    }

    /**
     * Does the host's part before a screen starts: Retrofit delivers on the main thread only on Android's VM,
     * the device id file gets a writable home, and the clients the app keeps in static fields start anew.
     * Starts the stand-in when nothing listens on its port.
     */
    public static synchronized void start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        CommonUtils.path = new File(Environment.getExternalStorageDirectory(), "Android/data/.DoNotDeleteImei.txt").getPath();
        new File(CommonUtils.path).getParentFile().mkdirs();
        // A device's app process starts anew; the provider's cached storage roots belong to an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (Class<?> c : new Class<?>[]{RetrofitClient.class, RetrofitClient2.class}) {
            for (String name : new String[]{"retrofit", "postService"}) {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/backend/Backend.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("stand-in backend did not start");
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** GET through the proxy, as the app reaches its hosts; used to read what the stand-in recorded. */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The events of one type that the stand-in recorded, oldest first; with a key, those whose key holds value. */
    public static List<JSONObject> events(String type, String key, String value) {
        try {
            JSONArray all = new JSONObject(get("http://stub.local/log")).getJSONArray("events");
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject e = all.getJSONObject(i);
                if (e.getString("type").equals(type) && (key == null || e.optString(key).equals(value))) {
                    out.add(e);
                }
            }
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the retailer as LoginPage does after a login. */
    public static void login(String user, String retailerId) {
        MySharedPrefs.setStringValue(MySharedPrefs.userid, user, RuntimeEnvironment.getApplication());
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, retailerId, RuntimeEnvironment.getApplication());
    }

    /**
     * Holds the app's AsyncTasks back until release (or 5 s), so that a test sees whether a screen waits for its
     * network task on the main thread: one that does returns only when the task has run.
     */
    public static CountDownLatch holdTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            heldTasks.incrementAndGet();
            new Thread(() -> {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                task.run();
                heldTasks.decrementAndGet();
            }).start();
        });
        return gate;
    }

    /** Lets the held tasks run and runs the main looper until they and their onPostExecute are done. */
    public static void release(CountDownLatch gate) {
        gate.countDown();
        waitFor(() -> heldTasks.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down as a user does: the indicator turns and the screen's refresh listener runs. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
