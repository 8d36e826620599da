/*
 * Checks the helpers beneath the screens one at a time, without the UI flows. They are ReadUtils
 * turning scooter frames into EventBus events, the SPUtils unit conversions, HexUtils weight
 * reading, MGson's typed parsing, the BLE library's text and hex helpers, the device ID and
 * location checks, and the font and theme that layouts and ConfirmDialog apply. The frame test
 * registers its collector on the default EventBus only around its parse calls.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.melrifen.international.scooter.bean.DataBean;
import com.melrifen.international.scooter.bean.LoginBean;
import com.melrifen.international.scooter.dialog.ConfirmDialog;
import com.melrifen.international.scooter.utils.HexUtils;
import com.melrifen.international.scooter.utils.LocationUtils;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.MUtils;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.view.MyTextView;
import com.valnolin.flskip.event.EditPwdEvent;
import com.valnolin.flskip.event.ScooterDateBean;
import com.valnolin.flskip.event.ScooterPwdStatusEvent;
import com.valnolin.flskip.util.ReadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the screens rest on: the scooter's frames, the units, the app's own parsers and views.
 */
public class RulesTest extends AppTest {

    /**
     * Collects events of the three types in the order the bus delivers them, so the test can index
     * them by the order of the frames sent.
     */
    public static class Events {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(ScooterDateBean event) {
            events.add(event);
        }

        @Subscribe
        public void on(ScooterPwdStatusEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(EditPwdEvent event) {
            events.add(event);
        }
    }

    @Test
    public void readUtilsTurnsTheScootersFramesIntoEvents() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The first two frames differ only in their last byte, 01 giving a right password and 00 a
        // wrong one; the third frame yields an EditPwdEvent.
        ReadUtils.parseReadData(10, "5A050101");
        ReadUtils.parseReadData(10, "5A050100");
        ReadUtils.parseReadData(10, "5A050601");
        // battery 50, speed 25.0, total 100.0, trip 3.5, 90 s, flags: gear 3, cruise, mode,
        // auto light, charging, locked; faults 0x81
        ReadUtils.parseReadData(10, "5A0F03" + "32" + "00FA" + "03E8" + "0023" + "005A" + "DF" + "81" + "00");
        // Same frame with other flag and fault bytes: here the light reads 1 instead of 2 and the
        // lock is off.
        ReadUtils.parseReadData(10, "5A0F03" + "32" + "00FA" + "03E8" + "0023" + "005A" + "20" + "00" + "00");
        EventBus.getDefault().unregister(events);

        assertTrue(((ScooterPwdStatusEvent) events.events.get(0)).isRight());
        assertFalse(((ScooterPwdStatusEvent) events.events.get(1)).isRight());
        assertTrue(((EditPwdEvent) events.events.get(2)).isPwdStatus());
        ScooterDateBean bean = (ScooterDateBean) events.events.get(3);
        // The asserts show the scale of each field. 00FA is 250 and reads as 25.0, 03E8 is 1000
        // and reads as 100.0, and 0023 is 35 and reads as 3.5. 005A, which is 90, stays a whole
        // count.
        assertEquals(50, bean.getElectric());
        assertEquals(25.0f, bean.getV(), 0.01);
        assertEquals(100.0f, bean.getsTotal(), 0.01);
        assertEquals(3.5f, bean.getS(), 0.01);
        assertEquals(90, bean.getT());
        assertEquals(3, bean.getGear());
        assertEquals(2, bean.getLight());
        assertTrue(bean.isCruise() && bean.isMode() && bean.isCharge() && bean.isLock() && bean.isConnect());
        // 0x81 is binary 10000001, and the fault list entry at index 7 is set, matching its top
        // bit.
        assertEquals(0x81, bean.getFault());
        assertEquals(Boolean.TRUE, bean.getFaultBean().getList().get(7));
        ScooterDateBean lightOn = (ScooterDateBean) events.events.get(4);
        assertEquals(1, lightOn.getLight());
        assertFalse(lightOn.isLock());
    }

    @Test
    public void unitsFollowTheChoiceAndDefaultByLanguage() {
        assertFalse(SPUtils.isKm());
        // Not km by default here: 25 km/h shows as 15.5 mph and 10 km as 6.21, speed with one
        // decimal and distance with two.
        assertEquals("15.5", SPUtils.getVforKmh(25f));
        assertEquals("6.21", SPUtils.getSforKm(10f));
        assertEquals("mph", SPUtils.getVUnit());
        assertEquals(R.mipmap.scooter_dashboard_im, SPUtils.getBUnit());
        assertEquals(app.getString(R.string.yingli), SPUtils.getSUnitHZ());
        SPUtils.setKm(true);
        assertTrue(SPUtils.isKm());
        assertEquals("25.0", SPUtils.getVforKmh(25f));
        assertEquals("10.00", SPUtils.getSforKm(10f));
        assertEquals("km", SPUtils.getSUnit());
        // Clearing the stored choice and switching to a Chinese locale makes isKm true again, so
        // with no stored choice the default follows the language.
        SPUtils.save(SPUtils.KEY_UNIT_V, "");
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(SPUtils.isKm());
    }

