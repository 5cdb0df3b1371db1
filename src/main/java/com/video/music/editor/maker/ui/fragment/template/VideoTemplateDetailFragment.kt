/*
 * Fragment that shows the template detail layout through view binding; newInstance attaches an
 * empty argument Bundle, and both setup hooks are empty.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentVideoTemplateDetailBinding

class VideoTemplateDetailFragment() : BaseFragment(R.layout.fragment_video_template_detail) {

    companion object {

        fun newInstance(): VideoTemplateDetailFragment {
            val args = Bundle()

            val fragment = VideoTemplateDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * CreateMethod.BIND binds to the view the base fragment inflates from the layout id, so the
     * binding is usable only while that view exists.
     */
    private val binding: FragmentVideoTemplateDetailBinding by viewBinding(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

}
