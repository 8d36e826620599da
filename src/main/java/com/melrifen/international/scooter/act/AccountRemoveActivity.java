/*
 * Account deletion screen: the user toggles any of five reasons, which enables the delete button
 * once at least one is chosen, and a confirmation dialog then sends the chosen reason texts to the
 * server. Selection lives in five boolean flags that onSelect flips and onSelectChanged redraws
 * from scratch. A successful deletion clears stored login data and sends the user to
 * LoginActivity, while a failed one only shows a toast and leaves the dialog open.
 */
package com.melrifen.international.scooter.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.dialog.DialogUtil;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;

public class AccountRemoveActivity extends BaseActivity {

    private ImageView reason1IV, reason2IV, reason3IV, reason4IV, reason5IV;
    private TextView removeTV, agreeTV;
    private TextView reason1TV, reason2TV, reason3TV, reason4TV, reason5TV;
    private LinearLayout reason1LL, reason2LL, reason3LL, reason4LL, reason5LL;
    /**
     * One flag per reason row; each starts unselected and is flipped only by onSelect.
     */
    private boolean isReason1Selected = false, isReason2Selected = false, isReason3Selected = false,
            isReason4Selected = false, isReason5Selected = false;
    /**
     * Recomputed on every redraw rather than incremented, so it always equals the number of true
     * flags.
     */
    private int selectCount = 0;

    @Override
    protected void initView() {
        removeTV = findViewById(R.id.removeTV);
        agreeTV = findViewById(R.id.agreeTV);
        reason1LL = findViewById(R.id.reason1LL);
        reason2LL = findViewById(R.id.reason2LL);
        reason3LL = findViewById(R.id.reason3LL);
        reason4LL = findViewById(R.id.reason4LL);
        reason5LL = findViewById(R.id.reason5LL);
        reason1TV = findViewById(R.id.reason1TV);
        reason2TV = findViewById(R.id.reason2TV);
        reason3TV = findViewById(R.id.reason3TV);
        reason4TV = findViewById(R.id.reason4TV);
        reason5TV = findViewById(R.id.reason5TV);
        reason1IV = findViewById(R.id.reason1IV);
        reason2IV = findViewById(R.id.reason2IV);
        reason3IV = findViewById(R.id.reason3IV);
        reason4IV = findViewById(R.id.reason4IV);
        reason5IV = findViewById(R.id.reason5IV);

        // Only stored here; BaseActivity.init shows it after initDate.
        setMTitle(getString(R.string.zhuxiaozhanghao));
    }

    @Override
    protected void initDate() {
        setYsxyColor();
        initListener();
    }

    /**
     * Turns every 《…》 span of the tip text into theme-colored HTML. For a tip like "Agree to
     * 《Terms》", each 《 becomes an opening font tag carrying StoreUtils' theme color string and
     * each 》 gets a closing tag, giving "Agree to <font color= "…">《Terms》</font>" before
     * Html.fromHtml renders it. The brackets stay visible in the text.
     */
    void setYsxyColor() {
        String src = getString(R.string.m_account_remove_tips1);
        src = src.replaceAll("《", "<font color= \"" + StoreUtils.getThemeColorS() + "\">《");
        src = src.replaceAll("》", "》</font>");
        agreeTV.setText(Html.fromHtml(src));
    }

