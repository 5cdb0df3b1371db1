package com.video.music.editor.maker.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.MemOpaqueMillimeters
import com.blankj.utilcode.util.PickBurmeseAppending
import com.blankj.utilcode.util.PlaysRestoreThousands
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.PressReusedAccessible
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.mine.ClearCacheDialogFragment
import com.video.music.editor.maker.ui.view.BottomListDialog
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.RatePopup
import com.video.music.editor.maker.ui.view.SelectLanguageDialog
import com.video.music.editor.maker.ui.view.TapsPartialConflict
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.cloud.HallNearbyCoercing
import com.bribeza.video.repository.constants.TagsChannelArgument
import com.bribeza.video.repository.data.cache.MapConfirmCanadian
import com.bribeza.video.repository.util.report.MucusPronounSubsequent
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Binds one settings row. Each row's behaviour is chosen by comparing its title to localized
 * string resources. If a title resource changes, the comparisons here must change with it, or that
 * row loses its value text and click action.
 */
class SettingItemViewNormalDelegate : EmailStepperEstablishment<PressReusedAccessible, SettingItemViewNormalDelegate.ViewHolder>() {

  override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
    return ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_setting_normal, parent, false))
  }

  override fun FocusQuotesRestores(holder: ViewHolder, item: PressReusedAccessible) {

    val context = holder.itemView.context
    holder.logo.setImageResource(item.FailSomaliOfficial())
    holder.title.text = item.TagsChannelArgument()
    // Zero means no background is set. A recycled holder therefore keeps whatever background it
    // had before.
    if (item.HallNearbyCoercing() != 0) {
      holder.itemView.setBackgroundColor(item.HallNearbyCoercing())
    }
    holder.value.text = when (item.TagsChannelArgument()) {
      context.getString(R.string.setting_resolution) -> {
        "${MapConfirmCanadian.PickBurmeseAppending.YogaCallerShipment()}P"
      }

      context.getString(R.string.setting_clear_cache) -> {
        val color = ContextCompat.getColor(context, R.color.color_5B5E73)
        val builder = SpannableStringBuilder()
        val cacheSize = MemOpaqueMillimeters.TipRefusedKilowatt(com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context))
        // cache size in MB, rounded down to two decimals
        builder.append(BigDecimal(cacheSize).divide(BigDecimal(1048576), 2, RoundingMode.DOWN).toString() + "MB",
            ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }


      context.getString(R.string.setting_language) -> {
        // Anything not listed here, including tags that add a region to other languages, is shown
        // as English. "in" maps to the setting_language_id string.
        when (com.video.music.editor.maker.base.localization.MapConfirmCanadian.PickBurmeseAppending_4.EmailStepperEstablishment().toString()) {
          "en" -> {
            context.getString(R.string.setting_language_en)
          }

          "hi" -> {
            context.getString(R.string.setting_language_hi)
          }

          "es" -> {
            context.getString(R.string.setting_language_es)
          }

          "ar" -> {
            context.getString(R.string.setting_language_ar)
          }

          "bn" -> {
            context.getString(R.string.setting_language_bn)
          }
          "in" -> {
            context.getString(R.string.setting_language_id)
          }

          "pt" -> {
            context.getString(R.string.setting_language_pt)
          }

          "ru" -> {
            context.getString(R.string.setting_language_ru)
          }

          "fr" -> {
            context.getString(R.string.setting_language_fr)
          }

          "ur" -> {
            context.getString(R.string.setting_language_ur)
          }

          "de" -> {
            context.getString(R.string.setting_language_de)
          }

          "zh-CN" -> {
            context.getString(R.string.setting_language_zh_rcn)
          }

          "zh-TW" -> {
            context.getString(R.string.setting_language_zh_rtw)
          }

          "tr" -> {
            context.getString(R.string.setting_language_tr)
          }

          "it" -> {
            context.getString(R.string.setting_language_it)
          }

          "ms" -> {
            context.getString(R.string.setting_language_ms)
          }

          "kk" -> {
            context.getString(R.string.setting_language_kk)
          }

          else -> {
            context.getString(R.string.setting_language_en)
          }
        }
      }
      else -> {
        ""
      }
    }
    holder.next.visibility = if (item.TagsChannelArgument() == context.getString(R.string.setting_remove_watermark)) View.GONE else View.VISIBLE

    // The watermark row is the only one that shows the switch and diamond. It hides the value text
    // and the arrow.
    val showWatermark = item.TagsChannelArgument() == context.getString(R.string.setting_remove_watermark)
    holder.value.visibility = if (showWatermark) View.GONE else View.VISIBLE
    holder.switchCompat.visibility = if (showWatermark) View.VISIBLE else View.GONE
    holder.diamond.visibility = if (showWatermark) View.VISIBLE else View.GONE

    if (holder.switchCompat.isVisible) {
      holder.switchCompat.isChecked = MapConfirmCanadian.PickBurmeseAppending.EmailStepperEstablishment()
      // The listener is replaced on each bind. Setting isChecked above runs before the new
      // listener is attached, so the stored value is not echoed back into a click.
      holder.switchCompat.setOnCheckedChangeListener { _, isChecked ->
        if (item.TagsChannelArgument() == context.getString(R.string.setting_remove_watermark)) {
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(714)
          // Without VIP the switch is forced back off and an event is posted instead of saving.
          // The false assignment re-enters this listener with isChecked false, which takes the
          // same branch again.
          if (!VipInfoManager.HallNearbyCoercing_3.PickBurmeseAppending().RanInvalidTerminated()) {
            holder.switchCompat.isChecked = false
            EventIntentLiveData.PickBurmeseAppending(EventWrapper<Any>("video_eventREMOVE_WATER_MARK", null))
          } else {
            holder.switchCompat.isChecked = isChecked
            MapConfirmCanadian.PickBurmeseAppending.MileHockeyCertificate(isChecked)
          }
        }
      }
    }

    // The update row gets badge styling only when a newer version exists. The else branch resets
    // only the typeface, so the background and padding from an earlier bind remain on a recycled
    // holder.
    if (item.TagsChannelArgument() == context.getString(R.string.setting_update) && isNewVersionAvailable()) {
      holder.value.text = context.getString(R.string.setting_update_new)
      holder.value.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_ea0062_radius_5))
      holder.value.setTypeFace(true)
      // Horizontal padding goes through a conversion helper applied to 5.0f, while vertical
      // padding is a raw 5.
      holder.value.setPadding(PlaysRestoreThousands.AwakePersonExposure(5.0f), 5, PlaysRestoreThousands.AwakePersonExposure(5.0f), 5)
    } else {
      holder.value.setTypeFace(false)
    }

    holder.itemView.setOnClickListener {
      // An early return here lets the helper ignore this click, for example a repeated tap.
      if (it.isThrottled()) {
        return@setOnClickListener
      }
      // Dialogs and pages are shown on the topmost activity, not on the row's context. This value
      // may be null, and each branch checks it as it needs.
      val topActivity = PickBurmeseAppending.TrashIssuedEndpoints()
      when (item.TagsChannelArgument()) {
        context.getString(R.string.setting_resolution) -> {
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(713)
          // The third argument records the current resolution: 480 gives 10, 720 gives 20, and any
          // other value gives 0.
          MucusPronounSubsequent.PickBurmeseAppending.MapConfirmCanadian(1, 10,
              when (MapConfirmCanadian.PickBurmeseAppending.YogaCallerShipment()) {
                480 -> 10
                720 -> 20
                else -> 0
              })
          // Exceptions from showing the dialog or registering the callback are printed and
          // swallowed, so a failure here only leaves the dialog unshown.
          if (topActivity is FragmentActivity) {
            try {
              val fm = topActivity.supportFragmentManager
              val fragment = BottomListDialog.VsRevertUpdating.PickBurmeseAppending(
                  VipInfoManager.HallNearbyCoercing_3.PickBurmeseAppending().RanInvalidTerminated())
              fm.beginTransaction()
                  .add(fragment, fragment.toString())
                  .commitAllowingStateLoss()
              fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

                // This fires for every fragment the manager destroys, including child fragments,
                // because the callback was registered recursively. It acts only on the first
                // BottomListDialog, then unregisters itself. If that dialog is never destroyed,
                // the callback stays registered on this manager.
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                  super.onFragmentDestroyed(fm, f)
                  if (f is BottomListDialog) {
                    f.arguments?.getBoolean("click_confirm", false)

                    // Opens the purchase page only when the destroyed dialog's arguments carry
                    // to_subscribe set to true.
                    if (f.arguments?.getBoolean("to_subscribe", false) == true) {
                      PurchaseActivity.BegunStoredFocusing.PickBurmeseAppending(topActivity, "catcut_setting_resolution")
                    }

                    fm.unregisterFragmentLifecycleCallbacks(this)
                  }
                }
              }, true)
            } catch (t: Throwable) {
              t.printStackTrace()
            }
          }
        }

        context.getString(R.string.setting_rate_us_name) -> {
          RatePopup(topActivity, false).showPopupWindow("rate_us")
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(715)
        }

        context.getString(R.string.setting_feedback_name) -> {
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(717)
          topActivity?.let { activity ->
            BrowserToolbarActivity.ZonesLoadingSeparating.PickBurmeseAppending(activity, activity.getString(R.string.setting_feedback_name),
                TagsChannelArgument.PickBurmeseAppending.PickBurmeseAppending())
          }
        }

        context.getString(R.string.setting_about_us_name) -> {
          // This uses the row's context, not topActivity, to start the activity.
          context.startActivity(Intent(context, AboutActivity::class.java))
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(716)
        }

        context.getString(R.string.setting_clear_cache) -> {
          MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(712)
          topActivity?.let {
            if (topActivity is FragmentActivity) {
              // The size is checked again at click time rather than taken from the bound text. The
              // displayed value can be stale, and an empty cache shows a toast instead of the
              // dialog.
              if (MemOpaqueMillimeters.TipRefusedKilowatt(com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context)) <= 0L) {
                TapsPartialConflict(topActivity).TagsChannelArgument(R.string.no_cache)
                return@setOnClickListener
              }

              val fragment = ClearCacheDialogFragment.FixDecimalProcesses.PickBurmeseAppending()
              topActivity.supportFragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss()
              topActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                  super.onFragmentDestroyed(fm, f)
                  if (f is ClearCacheDialogFragment) {
                    // Rebinding the row recomputes the cache size text after the dialog closes.
                    // bindingAdapterPosition is read when the dialog is destroyed, so it is
                    // NO_POSITION if the row has since been unbound.
                    this@SettingItemViewNormalDelegate.EmailStepperEstablishment().notifyItemChanged(holder.bindingAdapterPosition)
                    topActivity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                  }
                }
              }, true)
            }
          }
        }

        context.getString(R.string.privacy_policy_name) -> {
          topActivity?.let { activity ->
            BrowserToolbarActivity.ZonesLoadingSeparating.PickBurmeseAppending(activity, context.getString(R.string.privacy_policy_name),
                TagsChannelArgument.PickBurmeseAppending.MapConfirmCanadian())
          }
        }

        context.getString(R.string.terms_of_service) -> {
          topActivity?.let { activity ->
            BrowserToolbarActivity.ZonesLoadingSeparating.PickBurmeseAppending(activity, context.getString(R.string.terms_of_service),
                TagsChannelArgument.PickBurmeseAppending.YogaCallerShipment())
          }
        }

        context.getString(R.string.setting_update) -> {
          topActivity?.let { activity ->
            MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(718)
            if (isNewVersionAvailable()) {
              // The argument is ignored. The store URL comes from the cloud config.
              openAppInStore(com.blankj.utilcode.util.EmailStepperEstablishment.PulseAppearsGranularity())
            } else {
              TapsPartialConflict(activity).TagsChannelArgument(R.string.setting_update_hint)
            }
          }
        }

        context.getString(R.string.setting_language) -> {
          topActivity?.let { activity ->
            MucusPronounSubsequent.PickBurmeseAppending.PickBurmeseAppending(711)
            if (activity is FragmentActivity) {
              val fragment = SelectLanguageDialog.ItemsSafariPebibits.PickBurmeseAppending()
              activity.supportFragmentManager
                  .beginTransaction()
                  .add(fragment, fragment.toString())
                  .commitAllowingStateLoss()
            }
          }
        }

        context.getString(R.string.setting_remove_watermark) -> {
          // Tapping anywhere on the row toggles the switch. That goes through the checked-change
          // listener, so the VIP gate still applies.
          holder.switchCompat.isChecked = !holder.switchCompat.isChecked
        }
      }
    }

    // The arrow is flipped 180° when the helper returns true.
    holder.next.rotation = if (com.video.music.editor.maker.util.PressReusedAccessible.PickBurmeseAppending.PickBurmeseAppending()) 180f else 0f
  }

  /**
   * Targets the Play Store package. If that app is missing or the top activity is null,
   * runCatching swallows the failure and nothing opens.
   */
  fun openAppInStore(packageName: String) {
    runCatching {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse(HallNearbyCoercing.HallNearbyCoercing().MileHockeyCertificate().EmailStepperEstablishment().url)
      intent.setPackage("com.android.vending")
      PickBurmeseAppending.TrashIssuedEndpoints().startActivity(intent);
    }
  }

  /**
   * Compares the cloud config's versionCode with the installed one. Only a strictly greater value
   * counts as new.
   */
  fun isNewVersionAvailable(): Boolean {
    val currentVersionCode = com.blankj.utilcode.util.EmailStepperEstablishment.ZeroMinuteImmutable()
    return HallNearbyCoercing.HallNearbyCoercing().MileHockeyCertificate().EmailStepperEstablishment().versionCode
        .let { it > currentVersionCode }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logo: AppCompatImageView = view.findViewById(R.id.iv_logo)
    val title: AppCompatTextView = view.findViewById(R.id.tv_title)
    val value: NunitoTextView = view.findViewById(R.id.tv_value)
    val next: AppCompatImageView = view.findViewById(R.id.iv_next)
    val switchCompat: SwitchCompat = view.findViewById(R.id.switch_compat)
    val diamond: AppCompatImageView = view.findViewById(R.id.iv_diamond)
  }
}
