package com.melrifen.international.scooter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;
import standin.StandInScooter;

/**
 * Runs the app as a user would: started from the manifest, the backend and scooter stand-ins at
 * the far ends. Each test class runs in a JVM of its own (see the pom), as the app keeps state in
 * statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test of the class. It is started on first use.
     */
    protected static StandInBackend backend;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Wall-clock time of each view's last tap, keyed by identity.
     */
    private final IdentityHashMap<View, Long> tapped = new IdentityHashMap<>();
    protected Application app;

    @Before
    public void startStandIns() throws IOException {
        if (backend == null) {
            // Port 0 lets the system pick a free port. The address is read back through url()
            // below.
            backend = StandInBackend.start(0, "src/main/assets");
        }
        // Reset before every test, because serveConfig points it elsewhere.
        backend.configDir = "src/main/assets";
        // Set before any screen starts, so requests made from the first screen on go to this
        // server.
        System.setProperty("scooter.api", backend.url());
        StandInScooter.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeScreens() {
        // Newest first, so a screen is torn down before the one that started it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            // Skips screens the test has already destroyed.
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        // Runs delayed main-looper work posted during teardown before the next test starts.
        idle(1000);
    }

    /** The backend serves the channel's config with each setting "name": value given a new value. */
    protected void serveConfig(String... namesAndValues) throws IOException {
        Path dir = Files.createTempDirectory("config");
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/configScooter.json")));
        // Arguments come in name/value pairs, so an odd count throws. Values are JSON: passing
        // "loginType" with "\"mail\"" turns "loginType": <old> into "loginType": "mail".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // The name is used as a regex and the value as a replacement string, so regex
            // characters, '$' and '\' need escaping. Only a line written as "name": followed by
            // one space matches.
            config = config.replaceAll("\"" + namesAndValues[i] + "\": [^,\n]*", "\"" + namesAndValues[i] + "\": " + namesAndValues[i + 1]);
        }
        Files.write(dir.resolve("configScooter.json"), config.getBytes());
        // deleteOnExit removes entries in reverse order of registration, so the file goes before
        // its directory.
        dir.toFile().deleteOnExit();
        dir.resolve("configScooter.json").toFile().deleteOnExit();
        backend.configDir = dir.toString();
    }

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    protected Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** As launch(), on a later run: the privacy policy accepted and, if token is set, logged in. */
    protected Activity launchLater(String token) {
        // Written before launch so the app finds them at startup.
        SPUtils.save("KEY_ONE", false);
        if (token != null) {
            SPUtils.save("KEY_token", token);
        }
        return launch();
    }

    /** A later run with no one logged in ends on the login screen. */
    protected LoginActivity openLogin() {
        launchLater(null);
        // The next screen may start only after a delay or a network reply, so this waits until one
        // is queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(LoginActivity.class);
    }

    /** A later run of a logged-in user ends on the home screen. */
    protected HomeActivity openHome() {
        launchLater("a-token");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(HomeActivity.class);
    }

    /** Home, pulled down to connect, with the scooter's password given. */
    protected HomeActivity connect() {
        allowBluetooth();
        HomeActivity home = openHome();
        pullDown(home.findViewById(R.id.refresh_layout));
        // Looper time for the password dialog to appear after the pull.
        idle(1000);
        // StandInScooter's password is 1234, which it stores padded as "123400".
        enterScooterPassword("1234");
        idle(3000);
        return home;
    }

    protected void enterScooterPassword(String password) {
        ((EditText) dialog().findViewById(R.id.et)).setText(password);
        idle(1000);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so an intent without one throws
            // NullPointerException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The system destroys a finished screen. */
    protected void destroy(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            // An activity not started through start() is ignored.
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Opens the screen of the latest started activity of class cls, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent;
        // Intents are consumed oldest first. Earlier intents of other classes are dropped, and a
        // later one of the same class stays queued.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return (T) start(intent);
            }
        }
        // fail throws, so the return is never reached.
        fail("no " + cls.getSimpleName() + " was started");
        return null;
    }

    /** Runs the main looper until condition holds, giving the network up to 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Both clocks move by 10 ms per round: looper time for posted work, wall time for the
            // server's threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the step that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of the main looper's time pass, as for the radio's delays. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts. An earlier toast with the same text does not end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A tap, which a disabled view ignores; taps on one view come 600 ms apart, as
     * OnMultiClickListener drops quicker ones.
     */
    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected void tap(View view) {
        assertNotNull(view);
        Long last = tapped.get(view);
        if (last != null) {
            // SystemClock.sleep advances Robolectric's clock by 600 ms. The Thread.sleep below
            // makes 600 ms of wall time pass too, so the gap holds whichever clock the listener
            // reads. If the last tap was 200 ms ago, it sleeps 400 ms.
            SystemClock.sleep(600);
            try {
                Thread.sleep(Math.max(0, last + 600 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Recorded even when the view is disabled and the tap does nothing.
        tapped.put(view, System.currentTimeMillis());
        if (view.isEnabled()) {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A finger pulls down across the view. */
    protected void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. Move times step 100 ms, and the finger travels from y
        // 50 to y 500, a 450 px pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Location granted and on, Bluetooth on. */
    protected void allowBluetooth() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling one provider is enough for the location service to count as on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The texts a user sees on the screen, one per line. */
    protected static String screen(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line. Parents come before their children, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity activity) {
        // The decor view covers the whole window, including the title bar.
        return screen(activity.getWindow().getDecorView());
    }
}
