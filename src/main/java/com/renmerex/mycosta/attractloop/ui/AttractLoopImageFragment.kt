/*
 * Shows one carousel slide as a full background image decoded from the slide model's file path,
 * and frees that bitmap when destroyed. newInstance puts the model into the arguments,
 * onViewCreated reads it back, and onDestroy undoes the decode.
 */
package com.renmerex.mycosta.attractloop.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel

class AttractLoopImageFragment : BaseAttractLoopFragment() {

    private var bitmap: Bitmap? = null

    override fun getResLayoutId(): Int {
        return R.layout.fragment_image_v2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            val welcomeViewModel = args.get(BaseAttractLoopFragment.KEY_INTRO_VIEW) as WelcomeViewModel
            // Decodes the whole file at full size on the main thread; a null result leaves the
            // view empty.
            bitmap = BitmapFactory.decodeFile(welcomeViewModel.imagePath)
            view.findViewById<ImageView>(R.id.backgroundImage).setImageBitmap(bitmap)
        }

    }


    override fun onDestroy() {
        super.onDestroy()

        // The view is cleared before recycling so it never draws a recycled bitmap.
        view?.findViewById<ImageView>(R.id.backgroundImage)?.setImageBitmap(null)

        bitmap?.recycle()
        bitmap = null
    }

    companion object {

        @JvmStatic
        fun newInstance(item: WelcomeViewModel): AttractLoopImageFragment {
            val fragment = AttractLoopImageFragment()
            val args = Bundle()
            args.putParcelable(BaseAttractLoopFragment.KEY_INTRO_VIEW, item)
            fragment.arguments = args
            return fragment
        }
    }
}
