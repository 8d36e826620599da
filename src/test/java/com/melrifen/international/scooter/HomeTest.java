/*
 * Runs HomeActivity against StandInScooter through pull-to-refresh. A pull checks the permission,
 * location and Bluetooth, then scans, connects, asks for the scooter password in PwdDialog and
 * fills the dashboard. The head text moves from xialalianjie to zhengzailianjie to yilianjie, and
 * falls back on timeout or disconnect. Time is advanced with idle, so the waits in each test set
 * which stage has been reached; the lock test also writes KEY_LOCK_TIME directly to move the
 * sixty-second lock window.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.ble.BleNoLanYaAct;
import com.melrifen.international.scooter.act.ble.BleNoWeiZhiAct;
import com.melrifen.international.scooter.dialog.LockDialog;
import com.melrifen.international.scooter.dialog.PwdDialog;
import com.melrifen.international.scooter.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import standin.StandInScooter;

/**
 * Home, from a pull through the scan, the connection and the password to the dashboard;
 * the scan timeout and the disconnect.
 */
public class HomeTest extends AppTest {

    @Test
    public void aPullConnectsAndTheDashboardShowsTheScooter() {
        allowBluetooth();
        HomeActivity home = openHome();
        assertEquals(home.getString(R.string.xialalianjie), text(home, R.id.head));
        pullDown(home.findViewById(R.id.refresh_layout));
        assertEquals(home.getString(R.string.zhengzailianjie), text(home, R.id.head));
        // One second of idle time carries the scan and connection to the password prompt; the
        // three seconds after the password let the dashboard values arrive.
        idle(1000);
        assertTrue(dialog() instanceof PwdDialog && dialog().isShowing());
        enterScooterPassword("1234");
        idle(3000);
        assertFalse(dialog().isShowing());
        assertEquals(home.getString(R.string.yilianjie), text(home, R.id.head));
        // Imperial units show because no unit has been chosen and this test locale does not
        // default to km, as unitsFollowTheChoiceAndDefaultByLanguage also checks.
        assertEquals("80%", text(home, R.id.dianliang));
        assertEquals("9.3", text(home, R.id.dial_v));
        assertEquals("mph", text(home, R.id.unit1));
        assertEquals("1.55", text(home, R.id.lc));
        assertEquals("mi", text(home, R.id.unit));
        // A second pull while connected keeps the connected state rather than falling back to the
        // pull prompt.
        pullDown(home.findViewById(R.id.refresh_layout));
        assertEquals(home.getString(R.string.yilianjie), text(home, R.id.head));
        System.out.println("== dashboard ==\n" + screen(home));
    }

    @Test
    public void aWrongPasswordLeavesTriesAndTheRightOneConnects() {
        allowBluetooth();
        HomeActivity home = openHome();
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(1000);
        Dialog pwd = dialog();
        enterScooterPassword("9999");
        // One wrong entry leaves the prompt open, with the tries left formatted into
        // mimacuowuhaiyou; fiveWrongPasswordsLockTheScooterForSixtySeconds shows that the fifth
        // wrong entry locks.
        assertEquals(home.getString(R.string.mimacuowuhaiyou, 4), ((TextView) pwd.findViewById(R.id.tip)).getText().toString());
        enterScooterPassword("1234");
        idle(3000);
        assertFalse(pwd.isShowing());
        assertEquals("80%", text(home, R.id.dianliang));
    }

    @Test
    public void noScooterInRangeEndsInTheTimeoutDialog() {
        // The scooter is reset under the name XX-A10, and the property is cleared straight away so
        // it reaches only this reset. The home screen then finds nothing to connect to, and eleven
        // seconds of idle time are enough for the timeout dialog to appear.
        System.setProperty("scooter.name", "XX-A10");
        StandInScooter.reset();
        System.clearProperty("scooter.name");
        allowBluetooth();
        HomeActivity home = openHome();
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(11000);
        assertTrue(dialog().isShowing());
        assertTrue(screen(dialog().getWindow().getDecorView()).contains(home.getString(R.string.lianjiechaoshi)));
        assertEquals(home.getString(R.string.xialalianjie), text(home, R.id.head));
    }

