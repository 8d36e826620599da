/*
 * Covers the login screen and the splash's privacy dialog against the test backend. A correct
 * phone and password with the policy box ticked goes home and stores the session token and the
 * account. Each missing step or wrong answer stops with its own toast, and the policy link opens
 * WebActivity on the configured local page.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.WebActivity;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.Test;

/**
 * The privacy policy link, and login with its checks.
 */
public class LoginTest extends AppTest {

    @Test
    public void loginByPhoneGoesHomeWithTheTokenStored() {
        backend.accounts.put("13800000000", "secret1");
        Activity login = openLogin();
        type(login, R.id.mobileET, "13800000000");
        type(login, R.id.pwdET, "secret1");
        // Tapping img ticks the privacy policy box; without it, login stops with the policy toast,
        // as the next test shows.
        tap(login, R.id.img);
        tap(login, R.id.loginTV);
        waitFor(() -> login.isFinishing());
        follow(HomeActivity.class);
        // The stored token must be one the backend issued for this account, not merely a non-empty
        // value.
        assertEquals("13800000000", backend.tokens.get(SPUtils.get("KEY_token", "")));
        assertEquals("13800000000", SPUtils.get("KEY_LOGIN_NUM", ""));
    }

    @Test
    public void loginChecksItsFieldsThePolicyAndTheServersAnswer() {
        backend.accounts.put("13800000000", "secret1");
        Activity login = openLogin();
        tap(login, R.id.loginTV);
        assertEquals(login.getString(R.string.qingshurushoujihao), toast());
        type(login, R.id.mobileET, "13800000000");
        // With a number but no password the button is disabled, while on an empty form it stays
        // tappable and reports the missing number.
        assertFalse(login.findViewById(R.id.loginTV).isEnabled());
        type(login, R.id.pwdET, "wrong");
        tap(login, R.id.loginTV);
        assertEquals(login.getString(R.string.Please_read_and_check_the_privacy_policy_first), toast());
        tap(login, R.id.img);
        tap(login, R.id.loginTV);
        waitForToast("wrong password");
        assertEquals("", SPUtils.get("KEY_token", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thePrivacyLinkShowsThePolicyPage() {
        Activity splash = launch();
        waitFor(() -> dialog() != null && dialog().isShowing());
        tap(dialog().findViewById(R.id.ysxy));
        WebActivity web = follow(WebActivity.class);
        String url = SPUtils.getConfig().getPrivacyPolicy();
        assertTrue(url.startsWith("file:"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
