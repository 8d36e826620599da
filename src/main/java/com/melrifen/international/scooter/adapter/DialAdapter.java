/*
 * Draws a scooter dashboard as a RecyclerView with exactly one item and sends taps on its controls
 * to an IDialClick callback. bindData reads every value from element 0 of the list, so the list
 * must hold at least one element whenever the view binds, or get(0) throws. The light mode, ride
 * time, distance, battery, gear, lock and connection state each set their own views. speedToAngle
 * turns the converted speed into the needle rotation, and setProColor rebuilds the battery bar
 * drawable on every bind. Callers refresh the display by changing element 0 and then notifying the
 * adapter.
 */
package com.melrifen.international.scooter.adapter;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.valnolin.flskip.event.ScooterDateBean;

import java.util.ArrayList;

public class DialAdapter extends RecyclerView.Adapter {
    Context context;
    private ArrayList<ScooterDateBean> dialStatusBean;
    /**
     * Full-scale speeds of the dial; speedToAngle uses max_km when the distance unit is "km" and
     * max_im otherwise.
     */
    int max_im = 40;
    int max_km = 60;
    private IDialClick iDialClick;

    public DialAdapter(Context context, ArrayList<ScooterDateBean> dialStatusBean, IDialClick iDialClick) {
        this.context = context;
        this.dialStatusBean = dialStatusBean;
        this.iDialClick = iDialClick;
    }

