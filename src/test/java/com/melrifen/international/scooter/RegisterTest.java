/*
 * Drives RegisterV2Activity, opened from the login screen's right button, against the test
 * backend. In phone mode a code from the backend is needed, and a good registration logs in and
 * goes home. In mail mode the code row is hidden and only an address not already taken is
 * accepted.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.user.RegisterV2Activity;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.Test;

/**
 * Register by phone with an SMS code, or by email.
 */
public class RegisterTest extends AppTest {

    private RegisterV2Activity openRegister() {
        tap(openLogin(), R.id.right);
        return follow(RegisterV2Activity.class);
    }

    @Test
    public void registerByPhoneWithTheSmsCodeGoesHome() {
        Activity login = openLogin();
        tap(login, R.id.right);
        RegisterV2Activity register = follow(RegisterV2Activity.class);
        type(register, R.id.mailET, "13900000001");
        // A made-up code is tried before any code has been requested, so the server's wrong code
        // answer is checked first.
        type(register, R.id.codeET, "000000");
        type(register, R.id.pwdET, "secret1");
        tap(register, R.id.img);
        tap(register, R.id.registerTV);
        waitForToast("wrong code");
        tap(register, R.id.getCode);
        waitForToast(register.getString(R.string.u_send_sucess));
        type(register, R.id.codeET, backend.codeFor("13900000001", 1));
        tap(register, R.id.registerTV);
        waitFor(() -> register.isFinishing());
        follow(HomeActivity.class);
        // The login screen behind registration is finished as well.
        assertTrue(login.isFinishing());
        assertEquals("secret1", backend.accounts.get("13900000001"));
        assertEquals("13900000001", backend.tokens.get(SPUtils.get("KEY_token", "")));
    }

    @Test
    public void aPhoneNumberOfOtherThanElevenDigitsGetsNoCode() {
        RegisterV2Activity register = openRegister();
        type(register, R.id.mailET, "1390000");
        tap(register, R.id.getCode);
        assertEquals(register.getString(R.string.u_please_input_correct_phone), toast());
        // The seven-digit number is refused before any code is issued, so the backend holds none
        // for it.
        assertEquals(null, backend.codeFor("1390000", 1));
    }

    @Test
    public void inMailModeRegisteringNeedsNoCode() throws Exception {
        serveConfig("loginType", "\"mail\"");
        RegisterV2Activity register = openRegister();
        assertEquals(View.GONE, register.findViewById(R.id.llcode).getVisibility());
        // An account is seeded for the first address, so the first attempt meets the server's
        // taken answer; the retry changes only the address and keeps the password and ticked box.
        backend.accounts.put("taken@example.com", "other1");
        type(register, R.id.mailET, "taken@example.com");
        type(register, R.id.pwdET, "secret1");
        tap(register, R.id.img);
        tap(register, R.id.registerTV);
        waitForToast("this account is taken");
        type(register, R.id.mailET, "rider@example.com");
        tap(register, R.id.registerTV);
        waitFor(() -> register.isFinishing());
        follow(HomeActivity.class);
        assertEquals("rider@example.com", SPUtils.get("KEY_LOGIN_NUM", ""));
    }
}
