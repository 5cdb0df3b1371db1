/*
 * Binds the plain rows of the settings list, a multitype RecyclerView list, and handles taps on
 * them. Each row's title is compared with localized string resources, and the match decides both
 * the value text on the right and what a tap does. Values are read at bind time from the export
 * settings cache, the cache directory size, the current app language and the cloud upgrade config.
 * Taps open dialogs, in-app browser pages or the store, or toggle the watermark switch, and most
 * of them send a setting report. The resolution and clear-cache dialogs register fragment
 * lifecycle callbacks that remove themselves when the dialog is destroyed.
 */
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
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.mine.ClearCacheDialogFragment
import com.video.music.editor.maker.ui.view.BottomListDialog
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.RatePopup
import com.video.music.editor.maker.ui.view.SelectLanguageDialog
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.cloud.CloudConfigManager
import com.bribeza.video.repository.constants.ApiPaths
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.util.report.SettingReport
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rows are matched only by title text, so a bean's title must equal one of these string resources
 * exactly in the current locale. Any other title gets an empty value and a tap that does nothing.
 */
class SettingItemViewNormalDelegate : ItemViewDelegate<SettingNormalItemBean, SettingItemViewNormalDelegate.ViewHolder>() {

  override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
    return ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_setting_normal, parent, false))
  }

  /**
   * Recycled holders are bound again here, so the visibility of the arrow, value, switch and
   * diamond is set explicitly for every row.
   */
  override fun onBindViewHolder(holder: ViewHolder, item: SettingNormalItemBean) {

    val context = holder.itemView.context
    holder.logo.setImageResource(item.logo)
    holder.title.text = item.title
    // A zero background leaves the view's current background as it is.
    if (item.background != 0) {
      holder.itemView.setBackgroundColor(item.background)
    }
    holder.value.text = when (item.title) {
      context.getString(R.string.setting_resolution) -> {
        "${ExportSettingsCache.getExportResolution()}P"
      }

      context.getString(R.string.setting_clear_cache) -> {
        val color = ContextCompat.getColor(context, R.color.color_5B5E73)
        val builder = SpannableStringBuilder()
        // The length of the cache directory in bytes is turned into megabytes. For example,
        // 1,600,000 bytes / 1,048,576 = 1.5258…, which shows as "1.52MB". The span builder itself
        // is the value of this branch, so the text keeps its colour.
        val cacheSize = FileUtils.getLength(com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context))
        // cache size in MB, rounded down to two decimals
        builder.append(BigDecimal(cacheSize).divide(BigDecimal(1048576), 2, RoundingMode.DOWN).toString() + "MB",
            ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }


      context.getString(R.string.setting_language) -> {
        // The language code string is mapped to its display label. "in" is the legacy Java code
        // for Indonesian and maps to the _id label.
        when (com.video.music.editor.maker.base.localization.LocaleHelper.appLanguage().toString()) {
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
    holder.next.visibility = if (item.title == context.getString(R.string.setting_remove_watermark)) View.GONE else View.VISIBLE

    // On the remove-watermark row the arrow and value are hidden and the switch and diamond badge
    // are shown instead. Every other row is the reverse.
    val showWatermark = item.title == context.getString(R.string.setting_remove_watermark)
    holder.value.visibility = if (showWatermark) View.GONE else View.VISIBLE
    holder.switchCompat.visibility = if (showWatermark) View.VISIBLE else View.GONE
    holder.diamond.visibility = if (showWatermark) View.VISIBLE else View.GONE

    // The switch's visibility was just set above, so only the remove-watermark row checks this
    // condition. Its initial state comes from the cache, set before the listener is attached.
    if (holder.switchCompat.isVisible) {
      holder.switchCompat.isChecked = ExportSettingsCache.isWaterMarkEnabled()
      holder.switchCompat.setOnCheckedChangeListener { _, isChecked ->
        if (item.title == context.getString(R.string.setting_remove_watermark)) {
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_714)
          // Non-VIP users cannot enable the switch. It is forced back off, and an event is sent so
          // another part of the app can handle the remove-watermark flow. VIP users have the new
          // state saved to the export settings cache.
          if (!VipInfoManager.getInstance().isVip()) {
            holder.switchCompat.isChecked = false
            EventIntentLiveData.send(EventWrapper("video_eventREMOVE_WATER_MARK", null))
          } else {
            holder.switchCompat.isChecked = isChecked
            ExportSettingsCache.setWaterMarkEnabled(isChecked)
          }
        }
      }
    }

    // When the cloud config reports a newer version, the update row shows a highlighted badge.
    // Horizontal padding is 5dp, and vertical padding is 5 raw pixels.
    if (item.title == context.getString(R.string.setting_update) && isNewVersionAvailable()) {
      holder.value.text = context.getString(R.string.setting_update_new)
      holder.value.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_ea0062_radius_5))
      holder.value.setTypeFace(true)
      holder.value.setPadding(SizeUtils.dp2px(5.0f), 5, SizeUtils.dp2px(5.0f), 5)
    } else {
      holder.value.setTypeFace(false)
    }

    // Clicks the throttle check rejects are dropped before any action or report.
    holder.itemView.setOnClickListener {
      if (it.isThrottled()) {
        return@setOnClickListener
      }
      val topActivity = ActivityUtils.getTopActivity()
      when (item.title) {
        context.getString(R.string.setting_resolution) -> {
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_713)
          // The current export resolution is sent as a code: 480 becomes 10, 720 becomes 20, and
          // any other value becomes 0.
          SettingReport.reportResolution(1, 10,
              when (ExportSettingsCache.getExportResolution()) {
                480 -> 10
                720 -> 20
                else -> 0
              })
          if (topActivity is FragmentActivity) {
            try {
              val fm = topActivity.supportFragmentManager
              val fragment = BottomListDialog.newInstance(
                  VipInfoManager.getInstance().isVip())
              // The dialog is added without a back stack entry. commitAllowingStateLoss avoids the
              // exception that a normal commit throws after the activity has saved its state.
              fm.beginTransaction()
                  .add(fragment, fragment.toString())
                  .commitAllowingStateLoss()
              // The callback watches fragments recursively. When a BottomListDialog is destroyed,
              // it checks the dialog's "to_subscribe" argument to decide whether to open the
              // purchase screen, then unregisters itself. Each tap registers its own callback.
              fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                  super.onFragmentDestroyed(fm, f)
                  if (f is BottomListDialog) {
                    f.arguments?.getBoolean("click_confirm", false)

                    if (f.arguments?.getBoolean("to_subscribe", false) == true) {
                      PurchaseActivity.start(topActivity, "catcut_setting_resolution")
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
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_715)
        }

        context.getString(R.string.setting_feedback_name) -> {
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_717)
          topActivity?.let { activity ->
            BrowserToolbarActivity.open(activity, activity.getString(R.string.setting_feedback_name),
                ApiPaths.googleFormsUrl())
          }
        }

        context.getString(R.string.setting_about_us_name) -> {
          context.startActivity(Intent(context, AboutActivity::class.java))
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_716)
        }

        context.getString(R.string.setting_clear_cache) -> {
          SettingReport.reportSetInfo(SettingReport.SetAction.CODE_712)
          topActivity?.let {
            if (topActivity is FragmentActivity) {
              // When the cache directory is empty, a toast is shown and the click returns before
              // the dialog opens.
              if (FileUtils.getLength(com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context)) <= 0L) {
                CustomToast(topActivity).setText(R.string.no_cache)
                return@setOnClickListener
              }

              val fragment = ClearCacheDialogFragment.newInstance()
              topActivity.supportFragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss()
              topActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                  super.onFragmentDestroyed(fm, f)
                  if (f is ClearCacheDialogFragment) {
                    // Rebinding this row after the dialog closes recomputes the cache size shown
                    // in its value.
                    this@SettingItemViewNormalDelegate.adapter.notifyItemChanged(holder.bindingAdapterPosition)
                    topActivity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                  }
                }
              }, true)
            }
          }
        }

        context.getString(R.string.privacy_policy_name) -> {
          topActivity?.let { activity ->
            BrowserToolbarActivity.open(activity, context.getString(R.string.privacy_policy_name),
                ApiPaths.PRIVACY_POLICY_URL)
          }
        }

        context.getString(R.string.terms_of_service) -> {
          topActivity?.let { activity ->
            BrowserToolbarActivity.open(activity, context.getString(R.string.terms_of_service),
                ApiPaths.USER_AGREEMENT_URL)
          }
        }

        context.getString(R.string.setting_update) -> {
          topActivity?.let { activity ->
            SettingReport.reportSetInfo(SettingReport.SetAction.CODE_718)
            // This uses the same version comparison as the badge. A newer version opens the store,
            // and otherwise a hint toast is shown.
            if (isNewVersionAvailable()) {
              openAppInStore(AppUtils.getAppPackageName())
            } else {
              CustomToast(activity).setText(R.string.setting_update_hint)
            }
          }
        }

        context.getString(R.string.setting_language) -> {
          topActivity?.let { activity ->
            SettingReport.reportSetInfo(SettingReport.SetAction.CODE_711)
            // The language dialog can only be shown from a FragmentActivity. Other top activities
            // get the report but no dialog.
            if (activity is FragmentActivity) {
              val fragment = SelectLanguageDialog.newInstance()
              activity.supportFragmentManager
                  .beginTransaction()
                  .add(fragment, fragment.toString())
                  .commitAllowingStateLoss()
            }
          }
        }

        context.getString(R.string.setting_remove_watermark) -> {
          // Tapping the row flips the switch, which runs the checked-change listener and its VIP
          // check.
          holder.switchCompat.isChecked = !holder.switchCompat.isChecked
        }
      }
    }

    // In right-to-left layouts the arrow is rotated to point the other way.
    holder.next.rotation = if (RtlChecker.isRtl()) 180f else 0f
  }

  /**
   * The URL opened comes from the cloud upgrade config. setPackage limits the view intent to the
   * Play Store app. runCatching swallows failures such as no matching activity or no top activity,
   * so the tap then has no effect.
   */
  fun openAppInStore(packageName: String) {
    runCatching {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse(CloudConfigManager.getInstance().cloudConfig.upgradeConfig.url)
      intent.setPackage("com.android.vending")
      ActivityUtils.getTopActivity().startActivity(intent);
    }
  }

  /**
   * The cloud config's versionCode is compared with the installed version code. For example, a
   * cloud value of 120 against an installed 118 returns true, while equal codes return false.
   */
  fun isNewVersionAvailable(): Boolean {
    val currentVersionCode = AppUtils.getAppVersionCode()
    return CloudConfigManager.getInstance().cloudConfig.upgradeConfig.versionCode
        .let { it > currentVersionCode }
  }

  /**
   * All child views are looked up once per holder. requireViewById throws if the inflated layout
   * lacks any of these ids.
   */
  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logo: AppCompatImageView = view.requireViewById(R.id.iv_logo)
    val title: AppCompatTextView = view.requireViewById(R.id.tv_title)
    val value: NunitoTextView = view.requireViewById(R.id.tv_value)
    val next: AppCompatImageView = view.requireViewById(R.id.iv_next)
    val switchCompat: SwitchCompat = view.requireViewById(R.id.switch_compat)
    val diamond: AppCompatImageView = view.requireViewById(R.id.iv_diamond)
  }
}
