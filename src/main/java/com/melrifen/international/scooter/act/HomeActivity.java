/*
 * Drives the scooter home screen. A pull-down refresh checks permissions and a lock-out timer,
 * then starts a BLE search. Connection status, password results and scooter data arrive as
 * EventBus events on the main thread and update the header, the dialogs and a one-item dial list.
 * The current ScooterDateBean is kept in a field that the dial click handlers read to work out the
 * next light, lock and gear values before sending them. A password lock-out stores its start time
 * in SPUtils, and searches within LOCK_TIME seconds of it show a countdown dialog instead. The
 * activity registers with EventBus in initView and unregisters in onDestroy, which also stops
 * reading and ends any connection or search.
 */
package com.melrifen.international.scooter.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.adapter.DialAdapter;
import com.melrifen.international.scooter.dialog.DialogUtil;
import com.melrifen.international.scooter.dialog.LockDialog;
import com.melrifen.international.scooter.dialog.PwdDialog;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.QXUtils;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.view.WrapContentLinearLayoutManager;
import com.valnolin.flskip.event.ScooterBleStatusEvent;
import com.valnolin.flskip.event.ScooterDateBean;
import com.valnolin.flskip.event.ScooterPwdStatusEvent;
import com.valnolin.flskip.manager.ScooterStatus;
import com.valnolin.flskip.util.BLEUtils;
import com.valnolin.flskip.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    private ImageView imghead, my;
    private TextView head;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Sign codes passed to reqPermissions choose what happens once permission is granted:
     * PRE_SIGN_PULL_DOWN starts a search, while PRE_SIGN_TO_ACT only ends the refresh animation.
     */
    private int PRE_SIGN_PULL_DOWN = 100;
    private int PRE_SIGN_TO_ACT = 101;
    DialAdapter adapter;
    /**
     * Always holds exactly one element, the current bean; getScooterDate and showTipDialog clear
     * it and add the new bean rather than appending.
     */
    ArrayList<ScooterDateBean> data;
    ScooterDateBean scooterDateBean;

    Animation rotate;

    PwdDialog pwdDialog;
    LockDialog lockDialog;

    Dialog tipDialog, longTimeDialog;

    /**
     * True between onStart and onStop; showTipDialog shows nothing while it is false, so the
     * disconnect dialog never appears over another screen.
     */
    boolean see = true;

    @Override
    protected void initView() {
        // Registration happens before any view setup, so status, password and data events can
        // reach the subscriber methods below from then on; onDestroy undoes it.
        EventBus.getDefault().register(this);

        imghead = findViewById(R.id.imghead);
        head = findViewById(R.id.head);
        my = findViewById(R.id.my);
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);


        imghead.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_home_pulldown,
                getResources().getColor(R.color.white)));


        bindDial();
    }

    @Override
    protected void initDate() {
        initRefreshLayout();
        initListener();
    }

    /**
     * Load-more is off because the list only ever shows one dial; only the pull-down gesture is
     * used, to start a connection.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reqPermissions(PRE_SIGN_PULL_DOWN, 0);
            }
        });
    }


    /**
     * The grant callback picks its action by sign, and the denial callback ends the refresh so the
     * header does not keep spinning; each path ends the refresh or starts a search.
     */
    void reqPermissions(int sign, int i) {
        QXUtils.checkPro(this, "SkipMainActivity", new QXUtils.IQXCheck() {
            @Override
            public void hasQx() {
                if (sign == PRE_SIGN_PULL_DOWN) {
                    searchBle();
                } else if (sign == PRE_SIGN_TO_ACT) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void noQX() {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * A stored time of 0 means no lock-out was recorded. Otherwise the elapsed time is worked out
     * in whole seconds: a lock saved 20000 ms ago gives tem 20, which is within LOCK_TIME 60, so a
     * 40-second countdown is shown and no search starts.
     */
    void searchBle() {
        long time = SPUtils.getLong(SPUtils.KEY_LOCK_TIME, 0);
        if(time!=0){
            long now = new Date().getTime();

            long tem = (now-time)/1000;
            LogUtils.d("now : "+now);
            LogUtils.d("time: "+time);
            LogUtils.d("time: "+tem);
            // The comparison is inclusive and the division truncates, so 60.9 seconds still counts
            // as 60 and stays locked.
            if(tem<= LOCK_TIME){
                showLockDialog(LOCK_TIME-tem);
                refreshLayout.finishRefresh();
                return;
            }
        }

        // The search result is not returned here; it comes back later as ScooterBleStatusEvent
        // through switchStatus.
        BLEUtils.search();
    }


    protected void initListener() {
        my.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(HomeActivity.this, MyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The dial starts from ScooterDateBean.init() and is replaced whenever a new ScooterDateBean
     * event arrives. The click handlers read the scooterDateBean field at click time, so they
     * always act on the latest data.
     */
    private void bindDial() {
        scooterDateBean = ScooterDateBean.init();
        data = new ArrayList<>();
        data.add(scooterDateBean);
        adapter = new DialAdapter(this, data, new DialAdapter.IDialClick() {
            @Override
            public void onClickLight() {
                // Cycles the light mode 0 to 1 to 2 and back to 0; any value other than 0 or 1
                // also sends 0.
                if (scooterDateBean.getLight() == 0)
                    BLEUtils.light(1);
                else if (scooterDateBean.getLight() == 1)
                    BLEUtils.light(2);
                else
                    BLEUtils.light(0);
            }

            @Override
            public void onClickLock() {
                // Sends the opposite of the current lock state. The field only changes when the
                // scooter reports new data, so a fast second click sends the same command again.
                if (scooterDateBean.isLock())
                    BLEUtils.lock(false);
                else
                    BLEUtils.lock(true);
            }

            @Override
            public void onClickSet() {
                Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                // The bean goes into the Intent as an extra, which requires it to be Serializable
                // or Parcelable.
                intent.putExtra("data", scooterDateBean);
                startActivity(intent);
            }

            @Override
            public void onClickCheck() {
                Intent intent = new Intent(HomeActivity.this, CheckActivity.class);
                intent.putExtra("data", scooterDateBean);
                startActivity(intent);
            }

            @Override
            public void onClickGear() {
                // Steps through gears 0 to 3 and wraps around: gear 2 sends 3, while gear 3 gives
                // 4, which resets to 0.
                int gearTem = scooterDateBean.getGear() + 1;
                if (gearTem > 3)
                    gearTem = 0;

                BLEUtils.gear(gearTem);
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread because every branch of switchStatus changes views; it hands the
     * status int to the overload below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchStatus(ScooterBleStatusEvent scooterBleStatusEvent) {
        switchStatus(scooterBleStatusEvent.getStatus());
    }

    public void switchStatus(int status) {
        // Pull-to-refresh is turned back on for every status except a successful link. During
        // LINKING the refresh is not finished, so the header keeps its animation.
        switch (status) {
            case ScooterStatus.SCOOTER_STATUS_NOT_LINK://断开连接
                searchFail();
                refreshLayout.setEnableRefresh(true);
                break;
            case ScooterStatus.SCOOTER_STATUS_LINKING://正在连接
                loading();
                refreshLayout.setEnableRefresh(true);
                break;
            case ScooterStatus.SCOOTER_STATUS_LINK_SUC://连接成功
                fistConnSuc();
                refreshLayout.finishRefresh();
                // Turning refresh off after success stops a pull from starting a new search while
                // the scooter is connected.
                refreshLayout.setEnableRefresh(false);

                break;
            case ScooterStatus.SCOOTER_STATUS_LINK_FAIL://扫描超时
                showSearchDialog();
                searchFail();

                refreshLayout.finishRefresh();
                refreshLayout.setEnableRefresh(true);
                break;
            case ScooterStatus.SCOOTER_STATUS_LINK_BREAK://连接超时,断开连接
                // Reading stops before showTipDialog resets the dial to its initial bean, so old
                // data does not overwrite the reset.
                BLEUtils.stopRead();
                showTipDialog();
                searchFail();

                refreshLayout.finishRefresh();
                refreshLayout.setEnableRefresh(true);
                break;
        }
    }

    private void loading() {
        head.setText(R.string.zhengzailianjie);
        imghead.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_home_loading,
                getResources().getColor(R.color.white)));
        head.setTextColor(getResources().getColor(R.color.white));
        startLoading();
    }

    /**
     * The connected state uses the theme color for both the text and the icon, while the other
     * states use white.
     */
    private void suc() {
        head.setText(R.string.yilianjie);
        head.setTextColor(StoreUtils.getThemeColor());
        imghead.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_home_connect,
                StoreUtils.getThemeColor()));
        endLoading();
    }

    private void searchFail() {
        head.setText(R.string.xialalianjie);
        head.setTextColor(getResources().getColor(R.color.white));
        imghead.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_home_pulldown,
                getResources().getColor(R.color.white)));
        endLoading();
    }

    /**
     * 首次连接成功，提示输入密码
     */
    void fistConnSuc() {
        showPwdDialog();
    }

    /**
     * A new PwdDialog is created for each successful link and replaces the field; pwdStatus always
     * talks to the most recent one.
     */
    public void showPwdDialog() {
        pwdDialog = new PwdDialog(this, new PwdDialog.IPwd() {
            @Override
            public void inputPwd(String pwd) {
                BLEUtils.inputPwd(pwd);
            }

            @Override
            public void lockDevice() {
                // The order matters: reset the header, drop the link, store the lock start in
                // milliseconds under the key that searchBle reads, then show the full LOCK_TIME
                // countdown.
                searchFail();
                BLEUtils.disconnect();
                SPUtils.save(SPUtils.KEY_LOCK_TIME, new Date().getTime());
                showLockDialog(LOCK_TIME);
            }
        });

        pwdDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pwdStatus(ScooterPwdStatusEvent scooterPwdStatusEvent) {
        // Assumes showPwdDialog has already run, since pwdDialog is used without a null check. A
        // correct password closes the dialog, starts continuous reading and switches the header to
        // connected.
        if (scooterPwdStatusEvent.isRight()) {
            pwdDialog.cancel();
            BLEUtils.continuityRead();
            suc();
        } else
            pwdDialog.pwdError();


    }

    /**
     * Swapping in the new bean updates what the dial click handlers read as well as what the
     * adapter draws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScooterDate(ScooterDateBean date) {
        scooterDateBean = date;
        data.clear();
        data.add(scooterDateBean);
        adapter.notifyDataSetChanged();
    }


    private void startLoading() {
        // A fresh animation is loaded each time. endLoading checks rotate only to know whether
        // startLoading has ever run.
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        LinearInterpolator lip = new LinearInterpolator();

        rotate.setInterpolator(lip);

        imghead.startAnimation(rotate);
    }

    private void endLoading() {
        if (rotate != null) {
            imghead.clearAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        see = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        see = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brings the header and refresh state back in line with the live BLE status each time the
        // screen returns. Unlike switchStatus, LINKING turns refresh off here.
        if (BLEUtils.getBleStatus() == ScooterStatus.SCOOTER_STATUS_LINK_SUC) {
            suc();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(false);

        } else if (BLEUtils.getBleStatus() == ScooterStatus.SCOOTER_STATUS_LINKING) {
            loading();
            refreshLayout.setEnableRefresh(false);
        } else {
            searchFail();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Reading is stopped in every case; a connected link is dropped, and a link still in
        // progress also stops searching first.
        BLEUtils.stopRead();
        if (BLEUtils.getBleStatus() == ScooterStatus.SCOOTER_STATUS_LINK_SUC) {
            BLEUtils.disconnect();
        } else if (BLEUtils.getBleStatus() == ScooterStatus.SCOOTER_STATUS_LINKING) {
            BLEUtils.stopSearch();

            BLEUtils.disconnect();
        }
    }

    /**
     * Closes the disconnect dialog so only the timeout dialog shows, and does nothing if a timeout
     * dialog is already up.
     */
    private void showSearchDialog() {

        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.cancel();

        if (longTimeDialog != null && longTimeDialog.isShowing())
            return;

        longTimeDialog = DialogUtil.alertOneDialog(this,
                getString(R.string.lianjiechaoshi),
                getString(R.string.qingcangsi),
                getString(R.string.queding),
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        longTimeDialog.cancel();
                    }
                });
        longTimeDialog.show();
    }

    /**
     * The dial reset and the password dialog cancel run even when the dialog itself is skipped.
     * The dialog is skipped when the lock countdown is showing, when the screen is not visible, or
     * when either alert is already open.
     */
    private void showTipDialog(){
        scooterDateBean = ScooterDateBean.init();
        data.clear();
        data.add(scooterDateBean);
        adapter.notifyDataSetChanged();

        if(pwdDialog!=null&& pwdDialog.isShowing())
            pwdDialog.cancel();

        if(lockDialog!=null&&lockDialog.isShowing())
            return;

        if(!see)
            return;

        if(tipDialog!=null&&tipDialog.isShowing())
            return;
        if(longTimeDialog!=null&&longTimeDialog.isShowing())
            return;

        tipDialog = DialogUtil.alertOneDialog(this,
                getString(R.string.tishi),
                getString(R.string.lanyayiduankai),
                getString(R.string.queding),
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        tipDialog.cancel();
                    }
                });
        tipDialog.show();
    }

    /**
     * time_s is the number of seconds left: LOCK_TIME right after a lock, or LOCK_TIME minus the
     * elapsed seconds when searchBle finds an earlier one.
     */
    private void showLockDialog(long time_s){
        lockDialog = new LockDialog(this, time_s);

        lockDialog.show();
    }

    /**
     * Lock-out length in seconds, compared with elapsed seconds, not milliseconds.
     */
    private static final long LOCK_TIME = 60;

    @Override
    protected int setContentView() {
        return R.layout.xlkj_scooter_act_home;
    }
}
