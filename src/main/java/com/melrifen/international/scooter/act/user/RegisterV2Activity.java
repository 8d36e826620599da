/*
 * Runs the sign-up screen, where a new account is registered with an email or phone number and a
 * password, plus a texted code in phone mode; it also offers WeChat or Facebook sign-in when the
 * stored config enables them. initView binds the views, then initDate sets up the fields for the
 * current login mode, wires the listeners and prepares Facebook login. initDate relies on the
 * views bound in initView. Every edit to the three fields re-runs onInputChanged, which enables or
 * disables the register button. apiRegister checks the input and the shared read flag, then posts
 * to UserAPI. On success, onRegisterSucess stores the account and token and closes this screen and
 * any open LoginActivity.
 */
package com.melrifen.international.scooter.act.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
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
import android.widget.ToggleButton;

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
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.SoftKeyUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;
import com.melrifen.international.scooter.utils.WXUtils;

public class RegisterV2Activity extends BaseActivity {
    private ImageView left;
    private TextView right;
    private EditText mailET;
    private EditText pwdET;
    private TextView getCode;
    private EditText codeET;
    private TextView ysxy;
    private ImageView usernameOK;
    private ToggleButton eyeIV;
    private TextView registerTV;
    private LinearLayout llcode;

    /**
     * Drives the 60-second lockout on the get-code button. A new one is created after each
     * successful code send, and onDestroy cancels it.
     */
    private CountDownTimer timer;
    private ImageView img;
    /**
     * True while the privacy-policy box is ticked. The img listener toggles it, and both WeChat
     * login and apiRegister refuse to go on while it is false.
     */
    boolean read = false;
    private ImageView wxLogin;
    private ImageView logo;
    /**
     * True while the password is masked. The eyeIV listener flips it together with the field's
     * transformation method.
     */
    boolean hide = true;


    @Override
    protected int setContentView() {
        return R.layout.inte_activity_register;
    }

    /**
     * Cancelling the timer stops onTick and onFinish from updating getCode after the screen has
     * been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Also binds facebookView, thrLine and loginButton, which are declared further down.
     * initfasebook and initDate dereference them later, so this binding has to happen first.
     */
    @Override
    protected void initView() {
        left = findViewById(R.id.left);
        usernameOK = findViewById(R.id.usernameOK);
        eyeIV = findViewById(R.id.eyeIV);
        mailET = findViewById(R.id.mailET);
        pwdET = findViewById(R.id.pwdET);
        right = findViewById(R.id.right);
        registerTV = findViewById(R.id.registerTV);
        llcode = findViewById(R.id.llcode);
        codeET = findViewById(R.id.codeET);
        getCode = findViewById(R.id.getCode);
        img = findViewById(R.id.img);
        ysxy = findViewById(R.id.ysxy);
        wxLogin = findViewById(R.id.wxLogin);
        facebookView = findViewById(R.id.facebookView);
        thrLine = findViewById(R.id.thrLine);
        loginButton = findViewById(R.id.login_button);
        right.setTextColor(StoreUtils.getThemeColor());
        getCode.setTextColor(StoreUtils.getThemeColor());
        logo = findViewById(R.id.logo);
        logo.setImageBitmap(APPUtils.getBitmap(this));
        setYsxyColor();

        // The get-code text is tinted with the theme color again. onFinish restores this same
        // color after a countdown.
        getCode.setTextColor(StoreUtils.getThemeColor());
    }

    /**
     * Wraps each 《…》 title in the theme-colored font tag and renders the result as HTML. For
     * example, "Agree 《Policy》" becomes "Agree <font color="C">《Policy》</font>", where C is the
     * value of getThemeColorS. Each 《 opens a tag and each 》 closes one, so the tags only nest
     * correctly when the brackets are balanced.
     */
    void setYsxyColor() {
        String string = ysxy.getText().toString();
        String color = "<font color= \"" + StoreUtils.getThemeColorS() + "\">" + "《";
        string = string.replaceAll("《", color);
        String bor = "》" + "</font>";
        string = string.replaceAll("》", bor);
        ysxy.setText(Html.fromHtml(string));
    }

