/*
 * Lays pages out as an overlapping stack. Each page shrinks by a factor of 0.8 per step from the
 * centre, sits lower in Z the further out it is, and is slid back toward the centre so neighbours
 * overlap. The constructor sizes that slide from the screen width, and transformPage applies it on
 * every scroll, mirrored for right-to-left layouts.
 */
package com.video.music.editor.maker.ui.view.loop_viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.music.editor.maker.util.RtlChecker;

public class PagerTransformer implements ViewPager2.PageTransformer {
    /**
     * Share of a page's normal offset that is cancelled: a page at position p moves (1 -
     * offsetRatio) × width × p toward the centre. It is 0.45 until the constructor sets it.
     */
    public float offsetRatio = 0.45f;

    public boolean rightToLeft = false;

    public PagerTransformer(int horizontalPadding, int pageMargin) {
        //左右总体间距;
        int totalPadding = horizontalPadding + pageMargin;
        //得到 中间的 距离
        int cardWidthSize = ScreenUtils.getScreenWidth() - totalPadding;
        int pageScrollSize = SizeUtils.dp2px(160f);
        int emptySize = (cardWidthSize - pageScrollSize) / 2;
        // Divides the space beside a 160dp page by the widths of the first two neighbours, 0.8 and
        // 0.64 of that page. At 3x density on a 1080px screen with padding plus margin of 180, the
        // card is 900, the page 480 and the space 210, and 210 / (384 + 307) gives about 0.30.
        offsetRatio = 1f * emptySize/((int)(pageScrollSize * 0.8f) + (int)(pageScrollSize * 0.64f));
        rightToLeft = RtlChecker.INSTANCE.isRtl();
    }

    @Override
    public void transformPage(View page, float position) {
        final float scale = 0.8f;
        int pageWidth = page.getWidth();
        if (position < 0) {
            //层级 深度
            page.setTranslationZ(100+position);
            float minScale = (float) Math.pow(scale, Math.abs(position));
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        } else {
            page.setTranslationZ(100 - position);
            float minScale = (float) Math.pow(scale, Math.abs(position));
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
        if(rightToLeft){
            // With ratio 0.45 and width 1000, the page at position 1 sits 450px from the centre
            // instead of 1000; the sign flips for RTL.
            page.setTranslationX(pageWidth * position - offsetRatio * pageWidth * position);
        }else {
            //正常 左移;
            page.setTranslationX(-pageWidth * position + offsetRatio * pageWidth * position);
        }
    }
}
