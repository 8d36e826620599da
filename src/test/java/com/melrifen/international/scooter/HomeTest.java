package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.dialog.LockDialog;
import com.melrifen.international.scooter.dialog.PwdDialog;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.Test;

import standin.StandInScooter;

/**
 * Job 7: home, from a pull through the scan, the connection and the password to the dashboard;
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
        idle(1000);
        assertTrue(dialog() instanceof PwdDialog && dialog().isShowing());
        enterScooterPassword("1234");
        idle(3000);
        assertFalse(dialog().isShowing());
        assertEquals(home.getString(R.string.yilianjie), text(home, R.id.head));
        assertEquals("80%", text(home, R.id.dianliang));
        assertEquals("9.3", text(home, R.id.dial_v));
        assertEquals("mph", text(home, R.id.unit1));
        assertEquals("1.55", text(home, R.id.lc));
        assertEquals("mi", text(home, R.id.unit));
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
        assertEquals(home.getString(R.string.mimacuowuhaiyou, 4), ((TextView) pwd.findViewById(R.id.tip)).getText().toString());
        enterScooterPassword("1234");
        idle(3000);
        assertFalse(pwd.isShowing());
        assertEquals("80%", text(home, R.id.dianliang));
    }

    @Test
    public void noScooterInRangeEndsInTheTimeoutDialog() {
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
        StandInScooter.get().leave();
        idle(1000);
        assertTrue(dialog().isShowing());
        assertTrue(screen(dialog().getWindow().getDecorView()).contains(home.getString(R.string.lanyayiduankai)));
        assertEquals("--", text(home, R.id.dianliang));
        assertEquals(home.getString(R.string.xialalianjie), text(home, R.id.head));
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
        long lockedAt = SPUtils.getLong("KEY_LOCK_TIME", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - lockedAt) < 5000);
        dialog().cancel();

        SPUtils.save("KEY_LOCK_TIME", System.currentTimeMillis() - 45000);
        pullDown(home.findViewById(R.id.refresh_layout));
        Dialog lock = dialog();
        assertTrue(lock instanceof LockDialog);
        waitFor(() -> text(lock, R.id.tv).startsWith("00:00:1"));
        assertFalse(StandInScooter.get().connected);
        lock.cancel();

        SPUtils.save("KEY_LOCK_TIME", System.currentTimeMillis() - 61000);
        pullDown(home.findViewById(R.id.refresh_layout));
        idle(1000);
        assertTrue(dialog() instanceof PwdDialog && dialog().isShowing());
    }
}
