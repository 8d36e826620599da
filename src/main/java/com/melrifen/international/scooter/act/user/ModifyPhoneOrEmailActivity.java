/*
 * Drives the screen that replaces the account's login email or phone number. It reads the login
 * mode and the stored current value, then wires one of two listener sets: a regex-checked email
 * flow or an 11-character phone flow. Each flow asks the server for a code, then starts a
 * 120-second countdown on the get-code view, and submits the new value with that code. The same
 * two text fields feed both flows, and onInputChanged gates the bind button from them. A
 * successful change stores the new value under KEY_LOGIN_NUM and closes the activity.
 */
package com.melrifen.international.scooter.act.user;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.dialog.DialogUtil;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;

//换绑
public class ModifyPhoneOrEmailActivity extends BaseActivity {

    private EditText abpNewEmailET;
    private EditText abpAuthcode;
    /**
     * Set once in initDate. Only LoginMode.mail picks the email flow; every other mode falls
     * through to the phone flow.
     */
    StoreUtils.LoginMode mode;
    /**
     * Holds the most recent countdown. Each successful code request replaces it, and onDestroy
     * cancels whatever it holds.
     */
    private CountDownTimer timer;
    /**
     * The value stored under KEY_LOGIN_NUM, or "" when none is stored. Both bind handlers compare
     * the typed value against it to stop a rebind to the same account value.
     */
    private String old;
    private ImageView usernameOK;
    private TextView abp_text;
    private TextView abp_text_email;
    /**
     * Kept in a field so the dialog's own button listeners can reach it and cancel it.
     */
    private Dialog dg;
    private TextView abp_get;
    private TextView abpBind;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first successful code request. Cancelling stops onTick and onFinish from
        // touching the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        // A provisional title. initDate replaces it with a mode-specific one.
        setMTitle(getString(R.string.xiugaishoujihao));
        abp_get = findViewById(R.id.abp_get);
        abpBind = findViewById(R.id.abp_bind);
        abpNewEmailET = findViewById(R.id.abpNewEmailET);
        abpAuthcode = findViewById(R.id.abp_authcode);
        usernameOK = findViewById(R.id.usernameOK);
        abp_text_email = findViewById(R.id.abp_text_email);
        abp_text = findViewById(R.id.abp_text);
        // Gives the get-code view the theme colour at start. onFinish restores this colour after
        // the grey countdown.
        abp_get.setTextColor(StoreUtils.getThemeColor());
    }

    @Override
    protected void initDate() {
        // Relies on the views found in initView. Everything that differs between the email and
        // phone flows is decided by this one value.
        mode = StoreUtils.getLoginMode(this);
        old = SPUtils.get(SPUtils.KEY_LOGIN_NUM, "");
        if (mode == StoreUtils.LoginMode.mail) {
            abp_text_email.setText(getString(R.string.nindangqianyouxiang) + old);
            abp_text.setText(R.string.huanbangyouxiangxuyao);
            abpNewEmailET.setHint(R.string.qingshuruxinyouxiang);
            setMTitle(getString(R.string.tihuanyouxiang));
            initListenerYX();
        } else {
            abp_text_email.setText(getString(R.string.nidangqianshoujihao) + old);
            abp_text.setText(R.string.huanbangshoujixuyao);
            abpNewEmailET.setHint(R.string.qingshuruxinshoujihao);
            setMTitle(getString(R.string.tihuanshoujihao));
            initListenerSJ();
        }
        // Both watchers call the same recomputation, so an edit in either field re-evaluates the
        // bind button from both lengths.
        abpNewEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        abpAuthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Clearing the text fires the watcher above, which disables the bind button again.
        usernameOK.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                abpNewEmailET.setText("");
            }
        });
    }

    /**
     * Wires the email flow. Asking for a code needs only a rough check (at least 3 characters and
     * an "@"); binding needs the full regex and a non-empty code.
     */
    protected void initListenerYX() {
        //点击获取验证码
        abp_get.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onClick(View view) {
                if (abpNewEmailET.getText().length() == 0) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.m_i_please_input_email));
                } else if (abpNewEmailET.getText().length() >= 3 && abpNewEmailET.getText().toString().contains("@")) {
                    // Reached only for text of 3 or more characters containing "@". For example,
                    // "a@b" is sent, while "ab" gets the toast in the final else.
                    UserAPI.sendMailCode(abpNewEmailET.getText().toString(), "4", new INetResult() {
                        @Override
                        public void succes(String response) {
                            ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.fasongchenggong));
                            // Counts down 120 s in 1 s steps. The first onTick disables the view,
                            // which blocks a second request until onFinish enables it again.
                            timer = new CountDownTimer(120000L, 1000L) {
                                @Override
                                public void onTick(long l) {
                                    abp_get.setEnabled(false);
                                    // Shows whole seconds left, rounded down. For example, l =
                                    // 119850 gives 119850 / 1000 = 119, so the view reads "119s".
                                    abp_get.setText(l / 1000 + "s");
                                    abp_get.setTextColor(getResources().getColor(R.color.textblack1));
                                }

                                @Override
                                public void onFinish() {
                                    abp_get.setEnabled(true);
                                    abp_get.setText(getString(R.string.u_get_again));
                                    abp_get.setTextColor(StoreUtils.getThemeColor());
                                }
                            }.start();
                        }

                        @Override
                        public void fail(String error) {
                            // Re-enables the view so the user can try again at once, and shows the
                            // server's error text.
                            abp_get.setEnabled(true);
                            ToastUtils.showCenterToast(getApplicationContext(), error);
                        }
                    });
                } else {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.m_i_please_input_correct_email));
                }
            }

            @Override
            public void onMultiClick(View v) {

            }
        });
        //点击绑定
        abpBind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so the regex and the request see the same string.
                String email = abpNewEmailET.getEditableText().toString();
                // Needs a word character first, then word, "-" or dot-separated parts, an "@", and
                // alphanumeric domain labels joined by "-" or ".". It must end in "." plus
                // letters. For example, "a.b@c-d.com" passes, but "a@b" fails for lack of a final
                // dot part.
                String regex = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
                if (!email.matches(regex)) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.m_i_please_input_correct_email));
                    return;
                }
                //还绑邮箱
                String code = abpAuthcode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.m_please_input_code));
                    return;
                }
                // Checked only after format and code pass, so this dialog appears only for an
                // otherwise valid request. Both dialog paths return without calling the API.
                if (old.equals(abpNewEmailET.getText().toString())) {
                    dg = DialogUtil.alertDialog(ModifyPhoneOrEmailActivity.this,
                            getString(R.string.m_i_email_is_current_account),
                            getString(R.string.m_i_use_this_email),
                            getString(R.string.m_change_email),
                            new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // Dismisses the dialog and keeps both fields as typed.
                                    dg.cancel();
                                }
                            },
                            new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // Dismisses the dialog, then empties both fields. The watchers
                                    // therefore disable the bind button.
                                    dg.cancel();
                                    abpNewEmailET.setText("");
                                    abpAuthcode.setText("");
                                }
                            });
                    dg.show();
                    return;
                }
                // Uses the email that passed the regex, including any surrounding whitespace. On
                // success the new email is stored, as in the phone branch, and the screen closes.
                UserAPI.editMailOfMail(email, code, new INetResult() {
                    @Override
                    public void succes(String response) {
                        SPUtils.save(SPUtils.KEY_LOGIN_NUM, email);
                        ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.xiugaiyouxiangchenggong));
                        finish();
                    }

                    @Override
                    public void fail(String error) {
                        ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, error);
                    }
                });
            }

            @Override
            public void onMultiClick(View v) {

            }
        });
    }

    /**
     * Wires the phone flow. Here the only format rule is a length of exactly 11 characters,
     * checked both when asking for a code and when binding.
     */
    protected void initListenerSJ() {
        //getvarity
        abp_get.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onClick(View view) {
                if (abpNewEmailET.getText().length() == 0) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.shoujihaobunengweikong));
                } else if (abpNewEmailET.getText().length() != 11) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.shoujihaogeshibuzhengchang));
                } else {
                    UserAPI.sendPhoneCode(abpNewEmailET.getText().toString(), "4", new INetResult() {
                        @Override
                        public void succes(String response) {
                            ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.fasongchenggong));
                            // Same 120-second countdown as the email flow. It replaces the timer
                            // field, which onDestroy cancels.
                            timer = new CountDownTimer(120000L, 1000L) {
                                @Override
                                public void onTick(long l) {
                                    abp_get.setEnabled(false);
                                    abp_get.setText(l / 1000 + "s");
                                    abp_get.setTextColor(getResources().getColor(R.color.textblack1));
                                }

                                @Override
                                public void onFinish() {
                                    abp_get.setEnabled(true);
                                    abp_get.setText(getString(R.string.u_get_again));
                                    abp_get.setTextColor(StoreUtils.getThemeColor());
                                }
                            }.start();
                        }

                        @Override
                        public void fail(String error) {
                            abp_get.setEnabled(true);
                            ToastUtils.showCenterToast(getApplicationContext(), error);
                        }
                    });
                }
            }

            @Override
            public void onMultiClick(View v) {

            }
        });
        abpBind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onClick(View view) {
                // The bind button can be enabled from 3 characters on (see onInputChanged). The
                // exact 11-character rule is therefore enforced here at click time.
                if (abpNewEmailET.getText().length() == 0) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.shoujihaobunengweikong));
                    return;
                } else if (abpNewEmailET.getText().length() != 11) {
                    ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.shoujihaogeshibuzhengchang));
                    return;
                }

                String code = abpAuthcode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.m_please_input_code));
                    return;
                }
                // The comparison is exact with no trimming: "13800000000" matches a stored
                // "13800000000", but not one with a trailing space.
                if (old.equals(abpNewEmailET.getText().toString())) {
                    dg = DialogUtil.alertDialog(ModifyPhoneOrEmailActivity.this,
                            getString(R.string.gaishoujiweidangqian),
                            getString(R.string.jiuyongzhegeshouji),
                            getString(R.string.huangeshouji),
                            new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    dg.cancel();
                                }
                            },
                            new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    dg.cancel();
                                    abpNewEmailET.setText("");
                                    abpAuthcode.setText("");
                                }
                            });
                    dg.show();
                    return;
                }
                // Sends the field text as it is now, together with the code.
                UserAPI.editPhoneOfPhone(abpNewEmailET.getText().toString(), code, new INetResult() {
                    @Override
                    public void succes(String response) {
                        // Reads the field again inside the callback and stores that text as the
                        // new login value before closing.
                        SPUtils.save(SPUtils.KEY_LOGIN_NUM, abpNewEmailET.getText().toString());
                        ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, getString(R.string.xiugaishoujihao));
                        finish();
                    }

                    @Override
                    public void fail(String error) {
                        ToastUtils.showCenterToast(ModifyPhoneOrEmailActivity.this, error);
                    }
                });
            }

            @Override
            public void onMultiClick(View v) {

            }
        });
    }


    /**
     * Recomputes the bind button's state from scratch on every edit of either field.
     */
    private void onInputChanged() {
        int input1 = abpNewEmailET.getText().length();
        int input2 = abpAuthcode.getText().length();
        // Resets to the disabled look first, so the button drops back whenever the condition below
        // stops holding.
        abpBind.setEnabled(false);
        abpBind.setTextColor(getResources().getColor(R.color.textblack2));
        abpBind.setBackgroundResource(R.drawable.corner_30_fix_false);
        // The threshold is shared by both modes. For example, "a@b" with code "1" (3 and 1)
        // enables the button, and "ab" with any code does not. Format checks happen later, on
        // click.
        if (input1 >= 3 && input2 > 0) {
            abpBind.setEnabled(true);
            abpBind.setTextColor(getResources().getColor(R.color.white));
            abpBind.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
        }
    }

    /**
     * Supplies the layout resource that holds every view id looked up in initView.
     */
    @Override
    protected int setContentView() {
        return R.layout.act_modify_phone_of_email;
    }
}