    @Test
    public void getWeightReadsHundredthsWithTwoDecimals() {
        byte[] frame = new byte[22];
        // 0x04B5 is 1205 hundredths, so 12.05. When VCHM sits at bytes 5 to 8, the value is read
        // one byte earlier, 0x04D2 being 1234.
        frame[20] = 0x04;
        frame[21] = (byte) 0xB5;
        assertEquals("12.05", HexUtils.getWeight(frame, false));
        byte[] vchm = new byte[22];
        System.arraycopy("VCHM".getBytes(), 0, vchm, 5, 4);
        vchm[19] = 0x04;
        vchm[20] = (byte) 0xD2;
        assertEquals("12.34", HexUtils.getWeight(vchm, false));
        // A 21-byte frame is too short to reach index 21, and it gives an empty string rather than
        // an error.
        assertEquals("", HexUtils.getWeight(new byte[21], false));
    }

    @Test
    public void mGsonReadsDataAsTheClassAskedFor() {
        // The class is passed because Java erases generic types at run time, so MGson needs it to
        // build the data as LoginBean or as a list of them.
        DataBean<LoginBean> one = MGson.getData("{\"code\":0,\"msg\":\"ok\",\"data\":{\"userToken\":\"t1\"}}", LoginBean.class);
        LoginBean bean = one.getData();
        assertEquals("t1", bean.getUserToken());
        DataBean<ArrayList<LoginBean>> many = MGson.getDatas("{\"code\":0,\"data\":[{\"userToken\":\"t2\"}]}", LoginBean.class);
        LoginBean first = many.getData().get(0);
        assertEquals("t2", first.getUserToken());
    }

    @Test
    public void bleTextHelpersFormatTimesAndNumbers() {
        // 3725 s is 1 h 2 min 5 s; 125 s has no whole hour and prints as minutes and seconds only.
        assertEquals("01:02:05", com.valnolin.flskip.util.MUtils.secondToStr(3725));
        assertEquals("02:05", com.valnolin.flskip.util.MUtils.secondToStr(125));
        assertEquals("一千零五", com.valnolin.flskip.util.MUtils.intToHZ(1005));
        assertEquals("十", com.valnolin.flskip.util.MUtils.intToHZ(10));
        assertEquals("1小时2分钟5秒", com.valnolin.flskip.util.MUtils.timeToHZ(3725));
        // bw4 pads to four characters with leading zeros, and the hex round trip upper-cases the
        // string. The bytes 0x01 and 0x2C are read big-endian as 256 + 44 = 300.
        assertEquals("0012", com.valnolin.flskip.util.MUtils.bw4("12"));
        assertEquals("A5050201", com.valnolin.flskip.util.HexUtils.bytesToHex(com.valnolin.flskip.util.HexUtils.hexStringToBytes("a5050201")));
        assertEquals(300, com.valnolin.flskip.util.HexUtils.byteArrayToInt(new byte[]{0x01, 0x2C}));
        assertEquals("00000101", com.valnolin.flskip.util.HexUtils.byteToBinaryString((byte) 5));
    }

    @Test
    public void deviceIdAndLocationChecksReadTheSystem() {
        String id = MUtils.getDeviceId(app);
        assertFalse(id.contains(" "));
        // Splitting with a limit of 3 gives three parts only when the ID holds at least two
        // hyphens.
        assertEquals(3, id.split("-", 3).length);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, location reports disabled; GPS alone is enough to turn it on.
        assertFalse(LocationUtils.isLocationEnabled(activity));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(LocationUtils.isLocationEnabled(activity));
    }

    @Test
    public void viewsFromLayoutsTakeTheFontAndTheThemeColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.View dial = LayoutInflater.from(activity).inflate(R.layout.xlkj_scooter_home_dial, null);
        MyTextView big = dial.findViewById(R.id.dial_v);
        Typeface font = big.getTypeface();
        // A typeface other than Typeface.DEFAULT shows that inflating the layout applied the app's
        // font to MyTextView.
        assertTrue(font != null && font != Typeface.DEFAULT);
        android.view.View title = LayoutInflater.from(activity).inflate(R.layout.title_bar, null);
        assertTrue(((ImageView) title.findViewById(R.id.back)).getDrawable().getColorFilter() != null);

        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setTitle("A title");
        confirm.show();
        assertEquals("A title", confirm.titleTV.getText().toString());
        tap(confirm.leftTV);
        assertFalse(confirm.isShowing());
    }
}
