/*
 * Countdown dialog that cannot be cancelled by the user. A Timer posts a message every second to a
 * Handler, which decrements the remaining seconds, shows them as HH:MM:SS and cancels the dialog
 * once they reach zero. The cancel override clears the handler queue and stops the timer, so the
 * ticks end when the dialog closes.
 */
package com.melrifen.international.scooter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melrifen.international.scooter.R;

import java.util.Timer;
import java.util.TimerTask;

public class LockDialog extends Dialog {

    private Activity mActivity;
    private TextView tv;

    private long time;

    private Timer timer;
    private TimerTask timerTask;

    @SuppressLint("SetTextI18n")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (time <= 0L) {
                cancel();
            } else {
                time--;
                tv.setText(formatTime2(time) );
            }
        }
    };


    public LockDialog(Activity activity, long time) {
        super(activity, R.style.dialog_bg);
        mActivity = activity;

        this.time = time;

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock);
        tv = findViewById(R.id.tv);
        start();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Any earlier timer is cancelled first, so calling start again does not leave two timers
     * ticking.
     */
    private void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 时间转换 90S  H:M:S
     */
    private String formatTime2(long second) {
        // For 3725 seconds: 3725/3600 = 1, (3725%3600)/60 = 2 and 3725%60 = 5, giving 01:02:05.
        return String.format("%02d:%02d:%02d", second / 3600, (second % 3600) / 60, second % 60);
    }

    @Override
    public void cancel() {
        super.cancel();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }
}
