/*
 * Base for a RecyclerView adapter that tracks one selected position, with -1 meaning none. When
 * the selection changes, it rebinds both the new and the previous row. isSelected and
 * isCurrentPosition make the same comparison.
 */
package com.video.music.editor.maker.ui.view.loop_viewpager;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoopPagerAdapter<D extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<D> {
    public int selectedPosition = -1;

    public boolean isSelected(int position) {
        return this.selectedPosition == position;
    }

    public void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(position);
        // Skips notifying the initial -1, which is not an adapter position.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
    }

    public boolean isCurrentPosition(int position) {
        return this.selectedPosition == position;
    }
}
