/*
 * Animates the text fill with a linear gradient whose colors rotate one step every 400 ms. init
 * loads the color array from resources and allocates a buffer of the same size. gradientRunnable
 * fills that buffer with the colors shifted by colorIndex, installs them as the paint shader and
 * reposts itself. A layout change while attached restarts the loop, and detaching removes the
 * pending callback, which stops it.
 */
package com.video.music.editor.maker.ui.view.gradienttextview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.video.music.editor.maker.R;

public class GradientTextView extends AppCompatTextView {


    public GradientTextView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GradientTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int[] colors = null;
    /**
     * Reused buffer that holds the rotated colors for each frame.
     */
    private int[] currentColors = null;
    private int colorIndex = 0;

    private void init(Context context) {
        colors = getResources().getIntArray(R.array.cat_cut_gradient_colors);
        currentColors = new int[colors.length];
    }


    public Runnable gradientRunnable = new Runnable() {
        @Override
        public void run() {
            if (colors == null && length() <= 0) {
                return;
            }
            try {
                // Rotates the colors by colorIndex: colors A, B, C with a colorIndex of 1 give B,
                // C, A.
                int index = colorIndex;
                for (int i = 0; i < colors.length; i++) {
                    currentColors[i] = colors[index % colors.length];
                    index += 1;
                }
                // The gradient spans the view's diagonal from top-left to bottom-right, so it
                // depends on the current size.
                getPaint().setShader(new LinearGradient(0.f, 0.f, getWidth(), getHeight(), currentColors, null, Shader.TileMode.CLAMP));
                postInvalidate();

                colorIndex += 1;
                // Wraps the index so it stays within the array and the cycle repeats.
                colorIndex = colorIndex % colors.length;
                // 循环
                postDelayed(this, 400);
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGradient();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Restarts only when the bounds change, so the shader is rebuilt for the new size.
        if (changed) {
            startGradient();
        }
    }

    public void startGradient() {
        if (!isAttachedToWindow()) {
            return;
        }
        // Removing the callback first keeps a single loop running; with two posts, both would
        // repost themselves.
        removeCallbacks(gradientRunnable);
        post(gradientRunnable);
    }

    public void stopGradient() {
        removeCallbacks(gradientRunnable);
    }
}
