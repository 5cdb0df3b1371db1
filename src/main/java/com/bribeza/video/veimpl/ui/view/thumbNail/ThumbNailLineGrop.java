/*
 * Shows a horizontally scrollable strip of scene thumbnails, with a selection frame, trim handles,
 * transition buttons between clips and long-press reordering. Each scene gets one
 * ThumbNailLineItem child, laid out from half a screen width in. The lists mThumbnailItems,
 * mItemBounds and mTransitionBounds are kept index-aligned with the scene list from
 * videoHandleListener. A touch on a handle sets a trim mode and copies the clip's media into
 * editingMedia. Each move turns the pixel offset into seconds in applyDragOffset, which writes the
 * live media, seeks the player and scrolls. On finger-up, applyPendingTrim and then endDrag commit
 * the result to the TimelineController; setListener and setVideoHandleListener must run before any
 * touch.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.utils.Log;
import com.bribeza.video.veimpl.R;
import com.bribeza.video.veimpl.data.model.ExtSceneParam;
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.LongTouchCallback;
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.ThumbnailHost;
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.VideoHandleListener;
import com.bribeza.video.veimpl.ui.view.thumbNail.thumb.ThumbDownHandler;
import com.bribeza.video.veimpl.util.ThumbConfig;
import com.bribeza.video.veimpl.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThumbNailLineGrop extends ViewGroup {

    /**
     * Read only by the edge-scroll handler: each MSG_EDGE_SCROLL adds edgeSpeed times this many
     * pixels to mDragOffset. With edgeSpeed between -1 and 1, that is at most 70 px per message.
     */
    public static final int PIXELS_PER_SECOND = 70;
    public static final int MAX_IMAGE_DURATION_INT = 30;
    /**
     * Upper bound in seconds for a still image's duration while trimming. The clamps in
     * applyDragOffset assign the literal 30f, and onTouchEvent sizes the image padding with the
     * literal 30f too, so the values must change together.
     */
    public static final float MAX_IMAGE_DURATION = 30f;

    /**
     * 最小时长
     */
    public static final double MIN_TRIM_DURATION = 0.1;
    /**
     * Vertical inset of the selection frame from the top and bottom of the view in drawOverlay.
     */
    public static final int HANDLE_MARGIN = 4;
    public static final int SELECTION_INSET = 4;
    /**
     * Pixel distance a finger must travel before edge scrolling may start. When no handle is being
     * dragged, the same distance on either axis hands the gesture to the scroll view.
     */
    public static final int DRAG_SLOP = 10;
    // Number of horizontal screen zones used to detect edge scrolling
    public static final float EDGE_ZONE_COUNT = 5.0F;

    /**
     * Message id for the self-reposting edge-scroll loop in scrollHandler.
     */
    public static final int MSG_EDGE_SCROLL = 31;
    /**
     * Values for dragMode: none, left-handle trim, right-handle trim and long-press reorder.
     * onTouchDown and endDrag return it to MODE_NONE.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_TRIM_START = 1;
    public static final int MODE_TRIM_END = 2;
    public static final int MODE_REORDER = 3;
    /**
     * Fills the band between the half-screen paddings in dispatchDraw, behind the children.
     */
    public Paint backgroundPaint;
    /**
     * An 8 px white stroke, used for the selection frame and for the outline of the dragged
     * thumbnail during reordering.
     */
    public Paint borderPaint;
    public Paint textPaint;
    /**
     * Device width in pixels, read once in init. It serves as the total blank margin (half at each
     * end), as the size of the edge-scroll zones and as the snap target.
     */
    public int screenWidth;
    /**
     * Drawn in each gap between items: the "on" icon if the left scene has a real transition,
     * otherwise the "add" icon.
     */
    public Bitmap transitionAddBitmap;
    public Bitmap transitionOnBitmap;
    /**
     * Decoded in init and recycled in release.
     */
    public Bitmap muteBitmap;
    public Bitmap unmuteBitmap;

    /**
     * Callbacks to the host screen. Most touch paths call them without a null check, so a
     * controller must be set before touch events arrive.
     */
    public interface TimelineController {
        /**
         * Receives leftPadding when edge scrolling first starts during a left trim, and 0 when
         * that trim ends.
         */
        void setLeftPadding(int left);

        List<Scene> getScenes();

        /**
         * Receives a time in milliseconds: the new trim start or trim end of the clip being
         * edited.
         */
        void seekTo(int time);

        /**
         * Called once per handle drag, on the first move event after the drag is armed.
         */
        void onDragStart();

        /**
         * The flag is true after a left trim and false after a right trim. After a reorder it is
         * also called with true and the item's new index.
         */
        void onTrimChanged(boolean start, int index);

        /**
         * Receives the tapped index, or -1 when a tap deselects the current item.
         */
        void onSelectionChanged(int index);

        /**
         * Its scrollX is sampled at touch down and in updateItemTimes, and trims drive it through
         * scrollTo and appScrollTo.
         */
        TimeHorizontalScrollView getScrollView();

        /**
         * While it returns true, onTouchEvent returns false for every event, so no gesture starts.
         */
        boolean isLocked();

        /**
         * Receives the gap index when a tap lands on a transition button.
         */
        void onItemSelected(int index);

    }

    /**
     * Only the two-argument constructor exists, so the view is built from layout XML or with
     * explicit attrs; init does all resource loading.
     */
    public ThumbNailLineGrop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Size of the "add" icon. drawOverlay uses it for both transition icons.
     */
    public int transitionAddWidth;
    public int transitionAddHeight;

    /**
     * 缩略图左手柄的可视资源
     */
    public Bitmap leftHandleBitmap;
    /**
     * Right-side counterpart of the left handle bitmap, decoded in init.
     */
    public Bitmap rightHandleBitmap;
    /**
     * 缩略图左手柄的按压状态资源
     */
    public Bitmap leftHandlePressedBitmap;
    /**
     * Decoded in init from the same drawables as the normal handles.
     */
    public Bitmap rightHandlePressedBitmap;
    /**
     * Starts from ThumbConfig.ITEM_HEIGHT, but onMeasure overwrites it with the tallest child's
     * measured height.
     */
    public int itemHeight;
    /**
     * Set only when drawOverlay draws the handles. onTouchDown hit-tests these rects, so a touch
     * is checked against the handles' last drawn position.
     */
    public RectF leftHandleRect = new RectF();
    public RectF rightHandleRect = new RectF();
    public GestureDetector gestureDetector;
    /**
     * Children in display order. Every add, remove or swap must also update mItemBounds,
     * mTransitionBounds and the scene list, because they are all addressed by the same index.
     */
    public ArrayList<ThumbNailLineItem> mThumbnailItems = new ArrayList<>();
    /**
     * Each child's rectangle in this view's coordinates, rewritten by onLayout. It is used for hit
     * tests, the selection frame and the transition icon positions.
     */
    public ArrayList<RectF> mItemBounds = new ArrayList<>();
    /**
     * Index of the selected item; -1 means none.
     */
    public int mSelectedIndex = -1;
    public RectF mTransitionRect = new RectF();
    public RectF mSelectionRect = new RectF();
    /**
     * Tap target of the transition button for the gap after item i. drawOverlay rewrites these
     * entries and zeroes the two gaps next to the selected item.
     */
    public ArrayList<RectF> mTransitionBounds = new ArrayList<>();

    /**
     * When true, drawOverlay skips the handles and long presses are ignored. onScrollPause sets
     * it; a tap on an item or setIndex with a real index clears it.
     */
    public boolean hideHandle = false;

    /**
     * Text bounds of the cover string, measured once in init.
     */
    public RectF coverBounds = new RectF();
    public String coverText;
    /**
     * Rectangle filled with backgroundPaint in dispatchDraw; it is recomputed on each draw.
     */
    public Rect mClipRect = new Rect();
    public int dragMode = MODE_NONE;
    /**
     * Touch-down position in view coordinates. During reordering touchDownX moves by one
     * ITEM_WIDTH per swap, so it stays the anchor for the next swap.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Horizontal pixel offset of the dragged handle from its start position. After clamping,
     * applyDragOffset recomputes it from the clamped time, so it never goes past a trim limit. In
     * left-trim mode onMeasure and onLayout shift the content by it.
     */
    public float mDragOffset = 0;
    /**
     * Sum of the children's widths, without the screen-width margin.
     */
    public int contentWidth;
    /**
     * Copy of the selected scene's first media, taken on a handle touch. It keeps the pre-drag
     * trim values as the baseline, while the live media in the scene list receives each new range.
     */
    public MediaObject editingMedia;
    public boolean editing = false;
    /**
     * Thumbnails captured when reordering starts. Their order is swapped while dragging and later
     * copied to the items and scenes in endDrag.
     */
    public ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    public Rect drawRect = new Rect();
    /**
     * Current finger x during reordering; the dragged thumbnail is drawn centred on it.
     */
    public float dragX = 0;
    /**
     * Selected index when the gesture began. If it differs from mSelectedIndex at finger-up,
     * endDrag moves the item between the two.
     */
    public int originalIndex = 0;
    /**
     * -100 means "not yet computed". The first drawReorder of a drag stores the leftmost thumbnail
     * x here, and later frames lay out from it.
     */
    public int reorderStartX = -100;

    /**
     * Extra width added on the left during a left trim, computed on touch down from how far the
     * clip can still extend leftward.
     */
    public int leftPadding = 0;
    /**
     * Extra measured width during a right trim, giving the item room to grow to the right.
     */
    public int rightExtra = 0;
    /**
     * Scroll view position at touch down. Scroll targets during a trim are computed from it.
     */
    public int startScrollX = 0;
    /**
     * Finger travel in screen pixels since touch down.
     */
    public float rawDragX = 0;
    public float downRawX = 0;
    public float startRawX = 0;
    /**
     * When non-zero, onLayout pins the selected item's right edge at this x. A left-handle drag
     * then moves only the left edge, and the following items stay put.
     */
    public float selectedRightEdge = 0;

    /**
     * -1 means nothing to commit. Set only by video trims and consumed by applyPendingTrim on
     * finger-up.
     */
    public float pendingTrimStart = -1;
    public float pendingTrimEnd = -1;
    public boolean touchOnLeftHandle = false;
    public boolean touchOnRightHandle = false;
    /**
     * Distance from the finger to the handle's inner edge. handleMove subtracts it from the raw x,
     * so snapping compares the handle edge, not the finger, with the screen centre.
     */
    public float handleOffset = 0;
    public boolean mute = false;
    public boolean handleMoved = false;
    /**
     * Time of touch down. A hold longer than 500 ms without a handle drag also hands the gesture
     * to the scroll view.
     */
    public long touchDownTime = 0;
    public boolean firstMove = true;
    /**
     * Controls whether applyDragOffset scrolls the scroll view to follow the handle during an edge
     * scroll. It is armed on a handle touch and cleared when left-trim padding is first pushed to
     * the controller.
     */
    public boolean scrollPending = false;
    /**
     * Drag offset recorded when left-trim edge scrolling first pushed the padding. Until the
     * offset grows past it, applyDragOffset holds the offset there.
     */
    public float pendingDragOffset = 0;
    public boolean longPressEnabled = true;
    /**
     * Time of the last vibration; vibrate ignores calls within 1000 ms of it.
     */
    public long lastVibrateTime = 0;
    /**
     * Edge-scroll strength between -1 and 1, set only in the outer fifths of the screen. For
     * example, with a 1080 px screen the zone is 216 px, so rawX 1000 gives (1000 - 864) / 216 ≈
     * 0.63, about 44 px per message.
     */
    public float edgeSpeed = 0;
    /**
     * True while the edge-scroll loop is running. Several limit checks and vibrate clear it, which
     * stops the loop at its next message.
     */
    public boolean scrolling = false;
    public String tag = "ThumbNailLineGrop";
    /**
     * Edge-scroll loop. Each message moves the handle by edgeSpeed and then re-posts itself with
     * no delay, so it repeats every message-queue turn until edgeSpeed is 0 or scrolling is
     * cleared.
     */
    public Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Messages still in the queue after scrolling was cleared do nothing.
            if (msg.what == MSG_EDGE_SCROLL && scrolling) {
                if (edgeSpeed != 0) {
                    mDragOffset += edgeSpeed * PIXELS_PER_SECOND;
                    applyDragOffset();
                    // Removing before sending keeps at most one loop message queued.
                    scrollHandler.removeMessages(MSG_EDGE_SCROLL);
                    scrollHandler.sendEmptyMessage(MSG_EDGE_SCROLL);
                } else {
                    scrolling = false;
                }
            }
            return false;
        }
    });

    public Context context;

    /**
     * Provides the live scene list. applyDragOffset writes trims into it and endDrag reorders it,
     * so it must be set before touch input.
     */
    public VideoHandleListener videoHandleListener;
    /**
     * Passed to each ThumbNailLineItem when it is created, so setCallBack affects only items built
     * afterwards.
     */
    public ThumbnailHost itemListener;
    public TimelineController timelineController;
    public LongTouchCallback longTouchCallback;
    /**
     * One loader shared by every item. loadScenes calls onScenesChanged when it is done.
     */
    public final ThumbDownHandler thumbHelper = new ThumbDownHandler();
    /**
     * Becomes true once horizontal travel exceeds DRAG_SLOP; until then edge scrolling stays off.
     */
    public boolean pastSlop = false;



    /**
     * Called once from the constructor. It decodes every bitmap, builds the three paints, measures
     * the cover label and creates the gesture detector; release recycles what this decodes.
     */
    public final void init(Context context) {
        this.context = context;
        screenWidth = CoreUtils.getMetrics().widthPixels;
        itemHeight = ThumbConfig.ITEM_HEIGHT;
        transitionAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_add);
        transitionOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_on);
        transitionAddWidth = transitionAddBitmap.getWidth();
        transitionAddHeight = transitionAddBitmap.getHeight();
        muteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_enable_mute);
        unmuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_unable_mute);
        leftHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_left);
        rightHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);
        leftHandlePressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_left);
        rightHandlePressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.vepub_bg_edit_menu));
        backgroundPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(8);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.white));
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(CoreUtils.dip2px(getContext(), 8));
        textPaint.setStyle(Paint.Style.FILL);
        coverText = getContext().getString(R.string.cover);
        Rect tempRect = new Rect();
        textPaint.getTextBounds(coverText, 0, coverText.length(), tempRect);
        coverBounds.set(tempRect);

        gestureDetector = new GestureDetector(getContext(), new TimelineGestureListener());

    }

    /**
     * Completion callback for thumbnail loading; it refreshes each item's visible frames.
     */
    private void onScenesChanged() {
        updateItemTimes();
    }


    /**
     * Starts loading thumbnails for the given scenes, with onScenesChanged as the callback.
     */
    private void setThumbNail(List<Scene> element) {
        thumbHelper.loadScenes(context, element, this::onScenesChanged);
    }


    /**
     * Call only once the view will no longer draw, because drawOverlay reads the handle and
     * transition bitmaps without null checks.
     */
    public void release() {
        // A null token removes every pending callback and message, which ends any edge scroll.
        scrollHandler.removeCallbacksAndMessages(null);
        mItemBounds.clear();
        mTransitionBounds.clear();
        if (transitionAddBitmap != null) {
            transitionAddBitmap.recycle();
            transitionAddBitmap = null;
        }
        if (transitionOnBitmap != null) {
            transitionOnBitmap.recycle();
            transitionOnBitmap = null;
        }
        if (leftHandleBitmap != null) {
            leftHandleBitmap.recycle();
            leftHandleBitmap = null;
        }
        if (rightHandleBitmap != null) {
            rightHandleBitmap.recycle();
            rightHandleBitmap = null;
        }
        if (leftHandlePressedBitmap != null) {
            leftHandlePressedBitmap.recycle();
            leftHandlePressedBitmap = null;
        }
        if (rightHandlePressedBitmap != null) {
            rightHandlePressedBitmap.recycle();
            rightHandlePressedBitmap = null;
        }

        if (muteBitmap != null) {
            muteBitmap.recycle();
            muteBitmap = null;
        }
        if (unmuteBitmap != null) {
            unmuteBitmap.recycle();
            unmuteBitmap = null;
        }
        for (int i = 0; i < mThumbnailItems.size(); i++) {
            mThumbnailItems.get(i).release();
        }
        mThumbnailItems.clear();
        thumbHelper.release();
        longTouchCallback = null;
    }

    public void refreshTimes() {
        updateItemTimes();
    }

    /**
     * For each item, computes how many milliseconds of its content lie left of the screen centre.
     * It passes that value, plus the summed display and trimmed durations of the scenes before it,
     * to the item. Nothing happens if the item count differs from the controller's scene count.
     */
    public void updateItemTimes() {
        if (timelineController == null) {
            return;
        }
        List<Scene> scenes = timelineController.getScenes();
        if (scenes == null || scenes.size() <= 0 || mThumbnailItems.size() != scenes.size()) {
            return;
        }
        // Any exception is printed and swallowed, so items before the failure keep their new
        // values.
        try {
            if (timelineController != null && timelineController.getScrollView() != null) {
                // Children start at screenWidth / 2, so scrollX plus half the screen is the
                // content x currently under the screen centre.
                float centerX = timelineController.getScrollView().getScrollX() + screenWidth / 2f;
                int startTime = 0, trimInfo = 0;
                int millSec = MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION);
                for (int i = 0; i < mItemBounds.size() && i < mThumbnailItems.size(); i++) {
                    RectF bounds = mItemBounds.get(i);
                    float left = bounds.left;

                    // Example: if the centre is 1.5 item widths right of the item's left edge,
                    // curTime is 1.5 × ITEM_DURATION in ms. Items to the right of the centre clamp
                    // to 0.
                    int curTime = (int) Math.max((centerX - left) / ThumbConfig.ITEM_WIDTH * millSec, 0f);
                    ThumbNailLineItem item = mThumbnailItems.get(i);
                    item.updateVisibleFrames(curTime, startTime, trimInfo);
                    // Still images count 3000 ms on the display axis and videos their full
                    // intrinsic length, while trimInfo sums the trimmed durations. setSceneList
                    // uses the same rule.
                    if (scenes.get(i) != null && scenes.get(i).getAllMedia().size() > 0) {
                        MediaObject obj = scenes.get(i).getAllMedia().get(0);
                        if (MiscUtils.isStaticImage(obj)) {
                            startTime += 3 * 1000;
                        } else {
                            startTime += MiscUtils.secondsToMillis(obj.getIntrinsicDuration());
                        }
                        trimInfo += MiscUtils.secondsToMillis(obj.getDuration());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, so insertIndex is 0 and every count in this class covers all items.
     */
    public final boolean hasAddButton() {
        return false;
    }


    /**
     * Appends one item per scene, clears the selection and requests layout. Thumbnails are not
     * reloaded here.
     */
    public void addScenes(List<Scene> array) {
        if (array != null && array.size() > 0) {
            boolean hasAdd = hasAddButton();
            int insertIndex = hasAdd ? 1 : 0;
            for (int i = 0; i < array.size(); i++) {
                ThumbNailLineItem child = new ThumbNailLineItem(context, null, thumbHelper, itemListener);
                // The view index equals the list size before the add, so view order and list order
                // stay aligned.
                addView(child, mThumbnailItems.size() - insertIndex);
                child.setScene(array.get(i));
                mThumbnailItems.add(mThumbnailItems.size() - insertIndex, child);
                mItemBounds.add(new RectF());
                mTransitionBounds.add(new RectF());
            }
        }
        setIndex(-1);
        refresh();
    }

    /**
     * Hides the handles, ends any reorder in progress, asks every item to load its frames and
     * re-applies the scene to the selected item.
     */
    public void onScrollPause() {
        hideHandle = true;
        if (dragMode == MODE_REORDER) {
            endDrag();
        }

        for (int i = 0; i < mThumbnailItems.size(); i++) {
            ThumbNailLineItem thumbNailLineItem = mThumbnailItems.get(i);
            thumbNailLineItem.scheduleLoad();
        }
        updateSelectedItem();
    }

    /**
     * Removes the index from all three lists and from the children together, then reloads
     * thumbnails from the controller's scene list.
     */
    public void removeItem(int index) {
        mThumbnailItems.remove(index);
        mItemBounds.remove(index);
        mTransitionBounds.remove(index);
        removeViewAt(index);
        refresh();
        if (timelineController != null) {
            setThumbNail(timelineController.getScenes());
        }
    }

    public final void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Returns true only when no handle drag is active and the gesture should go to the scroll
     * view; onTouchEvent then returns false without feeding the gesture detector.
     */
    public final boolean handleMove(MotionEvent event) {
        if (editing) {
            if (firstMove) {
                timelineController.onDragStart();
                firstMove = false;
            }
            if (dragMode == MODE_TRIM_START || dragMode == MODE_TRIM_END) {
                // Outer fifths of the screen are edge zones: the right zone gives a speed from 0
                // to 1, the left zone from -1 to 0.
                if (event.getRawX() > screenWidth / 5f * 4) {
                    edgeSpeed = (event.getRawX() - screenWidth / 5f * 4) / (screenWidth / 5f);
                } else if (event.getRawX() < screenWidth / 5f) {
                    edgeSpeed = event.getRawX() / (screenWidth / 5f) - 1;
                } else {
                    edgeSpeed = 0;
                }
                float pullToCenterOffset = 0;
                float dragToScreenCenterDistance = event.getRawX() - handleOffset;

                // Within 30 px of the screen centre, the handle snaps: pullToCenterOffset adds the
                // remaining distance and the device vibrates (at most once per second).
                if (dragToScreenCenterDistance > screenWidth / 2 - 30 && dragToScreenCenterDistance < screenWidth / 2 + 30) {
                    vibrate();
                    pullToCenterOffset = screenWidth / 2 - dragToScreenCenterDistance;
                }

                rawDragX = event.getRawX() - downRawX;
                if (!pastSlop) {
                    if (Math.abs(event.getX() - touchDownX) > DRAG_SLOP) {
                        pastSlop = true;
                    }
                }
                // Before the finger passes the slop, the speed is forced to 0, so a touch that
                // starts in an edge zone does not scroll at once.
                if (!pastSlop) {
                    edgeSpeed = 0;
                }
                // While in an edge zone, the handler loop changes mDragOffset. Back in the middle,
                // the offset is recomputed from the finger position.
                if (edgeSpeed != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        scrollHandler.removeMessages(MSG_EDGE_SCROLL);
                        scrollHandler.sendEmptyMessage(MSG_EDGE_SCROLL);
                    }

                } else {
                    mDragOffset = event.getX() - touchDownX + pullToCenterOffset;
                    scrolling = false;

                    applyDragOffset();
                }
            } else if (dragMode == MODE_REORDER) {
                // Once the finger is half an item width from the anchor, the dragged thumbnail
                // swaps with its neighbour and the anchor moves one width. With ITEM_WIDTH 100,
                // the first swap happens at 51 px of travel and the next at 151 px.
                dragX = event.getX();

                if (editing) {
                    float halfItemWidth = (float) ThumbConfig.ITEM_WIDTH / 2f;
                    if (Math.abs(dragX - touchDownX) > halfItemWidth) {
                        if (mSelectedIndex >= 0 && mSelectedIndex < mBitmaps.size()) {
                            if (dragX > touchDownX && mSelectedIndex < mBitmaps.size() - 1) {
                                Collections.swap(mBitmaps, mSelectedIndex, mSelectedIndex + 1);
                                mSelectedIndex++;
                                touchDownX += ThumbConfig.ITEM_WIDTH;
                            } else if (dragX < touchDownX && mSelectedIndex > 0) {
                                Collections.swap(mBitmaps, mSelectedIndex, mSelectedIndex - 1);
                                mSelectedIndex--;
                                touchDownX -= ThumbConfig.ITEM_WIDTH;
                            }
                        }
                    }
                    invalidate();
                }
            }

        } else {
            // Without an armed handle drag, moving more than DRAG_SLOP on either axis, or holding
            // longer than 500 ms, lets the scroll view intercept.
            if (Math.abs(event.getX() - touchDownX) > DRAG_SLOP
                    || Math.abs(event.getY() - touchDownY) > DRAG_SLOP
                    || System.currentTimeMillis() - touchDownTime > 500) {
                timelineController.getScrollView().setIntercept(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Turns mDragOffset into seconds, adds them to the editingMedia baseline and clamps the
     * result. It then recomputes mDragOffset from the clamped time, writes the live media, seeks
     * and scrolls. It needs editingMedia and a valid mSelectedIndex.
     */
    public final void applyDragOffset() {

        if (mSelectedIndex >= 0 && mSelectedIndex < videoHandleListener.getSceneList().size()) {
            // Only left trims set leftPadding. After the padding is pushed, the offset is held at
            // pendingDragOffset, with a matching scroll, until the drag goes past it.
            if (leftPadding > 0 && !scrollPending) {
                if (Math.abs(mDragOffset) < Math.abs(pendingDragOffset)) {
                    mDragOffset = pendingDragOffset;
                    int newScrollX = (int) (startScrollX - rawDragX + leftPadding + mDragOffset);
                    timelineController.getScrollView().scrollTo(newScrollX, 0);
                } else {
                    scrollPending = true;
                }
            }

            // Pixels become milliseconds (truncated to an int) and then seconds. Half an item
            // width equals half of ITEM_DURATION.
            float timeOffset = MiscUtils.millisToSeconds((int) (mDragOffset / ThumbConfig.ITEM_WIDTH *
                    MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION)));

            if (editingMedia.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                float trimStart = editingMedia.getTrimStart();
                float trimEnd = editingMedia.getTrimEnd();

                if (dragMode == MODE_TRIM_START) {
                    trimStart = editingMedia.getTrimStart() + timeOffset;
                    boolean atLimit = false;
                    // Video start is kept between 0 and MIN_TRIM_DURATION before the baseline end.
                    // Reaching 0 stops edge scrolling, and reaching the minimum length triggers
                    // one autoScroll step.
                    if (trimStart <= 0) {
                        trimStart = 0f;
                        scrolling = false;
                    } else if (trimStart >= editingMedia.getTrimEnd() - MIN_TRIM_DURATION) {
                        trimStart = (float) (editingMedia.getTrimEnd() - MIN_TRIM_DURATION);
                        atLimit = true;
                    }
                    float timeDiff = trimStart - editingMedia.getTrimStart();
                    // The handle then sits exactly at the clamped time. For example, a drag that
                    // would push trimStart below 0 becomes an offset of minus the original start
                    // in pixels.
                    mDragOffset = timeDiff / ThumbConfig.ITEM_DURATION * ThumbConfig.ITEM_WIDTH;
                    if (atLimit) {
                        if (scrolling) {
                            autoScroll(true);
                        }
                        scrolling = false;
                    }
                    timelineController.seekTo((int) (trimStart * 1000));
                } else if (dragMode == MODE_TRIM_END) {
                    trimEnd = editingMedia.getTrimEnd() + timeOffset;
                    boolean atLimit = false;
                    // Video end is kept between the baseline start plus MIN_TRIM_DURATION and the
                    // clip's intrinsic duration.
                    if (trimEnd >= editingMedia.getIntrinsicDuration()) {
                        trimEnd = editingMedia.getIntrinsicDuration();
                        atLimit = true;
                    } else if (trimEnd <= editingMedia.getTrimStart() + MIN_TRIM_DURATION) {
                        trimEnd = (float) (editingMedia.getTrimStart() + MIN_TRIM_DURATION);
                        scrolling = false;
                    }
                    float timeDiff = trimEnd - editingMedia.getTrimEnd();
                    mDragOffset = timeDiff / ThumbConfig.ITEM_DURATION * ThumbConfig.ITEM_WIDTH;
                    if (atLimit) {
                        if (scrolling) {
                            autoScroll(false);
                        }
                        scrolling = false;
                    }

                    timelineController.seekTo((int) (trimEnd * 1000));
                }

                // Stored so that applyPendingTrim can copy the range to a blurred background on
                // finger-up.
                pendingTrimStart = trimStart;
                pendingTrimEnd = trimEnd;
                MediaObject media = videoHandleListener.getSceneList().get(mSelectedIndex).getAllMedia().get(0);
                // 设置媒体
                media.setTimeRange(trimStart, trimEnd);
            } else {
                // For images the handles change the duration, clamped to 0.1–30 s. Moving the left
                // handle left (negative offset) lengthens it: 3 s with a -1 s offset becomes 4 s,
                // and the offset's sign is flipped when it is recomputed.
                float imageDuration = 0.1f;
                if (dragMode == MODE_TRIM_START) {
                    imageDuration = editingMedia.getIntrinsicDuration() - timeOffset;
                    boolean atLimit = false;
                    if (imageDuration <= 0.1) {
                        imageDuration = 0.1f;
                        scrolling = false;
                    } else if (imageDuration >= MAX_IMAGE_DURATION) {
                        imageDuration = 30f;
                        atLimit = true;
                    }
                    float timeDiff = imageDuration - editingMedia.getIntrinsicDuration();
                    mDragOffset = -timeDiff / ThumbConfig.ITEM_DURATION * ThumbConfig.ITEM_WIDTH;
                    if (atLimit) {
                        if (scrolling) {
                            autoScroll(true);
                        }
                        scrolling = false;
                    }
                } else {
                    imageDuration = editingMedia.getIntrinsicDuration() + timeOffset;
                    boolean atLimit = false;
                    if (imageDuration <= 0.1) {
                        imageDuration = 0.1f;
                        atLimit = true;
                    } else if (imageDuration >= MAX_IMAGE_DURATION) {
                        imageDuration = 30f;
                        scrolling = false;
                    }
                    float timeDiff = imageDuration - editingMedia.getIntrinsicDuration();
                    mDragOffset = timeDiff / ThumbConfig.ITEM_DURATION * ThumbConfig.ITEM_WIDTH;
                    if (atLimit) {
                        if (scrolling) {
                            autoScroll(false);
                        }
                        scrolling = false;
                    }
                }

                // Passes the item the pixel difference between the live media's duration, still
                // last move's value here, and the new duration. The live duration is updated just
                // below.
                if (dragMode == MODE_TRIM_START) {
                    MediaObject media = videoHandleListener.getSceneList().get(mSelectedIndex).getAllMedia().get(0);
                    float imageTrimDistance = (media.getIntrinsicDuration() - imageDuration) / ThumbConfig.ITEM_DURATION * ThumbConfig.ITEM_WIDTH;
                    mThumbnailItems.get(mSelectedIndex).setImageTrimDistance(imageTrimDistance);
                }


                MediaObject media = videoHandleListener.getSceneList().get(mSelectedIndex).getAllMedia().get(0);
                // 设置图片的时长
                media.setIntrinsicDuration(imageDuration);
            }
            // The first edge scroll of a left trim pushes leftPadding to the controller and
            // records the offset; applyDragOffset then holds the offset there until the drag
            // passes it.
            if (scrolling) {
                if (pendingDragOffset == 0 && dragMode == MODE_TRIM_START && leftPadding != 0) {
                    timelineController.setLeftPadding(leftPadding);
                    scrollPending = false;
                    pendingDragOffset = mDragOffset;
                }
            }
            // While the handle is being edge-scrolled, the scroll view follows the handle offset,
            // corrected for finger travel and left padding.
            if (scrolling && (scrollPending)) {
                int offset = (int) (startScrollX + mDragOffset - rawDragX + leftPadding);
                timelineController.getScrollView().appScrollTo(offset, false);
            }

            updateSelectedItem();
        }
    }

    /**
     * Scrolls to the follow position used during edge scrolling, plus 20 px when isLeft is true or
     * minus 20 px when it is false.
     */
    public final void autoScroll(boolean isLeft) {
        int offset = (int) (startScrollX + mDragOffset - rawDragX + leftPadding);
        timelineController.getScrollView().appScrollTo(offset + (isLeft ? 20 : -20), false);
    }


    /**
     * Applies only to scenes whose tag is an ExtSceneParam with bgBlur other than -1 and that have
     * a background media. That media gets the foreground's clip rect and the pending range. Image
     * trims leave the pending values at -1, so they return early.
     */
    public final void applyPendingTrim() {
        if (pendingTrimStart == -1 || pendingTrimEnd == -1) {
            return;
        }

        if (mSelectedIndex >= 0 && mSelectedIndex <= videoHandleListener.getSceneList().size() - 1) {
            Scene scene = videoHandleListener.getSceneList().get(mSelectedIndex);
            Object compositeTag = scene.getTag();
            if (compositeTag instanceof ExtSceneParam) {
                ExtSceneParam sTag = (ExtSceneParam) compositeTag;
                MediaObject mediaObject = scene.getBackground();
                if (sTag.getBgBlur() != -1 && mediaObject != null) {
                    MediaObject original = scene.getAllMedia().get(0);
                    mediaObject.setClipRectF(original.getClipRectF());
                    mediaObject.setTimeRange(pendingTrimStart, pendingTrimEnd);
                    scene.setBackground(mediaObject);
                }
            }

        }
        // Reset on every path past the first check, so a range is committed at most once.
        pendingTrimEnd = -1;
        pendingTrimStart = -1;
    }

    /**
     * Rebuilds the item at index from the new scene and reapplies the current selection flags.
     * insertItem also reloads every thumbnail.
     */
    public void replaceItem(int index, Scene scene) {
        mThumbnailItems.remove(index);
        removeViewAt(index);
        mItemBounds.remove(index);
        mTransitionBounds.remove(index);
        insertItem(index, scene);
        setIndex(mSelectedIndex);
    }

    /**
     * On the first frame of a drag, lays out thumbnails outward from the dragged one with 10 px
     * gaps and stores the leftmost x. Later frames draw the others left to right from that x,
     * leaving a gap for the selected slot. The dragged thumbnail is drawn last, centred on the
     * finger and outlined.
     */
    public final void drawReorder(Canvas canvas) {
        Bitmap draggedBitmap = mBitmaps.get(mSelectedIndex);
        if (draggedBitmap == null) {
            Log.e(tag, "mBitmaps.size()==>" + mBitmaps.size());
            return;
        }
        int draggedLeft = (int) (dragX - draggedBitmap.getWidth() / 2);
        int draggedRight = (int) (dragX + draggedBitmap.getWidth() / 2);
        int spacing = 10;

        // -100 is the "not yet measured" marker that onTouchDown and endDrag restore.
        if (reorderStartX == -100) {
            reorderStartX = draggedLeft;
            int currentX = draggedLeft;
            for (int i = mSelectedIndex - 1; i >= 0; i--) {
                currentX -= spacing;
                Bitmap bitmap = mBitmaps.get(i);
                if (bitmap == null) {
                    Log.e(tag, "mBitmaps.size()==>" + mBitmaps.size());
                    return;
                }
                drawRect.set(
                        currentX - bitmap.getWidth(),
                        0,
                        currentX,
                        bitmap.getHeight()

                );
                currentX -= bitmap.getWidth();
                reorderStartX = currentX;
                canvas.drawBitmap(bitmap, null, drawRect, null);
            }

            currentX = draggedRight;
            for (int i = mSelectedIndex + 1; i < mBitmaps.size(); i++) {
                currentX += spacing;
                Bitmap bitmap = mBitmaps.get(i);
                drawRect.set(
                        currentX,
                        0,
                        currentX + bitmap.getWidth(),
                        bitmap.getHeight()
                );
                currentX += bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, drawRect, null);
            }

        } else {
            int startX = reorderStartX;
            Bitmap bitmap = draggedBitmap;
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mSelectedIndex) {
                    startX = startX + bitmap.getWidth() + spacing;
                    continue;
                }
                bitmap = mBitmaps.get(i);
                drawRect.set(
                        startX,
                        0,
                        startX + bitmap.getWidth(),
                        bitmap.getHeight()
                );
                startX = startX + bitmap.getWidth() + spacing;
                canvas.drawBitmap(bitmap, null, drawRect, null);
            }

        }

        // Drawn after the others so it overlaps its neighbours.
        draggedBitmap = mBitmaps.get(mSelectedIndex);
        draggedLeft = (int) (dragX - draggedBitmap.getWidth() / 2);
        draggedRight = (int) (dragX + draggedBitmap.getWidth() / 2);
        int bitmapHeight = draggedBitmap.getHeight();
        drawRect.set(draggedLeft, 0, draggedRight, bitmapHeight);
        canvas.drawBitmap(draggedBitmap, null, drawRect, null);
        canvas.drawRect(drawRect, borderPaint);
    }

    /**
     * Draws a transition icon centred on each boundary between items, except the two next to the
     * selected item, and records the tap targets. It then draws the selection frame and the
     * handles. It draws nothing if the scene, item and transition counts disagree.
     */
    public final void drawOverlay(Canvas canvas) {
        List<Scene> videoClips = null;
        if (videoHandleListener != null) {
            videoClips = videoHandleListener.getSceneList();
        }
        if (videoClips == null) return;
        if (videoClips.size() != mThumbnailItems.size() || videoClips.size() != mTransitionBounds.size()) {
            return;
        }

        boolean hasAdd = hasAddButton();
        // n items have n - 1 gaps; the icon for gap i is vertically centred on item i's right
        // edge.
        for (int i = 0; i < mThumbnailItems.size() - 1; i++) {
            // Gaps next to the selected item get an empty rect, so they cannot be tapped while the
            // handles sit there.
            if (mSelectedIndex != i && mSelectedIndex - 1 != i) {
                float boundRight = mItemBounds.get(i).right;
                float left = boundRight - transitionAddWidth / 2;
                float right = boundRight + transitionAddWidth / 2;
                float top = (itemHeight - transitionAddHeight) / 2;
                float bottom = (itemHeight + transitionAddHeight) / 2;
                mTransitionRect.set(left, top, right, bottom);
                Transition transition = videoClips.get(i).getTransition();
                if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                    canvas.drawBitmap(transitionOnBitmap, null, mTransitionRect, null);
                    LogUtil.i("canvas drawBitmap mTransitionAdd");
                } else {
                    canvas.drawBitmap(transitionAddBitmap, null, mTransitionRect, null);
                }
                mTransitionBounds.get(i).set(mTransitionRect);
            } else {
                mTransitionBounds.get(i).set(0, 0, 0, 0);
            }
        }
        if (mSelectedIndex >= 0 && mSelectedIndex < mThumbnailItems.size()) {
            // The frame extends 4 px beyond the item on each side.
            float left = mItemBounds.get(mSelectedIndex).left - 4f;
            float right = mItemBounds.get(mSelectedIndex).right + 4f;
            float top = HANDLE_MARGIN;
            float bottom = getHeight() - HANDLE_MARGIN;
            mSelectionRect.set(left, top, right, bottom);
            canvas.drawRect(new RectF(mSelectionRect), borderPaint);
            if (!hideHandle && (!hasAdd || mSelectedIndex < mThumbnailItems.size() - 1)) {
                // Handles sit outside the item: the left one ends 8 px before the item's left
                // edge, the right one starts 8 px after its right edge, and both span the full
                // view height.
                left = mItemBounds.get(mSelectedIndex).left - (float) leftHandleBitmap.getWidth() - 8;
                right = left + leftHandleBitmap.getWidth();
                top = 0f;
                bottom = getHeight();
                leftHandleRect.set(left, top, right, bottom);
                Bitmap drawableLeft = editing && dragMode == MODE_TRIM_START
                        ? leftHandlePressedBitmap
                        : leftHandleBitmap;
                canvas.drawBitmap(drawableLeft, null, leftHandleRect, null);

                left = mItemBounds.get(mSelectedIndex).right + 8;
                right = left + rightHandleBitmap.getWidth();
                top = 0f;
                bottom = getHeight();
                rightHandleRect.set(left, top, right, bottom);
                Bitmap drawableRight = editing && dragMode == MODE_TRIM_END
                        ? rightHandlePressedBitmap
                        : rightHandleBitmap;
                canvas.drawBitmap(drawableRight, null, rightHandleRect, null);

            }


        }
    }

    /**
     * Ends the current gesture. With no active drag it only resets state. A trim reports the
     * change to the controller, and a reorder copies the new order into the items and the scene
     * list. In every case a selection made by a long press is cleared.
     */
    public void endDrag() {
        selectedRightEdge = 0;
        rightExtra = 0;
        scrolling = false;
        if (dragMode == MODE_NONE || !editing) {
            mDragOffset = 0f;
            if (clearSelectionPending) {
                mSelectedIndex = -1;
                clearSelectionPending = false;
            }
            editing = false;
            reorderStartX = -100;
            leftPadding = 0;
            return;
        }

        if (dragMode == MODE_TRIM_START) {
            // Scrolls back by leftPadding, then sets the controller's padding to 0.
            timelineController.getScrollView().scrollTo(timelineController.getScrollView().getScrollX() - leftPadding, 0);
            leftPadding = 0;
            timelineController.setLeftPadding(leftPadding);
            timelineController.onTrimChanged(true, mSelectedIndex);
            dragMode = MODE_NONE;
            updateSelectedItem();
        } else if (dragMode == MODE_TRIM_END) {
            timelineController.onTrimChanged(false, mSelectedIndex);
            dragMode = MODE_NONE;
            updateSelectedItem();
        } else if (dragMode == MODE_REORDER) {
            for (int i = 0; i < mThumbnailItems.size(); i++) {
                mThumbnailItems.get(i).setVisibility(View.VISIBLE);
            }
            mBitmaps.clear();
            dragMode = MODE_NONE;
            editing = false;

            // Moves the item with adjacent swaps, applied to items and scenes together so they
            // stay aligned. Moving from index 4 to 1 swaps (4,3), (3,2) and (2,1).
            if (originalIndex != mSelectedIndex) {
                if (originalIndex > mSelectedIndex) {
                    for (int index = originalIndex; index > mSelectedIndex; index--) {
                        if (index > 0) {
                            Collections.swap(mThumbnailItems, index, index - 1);
                            Collections.swap(videoHandleListener.getSceneList(), index, index - 1);
                        }
                    }
                } else {
                    for (int index = originalIndex; index < mSelectedIndex; index++) {
                        if (index < 0) return;
                        Collections.swap(mThumbnailItems, index, index + 1);
                        Collections.swap(videoHandleListener.getSceneList(), index, index + 1);
                    }
                }

                // After reordering, each transition is capped at its scene's duration minus the
                // previous transition, and at half the next scene's duration. A 2 s scene after a
                // 0.5 s transition allows at most 1.5 s, and a 1 s next scene caps it at 0.5 s.
                float sceneDuration = 0;
                List<Scene> compositions = timelineController.getScenes();
                for (int i = 0; i < compositions.size() - 1; i++) {
                    Scene scene = compositions.get(i);
                    Transition trans = scene.getTransition();
                    float transDuration = 0;
                    if (trans != null) {
                        transDuration = trans.getDuration();
                        float maxTransDuration = scene.getDuration() - sceneDuration;
                        if (transDuration > maxTransDuration) {
                            trans.setDuration(maxTransDuration);
                            transDuration = trans.getDuration();
                        }
                        if (hasAddButton() && i == compositions.size() - 2) {
                            float minSceneDuration = 1f;
                            if (minSceneDuration < transDuration) {
                                trans.setDuration(minSceneDuration);
                                transDuration = trans.getDuration();
                            }
                        } else {
                            float nextSceneDuration = compositions.get(i + 1).getDuration();
                            if (nextSceneDuration < trans.getDuration() * 2) {
                                trans.setDuration(nextSceneDuration / 2);
                                transDuration = trans.getDuration();
                            }
                        }
                    }
                    sceneDuration = transDuration;
                }
                // Children are re-added in list order, because onLayout places children by view
                // index.
                removeAllViews();
                for (int i = 0; i < mThumbnailItems.size(); i++) {
                    addView(mThumbnailItems.get(i));
                }
                setThumbNail(timelineController.getScenes());
                timelineController.onTrimChanged(true, mSelectedIndex);
                if (longTouchCallback != null) {
                    longTouchCallback.onLongTouchFinished();
                }

                updateSelectedItem();
            } else {
                invalidate();
            }
        }
        mDragOffset = 0f;
        if (clearSelectionPending) {
            mSelectedIndex = -1;
            clearSelectionPending = false;
        }
        editing = false;
        reorderStartX = -100;
        leftPadding = 0;
    }

    /**
     * Set when a long press chooses an item while nothing was selected, so the selection
     * disappears when the drag ends.
     */
    public boolean clearSelectionPending = false;

    /**
     * Inserts a new item for the scene at index, then reloads thumbnails from the controller's
     * scenes. The bounds lists get a blank rect at the end, which is fine because onLayout
     * rewrites them all.
     */
    public void insertItem(int index, Scene composition) {
        ThumbNailLineItem child = new ThumbNailLineItem(context, null, thumbHelper, itemListener);
        addView(child, index);
        child.setScene(composition);
        mThumbnailItems.add(index, child);
        mItemBounds.add(new RectF());
        mTransitionBounds.add(new RectF());
        refresh();
        if (timelineController != null) {
            setThumbNail(timelineController.getScenes());
        }
    }

    /**
     * Pushes the live scene's current state into the selected item and relayouts, so trim changes
     * resize it. Also reads videoHandleListener.
     */
    public void updateSelectedItem() {
        if (mSelectedIndex >= 0 && mSelectedIndex < mThumbnailItems.size() && timelineController != null) {
            List<Scene> scene = videoHandleListener.getSceneList();
            mThumbnailItems.get(mSelectedIndex).applyScene(scene.get(mSelectedIndex));
            requestLayout();
            invalidate();
        }
    }

    /**
     * Throttled to once per second. Every call that passes the throttle also clears scrolling, so
     * a snap stops the edge-scroll loop.
     */
    public final void vibrate() {
        if (System.currentTimeMillis() - lastVibrateTime < 1000) return;
        lastVibrateTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            scrolling = false;
            return;
        }
        MiscUtils.vibrate(getContext());
        scrolling = false;
    }

    /**
     * Resets all per-gesture state and records where the touch began. Handle hits are tested only
     * when an item is selected.
     */
    public final void onTouchDown(MotionEvent event) {
        dragMode = MODE_NONE;
        touchOnLeftHandle = false;
        touchOnRightHandle = false;
        editing = false;
        touchDownX = event.getX();
        touchDownY = event.getY();
        originalIndex = mSelectedIndex;
        reorderStartX = -100;
        leftPadding = 0;

        touchDownTime = System.currentTimeMillis();
        clearSelectionPending = false;
        pastSlop = false;
        startScrollX = timelineController.getScrollView().getScrollX();
        mDragOffset = 0;
        rawDragX = 0;
        scrolling = false;
        downRawX = event.getRawX();
        selectedRightEdge = 0;
        rightExtra = 0;
        pendingDragOffset = 0;
        startRawX = event.getRawX();
        handleMoved = false;

        if (mSelectedIndex != -1) {
            touchOnLeftHandle = leftHandleRect.contains(touchDownX, touchDownY);
            touchOnRightHandle = rightHandleRect.contains(touchDownX, touchDownY);
        }
    }

    /**
     * Fills the content band, inset 6 px from the half-screen margins, then draws the children. On
     * top it draws either the reorder strip or the normal overlay.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        mClipRect.set(
                screenWidth / 2 + 6,
                0,
                getWidth() - 6 - screenWidth / 2,
                getHeight()
        );
        canvas.drawRect(mClipRect, backgroundPaint);
        super.dispatchDraw(canvas);

        if (editing && mBitmaps.size() > 0 && mSelectedIndex >= 0 && mSelectedIndex < mBitmaps.size()) {
            drawReorder(canvas);
        } else {
            drawOverlay(canvas);
        }
    }

    public int getIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns width, height, the blank space before the first item and the space after the last.
     * Needs at least one item, because it reads mItemBounds.get(0).
     */
    public int[] getViewSize() {
        return new int[]{
                getWidth(),
                getHeight(),
                (int) mItemBounds.get(0).left,
                getWidth() - (int) mItemBounds.get(mItemBounds.size() - 1).right
        };
    }

    /**
     * Places children left to right from half a screen width in, each itemHeight tall. In a left
     * trim the start moves by mDragOffset and the selected item's right edge stays at
     * selectedRightEdge. For example, start 540 with offset -50 gives 490, so only the left edge
     * moves.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childLeft = 0;
        int childWidth = 0;
        childLeft += screenWidth / 2;
        if (dragMode == MODE_TRIM_START) {
            childLeft = Math.round(childLeft + mDragOffset);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            if (mSelectedIndex == i && selectedRightEdge != 0f) {
                child.layout(childLeft, 0, (int) selectedRightEdge, itemHeight);
                mItemBounds.get(i).set(childLeft, 0f, (int) selectedRightEdge, itemHeight);
                childLeft = (int) selectedRightEdge;
            } else {
                child.layout(childLeft, 0, childLeft + childWidth, itemHeight);
                mItemBounds.get(i).set(childLeft, 0f, childLeft + childWidth, itemHeight);
                childLeft += childWidth;
            }


        }
    }

    /**
     * Width is the children's total plus one screen width, half blank at each end. With three 200
     * px children on a 1080 px screen that is 1680. Trims add mDragOffset and leftPadding, or
     * rightExtra; height is the tallest child.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = 0;
        int maxHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            totalWidth += childWidth;
            maxHeight = Math.max(maxHeight, childHeight);
        }
        contentWidth = totalWidth;
        totalWidth += screenWidth;
        itemHeight = maxHeight;

        int measuredWidth;
        if (dragMode == MODE_TRIM_START) {
            measuredWidth = (int) (totalWidth + mDragOffset);
            measuredWidth += leftPadding;
        } else if (dragMode == MODE_TRIM_END) {
            measuredWidth = totalWidth + rightExtra;
        } else {
            measuredWidth = totalWidth;
        }
        setMeasuredDimension(measuredWidth, maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives no further events of that
        // gesture.
        if (timelineController == null || timelineController.isLocked()) {
            return false;
        }
        int action = event.getAction();
        if (event.getPointerCount() != 1) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                // && binds tighter than ||, and onTouchDown has just cleared editing, so touching
                // either handle arms a trim.
                if (!editing && touchOnLeftHandle || touchOnRightHandle) {
                    scrollPending = true;
                    selectedRightEdge = 0f;

                    if (touchOnLeftHandle && mSelectedIndex != -1) {
                        dragMode = MODE_TRIM_START;
                        selectedRightEdge = mItemBounds.get(mSelectedIndex).right;
                        MediaObject media = videoHandleListener.getSceneList().get(mSelectedIndex).getAllMedia().get(0);
                        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                            // Image: padding worth 30 s, the longest allowed duration. Video:
                            // pixels for the trimmed-off head plus a screen width. With trimStart
                            // 2 s, ITEM_DURATION 1 s and ITEM_WIDTH 100 that is 200 + screenWidth.
                            leftPadding = (int) (MiscUtils.secondsToMillis(30f) /
                                    (MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION) + 0f) *
                                    ThumbConfig.ITEM_WIDTH);
                        } else {
                            leftPadding = (int) (MiscUtils.secondsToMillis(media.getTrimStart()) /
                                    (MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION) + 0f) *
                                    ThumbConfig.ITEM_WIDTH) + screenWidth;
                        }
                        handleOffset = touchDownX - leftHandleRect.right - 8.0f;
                    } else if (touchOnRightHandle && mSelectedIndex != -1) {
                        dragMode = MODE_TRIM_END;
                        MediaObject media = videoHandleListener.getSceneList().get(mSelectedIndex).getAllMedia().get(0);
                        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                            // Image: room to grow to 30 s. Video: pixels for the untrimmed tail.
                            // Both get a screen width added.
                            rightExtra = (int) (MiscUtils.secondsToMillis(30f - media.getIntrinsicDuration()) /
                                    (MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION) + 0f) *
                                    ThumbConfig.ITEM_WIDTH);
                        } else {
                            rightExtra = (int) (MiscUtils.secondsToMillis(media.getIntrinsicDuration() - media.getTrimEnd()) /
                                    (MiscUtils.secondsToMillis(ThumbConfig.ITEM_DURATION) + 0f) *
                                    ThumbConfig.ITEM_WIDTH);
                        }
                        rightExtra += screenWidth;
                        updateSelectedItem();
                        handleOffset = touchDownX - rightHandleRect.left + 8f;
                    }
                    // Copied from a copy of the scene, so the baseline stays fixed while
                    // applyDragOffset writes to the live media.
                    editingMedia = videoHandleListener.getSceneList().get(mSelectedIndex).copy().getAllMedia().get(0);
                    editing = true;
                    firstMove = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleMove(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs before endDrag, which may reset mSelectedIndex to -1 before
                // applyPendingTrim could read it.
                applyPendingTrim();
                endDrag();
                performClick();
                break;
            default:
                break;
        }
        // Every event that gets this far also reaches the gesture detector, which handles long
        // press, tap and fling.
        return gestureDetector.onTouchEvent(event);
    }

    public class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (hideHandle) {
                return;
            }
            if (mSelectedIndex == -1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                boolean hasAdd = hasAddButton();
                int itemCount = hasAdd ? mItemBounds.size() - 1 : mItemBounds.size();

                for (int i = 0; i < itemCount; i++) {
                    if (mItemBounds.get(i).contains(x, y)) {
                        mSelectedIndex = i;
                        break;
                    }
                }
                if (mSelectedIndex != -1) {
                    dragMode = MODE_REORDER;
                    editing = true;
                    clearSelectionPending = true;
                    originalIndex = mSelectedIndex;
                    // The dragged thumbnail starts centred at the original press point.
                    dragX = touchDownX;
                    mBitmaps.clear();

                    int thumbnailCount = hasAddButton() ? mThumbnailItems.size() - 1 : mThumbnailItems.size();
                    for (int i = 0; i < thumbnailCount; i++) {
                        mBitmaps.add(mThumbnailItems.get(i).getThumb());
                        mThumbnailItems.get(i).setVisibility(View.GONE);
                    }
                    postInvalidate();
                    vibrate();
                }
                return;
            }
            if (!longPressEnabled) return;
            if (dragMode == MODE_NONE) return;
            if (dragMode == MODE_REORDER) {
                boolean hasAdd = hasAddButton();
                int thumbnailCount = hasAdd ? mThumbnailItems.size() - 1 : mThumbnailItems.size();
                for (int i = 0; i < thumbnailCount; i++) {
                    mBitmaps.add(mThumbnailItems.get(i).getThumb());
                    mThumbnailItems.get(i).setVisibility(View.GONE);
                }
            }
            editing = true;
            firstMove = true;
            postInvalidate();
            vibrate();
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            for (int i = 0; i < mItemBounds.size() && i < mTransitionBounds.size(); i++) {
                if (mTransitionBounds.get(i).contains(x, y)) {
                    timelineController.onItemSelected(i);
                    mSelectedIndex = -1;
                    invalidate();
                    break;
                }
                if (mItemBounds.get(i).contains(x, y)) {
                    mSelectedIndex = (hideHandle || mSelectedIndex != i) ? i : -1;
                    hideHandle = false;
                    timelineController.onSelectionChanged(mSelectedIndex);
                    for (int j = 0; j < mThumbnailItems.size(); j++) {
                        // The second flag marks the item right after the selected one.
                        mThumbnailItems.get(j).setSelect(mSelectedIndex == j, j > 0 && mSelectedIndex == j - 1);
                    }
                    invalidate();
                    break;
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            timelineController.getScrollView().setIntercept(true);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }


    public void setCallBack(ThumbnailHost touchListener) {
        this.itemListener = touchListener;
    }

    public void setHideHandle(boolean hide) {
        this.hideHandle = hide;
        invalidate();
    }

    /**
     * Sets the selection and each item's select flags without notifying the controller; any index
     * other than -1 also shows the handles.
     */
    public void setIndex(int index) {
        this.mSelectedIndex = index;
        if (index != -1) {
            hideHandle = false;
        }
        for (int i = 0; i < mThumbnailItems.size(); i++) {
            mThumbnailItems.get(i).setSelect(mSelectedIndex == i, i > 0 && mSelectedIndex == i - 1);
        }
        invalidate();
    }


    /**
     * Pushes the flag to every existing item and redraws them.
     */
    public void setMute(boolean flag) {
        this.mute = flag;
        for (ThumbNailLineItem i : mThumbnailItems) {
            i.setMute(mute);
            i.invalidate();

        }
        invalidate();
    }

    public void setVideoHandleListener(VideoHandleListener videoHandleListener) {
        this.videoHandleListener = videoHandleListener;
    }

    public void setListener(TimelineController topVideoView) {
        this.timelineController = topVideoView;
    }

    /**
     * Rebuilds every item from scratch; a null list leaves the strip empty. Each scene must have
     * at least one media. Each item gets the summed display time (3 s per still image) and trimmed
     * time of the scenes before it, then thumbnail loading starts.
     */
    public void setSceneList(List<Scene> scene) {
        mThumbnailItems.clear();
        mItemBounds.clear();
        mTransitionBounds.clear();
        removeAllViews();
        if (scene == null) {
            Log.e(tag, "setSceneList: list is null ");
            return;
        }
        /**
         *  The time duration displayed on the time axis
         */
        int preGapDurationTotal = 0;
        /**
         *  Actual video duration
         */
        int preGapTrimDurationTotal = 0;


        for (int i = 0; i < scene.size(); i++) {
            ThumbNailLineItem item = new ThumbNailLineItem(context, null, thumbHelper, itemListener);
            Scene composition = scene.get(i);
            item.setScene(composition);
            item.setTimeInfo(preGapDurationTotal, preGapTrimDurationTotal);

            MediaObject media = composition.getAllMedia().get(0);
            if (MiscUtils.isStaticImage(media)) {
                preGapDurationTotal += 3 * 1000;
            } else {
                preGapDurationTotal += MiscUtils.secondsToMillis(media.getIntrinsicDuration());
            }
            preGapTrimDurationTotal += MiscUtils.secondsToMillis(media.getDuration());

            mThumbnailItems.add(item);
            mItemBounds.add(new RectF());
            mTransitionBounds.add(new RectF());
            addView(item);


        }

        setThumbNail(scene);

        invalidate();


    }

    /**
     * Gates only the long-press path for an already selected item; starting a reorder with nothing
     * selected is not affected.
     */
    public void setMoveLong(boolean moveLong) {
        this.longPressEnabled = moveLong;
    }

    public void setLongTouchCallBack(LongTouchCallback listener) {
        this.longTouchCallback = listener;
    }

}