    /**
     * The login mode decides the account field's hint and keyboard type, and whether the code row
     * is shown. Mail mode hides the code row entirely, so in that mode only the account and
     * password are entered.
     */
    @Override
    protected void initDate() {
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.mail) {
            mailET.setHint(R.string.qingshuruyouxiang);
            llcode.setVisibility(View.GONE);
            mailET.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mailET.setHint(R.string.qingshurushoujihao);
            llcode.setVisibility(View.VISIBLE);
            mailET.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        initListener();
        initfasebook();

        //判断是否开启第三方登录
        ConfigBean configBean = SPUtils.getConfig();
        // The third-party row appears if at least one provider is enabled, and each icon is then
        // shown only for its own flag. If the config or its thirdLogin part is null, all of these
        // views keep their layout defaults.
        if (configBean != null && configBean.getThirdLogin() != null && (configBean.getThirdLogin().isWeChatLogin() || configBean.getThirdLogin().isFaceBookLogin())) {
            thrLine.setVisibility(View.VISIBLE);
            if (configBean.getThirdLogin().isWeChatLogin()) {
                wxLogin.setVisibility(View.VISIBLE);
            }

            if (configBean.getThirdLogin().isFaceBookLogin()) {
                facebookView.setVisibility(View.VISIBLE);
            }
        }



    }

