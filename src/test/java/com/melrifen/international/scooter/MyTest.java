/*
 * Exercises MyActivity and the screens behind its rows: ll1 changes the phone number or email, ll2
 * the password, ll4 opens about, ll5 removes the account, and loginOutTV logs out. openMy seeds
 * the backend with an account, the password secret1 and the token a-token before opening home.
 * Later asserts read a-token in backend.tokens, so the app's calls are expected to carry that
 * token. Each change is checked both in SPUtils and on the backend.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melrifen.international.scooter.act.AboutActivity;
import com.melrifen.international.scooter.act.AccountRemoveActivity;
import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.MyActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.act.user.ModifyPhoneOrEmailActivity;
import com.melrifen.international.scooter.act.user.ModifyPwdActivity;
import com.melrifen.international.scooter.utils.SPUtils;

import org.junit.Test;

/**
 * The personal centre and the account screens it opens.
 */
public class MyTest extends AppTest {

    /** Logged in as account, on the personal centre. */
    private MyActivity openMy(String account) {
        // secret1 is the old password that the password tests later type.
        backend.accounts.put(account, "secret1");
        backend.tokens.put("a-token", account);
        SPUtils.save("KEY_LOGIN_NUM", account);
        HomeActivity home = openHome();
        tap(home, R.id.my);
        return follow(MyActivity.class);
    }

    /** Changes the account on its screen, with the code the backend sent to the new one. */
    private void changeAccount(MyActivity my, String account) {
        tap(my, R.id.ll1);
        ModifyPhoneOrEmailActivity modify = follow(ModifyPhoneOrEmailActivity.class);
        type(modify, R.id.abpNewEmailET, account);
        tap(modify, R.id.abp_get);
        // The success toast is awaited before codeFor is read, so the code has been issued by
        // then.
        waitForToast(modify.getString(R.string.fasongchenggong));
        type(modify, R.id.abp_authcode, backend.codeFor(account, 4));
        tap(modify, R.id.abp_bind);
        waitFor(() -> modify.isFinishing());
    }

    @Test
    public void theAccountShowsAndLogoutGoesToLogin() {
        MyActivity my = openMy("13800000000");
        assertEquals("13800000000", text(my, R.id.num));
        assertEquals(my.getString(R.string.shoujihaoma), text(my, R.id.phoneOrEmailTV));
        assertEquals(View.GONE, my.findViewById(R.id.ll3).getVisibility());
        tap(my, R.id.loginOutTV);
        tap(dialog().findViewById(R.id.alert_dialog_confirm_btn));
        follow(LoginActivity.class);
        assertTrue(my.isFinishing());
        // The default x differs from the expected empty string, so the assert passes only when
        // SPUtils hands back an empty value rather than the default.
        assertEquals("", SPUtils.get("KEY_token", "x"));
    }

    @Test
    public void aNewPhoneNumberIsConfirmedByTheCodeSentToIt() {
        changeAccount(openMy("13800000000"), "13900000002");
        assertEquals("13900000002", SPUtils.get("KEY_LOGIN_NUM", ""));
        // The backend must move the existing token to the new number, so the session survives the
        // change without a new login.
        assertEquals("13900000002", backend.tokens.get("a-token"));
    }

    @Test
    public void aNewEmailIsStoredAsTheAccount() throws Exception {
        // The config value is JSON text, hence the inner quotes around mail; in mail mode the
        // account row is labelled youxiang.
        serveConfig("loginType", "\"mail\"");
        MyActivity my = openMy("old@example.com");
        assertEquals(my.getString(R.string.youxiang), text(my, R.id.phoneOrEmailTV));
        changeAccount(my, "new@example.com");
        assertEquals("new@example.com", SPUtils.get("KEY_LOGIN_NUM", ""));
    }

    @Test
    public void thePasswordChangesWithTheOldOne() {
        MyActivity my = openMy("13800000000");
        tap(my, R.id.ll2);
        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        type(modify, R.id.oldPswET, "wrong1");
        type(modify, R.id.newPswET, "secret2");
        type(modify, R.id.renewPswET, "secret2");
        tap(modify, R.id.modifyTV);
        // A wrong old password leaves the new fields as typed, so the retry corrects only the old
        // one.
        waitForToast("wrong old password");
        type(modify, R.id.oldPswET, "secret1");
        tap(modify, R.id.modifyTV);
        waitFor(() -> modify.isFinishing());
        assertEquals("secret2", backend.accounts.get("13800000000"));
    }

