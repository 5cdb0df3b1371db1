/*
 * Wraps a ViewPager2 in a FrameLayout to make a pager that loops without end and can advance on a
 * timer. LoopAdapterWrapper pads the real adapter with sidePage extra positions on each side. It
 * maps every pager position back to a real index through toRealPosition, so the edge copies show
 * items from the other end. tempPosition holds the current padded position and is shared by the
 * timer task, the page callback and the drag handler; each of them jumps without animation from an
 * edge copy to the matching real position. Call setPageMargin before setAdapter, because only
 * startPager applies the new side count. Touch handling pauses the timer while a finger is down
 * and keeps parents from taking swipes along the pager's axis.
 */
package com.video.music.editor.maker.ui.view.loop_viewpager;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * viewPager2 自动无限 循环播放;</br>
 */
public class LoopViewPager extends FrameLayout {
    private ViewPager2 mViewPager2 = null;
    private final long autoTurningTime ;// 默认5秒切换一张图片，滚动动画的间隔
    private static final int NORMAL_COUNT = 2;//初始至少需要NORMAL_COUNT张图片 否则不允许滚动;
    private static final long DEFAULT_AUTO_TIME = 5 * 1000L;//设置 默认滚动间隔动画执行时间
    private int needPage = NORMAL_COUNT;//根据真是的数量 添加对应的page页 防止出现滑动问题;
    private int sidePage = needPage / 2;//需要额外 加 上改变的page页;  添加到一侧即可
    private LoopAdapterWrapper adapterWrapper = null;//代理层的adapter
    private OnPageSelectedListener pageListener = null;//监听 page切换回调;
    /**
     * This is a padded pager position, not a real index: with 3 items and sidePage 1 it ranges
     * from 0 to 4.
     */
    private int tempPosition = 0;//当前临时存储数据 标记位置;
    private float mStartX = 0;
    private float mStartY = 0;
    /**
     * A move must exceed this distance along the pager axis, and beat the cross-axis distance,
     * before the parent is told not to intercept.
     */
    private final int mScaledTouchSlop;
    /**
     * Installed once in init; addPageTransformer appends to it, so every added transformer runs on
     * each page.
     */
    private CompositePageTransformer mCompositePageTransformer;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public LoopViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.autoTurningTime = 5 * 1000;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        //触发滑动的最小距离的一半
        mScaledTouchSlop = configuration.getScaledTouchSlop() >> 1;
        init(context);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.autoTurningTime = 5 * 1000;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        //触发滑动的最小距离的一半
        mScaledTouchSlop = configuration.getScaledTouchSlop() >> 1;
        init(context);
    }

    /**
     * 添加 ViewPager 加入到父容器
     *
     * @param context 环境
     */
    private void init(Context context){
        mViewPager2 = new ViewPager2(context);
        mViewPager2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCompositePageTransformer = new CompositePageTransformer();
        mViewPager2.setPageTransformer(mCompositePageTransformer);
        mViewPager2.registerOnPageChangeCallback(new LoopPageChangeCallback());
        adapterWrapper = new LoopAdapterWrapper();
        mViewPager2.setAdapter(adapterWrapper);
        //初始离屏显示的数量;
        setOffscreenPageLimit(NORMAL_COUNT - 1);
        addView(mViewPager2);
    }

    /**
     * 真实数据的数量
     */
    private int getRealCount() {
        return adapterWrapper.getRealItemCount();
    }

    /**
     * The listener gets the padded pager position, not the real index; use getCurrentPager for the
     * real one.
     */
    private void setViewPagerCurrentItem(int position, boolean smoothScroll) {
        mViewPager2.setCurrentItem(position, smoothScroll);
        if(null != pageListener){
            pageListener.onPageSelected(position);
        }
    }

    /**
     * 初始化 添加adapter;
     */
    private void startPager(int position){
        //当为 disable 时 由于没有数据更新 重新设置 不会刷新UI;
        adapterWrapper.notifyDataSetChanged();
        // position is a real index; setCurrentItem adds sidePage to skip the leading copies.
        setCurrentItem(position, false);
        if(isAutoPlay()){
            startTurning(true);
        }
        // Raises the offscreen limit to the real count so neighbouring pages stay laid out. The
        // limit > 0 test leaves ViewPager2's default of -1 alone, and realCount > 0 avoids passing
        // 0, which ViewPager2 rejects.
        int offscreenLimit = mViewPager2.getOffscreenPageLimit();
        //离屏界限大于0 并且与数量不一致时 设置为数量;
        if(offscreenLimit > 0  && offscreenLimit != adapterWrapper.getRealItemCount()){
            int realCount = adapterWrapper.getRealItemCount();
            if(realCount > 0){
                 setOffscreenPageLimit(realCount);
            }
        }
    }

    /**
     * 根据 当前tempPosition获取真实的Position
     *
     * @param tempPosition 滚动的pos
     * @return real 真是存在的位置
     */
    private int toRealPosition(int tempPosition) {
        // Drops the leading sidePage copies and wraps modulo the real count; Java's % keeps the
        // sign, so negatives get the count added back. With 3 items and sidePage 1, position 0
        // gives -1 % 3 = -1, plus 3 = 2 (the last item), and position 4 gives 3 % 3 = 0. With 0 or
        // 1 items every position maps to 0.
        int real;
        if (getRealCount() > 1) {
            real = (tempPosition - sidePage) % getRealCount();
        } else {
            real = 0;
        }
        if (real < 0)
            real += getRealCount();

        return real;
    }

    /**
     * Uses the ViewPager2's first child as its inner RecyclerView and does nothing if that child
     * is not one.
     */
    public void addOnChildAttachStateChangeListener(@NonNull RecyclerView.OnChildAttachStateChangeListener listener) {
        ViewGroup mPager = getViewPager2();
        if(null == mPager){
            return;
        }
        if (mPager.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rvPager = (RecyclerView) mPager.getChildAt(0);
            rvPager.addOnChildAttachStateChangeListener(listener);
        }
    }

    /**
     * 添加一个页面变换器, 与已添加的变换器组合使用;
     *
     * @param transformer 要添加的 PageTransformer
     */
    public LoopViewPager addPageTransformer(@Nullable ViewPager2.PageTransformer transformer) {
        mCompositePageTransformer.addTransformer(transformer);
        return this;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before children see the event: a press pauses auto-turning, and release or cancel
        // restarts it after a full interval. This is skipped when there is nothing to loop or
        // input is disabled.
        if(isAutoPlay() && mViewPager2.isUserInputEnabled()){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    stopTurning();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startTurning(true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public @Nullable
    RecyclerView.ViewHolder findViewHolderForLayoutPosition(int position){
        ViewGroup mPager = getViewPager2();
        if(null == mPager){
            return null;
        }
        // Returns null when the first child is not a RecyclerView or no holder sits at that padded
        // position.
        if (mPager.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rvPager = (RecyclerView) mPager.getChildAt(0);
            return rvPager.findViewHolderForLayoutPosition(position);
        }
        return null;
    }

    /**
     * 获取真实的当前位置;
     *
     * @return pos 当前选中的 pos;
     */
    public int getCurrentPager() {
        // Real index of the page held in tempPosition; 0 when there are no items.
        return Math.max(toRealPosition(tempPosition), 0);
    }

    /**
     * 获取内部的 ViewPager2
     */
    public ViewPager2 getViewPager2() {
        return mViewPager2;
    }

    /**
     * 根据 当前内容个数;判断是否支持 自动播放 一张时不支持!
     */
    public boolean isAutoPlay(){
        // The same > 1 test decides whether the wrapper adds padding pages, so a single item
        // neither loops nor turns.
        return getRealCount() > 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startTurning refuses to run while detached, so turning that startPager asked for before
        // attachment only begins here.
        if(isAutoPlay()){
            startTurning(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTurning();
        // The listener is dropped on detach and must be set again if the view is reattached.
        pageListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!getViewPager2().isUserInputEnabled()){
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                //事件向下传递，告知父控件不要拦它。交给子控件处理
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                final float endX =  ev.getX();
                final float endY = ev.getY();
                final float distanceX = Math.abs(endX - mStartX);
                final float distanceY = Math.abs(endY - mStartY);
                // Example: in a horizontal pager with a system slop of 8px the threshold is 4. A
                // move of dx=10, dy=3 keeps the parent out, while dx=3, dy=10 lets a parent that
                // scrolls the other way take the gesture.
                final boolean childCanScroll = mViewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL ?
                        distanceX > mScaledTouchSlop && distanceX > distanceY
                        : distanceY > mScaledTouchSlop && distanceY > distanceX;
                getParent().requestDisallowInterceptTouchEvent(childCanScroll);
                break;

            case MotionEvent.ACTION_UP:
                // Gives interception back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void removeOnChildAttachStateChangeListener(@NonNull RecyclerView.OnChildAttachStateChangeListener listener) {
        ViewGroup mPager = getViewPager2();
        if(null == mPager){
            return;
        }
        if (mPager.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rvPager = (RecyclerView) mPager.getChildAt(0);
            rvPager.removeOnChildAttachStateChangeListener(listener);
        }
    }

    /**
     * LoopViewPager 添加iewPager 适配器;
     *
     * @param adapter LoopPagerAdapter 真正的adapter 适配 ViewPager2;
     */
    public void setAdapter(LoopPagerAdapter adapter){
        setAdapter(adapter, 0);
    }

    /**
     * LoopViewPager 添加iewPager 适配器;
     *
     * @param adapter LoopPagerAdapter 真正的adapter 适配 ViewPager2;
     * @param current 当前滚动位置;
     */
    public void setAdapter(LoopPagerAdapter adapter, int current){
        // Moves the data observer to the new adapter, then rebuilds the pager at current, a real
        // index.
        adapterWrapper.setRealAdapter(adapter);
        startPager(current);
    }


    /**
     * LoopViewPager 设置当前滑动的;
     *
     * @param current   当前滚动位置;
     * @param smoothScroll  是否有平移动画效果;
     */
    public void setCurrentItem(int current, boolean smoothScroll){
        // Example: item 0 with sidePage 1 is pager position 1; with sidePage 2 it is position 2.
        tempPosition = current + sidePage;
        setViewPagerCurrentItem(tempPosition, smoothScroll);
    }

    /**
     * LoopViewPager 设置最大的离屏数;
     *
     * @param pageLimit 离屏页数;
     */
    public LoopViewPager setOffscreenPageLimit(int pageLimit){
        mViewPager2.setOffscreenPageLimit(pageLimit);
        return this;
    }

    /**
     * LoopViewPager page 回调事件;
     *
     * @param listener 回调事件;
     */
    public void setPageListener(OnPageSelectedListener listener){
        pageListener = listener;
    }

    /**
     * LoopViewPager 设置 页面到边缘项目之间的填充
     *
     * @param start viewPage 边缘 左侧 右侧间距;
     * @param margin  两个子项content 间距;
     */
    public LoopViewPager setPageMargin(int start, int margin){
       return setPageMargin(start, start, margin);
    }

    /**
     * LoopViewPager 设置 页面到边缘项目之间的填充
     *
     * @param start viewPage 边缘 左侧间距;
     * @param end  viewPage 边缘 右侧间距;
     * @param margin  两个子项content 间距;
     */
    public LoopViewPager setPageMargin(int start, int end, int margin){
        // Pads the inner RecyclerView along the scroll axis by the edge size plus the margin, and
        // turns off clipping so neighbouring pages show beside the current one; a negative margin
        // counts as 0.
        int mPageMargin = margin < 0 ? 0 : margin;
        RecyclerView childAt = (RecyclerView) mViewPager2.getChildAt(0);
        boolean vertical = mViewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL;
        //根据 方向不同 进行不同设置
        if (vertical) {
            childAt.setPadding(mViewPager2.getPaddingLeft(), start + Math.abs(mPageMargin),
                    mViewPager2.getPaddingRight(),
                    end + Math.abs(mPageMargin));
        } else {
            childAt.setPadding(start + Math.abs(mPageMargin), mViewPager2.getPaddingTop(),
                    end + Math.abs(mPageMargin),
                    mViewPager2.getPaddingBottom());
        }
        childAt.setClipToPadding(false);
        childAt.setClipChildren(false);
        // Visible neighbours need two copies on each side instead of one. The wrapper's count and
        // tempPosition pick this up only on the next startPager, so call this before setAdapter.
        needPage = 4;
        sidePage = 2;
        return this;
    }
    /**
     * LoopViewPager 设置 所有的四个角的角度 都为 radius
     *
     * @param radius 角度大小
     */
    public LoopViewPager setRoundCorners(final float radius) {
        // The outline is computed from the view's size each time it is requested, so the rounded
        // clip follows resizes and covers the pager as well.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    /**
     * 定时 滚动;
     * @param reload  为true时 延迟一个间隔后再执行
     */
    private boolean isRunning = false;
    /**
     * Does nothing while detached or while a task chain is already queued, so repeated calls never
     * stack timers. With reload true the first step waits DEFAULT_AUTO_TIME (5 s); with false it
     * runs on the next pass of the message queue.
     */
    public void startTurning(boolean reload) {
        //开始滚动  该函数可以暴露出去 供用户使用
        //未附着到窗口 或 正在滚动的话 直接返回
        if (!isAttachedToWindow() || isRunning) return;
        stopTurning();
        //滚动标志位 设置为true
        isRunning = true;
        if (reload) {
            postDelayed(task, DEFAULT_AUTO_TIME);
        } else {
            post(task);
        }

    }

    /**
     * 停止定时;
     */
    public void stopTurning() {
        //停止滚动
        if (!isRunning) return;
        //标志位 设置为false
        isRunning = false;
        //移除所有的消息
        removeCallbacks(task);
    }
    /**
     * 定时任务  循环主力  核心  实现不断的切换条目
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            //如果 未附着到窗口 或不正在滚动 或不可以滚动的话
            if (!isAttachedToWindow() || !isRunning || !isAutoPlay())
                return;
            //切换条目
            tempPosition++;
            // This value is reached only after the trailing copy of item 0, at getRealCount() +
            // sidePage, was shown. With 3 items and sidePage 1, steps 2, 3 and 4 animate, and 4
            // shows item 0 again. The next tick gives 5, so the pager jumps without animation to
            // 1, which is also item 0, so nothing visibly changes. LoopPageChangeCallback then
            // sets tempPosition to 1, and the immediate repost animates on to 2.
            if (tempPosition == getRealCount() + sidePage + 1) {
                //无动画过渡
                setViewPagerCurrentItem(sidePage, false);
                //立即跳转过渡下一页
                post(this);
            } else {
                //有动画过渡
                setViewPagerCurrentItem(tempPosition, true);
                //定时轮播
                postDelayed(this, DEFAULT_AUTO_TIME);
            }

        }
    };

    /** -------------------------------------------代理内容--------------------------------------- */
    public class LoopAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * Null until setRealAdapter; while null, getItemCount is 0, so create and bind are not
         * asked for.
         */
        public LoopPagerAdapter<RecyclerView.ViewHolder> realAdapter;
        public int getRealItemCount() {
            return null == realAdapter ? 0 : realAdapter.getItemCount();
        }

        /**
         * Moves the data observer from the old adapter to the new one, so any change in the real
         * adapter rebuilds the pager through startPager.
         */
        public void setRealAdapter(LoopPagerAdapter<RecyclerView.ViewHolder> realAdapter) {
            if(null != this.realAdapter){
                this.realAdapter.unregisterAdapterDataObserver(itemDataSetChangeObserver);
            }
            this.realAdapter = realAdapter;
            if(null != this.realAdapter){
                this.realAdapter.registerAdapterDataObserver(itemDataSetChangeObserver);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delegates directly, since view types already come from the real adapter through
            // getItemViewType.
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        //根据数据数目 重新设置需要add的page数;
        @Override
        public int getItemCount() {
            // Example: 3 items give 5 positions with needPage 2 (one copy per side) or 7 with
            // needPage 4; 0 or 1 items get no copies and so no loop.
            return getRealItemCount() > 1 ? getRealItemCount() + needPage : getRealItemCount();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each padded position binds the real item that toRealPosition gives, so copies show
            // the same data as the originals.
            realAdapter.onBindViewHolder(holder, toRealPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            return realAdapter.getItemViewType(toRealPosition(position));
        }

        @Override
        public long getItemId(int position) {
            return realAdapter.getItemId(toRealPosition(position));
        }
    }
    // adapter 发生变化 进行对PageChange page 更新;
    private final RecyclerView.AdapterDataObserver itemDataSetChangeObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any data change, full or item-range, rebuilds the pager at the current real index.
            startPager(getCurrentPager());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    /** -------------------------------------------ViewPager onPageChangeCallback--------------------------------------- */
    public class LoopPageChangeCallback extends ViewPager2.OnPageChangeCallback{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //当 数量大于1 才更新对应位置;
            if(getRealCount() >  1){
                // Keeps tempPosition in step with swipes and with the no-animation jumps; with 0
                // or 1 items it is left as set by setCurrentItem.
                tempPosition = position;
            }
            //进行外部page回调
            if(null != pageListener){
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                //向左滑
                if (tempPosition == sidePage - 1) {
                    setViewPagerCurrentItem(getRealCount() + tempPosition, false);
                }
                //向右滑
                else if (tempPosition == getRealCount() + sidePage) {
                    setViewPagerCurrentItem(sidePage, false);
                }
            }
        }
    }
}