    @Test
    public void aLostLinkShowsTheDisconnectDialogAndClearsTheDashboard() {
        HomeActivity home = connect();
        tap(home, R.id.lock);
        tap(home, R.id.rlbiao);
        StandInScooter.get().leave();
        idle(1000);
        assertTrue(dialog().isShowing());
        assertTrue(screen(dialog().getWindow().getDecorView()).contains(home.getString(R.string.lanyayiduankai)));
        assertEquals("--", text(home, R.id.dianliang));
        assertEquals(home.getString(R.string.xialalianjie), text(home, R.id.head));

        // After the disconnect, a new pull reconnects. Setting the password text, with no confirm
        // tap, is enough for the dialog to close within 100 ms.
        dialog().cancel();
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(1000);
        ((EditText) dialog().findViewById(R.id.et)).setText("1234");
        idle(100);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void fiveWrongPasswordsLockTheScooterForSixtySeconds() {
        allowBluetooth();
        HomeActivity home = openHome();
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(1000);
        for (int i = 0; i < 5; i++) {
            enterScooterPassword("9999");
        }
        assertTrue(dialog() instanceof LockDialog && dialog().isShowing());
        assertFalse(StandInScooter.get().connected);
        // The lock time is stored when the fifth wrong password arrives, so it must lie within
        // five seconds of now.
        long lockedAt = SPUtils.getLong("KEY_LOCK_TIME", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - lockedAt) < 5000);
        dialog().cancel();

        // Backdating the lock by 45000 ms leaves 15 s of the sixty, so the LockDialog countdown
        // must read 00:00:1x and the scooter stays unconnected.
        SPUtils.save("KEY_LOCK_TIME", System.currentTimeMillis() - 45000);
        pullDown(home.findViewById(R.id.refresh_layout));
        Dialog lock = dialog();
        assertTrue(lock instanceof LockDialog);
        waitFor(() -> text(lock, R.id.tv).startsWith("00:00:1"));
        assertFalse(StandInScooter.get().connected);
        lock.cancel();

        // Backdating by 61000 ms puts the lock past its sixty seconds, so the pull scans again and
        // reaches the password prompt.
        SPUtils.save("KEY_LOCK_TIME", System.currentTimeMillis() - 61000);
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(1000);
        assertTrue(dialog() instanceof PwdDialog && dialog().isShowing());
    }

    @Test
    public void aMissingPermissionLocationOrBluetoothOpensItsPromptInsteadOfScanning() {
        // allowBluetooth is not called here, so the permission check fails first. Each fix then
        // reveals the next prompt, which shows the order: permission, then location, then
        // Bluetooth.
        HomeActivity home = openHome();
        pullDown(home.findViewById(R.id.refresh_layout));
        BleNoWeiZhiAct permission = follow(BleNoWeiZhiAct.class);
        assertEquals(home.getString(R.string.xuyaoweizhi), text(permission, R.id.tip));
        tap(permission, R.id.open);
        assertTrue(shadowOf(permission).getLastRequestedPermission().requestedPermissions[0].contains("LOCATION"));

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS off with the permissions granted leaves only the location-service check failing.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        idle(1000);
        pullDown(home.findViewById(R.id.refresh_layout));
        BleNoWeiZhiAct location = follow(BleNoWeiZhiAct.class);
        assertEquals(home.getString(R.string.weizhiweikaiqi), text(location, R.id.tip));
        tap(location, R.id.open);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Enabling just the network provider passes the location check, leaving Bluetooth as the
        // last missing piece.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle(1000);
        pullDown(home.findViewById(R.id.refresh_layout));
        BleNoLanYaAct bluetooth = follow(BleNoLanYaAct.class);
        tap(bluetooth, R.id.open);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(bluetooth.isFinishing());
        assertFalse(StandInScooter.get().connected);
    }

    @Test
    public void aDestroyedHomeScreenTakesNoMoreScooterEvents() {
        HomeActivity first = openHome();
        destroy(first);
        assertFalse(EventBus.getDefault().isRegistered(first));
    }
}
