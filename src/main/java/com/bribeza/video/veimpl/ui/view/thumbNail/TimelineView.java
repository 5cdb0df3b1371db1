/*
 * Draws a horizontal time ruler whose unit 0 sits at the screen's horizontal centre. init reads
 * the unit width and scale from TimelineParams and sets up the paint. onDraw rereads the scale and
 * walks the units left to right, placing unit i at startX + i / scale * stepWidth. Time labels are
 * thinned so neighbours stay apart, and dots mark the midpoints between them. At small scales,
 * frame labels and dots are inserted between the units.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.bribeza.video.veimpl.R;
import com.bribeza.video.veimpl.util.TimeUtils;
import com.bribeza.video.veimpl.util.TimelineParams;
import com.bribeza.video.veimpl.util.TimelineUtils;

/**
 * 相对时间线指示器
 */
public class TimelineView extends View {
    /**
     * Position of unit 0: half the screen width, not half the view width.
     */
    public int startX;
    public String tag = "TimelineView";
    public int stepWidth;  // 每个刻度单位的宽度
    public Paint textPaint;
    public int dotRadius = 3; // 小圆点半径

    /**
     * Positions divide by this, so smaller values spread the units further apart.
     */
    public float scale = 1.0f;

    /**
     * Bounds of the unit-0 label, measured on each draw and used as the spacing yardstick for
     * thinning labels.
     */
    public Rect textBounds = new Rect();


    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        stepWidth = TimelineParams.unitWidth;
        scale = TimelineParams.scale;
        startX = CoreUtils.getMetrics().widthPixels / 2;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(CoreUtils.dip2px(context, 8));
        textPaint.setColor(ContextCompat.getColor(context, R.color.vepub_time_white_50));
    }

    public final String formatTime(long mseconds) {
        return TimeUtils.formatTime(mseconds);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reread here so the ruler follows TimelineParams.scale on every redraw.
        scale = TimelineParams.scale;
        // 水平偏移,让第一条刻度保持在屏幕中心
        float px = startX;
        // x of the last label actually drawn; 0 means none yet, which also suppresses the midpoint
        // dot.
        float dot1 = 0;

        String time = formatTime(TimelineUtils.getTimeAt(0));
        textPaint.getTextBounds(time, 0, time.length(), textBounds);
        // 存储文本边界
        Rect bounds = new Rect();

        for (int i = 0; ; i++) {
            String label = formatTime(TimelineUtils.getTimeAt(i));
            // 计算文本边界
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // 在水平位置绘制文本
            //居中显示
            Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
            // Centres text vertically: half the view height, plus half the full font height, minus
            // the descent. Example: height 100, top -20, bottom 5 gives 50 + 12 - 5 = 57.
            int baseliney = getHeight() / 2 + (metricsInt.bottom - metricsInt.top) / 2 - metricsInt.bottom;
            // A label is drawn only if it lies more than twice the unit-0 label width past the
            // previous drawn label, so labels are skipped where units crowd together. Unit 0 shows
            // only if startX exceeds that double width.
            if (px > (textBounds.width() * 2 + dot1)) {
                canvas.drawText(label, px, baseliney, textPaint);
                // The midpoint dot is skipped before the first label and at scales of 0.3 or less,
                // where frame dots fill the gaps instead.
                if (dot1 > 0 && scale > 0.3) {
                    float dot2 = (dot1 + px) / 2;
                    canvas.drawCircle(dot2, baseliney - textHeight / 2, dotRadius, textPaint);

                }
                dot1 = px;
            }
            // 额外添加帧刻度
            if (scale <= 0.6 && scale > 0.3) {
                // 每个小刻度的位置
                float halfx = (i + 1 / 6f) / scale * stepWidth + startX;
                // For scales above 0.3 and up to 0.6, each unit is split into sixths. Dots go at
                // 1/6, 3/6 and 5/6, and labels 10f and 20f go at 2/6 and 4/6. Example: stepWidth
                // 100, scale 0.5, i 0 puts the first dot at startX + 33.3.
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

                label = "10f";
                // Remeasured so the following dot's height uses this label's text height.
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 2 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 3 / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);


                label = "20f";
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 4 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 5 / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);
            }
            // At 0.3 or less, dots go at every odd twelfth (0.5/6, 1.5/6, …). Labels 5f to 25f go
            // at each sixth.
            if (scale <= 0.3) {
                // 每个小刻度的位置
                float halfx = (i + 0.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

                label = "5f";
                textPaint.getTextBounds(label, 0, 2, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 1 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 1.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);


                label = "10f";
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 2 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 2.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

                label = "15f";
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 3 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 3.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

                label = "20f";
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 4 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 4.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

                label = "25f";
                textPaint.getTextBounds(label, 0, 3, bounds);
                textWidth = bounds.width();
                textHeight = bounds.height();
                //时间轴
                halfx = (i + 5 / 6f) / scale * stepWidth + startX;
                canvas.drawText(label, halfx, baseliney, textPaint);
                halfx = (i + 5.5f / 6f) / scale * stepWidth + startX;
                canvas.drawCircle(halfx, baseliney - textHeight / 2, dotRadius, textPaint);

            }

            // The only loop exit is when the next unit passes getWidth() - startX. Example: width
            // 2000, startX 540, stepWidth 100, scale 1 processes units 0 to 9, then stops because
            // the next px would be 1540 > 1460.
            px = (i + 1) / scale * stepWidth + startX;
            if (px > getWidth() - startX) {
                break;
            }
        }

    }
}
