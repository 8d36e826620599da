/*
 * Runs a sign-in screen that takes a phone number or email, chosen by StoreUtils.getLoginMode,
 * plus a password, and can also start WeChat or Facebook sign-in when the stored config enables
 * them. initView binds the views and initDate then configures them, so initDate relies on initView
 * having run first. Text watchers on both fields keep the login button enabled only while both are
 * non-empty. The read flag, toggled by the checkbox image, gates both password and WeChat sign-in.
 * A successful server reply is parsed into a LoginBean, its token is saved through SPUtils, and
 * Manager.LoginSuc is called.
 */
package com.melrifen.international.scooter.act.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.reflect.TypeToken;
import com.melrifen.international.scooter.Manager;
import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.act.WebActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.bean.ConfigBean;
import com.melrifen.international.scooter.bean.DataBean;
import com.melrifen.international.scooter.bean.LoginBean;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.APPUtils;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.SoftKeyUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;
import com.melrifen.international.scooter.utils.WXUtils;

import java.lang.reflect.Type;

public class LoginActivity extends BaseActivity {
    private TextView rightTV, forgetTV, loginTV, ysxy;
    private EditText mobileET, pwdET;
    /**
     * Agreement checkbox state: set by the img toggle and checked by loginClicked and the WeChat
     * button before any request is sent.
     */
    boolean read = false;
    /**
     * True while the password is masked; the eye toggle flips it together with the icon and the
     * transformation method.
     */
    boolean hide = true;
    private LoginBean loginBean;


    /**
     * Created in initfasebook; onActivityResult forwards to it, so initfasebook must have run
     * before any result arrives.
     */
    CallbackManager callbackManager;
    private RelativeLayout facebookView;
    private LoginButton loginButton;
    /**
     * Row that holds the third-party buttons; initDate makes it visible only when at least one
     * third-party option is enabled.
     */
    private LinearLayout thrLine;

    @Override
    protected void initView() {
        // usernameOK, eyeIV, img, logo and wxLogin are declared further down with the other
        // ImageView fields.
        usernameOK = findViewById(R.id.usernameOK);
        eyeIV = findViewById(R.id.eyeIV);
        img = findViewById(R.id.img);
        rightTV = findViewById(R.id.right);
        forgetTV = findViewById(R.id.forgetTV);
        loginTV = findViewById(R.id.loginTV);
        mobileET = findViewById(R.id.mobileET);
        pwdET = findViewById(R.id.pwdET);
        ysxy = findViewById(R.id.ysxy);

        facebookView = findViewById(R.id.facebookView);
        loginButton = findViewById(R.id.login_button);
        // The forget link and, in initDate, the register link both take the runtime theme color
        // rather than a fixed resource color.
        forgetTV.setTextColor(StoreUtils.getThemeColor());

        logo = findViewById(R.id.logo);
        logo.setImageBitmap(APPUtils.getBitmap(this));

        wxLogin = findViewById(R.id.wxLogin);
        thrLine = findViewById(R.id.thrLine);
        // Must run after ysxy is bound, because it rewrites the text the layout put there.
        setYsxyColor();
    }

    /**
     * 登录和隐私协议文字改变颜色问题
     */
    void setYsxyColor() {
        // Wraps each 《…》 span in a font tag with the theme color, e.g. "Agree 《Privacy》" becomes
        // Agree <font color="…">《Privacy》</font>, which Html.fromHtml then renders as colored
        // text.
        String temptext = ysxy.getText().toString().replaceAll("《", "<font color= \"" + StoreUtils.getThemeColorS() + "\">《")
                .replaceAll("》", "》</font>");
        ysxy.setText(Html.fromHtml(temptext));
    }

    @Override
    protected void initDate() {
        // Any mode other than phone gets the email hint.
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.phone) {
            mobileET.setHint(R.string.qingshurushoujihao);
        } else {
            mobileET.setHint(R.string.qingshuruyouxiang);
        }

        initListener();
        rightTV.setTextColor(StoreUtils.getThemeColor());
        // Registers the Facebook callback before the button can be shown, so a tap always has a
        // callback to report to.
        initfasebook();

        //第三方登录
        ConfigBean configBean = SPUtils.getConfig();

