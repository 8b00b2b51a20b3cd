/*
 * Base for loop-screen pages, where the subclass supplies the layout. The Fragment lifecycle order
 * onCreate, onCreateView, onViewCreated reads the model from the arguments, then finds the title
 * and subtitle views, then fills them. That order sets every lateinit field before it is used.
 */
package com.renmerex.mycosta.attractloop.ui

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel
import com.karumi.dexter.R

abstract class BaseAttractLoopFragment : Fragment() {

    protected lateinit var title: TextView
    protected lateinit var subtitle: TextView
    private lateinit var welcomeViewModel: WelcomeViewModel

    @LayoutRes
    protected abstract fun getResLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getResLayoutId(), container, false)
        title = root.findViewById(R.id.title) as TextView
        subtitle = root.findViewById(R.id.subtitle) as TextView
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment was created without arguments; the subclass factory always sets
        // them.
        welcomeViewModel = arguments!!.getParcelable(KEY_INTRO_VIEW)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title.text = welcomeViewModel.title
        subtitle.text = welcomeViewModel.subtitle
    }


    companion object {
        @JvmStatic
        protected val KEY_INTRO_VIEW = "INTRO_VIEW"
    }
}