    /**
     * 监听回调
     */
    protected void initListener() {
        ysxy.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // The policy page opens only when the config holds a non-empty URL. Otherwise the
                // tap does nothing.
                if (SPUtils.getConfig()!=null&&!TextUtils.isEmpty(SPUtils.getConfig().getPrivacyPolicy())){
                    Intent intent = new Intent(RegisterV2Activity.this, WebActivity.class);
                    intent.putExtra("url", SPUtils.getConfig().getPrivacyPolicy());
                    startActivity(intent);
                }
            }
        });
        wxLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // WeChat sign-in has the same privacy-checkbox rule as apiRegister.
                if (!read) {
                    ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.Please_read_and_check_the_privacy_policy_first));
                    return;
                }
                //拉起微信登陆
                WXUtils.loginWX();
            }
        });
        right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        left.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        // All three watchers call onInputChanged on every change, so the register button's state
        // always follows the current field contents.
        mailET.addTextChangedListener(new TextWatcher() {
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
        codeET.addTextChangedListener(new TextWatcher() {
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
                // The keyboard's Done key hides the keyboard and registers only if registerTV is
                // enabled, which applies the same rule as tapping the button. It returns true to
                // consume Done, while any other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (registerTV.isEnabled()) {
                        apiRegister();
                    }
                    return true;
                }
                return false;
            }

        });

        getCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The mode is read at tap time to choose between the mail and the phone code
                // request.
                if (StoreUtils.getLoginMode(RegisterV2Activity.this) == StoreUtils.LoginMode.mail) {
                    apiGetCodeMail();
                } else {
                    apiGetCodePhone();
                }
            }
        });


        registerTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SoftKeyUtils.hideSoftKeyboard(RegisterV2Activity.this);
                apiRegister();
            }
        });

        usernameOK.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mailET.setText("");
            }
        });

        eyeIV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // After the transformation method is swapped, the cursor is put back at the end of
                // the text, so the user can keep typing where they left off.
                if (hide) {
                    hide = false;
                    eyeIV.setBackgroundResource(R.mipmap.scooter_login_eyeblock);
                    //选择状态 显示明文--设置为可见的密码
                    pwdET.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    pwdET.setSelection(pwdET.getText().toString().length());
                } else {
                    hide = true;
                    eyeIV.setBackgroundResource(R.mipmap.scooter_login_eyehide);
                    //默认状态显示密码
                    pwdET.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    pwdET.setSelection(pwdET.getText().toString().length());
                }
            }
        });

        img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //是否已勾选
                if (read) {
                    read = false;
                    img.setImageResource(R.mipmap.scooter_login_unselected);
                } else {
                    img.setImageDrawable(StoreUtils.getImageTintDrawable(RegisterV2Activity.this, R.mipmap.scooter_login_select, StoreUtils.getThemeColor()));
                    read = true;
                }

            }
        });

    }

    /**
     * Phone mode needs the account, password and code all non-empty, and the other modes need only
     * the account and password. For example, in phone mode with the code still empty, the button
     * stays disabled with the grey style. An enabled button gets a theme-tinted background and
     * white text.
     */
    private void onInputChanged() {
        String userName = mailET.getText().toString();
        String pwd = pwdET.getText().toString();
        String code = codeET.getText().toString();
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.phone) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code)) {
                registerTV.setEnabled(false);
                registerTV.setBackgroundResource(R.drawable.corner_30_fix_false);
                registerTV.setTextColor(getResources().getColor(R.color.textblack2));
            } else {
                registerTV.setEnabled(true);
                registerTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
                registerTV.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                registerTV.setEnabled(false);
                registerTV.setBackgroundResource(R.drawable.corner_30_fix_false);
                registerTV.setTextColor(getResources().getColor(R.color.textblack2));
            } else {
                registerTV.setEnabled(true);
                registerTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
                registerTV.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Expects a non-null loginBean. It saves the account text exactly as typed and the token from
     * loginBean, then passes the literal "userId" to Manager.LoginSuc. Finally it finishes this
     * activity and every LoginActivity found in ActUtil.list_act, so going back does not land on
     * the login screen.
     */
    private void onRegisterSucess(LoginBean loginBean) {
        //保存账号
        SPUtils.save(SPUtils.KEY_LOGIN_NUM, mailET.getText().toString());
        //保存token
        SPUtils.save(SPUtils.KEY_token, loginBean.getUserToken());
        Manager.LoginSuc(this, "userId");
        finish();
        for (Activity activity : ActUtil.list_act) {
            if (activity instanceof LoginActivity) {
                activity.finish();
            }
        }
    }

    /**
     * The checks run in this order: account, then password, then the privacy checkbox. The first
     * one that fails shows a toast and stops. The code is not checked here, but callers only reach
     * this while registerTV is enabled, and in phone mode that requires a code.
     */
    private void apiRegister() {
        if (TextUtils.isEmpty(mailET.getText().toString())) {
            if (StoreUtils.getLoginMode(RegisterV2Activity.this) == StoreUtils.LoginMode.mail) {
                ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.inte_please_input_mail));
            } else {
                ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.qingshurushoujihao));
            }
            return;
        }
        if (TextUtils.isEmpty(pwdET.getText().toString())) {
            ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.inte_please_input_password));
            return;
        }
        if (!read) {
            ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.Please_read_and_check_the_privacy_policy_first));
            return;
        }
        // If the mode is neither mail nor phone, no request is sent.
        if (StoreUtils.getLoginMode(RegisterV2Activity.this) == StoreUtils.LoginMode.mail) {
            UserAPI.postRegisterMail(mailET.getText().toString(), pwdET.getText().toString(), new INetResult() {
                @Override
                public void succes(String result) {
                    // The TypeToken keeps the generic DataBean<LoginBean> type so Gson can build
                    // the inner LoginBean. The same parse is used in the phone branch and in
                    // facebookAuth.
                    DataBean<LoginBean> dataObj = MGson.getGson().fromJson(result, new TypeToken<DataBean<LoginBean>>() {
                    }.getType());
                    onRegisterSucess(dataObj.getData());
                }

                @Override
                public void fail(String exception) {
                    ToastUtils.showCenterToast(RegisterV2Activity.this, exception);
                }
            });
        } else if (StoreUtils.getLoginMode(RegisterV2Activity.this) == StoreUtils.LoginMode.phone) {
            // Phone registration also sends the code the user typed from the earlier sendPhoneCode
            // request.
            UserAPI.postRegisterPhone(mailET.getText().toString(), pwdET.getText().toString(), codeET.getText().toString(), new INetResult() {
                @Override
                public void succes(String result) {
                    DataBean<LoginBean> dataObj = MGson.getGson().fromJson(result, new TypeToken<DataBean<LoginBean>>() {
                    }.getType());
                    onRegisterSucess(dataObj.getData());
                }

                @Override
                public void fail(String exception) {
                    ToastUtils.showCenterToast(RegisterV2Activity.this, exception);
                }
            });
        }
    }

    /**
     * Only an exact length of 11 characters passes this check. Ten digits, or a number with a
     * leading "+", are rejected before any request is made.
     */
    private void apiGetCodePhone() {
        if (mailET.getText().length() != 11) {
            ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.u_please_input_correct_phone));
            return;
        }
        UserAPI.sendPhoneCode(mailET.getText().toString(), "1", new INetResult() {

            @Override
            public void succes(String result) {
                ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.u_send_sucess));
                // The timer runs for 60 s and ticks every second. Integer division drops the
                // fraction, so 59400 ms left shows as "59s". While it runs, the button is disabled
                // and drawn in the plain text color.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setEnabled(false);
                        getCode.setText((millisUntilFinished / 1000) + "s");
                        getCode.setTextColor(getResources().getColor(R.color.textblack1));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the button is re-enabled with the "get again"
                        // label and the theme color.
                        getCode.setEnabled(true);
                        getCode.setText(getString(R.string.u_get_again));
                        getCode.setTextColor(StoreUtils.getThemeColor());
                    }
                };
                timer.start();
            }

            @Override
            public void fail(String exception) {
                // On failure the button is re-enabled and the server's message is shown in a
                // toast.
                getCode.setEnabled(true);
                ToastUtils.showCenterToast(getApplicationContext(), exception);
            }


        });
    }

    /**
     * Unlike apiGetCodePhone, this does no format check on the address before sending. On success
     * it starts the same 60-second countdown.
     */
    private void apiGetCodeMail() {
        UserAPI.sendMailCode(mailET.getText().toString(), "1", new INetResult() {
            @Override
            public void succes(String result) {
                ToastUtils.showCenterToast(RegisterV2Activity.this, getString(R.string.u_send_sucess));
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setEnabled(false);
                        getCode.setText((millisUntilFinished / 1000) + "s");
                        getCode.setTextColor(getResources().getColor(R.color.textblack1));
                    }

                    @Override
                    public void onFinish() {
                        getCode.setEnabled(true);
                        getCode.setText(getString(R.string.u_get_again));
                        getCode.setTextColor(StoreUtils.getThemeColor());
                    }
                };
                timer.start();
            }

            @Override
            public void fail(String exception) {
                getCode.setEnabled(true);
                ToastUtils.showCenterToast(getApplicationContext(), exception);
            }


        });
    }


    /**
     * These three are bound in initView. thrLine is the third-party row that initDate reveals.
     */
    private RelativeLayout facebookView;
    private LinearLayout thrLine;
    /**
     * Created in initfasebook and fed by onActivityResult. It must exist before any result
     * arrives.
     */
    CallbackManager callbackManager;
    private LoginButton loginButton;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets the Facebook SDK route its login result to the callback
        // registered on loginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    void initfasebook() {
        callbackManager = CallbackManager.Factory.create();
        loginButton.setReadPermissions("email");
        facebookView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.facebookView:
                        loginButton.performClick();
                        break;
                }
            }
        });
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // On success, the Facebook user id from the access token is passed to facebookAuth.
            // Cancel and error are ignored without any message.
            @Override
            public void onSuccess(LoginResult loginResult) {
                String userId = loginResult.getAccessToken().getUserId();
                facebookAuth(userId);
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
     * Exchanges the Facebook user id for an app token through UserAPI.fbLogin. On success it
     * stores only the token and calls Manager.LoginSuc, without saving an account name or
     * finishing any activities, unlike onRegisterSucess. Failures are shown in a toast.
     */
    private void facebookAuth(String userId) {
        UserAPI.fbLogin(userId, new INetResult() {
            @Override
            public void succes(String result) {
                DataBean<LoginBean> dataObj = MGson.getGson().fromJson(result, new TypeToken<DataBean<LoginBean>>() {
                }.getType());
                SPUtils.save(SPUtils.KEY_token, dataObj.getData().getUserToken());
                //登录成功后续操作
                Manager.LoginSuc(RegisterV2Activity.this, "userId");
            }

            @Override
            public void fail(String exception) {
                ToastUtils.showCenterToast(RegisterV2Activity.this, exception);
            }
        });
    }
}