        // With no config or no thirdLogin section, thrLine, wxLogin and facebookView keep the
        // visibility set in the layout.
        if (configBean != null && configBean.getThirdLogin() != null) {
            if (configBean.getThirdLogin().isWeChatLogin() || configBean.getThirdLogin().isFaceBookLogin()) {
                thrLine.setVisibility(View.VISIBLE);
                if (configBean.getThirdLogin().isWeChatLogin()) {
                    wxLogin.setVisibility(View.VISIBLE);
                }
                if (configBean.getThirdLogin().isFaceBookLogin()) {
                    facebookView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void initListener() {
        ysxy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the policy page only when the config holds a non-empty policy URL;
                // otherwise the tap does nothing.
                if (SPUtils.getConfig() != null && !TextUtils.isEmpty(SPUtils.getConfig().getPrivacyPolicy())) {

                    Intent into = new Intent(LoginActivity.this, WebActivity.class);
                    into.putExtra("url", SPUtils.getConfig().getPrivacyPolicy());
                    startActivity(into);
                }
            }
        });
        rightTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterV2Activity.class));

            }
        });
        forgetTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                // Passes whatever is typed, possibly empty, so the next screen can pre-fill the
                // account.
                intent.putExtra("name", mobileET.getText().toString());
                startActivity(intent);
            }
        });
        loginTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Hides the keyboard before validation so any toast from loginClicked is not
                // covered.
                SoftKeyUtils.hideSoftKeyboard(getApplicationContext());
                loginClicked();
            }
        });
        wxLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // WeChat sign-in needs the same agreement check as password login.
                if (!read) {
                    ToastUtils.showCenterToast(LoginActivity.this, getString(R.string.Please_read_and_check_the_privacy_policy_first));
                    return;
                }
                WXUtils.loginWX();
            }
        });
        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-evaluates the login button state; the other two callbacks are
                // not needed.
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For the Done key, hides the keyboard and submits only if the button is enabled,
                // i.e. both fields are filled; returning true consumes the action, while other
                // actions return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (loginTV.isEnabled()) {
                        loginClicked();
                    }
                    return true;
                }
                return false;
            }
        });
        usernameOK.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clearing the field fires the text watcher, which disables the login button.
                mobileET.setText("");
            }
        });
        eyeIV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (hide) {
                    hide = false;
                    eyeIV.setImageResource(R.mipmap.scooter_login_eyeblock);
                    pwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the password after switching between masked
                    // and plain display.
                    pwdET.setSelection(pwdET.getText().toString().length());
                } else {
                    hide = true;
                    eyeIV.setImageResource(R.mipmap.scooter_login_eyehide);
                    pwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdET.setSelection(pwdET.getText().toString().length());
                }
            }
        });
        img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Unchecked shows the plain image; checked shows the selected image tinted with
                // the theme color.
                if (read) {
                    read = false;
                    img.setImageResource(R.mipmap.scooter_login_unselected);
                } else {
                    img.setImageDrawable(StoreUtils.getImageTintDrawable(LoginActivity.this, R.mipmap.scooter_login_select, StoreUtils.getThemeColor()));
                    read = true;
                }
            }
        });
    }

    /**
     * Checks in order account, password, then agreement, stopping at the first failure with a
     * toast; e.g. both fields filled but read false shows only the privacy prompt. An empty
     * account shows the mail prompt in mail mode and the phone prompt otherwise, while the request
     * branch sends phone mode to postPhone and any other mode to postMail.
     */
    private void loginClicked() {
        if (TextUtils.isEmpty(mobileET.getText().toString())) {
            if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.mail) {
                ToastUtils.showCenterToast(this, getString(R.string.inte_please_input_mail));
            } else {
                ToastUtils.showCenterToast(this, getString(R.string.qingshurushoujihao));
            }

            return;
        } else if (TextUtils.isEmpty(pwdET.getText().toString())) {
            ToastUtils.showCenterToast(this, getString(R.string.inte_please_input_password));
            return;
        } else if (!read) {
            ToastUtils.showCenterToast(this, getString(R.string.Please_read_and_check_the_privacy_policy_first));
            return;
        } else {
            if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.phone) {
                postPhone();
            } else {
                postMail();
            }

        }
    }

    /**
     * Sends the email and password through UserAPI.postLoginMail; on failure the server message is
     * shown as a toast and the screen stays open.
     */
    void postMail(){
        UserAPI.postLoginMail(mobileET.getText().toString(), pwdET.getText().toString(), new INetResult() {
            @Override
            public void succes(String result) {
                // Gson needs the full generic type to build a LoginBean inside DataBean, so it is
                // captured with an anonymous TypeToken.
                Type type = new TypeToken<DataBean<LoginBean>>() {
                }.getType();
                DataBean<LoginBean> dataBean = MGson.getGson().fromJson(result, type);
                LoginBean data = dataBean.getData();
                String token = data.getUserToken();
                SPUtils.save(SPUtils.KEY_token, token);
                // Saves the account as it reads in the field when the reply arrives, alongside the
                // token.
                SPUtils.save(SPUtils.KEY_LOGIN_NUM, mobileET.getText().toString());
                Manager.LoginSuc(LoginActivity.this, "userId");
                // Closes the login screen once the session is stored and Manager.LoginSuc has run.
                finish();
            }

            @Override
            public void fail(String exception) {
                ToastUtils.showCenterToast(LoginActivity.this, exception);
            }
        });
    }
    /**
     * Same flow as postMail, but through UserAPI.postLoginPhone: parse, store token and account,
     * call Manager.LoginSuc, close.
     */
    void postPhone() {
        UserAPI.postLoginPhone(mobileET.getText().toString(), pwdET.getText().toString(), new INetResult() {
            @Override
            public void succes(String result) {
                Type type = new TypeToken<DataBean<LoginBean>>() {
                }.getType();
                DataBean<LoginBean> dataBean = MGson.getGson().fromJson(result, type);
                LoginBean data = dataBean.getData();
                String token = data.getUserToken();
                SPUtils.save(SPUtils.KEY_token, token);
                SPUtils.save(SPUtils.KEY_LOGIN_NUM, mobileET.getText().toString());
                Manager.LoginSuc(LoginActivity.this, "userId");
                finish();
            }

            @Override
            public void fail(String exception) {
                ToastUtils.showCenterToast(LoginActivity.this, exception);
            }
        });

    }

    /**
     * Resets the button to its disabled look first, then re-enables it only if both fields are
     * non-empty; e.g. account "123" with empty password stays disabled. A lone space counts as
     * non-empty, since TextUtils.isEmpty checks only length.
     */
    private void onInputChanged() {
        String mobile = mobileET.getText().toString();
        String pwd = pwdET.getText().toString();
        loginTV.setEnabled(false);
        loginTV.setTextColor(getResources().getColor(R.color.textblack2));
        loginTV.setBackgroundResource(R.drawable.corner_30_fix_false);

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(mobile)) {
            return;
        }
        loginTV.setEnabled(true);
        loginTV.setTextColor(getResources().getColor(R.color.white));
        // The enabled background is the rounded drawable tinted with the theme color.
        loginTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
    }

    @Override
    protected int setContentView() {
        // Supplies the layout resource for this screen.
        return R.layout.inte_activity_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing this activity, and returning
        // true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键

            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);// 其余按键可以继续响应事件
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the Facebook callback manager so the LoginButton can
        // deliver its sign-in result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    private ImageView wxLogin;
    private ImageView usernameOK;
    private ImageView eyeIV;
    private ImageView logo;
    private ImageView img;

    /**
     * Creates the callback manager, requests the email permission, and lets the custom
     * facebookView start the LoginButton flow; a successful Facebook login passes the Facebook
     * user id to facebookAuth, while cancel and error leave the screen as it is.
     */
    void initfasebook() {
        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create();

        loginButton.setReadPermissions("email");

        facebookView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (view.getId() == R.id.facebookView) {
                    // Delegates to the real LoginButton so its registered callback handles the
                    // result.
                    loginButton.performClick();
                }
            }
        });
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookAuth(loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });

    }

    /**
     * Sends the Facebook user id to UserAPI.fbLogin; on success it stores only the token and calls
     * Manager.LoginSuc, and on failure shows the server message as a toast.
     */
    private void facebookAuth(String userid) {

        UserAPI.fbLogin(userid, new INetResult() {
            @Override
            public void succes(String result) {
                Type type = new TypeToken<DataBean<LoginBean>>() {
                }.getType();
                DataBean<LoginBean> dataBean = MGson.getGson().fromJson(result, type);
                LoginBean data = dataBean.getData();
                String token = data.getUserToken();
                SPUtils.save(SPUtils.KEY_token, token);
                Manager.LoginSuc(LoginActivity.this, "userId");
            }

            @Override
            public void fail(String exception) {
                ToastUtils.showCenterToast(LoginActivity.this, exception);
            }
        });

    }
}
