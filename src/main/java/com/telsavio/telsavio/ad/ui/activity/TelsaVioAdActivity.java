/*
 * Shows a full-screen interstitial built from a serialized push bean passed in the launching
 * intent. onCreate runs loadAdData, inflateAdView and bindAdData in that order: the first reads
 * the bean and records the show, the second picks one of three layouts at random and finds its
 * views, the third fills them. A click on the main image or the action button notifies the show
 * listener, records and reports the click, runs the bean's action and closes the screen; the close
 * button only closes. The chosen layout index and size tag are kept in fields so reports and click
 * parameters can name them, and onDestroy stops the shine animation and reports the dismissal with
 * the time shown.
 */
package com.telsavio.telsavio.ad.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioConstants;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioPushActions;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioPushManager;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.report.TelsaVioAdReporter;
import com.telsavio.telsavio.init.ScreenResources;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.PushImageLoader;
import com.telsavio.telsavio.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 展示全屏图 Activity.
 */
public class TelsaVioAdActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView mPlaceholderImg;

    public ImageView mMainImg;

    public ImageView mLogoImg;

    public TextView mTitleTv;

    public TextView mSubtitleTv;

    public Button mActionBtn;

    public TextView mRatingTv;

    public TelsaVioSplashPushBean mAdBean;

    public IAdShowListener mAdShowListener;

    /**
     * Set in onCreate once binding is done; onDestroy subtracts it from the current time to get
     * the seconds shown.
     */
    public long mStartTime;

    public List<Integer> mLayoutIds;

    /**
     * Position in mLayoutIds of the inflated layout, 0 to 2. It is also combined with the cid in
     * every report and in the dismiss callback.
     */
    public int mResIndex;

    /**
     * Either "h" or "m", set by bindAdData and sent in click UTM params as "size={h}" or
     * "size={m}".
     */
    public String mSize;

    /**
     * Kept so onDestroy can remove it if it has not yet run after its 500 ms delay.
     */
    private Runnable mShineRunnable;

    private ValueAnimator mShineAnimator;

    /**
     * The list positions are the values mResIndex can take, and bindAdData's switch cases 0, 1 and
     * 2 rely on this order.
     */
    public final void initLayoutIds() {
        mLayoutIds = new ArrayList<>();
        mLayoutIds.add(0, R.layout.telsavio_full_view_1);
        mLayoutIds.add(1, R.layout.telsavio_full_view_2);
        mLayoutIds.add(2, R.layout.telsavio_full_view_3);
    }

    public final void bindAdData() {
        if (mAdBean == null || mAdBean.getTelsaVioPushBean() == null) {
            finish();
            return;
        }

        int logoRadius = 0;
        String imageUrl = "";
        // Layout 1 gets the full image (size "h") and an 11dp logo radius, layout 2 the mid image
        // with 11dp, layout 0 the mid image with 16dp. Since inflateAdView draws the index from a
        // three-entry list, the default branch with an empty URL and radius 0 is not reached from
        // it.
        switch (mResIndex) {
            case 1:
                imageUrl = mAdBean.getTelsaVioPushBean().getImgUrl();
                logoRadius = (int) getResources().getDimension(R.dimen.dimen_11dp);
                mSize = "h";
                break;
            case 2:
                imageUrl = mAdBean.getTelsaVioPushBean().getMidImgUrl();
                logoRadius = (int) getResources().getDimension(R.dimen.dimen_11dp);
                mSize = "m";
                break;
            case 0:
                imageUrl = mAdBean.getTelsaVioPushBean().getMidImgUrl();
                logoRadius = (int) getResources().getDimension(R.dimen.dimen_16dp);
                mSize = "m";
                break;
            default:
                break;
        }
        PushImageLoader.loadRounded(this, mLogoImg,
                mAdBean.getTelsaVioPushBean().getLogoUrl(), logoRadius);
        PushImageLoader.loadWithPlaceholder(this,
                mMainImg, imageUrl, R.drawable.app_push_default,
                new RequestListener() {

                    // Returning false leaves failure handling to Glide; the placeholder is not
                    // hidden here, so it stays in view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target target,
                            boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // The swap happens only once the main image is ready; returning false lets
                        // Glide still put the image into mMainImg.
                        mPlaceholderImg.setVisibility(View.GONE);
                        mMainImg.setVisibility(View.VISIBLE);
                        return false;
                    }
                });

        mTitleTv.setText(mAdBean.getTelsaVioPushBean().getPushTitle());
        mSubtitleTv.setText(mAdBean.getTelsaVioPushBean().getPushDesc());
        mActionBtn.setText(mAdBean.getTelsaVioPushBean().getBtnDesc());
        mRatingTv.setText(mAdBean.getTelsaVioPushBean().getAppRate());
    }

    public final void setButtonBackground() {
        // -1 means no secondary icon is set, so the layout's own button background is kept.
        if (ScreenResources.getIconSecondary() == -1) {
            return;
        }
        mActionBtn.setBackgroundResource(ScreenResources.getIconSecondary());
    }

    public final void inflateAdView() {
        // With three layouts, nextInt(3) picks 0, 1 or 2 with equal chance.
        mResIndex = new Random().nextInt(mLayoutIds.size());
        View fullView = LayoutInflater.from(getApplicationContext()).inflate(mLayoutIds.get(mResIndex), null);
        ViewGroup fullAdContainer = findViewById(R.id.fl_full_ad_container);
        fullAdContainer.removeAllViews();
        fullAdContainer.addView(fullView);

        mPlaceholderImg = fullView.findViewById(R.id.app_push_placeholder_img);
        mMainImg = fullView.findViewById(R.id.app_push_main_img);
        mLogoImg = fullView.findViewById(R.id.app_push_logo);
        mTitleTv = fullView.findViewById(R.id.app_push_title);
        mSubtitleTv = fullView.findViewById(R.id.app_push_subtitle);
        //添加光效
        final View lightView = fullView.findViewById(R.id.encourage_light);
        mActionBtn = fullView.findViewById(R.id.app_push_action_btn);
        mRatingTv = fullView.findViewById(R.id.tv_app_rate);
        // finish only requests closing, so the method goes on to wire listeners and start the
        // shine.
        if (mAdBean == null) {
            finish();
        }

        mMainImg.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);
        fullView.findViewById(R.id.app_push_close_btn).setOnClickListener(this);

        // The light's parent gives the width the sweep crosses.
        final View relativeView = (View) lightView.getParent();
        startShakeAnimation(lightView, relativeView);

        setButtonBackground();
    }

    /**
     * Widths are read when the runnable runs, 500 ms after posting, not at call time, so the views
     * have had a layout pass.
     */
    public final void startShakeAnimation(final View targetView, final View relativeView) {
        mShineRunnable = new Runnable() {
            @Override
            public void run() {
                // 光效从父视图左侧外移动到右侧
                int lightWidth = targetView.getMeasuredWidth();
                int relativeWidth = relativeView.getMeasuredWidth();
                // Example: a 40 px light in a 300 px parent moves its X from -20 to 280, so half
                // the light sits past the left edge at the start and past the right edge at the
                // end.
                int startV = -lightWidth / 2;
                int endV = relativeWidth - lightWidth / 2;

                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                        .ofFloat("translationX", startV, endV);

                ValueAnimator animation = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolder);
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue("translationX");
                        // setX places the view's left edge relative to its parent, so the animated
                        // value is the absolute position rather than an offset from the layout
                        // position.
                        targetView.setX(value);
                    }
                });

                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The light is made visible only when the first sweep starts.
                        targetView.setVisibility(View.VISIBLE);
                    }
                });

                AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                animation.setInterpolator(interpolator);
                animation.setDuration(2000);//2S一次
                // 循环播放
                animation.setRepeatMode(ValueAnimator.RESTART);
                // The sweep repeats every 2 s for as long as the view exists.
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setTarget(targetView);
                // Stored so onDestroy can cancel it; with an infinite repeat count it would
                // otherwise keep running.
                mShineAnimator = animation;
                animation.start();
            }
        };
        HandlerUtils.getMainHandler().postDelayed(mShineRunnable, 500);
    }

    /**
     * mLayoutIds is filled before the bean is read, but only when an intent exists; inflateAdView
     * depends on it.
     */
    public final void loadAdData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        initLayoutIds();
        mAdBean = (TelsaVioSplashPushBean)
                getIntent().getSerializableExtra(TelsaVioConstants.PUSH_BEAN_KEY);
        if (mAdBean != null && mAdBean.getTelsaVioPushBean() != null) {
            // The show is recorded under a key built from the platform id and cid, the same key
            // recordClick uses.
            TelsaVioPushManager.getInstance().recordShow(
                    TelsaVioPushManager.getInstance().buildKey(
                            mAdBean.getPlatformId(), mAdBean.getTelsaVioPushBean().getCid()));

            mAdShowListener = TelsaVioPushManager.getInstance()
                    .getAdShowListener();
            if (mAdShowListener != null) {
                mAdShowListener.onShow(mAdBean.getAdCacheId(), mAdBean.getPlatformType(),
                        mAdBean.getTelsaVioPushBean().getCid());
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The main image and the action button run the same steps; only the type passed to the
        // listener differs, 1 for the image and 2 for the button.
        int viewId = v.getId();
        if (viewId == R.id.app_push_main_img) {
            // Any exception from the listener, manager, action or reporter is swallowed, so finish
            // below still runs.
            try {
                if (mAdShowListener != null) {
                    mAdShowListener.onClick(mAdBean.getAdCacheId(), mAdBean.getPlatformType(),
                            mAdBean.getTelsaVioPushBean().getCid(), 1);
                }
                TelsaVioPushManager.getInstance().recordClick(
                        TelsaVioPushManager.getInstance().buildKey(
                                mAdBean.getPlatformId(), mAdBean.getTelsaVioPushBean().getCid()));
                // The UTM params carry the fixed "_interstitial_img" tag, the cid and the size tag
                // chosen in bindAdData.
                TelsaVioPushActions.handleClick(this,
                        mAdBean.getTelsaVioPushBean(), TelsaVioPushActions.buildUtmParams(
                                "_interstitial_img", mAdBean.getTelsaVioPushBean().cid,
                                "size={" + mSize + "}"));
                // The last argument is the cid combined with mResIndex, the same form used by
                // reportShow and reportDuration.
                TelsaVioAdReporter.reportClick(
                        this.getApplicationContext(), mAdBean.getPlatformType(),
                        mAdBean.getTelsaVioPushBean().getCid(), mAdBean.getTelsaVioPushBean().getCid() + mResIndex);
            } catch (Exception e) {
            }
            finish();
        } else if (viewId == R.id.app_push_action_btn) {
            try {
                if (mAdShowListener != null) {
                    mAdShowListener.onClick(mAdBean.getAdCacheId(), mAdBean.getPlatformType(),
                            mAdBean.getTelsaVioPushBean().getCid(), 2);
                }
                TelsaVioPushManager.getInstance().recordClick(
                        TelsaVioPushManager.getInstance().buildKey(
                                mAdBean.getPlatformId(), mAdBean.getTelsaVioPushBean().getCid()));
                TelsaVioPushActions.handleClick(this,
                        mAdBean.getTelsaVioPushBean(), TelsaVioPushActions.buildUtmParams(
                                "_interstitial_img", mAdBean.getTelsaVioPushBean().cid,
                                "size={" + mSize + "}"));
                TelsaVioAdReporter.reportClick(
                        this.getApplicationContext(), mAdBean.getPlatformType(),
                        mAdBean.getTelsaVioPushBean().getCid(), mAdBean.getTelsaVioPushBean().getCid() + mResIndex);
            } catch (Exception e) {
            }
            finish();
        } else if (viewId == R.id.app_push_close_btn) {
            // Closing alone sends no click; onDestroy still fires onDismiss and reports the
            // duration.
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telsavio_ad_activity);

        // The order matters: inflateAdView needs mLayoutIds from loadAdData, and bindAdData needs
        // mResIndex and the views found by inflateAdView.
        loadAdData();
        inflateAdView();
        bindAdData();
        // Taken after the views are bound, so the duration counts from when the ad is filled in.
        mStartTime = System.currentTimeMillis();
        // Without a bean, finish has already been requested, so no show is reported.
        if (mAdBean == null || mAdBean.getTelsaVioPushBean() == null) {
            return;
        }
        TelsaVioAdReporter.reportShow(this.getApplicationContext(),
                mAdBean.getPlatformType(), mAdBean.getTelsaVioPushBean().getCid(),
                mAdBean.getTelsaVioPushBean().getCid() + mResIndex);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShineRunnable != null) {
            // Drops the shine runnable if its 500 ms delay has not yet passed, so no animator
            // starts after destruction.
            HandlerUtils.getMainHandler().removeCallbacks(mShineRunnable);
        }
        if (mShineAnimator != null) {
            mShineAnimator.cancel();
        }
        // Dismiss and duration are only sent when loadAdData found a complete bean.
        if (mAdBean == null || mAdBean.getTelsaVioPushBean() == null) {
            return;
        }
        if (mAdShowListener != null) {
            mAdShowListener.onDismiss(mAdBean.getAdCacheId(), mAdBean.getPlatformType(),
                    mAdBean.getTelsaVioPushBean().getCid() + mResIndex);
        }
        // Integer division gives whole seconds: 4500 ms becomes 4, and anything under 1000 ms
        // becomes 0.
        TelsaVioAdReporter.reportDuration(
                this.getApplicationContext(), mAdBean.getPlatformType(),
                mAdBean.getTelsaVioPushBean().getCid(), mAdBean.getTelsaVioPushBean().getCid() + mResIndex,
                (System.currentTimeMillis() - mStartTime) / 1000);
    }

}
