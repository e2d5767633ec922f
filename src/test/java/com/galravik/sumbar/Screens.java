/*
 * Base of the Robolectric screen tests. Before each test it creates the NewsServer once and routes
 * the app's HTTP through it as a proxy. Helpers start screens with a "pst" extra, run the main
 * looper until Volley's answers arrive, and check which screen a tap started. startAndReload first
 * points the proxy at a port where nothing listens, to force a failed load.
 */
package com.galravik.sumbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the screens' tests share: the news server stand-in, and starting and following screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    /**
     * The field is static, so one server serves every test in the run.
     */
    private static NewsServer server;

    @Before
    public void reachServer() throws Exception {
        if (server == null) server = new NewsServer();
        server.useAsProxy();
    }

    /**
     * Starts the screen while the server can't be reached (the app's requests go to a closed port),
     * waits for the reload image, and taps it once the server is back.
     */
    protected <A extends Activity> A startAndReload(Class<A> screen, String... pst) throws Exception {
        // Opening a socket on port 0 and then closing it gives a free port number with nothing
        // listening, so the app's connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        A activity = start(screen, "pst", pst);
        View reload = activity.findViewById(R.id.progressReload);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);

        // The proxy is restored before the tap, so the reload reaches the server.
        reachServer();
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        return activity;
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 10 s; idling the main looper on each pass delivers the
        // queued responses on the main thread.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <A extends Activity> A start(Class<A> screen, String extra, String... values) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(extra, values)).setup().get();
    }

    /** The screen that the activity started last, which must be the expected one. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen that the intent names, as the system would. */
    protected static Activity follow(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void tap(AdapterView<?> list, int position) {
        // A fresh row view is built for the position, so performItemClick has a view even when the
        // list was never laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text offered by the share menu item. */
    protected static Intent share(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share item must wrap its intent in a chooser; the inner intent carries the subject
        // and text that the tests check.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
