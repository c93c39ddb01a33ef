package com.quarinex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quarinex.backend.BackendServer;
import com.quarinex.ui.buy.fragment.BuyFragment;
import com.quarinex.utils.SpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, as a person uses it: screens are
 * started from the intents the app sends, and replies are waited for on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;

    @Before
    public void startApp() throws Exception {
        // The port comes from the system property "backend.port". reset clears what the previous
        // test left in the backend.
        backend = BackendServer.start(Integer.getInteger("backend.port"));
        backend.reset();
        // statics outlive a test in Robolectric's sandbox: start each test as a fresh process would
        setStatic(SpUtil.class, "spUtills", null);
        setStatic(EventBus.class, "defaultInstance", null);
        BuyFragment.mHomeFristSearch = false;
        // Granted up front so that these permission requests do not stop screens;
        // launchRefusingStorage takes storage away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Closes the windows (screens, dialogs, popups) a test left open, so none lays out in the next. */
    @After
    public void closeWindows() {
        // Every window is closed, then the looper is idled so the close callbacks run before the
        // next test.
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        idle();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores what a login stores, for the seeded user (id 1, 13900000001 / 123456). */
    protected void loggedIn() {
        SpUtil.getInstance().put("userName", "演示卖家");
        SpUtil.getInstance().put("userId", 1);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume. The idle that follows runs
        // what those posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen for the logged-in user, who refuses its first storage request. */
    protected <T extends Activity> T launchRefusingStorage(Class<T> type) {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        T screen = launch(type);
        // Robolectric shows no permission dialog, so the refusal is delivered by calling the
        // result callback directly, with request code 0.
        screen.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        return screen;
    }

    /** The screen that {@code from} opened last, started from the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The intent is consumed here, so each started screen can be followed only once.
        Intent intent = nextStarted(from);
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, as replies from the backend come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait is limited to 10 s of wall-clock time. Each pass idles the main looper, then
        // sleeps 10 ms so OkHttp's background threads can deliver replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a later toast hides an earlier one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** One touch on the view at this moment, at x, y within it. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same moment, with metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Takes the network away and returns it, for goOnline. */
    protected static NetworkInfo goOffline() {
        // The previous network info is returned; it is null when already offline, and
        // goOnline(null) keeps it offline.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return online;
    }

    protected static void goOnline(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Waits until no request is on its way and the replies have been handled. */
    protected static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Both counts at zero means no call is queued or in flight. The idle that follows delivers
        // the callbacks posted to the main looper.
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** A request to the backend as the app's other screens send it; it must succeed. */
    protected void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Success means the body starts exactly with {"code":0, so any other spacing or key
            // order fails.
            assertTrue(new String(in.readAllBytes(), UTF_8).startsWith("{\"code\":0"));
        }
    }

    /** The row at an adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The pause gives RecyclerView time to lay out after the scroll. Without a bound holder at
        // that position, the lookup returns null and this throws.
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        // The id must belong to a TextView under that parent, or the cast or the null lookup
        // throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }
}
