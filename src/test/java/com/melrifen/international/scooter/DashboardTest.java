/*
 * Drives the connected dashboard, the fault check, the settings screen and the device-password
 * form through taps. Each test then checks both what StandInScooter received or stored and what
 * the screens show. Every test starts from connect(), which leaves a home screen linked to a
 * scooter whose password is 1234. The idle calls give the main looper time for the radio's delayed
 * replies before anything is asserted.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Switch;

import com.melrifen.international.scooter.act.CheckActivity;
import com.melrifen.international.scooter.act.DevicePwdAct;
import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.SettingActivity;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.Test;

import standin.StandInScooter;

/**
 * The dashboard's controls, the scooter settings and the device password.
 */
public class DashboardTest extends AppTest {

    @Test
    public void lightLockAndGearTapsChangeTheScooterAndTheDashboard() {
        HomeActivity home = connect();
        StandInScooter scooter = StandInScooter.get();
        tap(home, R.id.light);
        // Two seconds of looper time let the command reach the scooter and its reply redraw the
        // dashboard.
        idle(2000);
        assertEquals(1, scooter.light);
        assertEquals(home.getString(R.string.yikaiqidengguang), text(home, R.id.lightt));
        // A second tap on the same view waits 600 ms inside tap(), so the click filter does not
        // drop it. The light label then turns back to R.string.zidongdengguang.
        tap(home, R.id.light);
        idle(2000);
        assertEquals(home.getString(R.string.zidongdengguang), text(home, R.id.lightt));

        tap(home, R.id.lock);
        idle(2000);
        assertTrue(scooter.locked);
        assertEquals(home.getString(R.string.kaisuo), text(home, R.id.lock));

        tap(home, R.id.rlbiao);
        idle(2000);
        assertEquals(1, scooter.gear);
        assertEquals(home.getString(R.string.yidang), text(home, R.id.dw));
    }

    @Test
    public void theFaultCheckShowsTheScootersFaultBits() {
        // The property is set only around reset(), so only the scooter built there sees fault
        // value 5 and later resets in this JVM do not.
        System.setProperty("scooter.faults", "5");
        StandInScooter.reset();
        System.clearProperty("scooter.faults");
        HomeActivity home = connect();
        tap(home, R.id.check);
        CheckActivity check = follow(CheckActivity.class);
        tap(check, R.id.check);
        // The check advances on looper delays, and 13 s lets it reach "100" and the finished
        // label.
        idle(13000);
        assertEquals("100", text(check, R.id.tv));
        assertEquals(check.getString(R.string.jiancewancheng), text(check, R.id.check));
        // 5 is binary 101, so the first and third fault bits are set: img1 and img3 show the wrong
        // icon and img2 does not.
        int wrong = R.mipmap.scooter_check_wrong;
        assertEquals(wrong, shadowOf(((ImageView) check.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId());
        assertNotEquals(wrong, shadowOf(((ImageView) check.findViewById(R.id.img2)).getDrawable()).getCreatedFromResId());
        assertEquals(wrong, shadowOf(((ImageView) check.findViewById(R.id.img3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsSwitchUnitsCruiseAssistAndClearTheTrip() {
        HomeActivity home = connect();
        tap(home, R.id.set);
        SettingActivity setting = follow(SettingActivity.class);
        // The same total reads 76.68 mi here and 123.40 km after the switch, so miles is the unit
        // before the toggle.
        assertEquals("76.68 mi", text(setting, R.id.mileage));
        ((Switch) setting.findViewById(R.id.unit)).performClick();
        assertTrue(SPUtils.isKm());
        assertEquals("123.40 km", text(setting, R.id.mileage));
        ((Switch) setting.findViewById(R.id.cruise)).performClick();
        ((Switch) setting.findViewById(R.id.help)).performClick();
        tap(setting, R.id.clear);
        idle(2000);
        StandInScooter scooter = StandInScooter.get();
        assertTrue(scooter.cruise);
        assertTrue(scooter.assist);
        assertEquals(0, scooter.trip);
        // The home screen is still alive under the settings screen, so it shows the cleared trip
        // as 0.00 in the unit just switched to km.
        assertEquals("0.00", text(home, R.id.lc));
        assertEquals("km", text(home, R.id.unit));
        tap(setting, R.id.pwd);
        follow(DevicePwdAct.class);
    }

    @Test
    public void theDevicePasswordChangesWithTheRightOldOneOnly() {
        HomeActivity home = connect();
        tap(home, R.id.set);
        SettingActivity setting = follow(SettingActivity.class);
        tap(setting, R.id.pwd);
        DevicePwdAct pwd = follow(DevicePwdAct.class);
        // 1111 is not the scooter's password, so the change fails and the stored value stays
        // 123400, which is 1234 padded to six digits.
        type(pwd, R.id.oldPswET, "1111");
        type(pwd, R.id.newPswET, "5678");
        type(pwd, R.id.newPswET2, "5678");
        tap(pwd, R.id.editTV);
        idle(2000);
        assertEquals(pwd.getString(R.string.mimaxiugaishibai), toast());
        assertEquals("123400", StandInScooter.get().password);

        // The new-password fields keep 5678 from before, so only the old password is corrected.
        type(pwd, R.id.oldPswET, "1234");
        tap(pwd, R.id.editTV);
        idle(2000);
        assertEquals(pwd.getString(R.string.mimaxiugaichenggong), toast());
        // On success the form closes itself, and the scooter stores 5678 padded the same way.
        assertTrue(pwd.isFinishing());
        assertEquals("567800", StandInScooter.get().password);
    }

    @Test
    public void framesCarryTheirChecksumAndPasswordsArePaddedToSixDigits() {
        HomeActivity home = connect();
        StandInScooter scooter = StandInScooter.get();
        // The first frame sent on connecting, and later the lock and gear frames, must match these
        // hex strings exactly, checksum included.
        assertEquals("A50A01010203040000BA", scooter.received.get(0));
        assertTrue(scooter.received.contains("A50403AC"));
        // These are different views, so tap() adds no wait between the two taps.
        tap(home, R.id.lock);
        tap(home, R.id.rlbiao);
        idle(2000);
        assertTrue(scooter.received.contains("A5050201AD"));
        assertTrue(scooter.received.contains("A5050501B0"));
    }

    @Test
    public void theDevicePasswordFormWantsTwoEqualFourDigitPasswords() {
        HomeActivity home = connect();
        tap(home, R.id.set);
        tap(follow(SettingActivity.class), R.id.pwd);
        DevicePwdAct pwd = follow(DevicePwdAct.class);
        type(pwd, R.id.oldPswET, "1234");
        type(pwd, R.id.newPswET, "5678");
        // The button stays disabled until the repeat field is filled, so a tap at this point would
        // be ignored.
        assertFalse(pwd.findViewById(R.id.editTV).isEnabled());
        type(pwd, R.id.newPswET2, "5679");
        tap(pwd, R.id.editTV);
        // No idle is needed here, because the mismatch is answered during tap()'s own looper idle.
        assertEquals(pwd.getString(R.string.liangcimimabutong), toast());
        type(pwd, R.id.newPswET, "56789");
        type(pwd, R.id.newPswET2, "56789");
        tap(pwd, R.id.editTV);
        // Five digits fail the four-digit rule even when both fields match.
        assertEquals(pwd.getString(R.string.qingshurusiweimima), toast());
        idle(2000);
        // After both rejections the scooter still holds the original 123400.
        assertEquals("123400", StandInScooter.get().password);
    }
}
