/*
 * Restyles the foot's arrow, its first child, from the parent's horizontal scroll offset. The
 * arrow is held at 0.6 scale up to 70 dp, grows in proportion up to 100 dp and stays at full size
 * beyond. It switches from a gray background to a circle one once the offset exceeds 100 dp.
 */
package com.video.music.editor.maker.ui.view.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.video.music.editor.maker.R;

public class NestedFootLayout extends FrameLayout {
    // 滚动的最大距离
    private int MAX_SCROLL_DISTANCE = 0;
    // 保持最小缩放的距离
    private int MAX_SCALE_DISTANCE = 0;

    private ImageView arrowImage;

    /**
     * Remembers the drawable last applied, so setBackgroundResource only runs when the background
     * changes, not on every scroll step.
     */
    private int backgroundId = 0;

    public NestedFootLayout(@NonNull Context context) {
        this(context, null);
    }

    public NestedFootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestedFootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both distances are converted from dp to pixels once, because updateScroll compares them with
     * pixel scroll offsets.
     */
    private void init(Context context) {
        MAX_SCROLL_DISTANCE = SizeUtils.dp2px(100);
        MAX_SCALE_DISTANCE = SizeUtils.dp2px(70);
    }

    private void setEnableBackground() {
        if (backgroundId == R.drawable.home_category_circle_bg) {
            return;
        }
        backgroundId = R.drawable.home_category_circle_bg;
        arrowImage.setBackgroundResource(R.drawable.home_category_circle_bg);
    }

    private void setGrayBackground() {
        if (backgroundId  == R.drawable.home_category_gray_bg) {
            return;
        }
        backgroundId = R.drawable.home_category_gray_bg;
        arrowImage.setBackgroundResource(R.drawable.home_category_gray_bg);
    }
    private void scale(float scale) {
        arrowImage.setScaleX(scale);
        arrowImage.setScaleY(scale);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires the first child to be an ImageView.
        arrowImage = (ImageView) getChildAt(0);
    }

    public void updateScroll(int scrollX) {
        if (scrollX <= MAX_SCALE_DISTANCE) {
            // 缩放至最小值并保持
            scale(0.6f);
        } else {
            // 在缩放范围内按比例进行缩放
            if (scrollX <= MAX_SCROLL_DISTANCE) {
                // Scale is the offset over 100 dp, so 85 dp gives 0.85. Just above 70 dp this is
                // about 0.7, a step up from the held 0.6.
                scale(scrollX * 1.0f / MAX_SCROLL_DISTANCE);
            } else {
                scale(1.0f);
            }
        }

        // 背景修改 使用替换资源方式
        if (scrollX <= MAX_SCROLL_DISTANCE) {
            // Gray up to and including 100 dp; the circle background only beyond it.
            setGrayBackground();
        } else {
            setEnableBackground();
        }
    }
}
