/*
 * Chooses one cached push ad of a given type for its listener. load stores the type, and
 * loadCachedPushes fetches the cached list from TelsaVioPushManager, dropping installed packages
 * and entries that fail the cid check. pickByWeight then draws one of the remaining entries, and
 * deliverPick preloads a logo and calls onLoad. The listener, the type and the filtered list are
 * instance fields shared by these steps. setLoadListener must therefore come before load for any
 * result to be reported, and each load replaces the previous list.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;
import com.telsavio.telsavio.util.PushImageLoader;
import com.telsavio.telsavio.util.AppInstallUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads cached pushes for one type, drops ones already installed or whose cid check fails, and
 * hands a weighted pick to the listener.
 */
public class TelsaVioPushLoader {

    /**
     * Replaced on every load and then filtered in place through its own iterator; null or empty
     * means nothing can be shown.
     */
    public List<TelsaVioPushBean> pushBeans;
    public TelsaVioLoadListener loadListener;
    /**
     * Set by load and read by canShow, so canShow and findFirstShowable only give meaningful
     * results after a load.
     */
    public int pushType;

    /**
     * 读取缓存并过滤，加权随机选取，预加载图片；
     * 没有可用缓存时回调失败
     */
    public void load(@NonNull Context context, int type) {
        try {
            pushType = type;
            loadCachedPushes(context, type);
            // An empty cache ends here with onLoadFailed; loadCachedPushes may already have
            // reported failure once, so the listener can get two failure calls.
            if (pushBeans == null || pushBeans.size() == 0) {
                notifyLoadFailed();
                return;
            }
            // The pick runs on a copy, so later changes to the field list cannot disturb the
            // weighted loop.
            TelsaVioPushBean weightPush = pickByWeight(new CopyOnWriteArrayList<>(pushBeans));
            // A null pick reports failure in the same way as an empty list, so this path never
            // passes null to onLoad.
            if (weightPush == null) {
                notifyLoadFailed();
            } else {
                deliverPick(context, weightPush);
            }
        } catch (Exception e) {
            // Any exception during filtering or picking is turned into a single onLoadFailed,
            // never rethrown.
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    public final void deliverPick(@NonNull Context context, TelsaVioPushBean weightPush) {
        // The logo preloaded is from the first still-valid entry, which may differ from the
        // weighted pick passed to onLoad.
        TelsaVioPushBean nowIcons = findFirstShowable(context);
        // When findFirstShowable returns null, the preload is skipped but onLoad still runs.
        preloadLogo(context, nowIcons);
        if (loadListener != null) {
            loadListener.onLoad(weightPush);
        }
    }

    public final void preloadLogo(@NonNull Context context, TelsaVioPushBean weightPush) {
        if (weightPush == null) {
            return;
        }
        PushImageLoader.preload(context, weightPush.getLogoUrl(), true);
    }

    /**
     * Does nothing when no listener is set, so a load without setLoadListener fails silently.
     */
    public final void notifyLoadFailed() {
        if (loadListener != null) {
            loadListener.onLoadFailed();
        }
    }

    public final void loadCachedPushes(@NonNull Context context, int type) {
        pushBeans = TelsaVioPushManager.getInstance().loadPushBeans(context);
        if (pushBeans == null || pushBeans.size() == 0) {
            notifyLoadFailed();
            TelsaVioPushManager.getInstance().prepareLocalConfig(context);
        } else {
            Iterator<TelsaVioPushBean> iterator = pushBeans.iterator();
            while (iterator.hasNext()) {
                TelsaVioPushBean next = iterator.next();
                // Entries whose package check returns true are removed before the cid check is
                // ever made.
                if (AppInstallUtils.isAppInstalled(context, next.getPkg())) {
                    iterator.remove();
                } else {
                    // The cid check uses the type passed in here, while canShow
                    // uses the stored field; both match only because load sets
                    // the field first.
                    boolean checkCid = TelsaVioPushManager.getInstance().canShow(type, next.getCid(), 0.0d, 1, 1);
                    // The fixed arguments 0.0d, 1 and 1 match those in this class's canShow, so
                    // the filter and findFirstShowable apply the same check.
                    if (!checkCid) {
                        iterator.remove();
                    }
                }
            }
            // Filtering can empty a non-empty list; the same follow-up call as for an empty cache
            // is made, but no failure callback here.
            if (pushBeans.size() == 0) {
                TelsaVioPushManager.getInstance().prepareLocalConfig(context);
            }
        }
    }

    /**
     * The context is not used, and push must be non-null because its cid is read directly.
     */
    public boolean canShow(Context context, TelsaVioPushBean push) {
        return TelsaVioPushManager.getInstance().canShow(pushType, push.getCid(), 0.0d, 1, 1);
    }

    /**
     * 从缓存中找出第一个cid仍有效的广告，用于展示；
     * 没有时返回null
     */
    public TelsaVioPushBean findFirstShowable(@NonNull Context context) {
        // Walks the live filtered field list, not the copy that pickByWeight received.
        TelsaVioPushBean mTelsaVioPushBean;
        if (pushBeans != null && pushBeans.size() != 0) {
            for (int i = 0; i < pushBeans.size(); i++) {
                mTelsaVioPushBean = pushBeans.get(i);
                if (canShow(context, mTelsaVioPushBean)) {
                    return mTelsaVioPushBean;
                }
            }
        }
        return null;
    }

    /**
     * 权重随机
     */
    public final TelsaVioPushBean pickByWeight(CopyOnWriteArrayList<TelsaVioPushBean> cacheLists) {
        // A null or empty list returns null, which load reports as a failure.
        if (cacheLists == null || cacheLists.size() == 0) {
            return null;
        }
        // Each entry gets the reciprocal of its own weight, so smaller weights are picked
        // more often. Weights 2 and 4: shares 0.5 and 0.25, cumulative 0.5 and 0.75.
        // A zero weight makes the sum infinite and no entry is picked.
        double weightSum = 0;
        List<Double> weightIndex = new ArrayList<>();
        for (int i = 0; i < cacheLists.size(); i++) {
            // Each cumulative value is kept in weightIndex, so one draw can be matched against
            // rising thresholds.
            weightSum += 1.0d / cacheLists.get(i).getWeight();
            weightIndex.add(weightSum);
        }

        if (cacheLists.size() != weightIndex.size()) {
            return null;
        }
        // A new Random is created for each pick, so picks share no random state.
        Random random = new Random();
        // The draw is 0 inclusive to weightSum exclusive: with sums 0.5 and 0.75, values below
        // 0.5 pick entry one, the rest entry two.
        double weightRandom = random.nextDouble() * weightSum;
        for (int i = 0; i < cacheLists.size(); i++) {
            // The first cumulative sum above the draw wins. Weights 1, 2 and 4 give sums 1, 1.5
            // and 1.75, so a draw of 1.6 picks the third entry.
            if (weightRandom < weightIndex.get(i)) {
                return cacheLists.get(i);
            }
        }
        return null;
    }

    /**
     * Must be called before load, since load reports synchronously and a listener set later misses
     * that load's onLoad or onLoadFailed.
     */
    public void setLoadListener(TelsaVioLoadListener listener) {
        loadListener = listener;
    }
}
