/*
 * Shows the supported languages as a radio list and saves a changed choice. When the view is
 * created, it sets the toolbar title and back tracking, turns the stored language code into an
 * index for LanguageAdapter, and wires the save button. That button maps the adapter's
 * selectedPosition back to a code, and only if the code differs does it save it and restart the
 * app.
 */
package com.renmerex.mycosta.settings.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.restartApp
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.adapter.LanguageAdapter
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

class LanguageFragment : Fragment() {

    companion object {
        fun newInstance() = LanguageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // update toolbar
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new)
            .apply {
                setCenterModule(TitleCostaToolbarModule(currentLanguage().titleLanguage))
                setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                    override fun onActionPressed(actionId: String) {
                        when (actionId) {
                            "back_button_costa_toolbar_module" -> {
                                track(AnalyticsEvent.trackFromLanguageToSettings())
                            }
                        }
                    }
                })
            }
        // The stored value is a language code that is turned into its index in the supported list:
        // with list [A, B] and stored B, row 1 starts checked.
        val languageInt = PreferenceStorageManager.getInstance().selectedLanguage
        requireView().findViewById<RecyclerView>(R.id.languagesContainer)
            .apply {
                layoutManager = LinearLayoutManager(activity as Context, RecyclerView.VERTICAL, false)
                adapter = LanguageAdapter(
                    RepositoryFactory.languageRepository().getSupportedLanguagesList() as ArrayList<String>,
                    getLanguagePosition(languageInt)
                )
            }
        requireView().findViewById<RecyclerView>(R.id.languagesContainer).isNestedScrollingEnabled = false

        requireView().findViewById<CostaTextView>(R.id.saveUpdateBtn).text =
            currentLanguage().buttonSaveAndUpdate

        // selectedPosition is read only at click time, so it holds the last radio row the user
        // tapped.
        requireView().findViewById<CostaTextView>(R.id.saveUpdateBtn).setOnClickListener {
            //save values
            val selectedPosition = (requireView().findViewById<RecyclerView>(R.id.languagesContainer).adapter as LanguageAdapter).selectedPosition

            // Both sides are codes: the inner call turns the stored code into an index and the
            // outer call turns it back into the code, while selectedPosition is mapped to its own
            // code; with list [A, B], stored B and row 0 tapped, A differs from B, so A is saved.
            if (getLanguagePosition(getLanguagePosition(languageInt)) != getLanguagePosition(selectedPosition)){
                // save to the repo
                RepositoryFactory.languageRepository().updateLanguage(getLanguagePosition(selectedPosition))
                //update the app
                track(AnalyticsEvent.trackLanguageSave(true))
                AdobeUtils.getInstance().trackAction("profile", "language", "event2",null,null,null,null,null,null,null,null,null,null, "updateLanguage")
                // The restart runs only after the new code is stored and both analytics events are
                // sent.
                restartApp()
            }
            else{
                track(AnalyticsEvent.trackLanguageSave(false))
            }
        }
    }
    /**
     * This overload maps an index to the code at that place in the supported list.
     */
    private fun getLanguagePosition(languages: Int):String{
        return RepositoryFactory.languageRepository().getSupportedLanguagesList()[languages]
    }
    /**
     * This overload maps a code to its index; a code not in the list gives -1, which leaves no row
     * checked in the adapter.
     */
    private fun getLanguagePosition(languages: String):Int{
        return RepositoryFactory.languageRepository().getSupportedLanguagesList().indexOf(languages)
    }

    override fun onResume() {
        super.onResume()
        // Any exception thrown by state tracking is caught and ignored, so resuming the screen
        // still completes.
        try {
            AdobeUtils.getInstance().trackState(
                "profile",
                "changeLanguage",
                "event1"
            )
        } catch (e: Exception) {
        }
    }
}
