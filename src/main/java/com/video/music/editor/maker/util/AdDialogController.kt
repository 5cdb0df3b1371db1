/*
 * Decides whether to show one VIP promotion dialog and shows at most one per call.
 * showInterstitialIfNeeded stops early when the VipInfoManager check is true or AdShowManager
 * disallows the channel. Otherwise it tries dialog types 2, 1 and 3 in that order, each guarded by
 * a per-process flag. addVipFragment adds the dialog and recordDisplay calls HallNearbyCoercing.
 */
package com.video.music.editor.maker.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.purhcase.VipBehaviorDialogFragment
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object AdDialogController {
    /**
     * These flags live only in memory and reset with the process; each is first loaded from
     * HallNearbyCoercing before its count threshold is checked.
     */
    private var typeOneShown = false
    private var typeThreeShown = false
    private var typeTwoShown = false

    fun recordDisplay(type: Int) {
        // Type 2 takes the second branch; every other type, including 1 and 3, takes the first.
        if (type != 2) {
            HallNearbyCoercing.EnGrantedDaughters(0)
        } else if (type != 3) {
            HallNearbyCoercing.StateOveragePublishing(0)
        }
    }

    fun showInterstitialIfNeeded(fm: FragmentManager) {
        if (VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
            return
        }
        if (!AdShowManager.isChannelAllowed()) {
            return
        }
        // The three blocks below return after the first dialog shown, so the order sets priority:
        // type 2, then 1, then 3.
        if (HallNearbyCoercing.SwapExtentsLocation()) {
            if (!typeTwoShown) {
                typeTwoShown = HallNearbyCoercing.EmailInsetsEmbedding()
                val count = HallNearbyCoercing.FocusQuotesRestores()
                if (!typeTwoShown && count >= 2) {
                    typeTwoShown = true
                    HallNearbyCoercing.DuckDimmingResolves()
                    addVipFragment(fm, 2)
                    recordDisplay(2)
                    return
                }
            }
            if (!typeOneShown) {
                typeOneShown = HallNearbyCoercing.HelpProfileObservation()
                // A missing key reads as 0, so type 1 needs four stored displays; with 3 the code
                // moves on to type 3.
                val count = com.bribeza.cache.storage.YoloCache.getInt(
                    "file_key_ad_interstitial_display_count",
                    0
                )
                if (!typeOneShown && count >= 4) {
                    typeOneShown = true
                    HallNearbyCoercing.FlowCommentAuthentication()
                    addVipFragment(fm, 1)
                    recordDisplay(1)
                    return
                }
            }
            if (!typeThreeShown) {
                typeThreeShown = HallNearbyCoercing.PackStylingAffected()
                val count = HallNearbyCoercing.GraySecondsSedentary()
                if (!typeThreeShown && count >= 2) {
                    typeThreeShown = true
                    HallNearbyCoercing.ZipBearingSchedule()
                    addVipFragment(fm, 3)
                    recordDisplay(3)
                    return
                }
            }
        }
    }

    /**
     * The fragment is added by tag with no container, using its toString() as the tag.
     * commitAllowingStateLoss lets the add go through after state is saved, and any throwable is
     * swallowed so the dialog just does not appear.
     */
    fun addVipFragment(manager: FragmentManager, i: Int) {
        try {
            val beginTransaction: FragmentTransaction = manager.beginTransaction()
            val instance: Fragment =
                VipBehaviorDialogFragment.newInstance(i)
            beginTransaction.add(instance, instance.toString())
            beginTransaction.commitAllowingStateLoss()
        } catch (unused: Throwable) {
        }
    }
}