    /**
     * Builds an inflater from the stored context on each call; it is only used when a holder is
     * created.
     */
    LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.xlkj_scooter_home_dial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is ignored because getItemCount is always 1 and all data comes from element
        // 0.
        bindData(holder);
    }

    void bindData(RecyclerView.ViewHolder vh) {
        ViewHolder holder = (ViewHolder) vh;
        //灯光
        if (dialStatusBean.get(0).getLight() == 0) {
            holder.light.setImageResource(R.mipmap.scooter_light_close);
            holder.lightt.setText(R.string.yiguanbidengguang);
            holder.lightt.setTextColor(context.getResources().getColor(R.color.textblack1));
        } else if (dialStatusBean.get(0).getLight() == 1) {
            holder.light.setImageResource(R.mipmap.scooter_light_open);
            holder.lightt.setText(R.string.yikaiqidengguang);
            holder.lightt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (dialStatusBean.get(0).getLight() == 2) {
            holder.light.setImageResource(R.mipmap.scooter_light_automatic);
            holder.lightt.setText(R.string.zidongdengguang);
            holder.lightt.setTextColor(StoreUtils.getThemeColor());
        }
        //时间
        int yushu = dialStatusBean.get(0).getT();
        int m = yushu / 60 % 60;
        int s = yushu % 60;
        // Pads each field to two digits by hand, because 0 to 9 would otherwise show as a single
        // digit.
        if (m < 10) {
            holder.m.setText("0" + m);
        } else {
            holder.m.setText(m + "");
        }
        if (s < 10) {
            holder.s.setText("0" + s);
        } else {
            holder.s.setText(s + "");
        }
        //小计里程
        float smii = dialStatusBean.get(0).getS();
        // The stored distance goes through SPUtils.getSforKm, and the unit labels and dial face
        // image come from SPUtils, so they follow the same unit setting.
        holder.lc.setText(SPUtils.getSforKm(smii));
        //小计里程
        holder.unit.setText(SPUtils.getSUnit());
        //即时速度
        holder.unit1.setText(SPUtils.getVUnit());
        holder.biao.setImageResource(SPUtils.getBUnit());
        //电量
        int dl = dialStatusBean.get(0).getElectric();
        // The percentage text is set first and then replaced by "--" in the branch below when the
        // level is 0.
        holder.dianliang.setText(dl + "%");
        setProColor(holder.pro, dl);
        // Colour bands: 0 shows "--" in textblack1, 1 to 19 is low, 20 to 79 is mid and 80 or more
        // is high. For example, 19 gives low and 20 gives mid, the same limits setProColor uses
        // for the bar.
        if (dl == 0) {
            holder.dianliang.setText("--");
            holder.dianliang.setTextColor(context.getResources().getColor(R.color.textblack1));
        } else if (dl < 20) {
            holder.dianliang.setTextColor(context.getResources().getColor(R.color.scooter_electric_low));
        } else if (dl < 80) {
            holder.dianliang.setTextColor(context.getResources().getColor(R.color.scooter_electric_mid));
        } else {
            holder.dianliang.setTextColor(context.getResources().getColor(R.color.scooter_electric_high));
        }
        //档位状态0/1/2/3
        int dw = dialStatusBean.get(0).getGear();
        // Gears 0 to 3 each have their own image. Gear 0 clears the label, and any other value
        // leaves the previous image and label in place.
        if (dw == 0) {
            holder.dangwei.setImageResource(R.mipmap.scooter_dashboard_dw0);
            holder.dw.setText("");
        } else if (dw == 1) {
            holder.dangwei.setImageResource(R.mipmap.scooter_dashboard_dw1);
            holder.dw.setText(R.string.yidang);
        } else if (dw == 2) {
            holder.dangwei.setImageResource(R.mipmap.scooter_dashboard_dw2);
            holder.dw.setText(R.string.erdang);
        } else if (dw == 3) {
            holder.dangwei.setImageResource(R.mipmap.scooter_dashboard_dw3);
            holder.dw.setText(R.string.sandang);
        }
        //锁定状态
        boolean kaisuo = dialStatusBean.get(0).isLock();
        // When connected, the normal icons are shown, the rl overlay is hidden and the four
        // controls are clickable. When disconnected, the disabled icons are shown, rl is made
        // visible and the same four controls stop taking clicks.
        if (dialStatusBean.get(0).isConnect()) {
            if (kaisuo) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.scooter_board_close);
                // setCompoundDrawables draws nothing sized unless the bounds are set first, so
                // each icon gets its minimum size here before it is attached above the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.lock.setCompoundDrawables(null, drawable, null, null);
                holder.lock.setText(R.string.kaisuo);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.scooter_board_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.lock.setCompoundDrawables(null, drawable, null, null);
                holder.lock.setText(R.string.suoche);
            }
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.scooter_board_set);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.set.setCompoundDrawables(null, drawable1, null, null);

            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.scooter_board_check);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            holder.check.setCompoundDrawables(null, drawable2, null, null);
            holder.rl.setVisibility(View.GONE);
            holder.light.setClickable(true);
            holder.lock.setClickable(true);
            holder.check.setClickable(true);
            holder.set.setClickable(true);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.scooter_board_close_disabled);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.lock.setCompoundDrawables(null, drawable, null, null);
            // While disconnected the lock label is always kaisuo, whatever isLock holds.
            holder.lock.setText(R.string.kaisuo);

            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.scooter_board_set_disabled);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.set.setCompoundDrawables(null, drawable1, null, null);

            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.scooter_board_check_disabled);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            holder.check.setCompoundDrawables(null, drawable2, null, null);
            holder.rl.setVisibility(View.VISIBLE);
            holder.light.setClickable(false);
            holder.lock.setClickable(false);
            holder.check.setClickable(false);
            holder.set.setClickable(false);
        }
        //即时速度
        float sudu = dialStatusBean.get(0).getV();
        // The text and the needle both use the value from SPUtils.getVforKmh, so they show the
        // same unit. The needle value is read back through Float.valueOf on that result.
        holder.dial_v.setText(SPUtils.getVforKmh(sudu) + "");
        holder.zhen.setRotation(speedToAngle(Float.valueOf(SPUtils.getVforKmh(sudu))));
    }

    /**
     * Maps 0 to max onto -120 to +120 degrees, a sweep of 240. With km, 30 gives 30 / 60 * 240 -
     * 120 = 0 and 60 gives 120. With the other unit, 20 gives 20 / 40 * 240 - 120 = 0.
     */
    public float speedToAngle(float s) {
        return ((s / (SPUtils.getSUnit().toLowerCase().equals("km") ? max_km : max_im)) * 240 - 120);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the child views once per holder and attaches the click listeners in its constructor.
     * As an inner class it reaches the adapter's iDialClick, so that field must be set before the
     * first holder is created.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView light;
        private RelativeLayout rlbiao;
        private ImageView zhen;
        private TextView m, s, lc, unit, unit1, check, lock, set;
        private TextView dianliang;
        private TextView lightt;
        private ProgressBar pro;
        private ImageView dangwei;
        private TextView dial_v;
        private RelativeLayout rl;
        private TextView dw;
        private ImageView biao;

        public ViewHolder(View view) {
            super(view);
            light = view.findViewById(R.id.light);
            rlbiao = view.findViewById(R.id.rlbiao);
            zhen = view.findViewById(R.id.zhen);
            m = view.findViewById(R.id.m);
            s = view.findViewById(R.id.s);
            lc = view.findViewById(R.id.lc);
            unit = view.findViewById(R.id.unit);
            unit1 = view.findViewById(R.id.unit1);
            check = view.findViewById(R.id.check);
            lock = view.findViewById(R.id.lock);
            set = view.findViewById(R.id.set);
            dianliang = view.findViewById(R.id.dianliang);
            lightt = view.findViewById(R.id.lightt);
            pro = view.findViewById(R.id.pro);
            dangwei = view.findViewById(R.id.dangwei);
            dial_v = view.findViewById(R.id.dial_v);
            rl = view.findViewById(R.id.rl);
            dw = view.findViewById(R.id.dw);
            biao = view.findViewById(R.id.biao);

            // Each control forwards its tap through OnMultiClickListener's onMultiClick to the
            // matching IDialClick method.
            light.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    iDialClick.onClickLight();
                }
            });
            lock.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    iDialClick.onClickLock();
                }
            });
            check.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    iDialClick.onClickCheck();
                }
            });
            set.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    iDialClick.onClickSet();
                }
            });
            // A tap anywhere on the dial area rlbiao is reported as onClickGear.
            rlbiao.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    iDialClick.onClickGear();
                }
            });
        }
    }

    /**
     * Builds a two-layer drawable: a rounded black_bg track and a fill clipped from the left. The
     * fill colour uses the same 20 and 80 limits as the percentage text. The background and
     * progress ids let the ProgressBar find the layers, and it sets the clip level from the
     * progress, so 50 fills half of a bar whose max is 100.
     */
    public void setProColor(ProgressBar pbProgress, int dl) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(context.getResources().getColor(R.color.black_bg));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(15);

        if (dl < 20) {
            drawable.setColor(context.getResources().getColor(R.color.scooter_electric_low));
        } else if (dl < 80) {
            drawable.setColor(context.getResources().getColor(R.color.scooter_electric_mid));
        } else {
            drawable.setColor(context.getResources().getColor(R.color.scooter_electric_high));
        }
        Drawable[] drawables = new Drawable[2];
        drawables[0] = gradientDrawable;
        drawables[1] = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        pbProgress.setProgressDrawable(layerDrawable);
        // Progress is set after the new drawable is attached, so the fresh ClipDrawable gets its
        // level.
        pbProgress.setProgress(dl);
    }

    /**
     * Receives the dashboard taps. The light, lock, check and set taps are blocked by
     * setClickable(false) while disconnected.
     */
    public interface IDialClick {
        void onClickLight();

        void onClickLock();

        void onClickCheck();

        void onClickSet();

        void onClickGear();
    }
}
