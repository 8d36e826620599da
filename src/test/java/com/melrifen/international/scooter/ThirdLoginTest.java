/*
 * Checks the WeChat and Facebook sign-in paths on the login screen, with both config flags served
 * before each test. A WeChat sign-in runs through WXEntryActivity to HomeActivity and stores a
 * token. An answer to a bind request only closes the entry screen. The Facebook button signs in
 * directly. WeChat refuses to start until the policy box is ticked. Each stored token is looked up
 * in the backend's record to confirm which provider and id it was issued for.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.facebook.login.widget.LoginButton;
import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.WXUtils;
import com.melrifen.international.scooter.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;

/**
 * WeChat and Facebook sign-in, shown when the config's thirdLogin flags say so.
 */
public class ThirdLoginTest extends AppTest {

    @Before
    public void turnThirdLoginOn() throws Exception {
        // Both flags must be served before openLogin, because the login screen reads them when it
        // opens to decide whether to show these buttons.
        serveConfig("weChatLogin", "true", "faceBookLogin", "true");
    }

    @Test
    public void weChatSignInEndsHomeWithATokenStored() {
        Activity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.thrLine).getVisibility());
        // This tap ticks the privacy policy; without it the WeChat button only shows a toast, as
        // the last test checks.
        tap(login, R.id.img);
        tap(login, R.id.wxLogin);
        follow(WXEntryActivity.class);
        waitFor(() -> !SPUtils.get("KEY_token", "").isEmpty());
        follow(HomeActivity.class);
        // The backend records the token against "wechat:" plus the code the sign-in handed over,
        // so this ties the stored token to that code.
        assertEquals("wechat:" + WXAPIFactory.STAND_IN_CODE, backend.tokens.get(SPUtils.get("KEY_token", "")));
    }

    @Test
    public void aWeChatAnswerToABindClosesItsScreen() {
        openLogin();
        SendAuth.Req req = new SendAuth.Req();
        // This state marks the request as a bind rather than a sign-in, so the entry screen
        // finishes without going on to HomeActivity.
        req.state = "wechat_sdk_demo_bind";
        WXUtils.api.sendReq(req);
        assertTrue(follow(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void facebookSignInEndsHomeWithATokenStored() {
        Activity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.facebookView).getVisibility());
        tap(login, R.id.facebookView);
        waitFor(() -> !SPUtils.get("KEY_token", "").isEmpty());
        follow(HomeActivity.class);
        assertEquals("facebook:" + LoginButton.STAND_IN_USER_ID, backend.tokens.get(SPUtils.get("KEY_token", "")));
    }

    @Test
    public void weChatNeedsThePolicyTicked() {
        Activity login = openLogin();
        tap(login, R.id.wxLogin);
        assertEquals(login.getString(R.string.Please_read_and_check_the_privacy_policy_first), toast());
        // With the box unticked, no WXEntryActivity or other activity may be started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
