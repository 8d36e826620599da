/*
 * Drives the forgotten-password flow against the test backend, from the login screen through
 * ForgetPwdActivity to ForgerPwdNextStepActivity. It checks three things: a right code replaces
 * the stored password, a mismatched, short or wrongly coded entry leaves the password alone, and
 * no code goes out for an empty or unknown number. Each test seeds backend.accounts first, and
 * toNextStep carries the number typed on the login screen over to the reset screen.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.melrifen.international.scooter.act.user.ForgerPwdNextStepActivity;
import com.melrifen.international.scooter.act.user.ForgetPwdActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;

import org.junit.Test;

/**
 * A forgotten password is reset with a code, then the user logs in again.
 */
public class ForgetPwdTest extends AppTest {

    /**
     * Shared path to the second step. A null code means the one the backend issued for the number
     * is typed; any other string is typed as given. This lets the wrong-code test reach the final
     * screen and fail only at the server.
     */
    private ForgerPwdNextStepActivity toNextStep(String code) {
        Activity login = openLogin();
        type(login, R.id.mobileET, "13800000000");
        tap(login, R.id.forgetTV);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        assertEquals("13800000000", ((android.widget.EditText) forget.findViewById(R.id.phoneET)).getText().toString());
        tap(forget, R.id.getCode);
        // Waiting for the sent toast makes sure the backend has issued the code before codeFor
        // reads it.
        waitForToast(forget.getString(R.string.inte_send_sucess));
        type(forget, R.id.codeET, code == null ? backend.codeFor("13800000000", 3) : code);
        tap(forget, R.id.nextTV);
        return follow(ForgerPwdNextStepActivity.class);
    }

    @Test
    public void aResetWithTheCodeSetsTheNewPassword() {
        backend.accounts.put("13800000000", "oldsecret");
        ForgerPwdNextStepActivity next = toNextStep(null);
        type(next, R.id.newPswET, "newsecret");
        type(next, R.id.renewPswET, "newsecret");
        tap(next, R.id.modifyTV);
        waitForToast(next.getString(R.string.inte_modify_pwd_sucess_tips));
        follow(LoginActivity.class);
        assertEquals("newsecret", backend.accounts.get("13800000000"));
    }

    @Test
    public void theNewPasswordMustMatchAndHaveSixCharactersAndTheCodeBeRight() {
        backend.accounts.put("13800000000", "oldsecret");
        ForgerPwdNextStepActivity next = toNextStep("wrong");
        type(next, R.id.newPswET, "abc");
        type(next, R.id.renewPswET, "abd");
        // Mismatched entries keep the button disabled, so the length check below is reached only
        // once both fields agree.
        assertFalse(next.findViewById(R.id.modifyTV).isEnabled());
        type(next, R.id.renewPswET, "abc");
        tap(next, R.id.modifyTV);
        assertEquals(next.getString(R.string.zuiduokeyishuru), toast());
        type(next, R.id.newPswET, "newsecret");
        type(next, R.id.renewPswET, "newsecret");
        tap(next, R.id.modifyTV);
        waitForToast("wrong code");
        assertEquals("oldsecret", backend.accounts.get("13800000000"));
    }

    @Test
    public void noCodeIsSentForAnEmptyAccountOrAnUnknownOne() {
        Activity login = openLogin();
        tap(login, R.id.forgetTV);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        tap(forget, R.id.getCode);
        assertEquals(forget.getString(R.string.u_please_input_correct_phone), toast());
        type(forget, R.id.phoneET, "13700000000");
        tap(forget, R.id.getCode);
        waitForToast("no such account");
    }
}
