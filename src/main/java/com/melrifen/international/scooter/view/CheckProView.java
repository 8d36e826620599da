/*
 * Draws a progress gauge: a 300° ring that starts at 120°, with a ring of tick marks inside it.
 * Each ring is split into a part in the theme color and a remainder in the background color. init
 * converts sizes to pixels and then builds the four paints. onSizeChanged derives the center,
 * radii and arc bounds, and onDraw draws the arc and then the ticks. setPro stores a percentage
 * and triggers a redraw.
 */
package com.melrifen.international.scooter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.utils.DisplayUtils;
import com.melrifen.international.scooter.utils.StoreUtils;

public class CheckProView extends View {

    // 圆点坐标
    int cir_x;
    int cir_y;
    // 环形起始角度
    private int startAngle = 120;
    // 环形半径
    int radius;
    // 描述圆环宽度的变量
    private int arcWidth;
    // 刻度线的圆半径
    int radius_line;
    // 描述环形画笔
    private Paint arcPaint;
    // 描述环形背景画笔
    private Paint mBgArcPaint;
    //圆环的总弧度
    private int arcAngle = 300;
    //刻度线间隔的角度
    int lineAngle;
    //刻度线画笔
    private Paint mDialPaint;
    //刻度线画笔背景色
    private Paint mBgDialPaint;

    //整形的当前进度值
    int pro;
    //矩形
    private RectF mRectF;
    // 描述圆环颜色变量
    private int arcColor;
    //描述圆环无状态时颜色变量
    private int arcColorBg;
    // 画笔的线宽
    int lint_width;
    //刻度线的绘制的刻线长度
    int line_length;
    // 圆环和刻度线间隔的距离
    int arcInterval;

    private Context context;

    public CheckProView(Context context) {
        super(context);
        init(context);
    }

    public CheckProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initPaint must run last, because the paints copy arcColor, arcColorBg, arcWidth and
     * lint_width when they are built; the theme color is read only once here.
     */
    private void init(Context context) {

        this.context = context;

        mRectF = new RectF();
        arcColorBg = context.getResources().getColor(R.color.black_bg);
        arcColor = StoreUtils.getThemeColor();
        // 设置默认圆环宽度 10dp
        arcWidth = DisplayUtils.dip2px(context, 10);

        // 圆环和刻度线间隔
        arcInterval = DisplayUtils.dip2px(context, 2);
        // 刻度线的线宽
        lint_width = DisplayUtils.dip2px(context, 1);
        // 刻度线的长度
        line_length = DisplayUtils.dip2px(context, 5);
        // 默认间隔4度
        lineAngle = 4;

        // 实例化画笔
        initPaint();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆环以及圆心点的计算
        radius = (Math.min(getMeasuredWidth() - 2 * arcWidth, getMeasuredHeight() - 2 * arcWidth)) / 2;
        cir_x = getMeasuredWidth() / 2;
        cir_y = getMeasuredHeight() * 1 / 2;
        // Ticks sit inside the ring's inner edge, with an arcInterval gap. With radius 70,
        // arcWidth 30 and arcInterval 6, the ticks start 34 px from the center.
        radius_line = radius - arcWidth - arcInterval;

        // The oval is radius + arcWidth / 2 from the center, so the stroke centered on it spans
        // from radius to radius + arcWidth. In the 200 px example it spans 70 to 100, which
        // reaches the view edge exactly.
        mRectF.left = cir_x - radius-  arcWidth / 2; // 左上角x
        mRectF.top = cir_y - radius- arcWidth / 2; // 左上角y
        mRectF.right = cir_x + radius + arcWidth / 2; // 右下角x
        mRectF.bottom = cir_y + radius + arcWidth / 2; // 右下角y
    }

    private void initPaint() {

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(arcWidth);
        mBgArcPaint.setColor(arcColorBg);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mDialPaint = new Paint();
        mDialPaint.setAntiAlias(true);
        mDialPaint.setStyle(Paint.Style.STROKE);
        mDialPaint.setStrokeWidth(lint_width);
        mDialPaint.setColor(arcColor);
        mDialPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgDialPaint = new Paint();
        mBgDialPaint.setAntiAlias(true);
        mBgDialPaint.setStyle(Paint.Style.STROKE);
        mBgDialPaint.setStrokeWidth(lint_width);
        mBgDialPaint.setColor(arcColorBg);
        mBgDialPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    /**
     * With pro 40, the colored sweep is 300 * 40 / 100 = 120° and the background covers the
     * remaining 180°. The canvas is rotated by startAngle first, so angle 0 here lands at 120° on
     * screen. The background is drawn first so the colored arc's round cap lies on top.
     */
    private void drawArc(Canvas canvas) {

        float drawColorAngle = arcAngle * pro / 100f;

        //保存当前画布的状态
        canvas.save();
        canvas.rotate(startAngle, cir_x, cir_y);


        canvas.drawArc(mRectF, drawColorAngle, arcAngle - drawColorAngle, false, mBgArcPaint);

        canvas.drawArc(mRectF, 0, drawColorAngle, false, arcPaint);

        //恢复上次保存的状态
        canvas.restore();


    }

    /**
     * num is 300 / 4 = 75, and the loop runs 76 times so ticks sit at both 0° and 300°. With pro
     * 40, onceAngle = (int)(120 / 4) = 30, so ticks 0 through 30 are colored. When onceAngle is 0
     * (pro 0, or pro 1 giving 0.75), no tick is colored, not even the first. Each tick is drawn
     * horizontally right of the center, and the canvas then turns lineAngle. The rotations add up
     * until restore.
     */
    private void drawDial(Canvas canvas) {

        int num = arcAngle / lineAngle;
        int onceAngle = (int) (arcAngle * pro / 100f / lineAngle);

        //保存当前画布的状态
        canvas.save();
        canvas.rotate(startAngle, cir_x, cir_y);

        //画刻度
        for (int i = 0; i <= num; i++) {
            if(i <= onceAngle && onceAngle!=0){
                canvas.drawLine(cir_x + radius_line, cir_y, cir_x + radius_line + line_length, cir_y, mDialPaint);
                //绕点旋转
                canvas.rotate(lineAngle, cir_x, cir_y);
            }else {
                canvas.drawLine(cir_x + radius_line, cir_y, cir_x + radius_line + line_length, cir_y, mBgDialPaint);
                //绕点旋转
                canvas.rotate(lineAngle, cir_x, cir_y);
            }


        }
        //恢复上次保存的状态
        canvas.restore();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc comes before the ticks, and the two do not overlap because the ticks lie inside
        // the ring.
        super.onDraw(canvas);

        drawArc(canvas);
        drawDial(canvas);

    }

    /**
     * The value is treated as a percentage of the 300° sweep. invalidate schedules onDraw to
     * redraw with it.
     */
    public void setPro(int progress) {

        pro = progress;
        invalidate();


    }
}