    protected void initListener() {
        agreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole tip is one click target; it opens the privacy policy only when a
                // config with a non-empty policy URL is stored, and otherwise the click does
                // nothing.
                if (SPUtils.getConfig() != null && !TextUtils.isEmpty(SPUtils.getConfig().getPrivacyPolicy())) {
                    Intent intent = new Intent(AccountRemoveActivity.this, WebActivity.class);
                    intent.putExtra("url", SPUtils.getConfig().getPrivacyPolicy());
                    startActivity(intent);
                }
            }
        });
        // Each row toggles its reason by its 1-based position; see onSelect.
        reason1LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelect(1);
            }
        });
        reason2LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelect(2);
            }
        });
        reason3LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelect(3);
            }
        });
        reason4LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelect(4);
            }
        });
        reason5LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelect(5);
            }
        });
        removeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZXDialog();
            }
        });
    }

    /**
     * The dialog is kept in zxDialog so its buttons and the deletion callback can close it; the
     * first button only cancels, and the second starts the request.
     */
    private void showZXDialog() {
        zxDialog = DialogUtil.alertDialog(this, getString(R.string.zhuxiaozhanghao), getString(R.string.zhuxiaozhanghaohounin),
                getString(R.string.wozaixiangxiang), getString(R.string.querenzhuxiao), new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        zxDialog.cancel();
                    }
                }, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        apiRemoveAccount();
                    }
                });
        zxDialog.show();
    }
    Dialog zxDialog;

    /**
     * Joins the label texts of the selected reasons in row order, each followed by a newline, so
     * with rows 2 and 4 chosen the request carries "label2\nlabel4\n". With nothing selected the
     * string stays empty, though onSelectChanged disables the delete button whenever the count is
     * zero.
     */
    private void apiRemoveAccount() {
        String reason = "";
        if (isReason1Selected) {
            reason = reason + reason1TV.getText().toString() + "\n";
        }
        if (isReason2Selected) {
            reason = reason + reason2TV.getText().toString() + "\n";
        }
        if (isReason3Selected) {
            reason = reason + reason3TV.getText().toString() + "\n";
        }
        if (isReason4Selected) {
            reason = reason + reason4TV.getText().toString() + "\n";
        }
        if (isReason5Selected) {
            reason = reason + reason5TV.getText().toString() + "\n";
        }

        // On failure the confirmation dialog stays open, so the user can press confirm again or
        // cancel.
        UserAPI.loginOff(reason, new INetResult() {
            @Override
            public void succes(String result) {
                ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.m_remove_sucess));
                onLogout();
                zxDialog.cancel();
            }

            @Override
            public void fail(String exception) {
                ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.m_remove_fail));
            }
        });

    }

    /**
     * 退出登录
     */
    public void onLogout() {
        // After clearing the stored login, KEY_ONE is stored as false so the next launch skips the
        // first-run dialog.
        SPUtils.clear();
        ActUtil.finish();
        // An empty token is what MainActivity treats as logged out, so the next launch routes to
        // LoginActivity; these saves come after SPUtils.clear, so they are the values that remain.
        SPUtils.save(SPUtils.KEY_token, "");
        SPUtils.save(SPUtils.KEY_LOGIN_NUM, "");
        SPUtils.save(SPUtils.KEY_ONE,false);
        // LoginActivity is started before the final ActUtil.finish call, so the new screen is
        // launched while this one is still running.
        startActivity(new Intent(this, LoginActivity.class));
        ActUtil.finish();
    }

    /**
     * Flips a flag only for positions 1 to 5; any other position changes nothing but still
     * triggers a redraw.
     */
    private void onSelect(int position) {
        if (position == 1) {
            isReason1Selected = !isReason1Selected;
        } else if (position == 2) {
            isReason2Selected = !isReason2Selected;
        } else if (position == 3) {
            isReason3Selected = !isReason3Selected;
        } else if (position == 4) {
            isReason4Selected = !isReason4Selected;
        } else if (position == 5) {
            isReason5Selected = !isReason5Selected;
        }

        onSelectChanged();
    }

    private void onSelectChanged() {
        selectCount = 0;
        // One tinted drawable is built per redraw and shared by every selected icon; unselected
        // icons get the plain resource.
        Drawable drawable = StoreUtils.getImageTintDrawable(this,R.mipmap.reason_selected,
                StoreUtils.getThemeColor());
        if (isReason1Selected) {
            reason1IV.setImageDrawable(drawable);
            selectCount++;
        } else {
            reason1IV.setImageResource(R.mipmap.reason_select);
        }
        if (isReason2Selected) {
            reason2IV.setImageDrawable(drawable);
            selectCount++;
        } else {
            reason2IV.setImageResource(R.mipmap.reason_select);
        }
        if (isReason3Selected) {
            reason3IV.setImageDrawable(drawable);
            selectCount++;
        } else {
            reason3IV.setImageResource(R.mipmap.reason_select);
        }
        if (isReason4Selected) {
            reason4IV.setImageDrawable(drawable);
            selectCount++;
        } else {
            reason4IV.setImageResource(R.mipmap.reason_select);
        }
        if (isReason5Selected) {
            reason5IV.setImageDrawable(drawable);
            selectCount++;
        } else {
            reason5IV.setImageResource(R.mipmap.reason_select);
        }

        // The delete button is enabled and styled as active only while at least one reason is
        // chosen; clearing the last one disables it again.
        if (selectCount > 0) {
            removeTV.setEnabled(true);
            removeTV.setTextColor(getResources().getColor(R.color.white));
            removeTV.setBackgroundResource(R.drawable.corner_30_remove_true);
        } else {
            removeTV.setEnabled(false);
            removeTV.setTextColor(getResources().getColor(R.color.textblack2));
            removeTV.setBackgroundResource(R.drawable.corner_30_fix_false);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.xlkj_often_activity_account_remove_v2;
    }
}