    @Test
    public void aboutShowsTheAppAndTheConfigsCompanies() {
        MyActivity my = openMy("13800000000");
        tap(my, R.id.ll4);
        AboutActivity about = follow(AboutActivity.class);
        assertEquals("Scooter", text(about, R.id.appname));
        assertEquals("1.0", text(about, R.id.bb));
        assertEquals("Melrifen Scooters", text(about, R.id.cs));
        assertEquals("Melrifen Software", text(about, R.id.kfs));
        assertEquals("support@scooter.invalid", text(about, R.id.yx));
    }

    @Test
    public void accountRemovalSendsTheTickedReasonsAndLogsOut() {
        MyActivity my = openMy("13800000000");
        tap(my, R.id.ll5);
        AccountRemoveActivity remove = follow(AccountRemoveActivity.class);
        assertFalse(remove.findViewById(R.id.removeTV).isEnabled());
        // reason1 is ticked and then unticked, so only reasons 2 and 4 count. They are sent in
        // list order, 2 before 4, each ending in a newline, even though 4 was tapped first.
        tap(remove, R.id.reason4LL);
        tap(remove, R.id.reason2LL);
        tap(remove, R.id.reason1LL);
        tap(remove, R.id.reason1LL);
        assertTrue(remove.findViewById(R.id.removeTV).isEnabled());
        tap(remove, R.id.removeTV);
        tap(dialog().findViewById(R.id.alert_dialog_confirm_btn));
        // The backend deleting the account is awaited before the toast, and a-token must be gone
        // from backend.tokens afterwards as well.
        waitFor(() -> !backend.accounts.containsKey("13800000000"));
        waitForToast(remove.getString(R.string.m_remove_sucess));
        follow(LoginActivity.class);
        assertEquals(remove.getString(R.string.m_account_remove_reason2) + "\n"
                + remove.getString(R.string.m_account_remove_reason4) + "\n", backend.logOffReasons.get("13800000000"));
        assertNull(backend.tokens.get("a-token"));

        // Unticking the two remaining reasons leaves none ticked, which disables the button again.
        tap(remove, R.id.reason2LL);
        tap(remove, R.id.reason4LL);
        assertFalse(remove.findViewById(R.id.removeTV).isEnabled());
    }

    @Test
    public void theAccountFormsCheckTheirInput() {
        MyActivity my = openMy("13800000000");
        tap(my, R.id.ll2);
        ModifyPwdActivity pwd = follow(ModifyPwdActivity.class);
        type(pwd, R.id.oldPswET, "secret1");
        type(pwd, R.id.newPswET, "abc");
        // abc and abd differ, so the button stays off; once they match, the three-character
        // password reaches the length check and its toast.
        type(pwd, R.id.renewPswET, "abd");
        assertFalse(pwd.findViewById(R.id.modifyTV).isEnabled());
        type(pwd, R.id.renewPswET, "abc");
        tap(pwd, R.id.modifyTV);
        assertEquals(pwd.getString(R.string.zuiduokeyishuru), toast());

        tap(my, R.id.ll1);
        ModifyPhoneOrEmailActivity phone = follow(ModifyPhoneOrEmailActivity.class);
        // With an empty number, the code request is refused at once; the toast is read with
        // toast() rather than waited for.
        tap(phone, R.id.abp_get);
        assertEquals(phone.getString(R.string.shoujihaobunengweikong), toast());
        // A seven-digit number fails the format check even with a code typed. The current number
        // passes that check but is refused in a dialog, and the password stays secret1 throughout.
        type(phone, R.id.abpNewEmailET, "1390000");
        type(phone, R.id.abp_authcode, "123456");
        tap(phone, R.id.abp_bind);
        assertEquals(phone.getString(R.string.shoujihaogeshibuzhengchang), toast());
        type(phone, R.id.abpNewEmailET, "13800000000");
        tap(phone, R.id.abp_bind);
        assertTrue(screen(dialog().getWindow().getDecorView()).contains(phone.getString(R.string.gaishoujiweidangqian)));
        assertEquals("secret1", backend.accounts.get("13800000000"));
    }
}
