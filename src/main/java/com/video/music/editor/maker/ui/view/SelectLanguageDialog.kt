/*
 * Shows a bottom-anchored dialog that lists the app's languages, marks the current one, and
 * applies the one the user taps. initView registers LanguageDelegate with a YoloAdapter and fills
 * it with one LanguageBean per language, each flagged selected when LocaleHelper.appLanguage()
 * matches that language's code string. A tap on an unselected row sends the row's display title to
 * the dialog's listener. The listener maps the title back to a code through the same string
 * resources, passes it to LocaleHelper.changeLanguage with an Intent for MainActivity, and then
 * dismisses the dialog. onStart sizes and positions the window.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.base.localization.LocaleHelper
import com.video.music.editor.maker.databinding.DialogLanguageListBinding
import com.video.music.editor.maker.model.LanguageBean
import com.video.music.editor.maker.ui.activity.MainActivity
import com.bribeza.adapter.YoloAdapter
import com.drakeet.multitype.ItemViewDelegate

class SelectLanguageDialog : BaseDialogFragment(R.layout.dialog_language_list) {

    companion object {
        /**
         * The Bundle is empty, so the dialog takes no arguments and builds its state entirely from
         * LocaleHelper and string resources.
         */
        fun newInstance(): SelectLanguageDialog {
            val fragment = SelectLanguageDialog()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewBindingDelegate = viewBinding(
        DialogLanguageListBinding::class.java, CreateMethod.BIND
    )

    /**
     * Kept as a field so initView can both register it with the adapter and attach the click
     * listener to it.
     */
    val languageAdapter = LanguageDelegate()

    val binding: DialogLanguageListBinding by viewBindingDelegate

    val adapter: YoloAdapter by lazy {
        YoloAdapter(ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adapter setup runs only when the RecyclerView has none yet, so a second initView call on
        // the same view does not register the LanguageBean type twice or replace the adapter.
        if (binding.recyclerView.adapter == null) {
            adapter.register(LanguageBean::class.java, languageAdapter)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        binding.titleText.text = getString(R.string.setting_language)

        val arrayList = ArrayList<LanguageBean>()
        arrayList.clear()

        // Each flag below is true only when this string exactly equals the literal code beside it,
        // so at most one row is marked; if nothing matches, no row is marked and every row is
        // clickable.
        val currentLanguage = LocaleHelper.appLanguage().toString()
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_en), currentLanguage == "en"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_hi), currentLanguage == "hi"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_id), currentLanguage == "in"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_de), currentLanguage == "de"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_ru), currentLanguage == "ru"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_fr), currentLanguage == "fr"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_it), currentLanguage == "it"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_ms), currentLanguage == "ms"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_ur), currentLanguage == "ur"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_kk), currentLanguage == "kk"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_tr), currentLanguage == "tr"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_pt), currentLanguage == "pt"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_es), currentLanguage == "es"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_ar), currentLanguage == "ar"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_bn), currentLanguage == "bn"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_zh_rcn), currentLanguage == "zh-CN"
            )
        )
        arrayList.add(
            LanguageBean(
                getString(R.string.setting_language_zh_rtw), currentLanguage == "zh-TW"
            )
        )

        adapter.setList(arrayList)

        // The listener receives the row title, not a code, so the when block must use the same
        // string resources as the list above; a title matching none of them leaves locale as the
        // empty string passed on below.
        languageAdapter.setOnItemClickListener { language ->
            var locale = ""
            val intent = Intent(activity, MainActivity::class.java)

            // Map the displayed language name back to its locale code
            when (language) {
                getString(R.string.setting_language_en) -> locale = "en"
                getString(R.string.setting_language_hi) -> locale = "hi"
                getString(R.string.setting_language_id) -> locale = "in"
                getString(R.string.setting_language_de) -> locale = "de"
                getString(R.string.setting_language_ru) -> locale = "ru"
                getString(R.string.setting_language_fr) -> locale = "fr"
                getString(R.string.setting_language_it) -> locale = "it"
                getString(R.string.setting_language_ms) -> locale = "ms"
                getString(R.string.setting_language_ur) -> locale = "ur"
                getString(R.string.setting_language_kk) -> locale = "kk"
                getString(R.string.setting_language_tr) -> locale = "tr"
                getString(R.string.setting_language_pt) -> locale = "pt"
                getString(R.string.setting_language_es) -> locale = "es"
                getString(R.string.setting_language_ar) -> locale = "ar"
                getString(R.string.setting_language_bn) -> locale = "bn"
                getString(R.string.setting_language_zh_rcn) -> locale = "zh-CN"
                getString(R.string.setting_language_zh_rtw) -> locale = "zh-TW"
            }

            // activity is null once the fragment is detached; then no language change happens, but
            // the dialog is still dismissed.
            activity?.let {
                LocaleHelper.changeLanguage(it, locale, intent)
            }

            // Unlike dismiss(), this does not throw if the host has already saved its state, for
            // example when the language change restarts the activity.
            dismissAllowingStateLoss()
        }
    }

    override fun initListener() {

    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, which is why these settings are made
        // here rather than in initView.
        val window = dialog?.window
        window?.also {
            it.setGravity(Gravity.BOTTOM)
            // Clearing the decor padding and using MATCH_PARENT width makes the sheet span the
            // full screen width along the bottom edge.
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setWindowAnimations(R.style.animate_dialog)
            // A transparent window background leaves only the layout's own background visible
            // behind the content.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    class LanguageDelegate :
        ItemViewDelegate<LanguageBean, LanguageDelegate.ViewHolder>() {

        /**
         * Null until the dialog sets it; clicks made before then do nothing.
         */
        private var onItemClick: ((language: String) -> Unit)? = null

        fun setOnItemClickListener(listener: (language: String) -> Unit) {
            onItemClick = listener
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.rv_item_language, parent, false)
            )
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! throws at view holder creation if rv_item_language lacks either id.
             */
            val titleText: NunitoTextView = itemView.findViewById(R.id.tv_language)!!
            val checkIcon: AppCompatImageView = itemView.findViewById(R.id.iv_select)!!
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            item: LanguageBean
        ) {
            holder.titleText.text = item.title
            holder.checkIcon.isVisible = item.isSelect

            // The current language's row gets no click action, so choosing it again does not
            // restart anything.
            if (!item.isSelect) {
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(item.title)
                }
            } else {
                // ViewHolders are recycled, so a listener from a previously bound unselected row
                // must be cleared here or the selected row would still react.
                holder.itemView.setOnClickListener(null)
            }
        }
    }
}
