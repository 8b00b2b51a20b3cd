/*
 * Shows a developer settings screen that mirrors flags from PreferenceStorageManager into toggles
 * and writes each toggle back as soon as it is clicked. The forced-production toggle decides which
 * debug sections appear. While it is off, the DDB, logbook time, menu and empty-list sections are
 * shown and wired to their flags. Turning it on clears those debug flags and hides the sections.
 * Changes are stored immediately, and the apply button only restarts the app.
 */
package com.renmerex.mycosta.settings

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.restartApp
import com.renmerex.mycosta.extensions.updateVisibility
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.fragment_dev_settings.*

class DevSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_dev_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the fragment to be attached to an activity whose layout contains toolbar_new;
        // otherwise the !! throws.
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new).setCenterModule(TitleCostaToolbarModule("DEV SETTINGS"))

        // The production section is always shown, unlike the sections below, which depend on
        // forcedProd.
        prod.visible()

        val forcedProd = PreferenceStorageManager.getInstance().isForcedProd
        prodToggle.isChecked = forcedProd

        prodToggle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The flag is written from isChecked inside the click handler, so it follows the
                // toggle's state at click time.
                PreferenceStorageManager.getInstance().forceProd(prodToggle.isChecked)
                if(!prodToggle.isChecked){
                    ddbSettings.visible()
                    menuSettings.visible()
                    logbookTime.visible()
                    forceEmptyList.visible()
                } else {
                    // Enabling forced production resets DDB debug, midnight logbook, all menu
                    // voices and skip maintenance to false before hiding their sections.
                    PreferenceStorageManager.getInstance().ddbDebug(false)
                    PreferenceStorageManager.getInstance().midnightEnable(false)
                    PreferenceStorageManager.getInstance().enableAllMenuVoices(false)
                    PreferenceStorageManager.getInstance().setSkipMaintenance(false)
                    ddbSettings.gone()
                    menuSettings.gone()
                    logbookTime.gone()
                    forceEmptyList.gone()

                }
            }
        })

        // This branch uses the forcedProd value read when the view was created, and only this
        // branch attaches listeners to the debug toggles.
        if (!forcedProd) {
            ddbSettings.visible()
            // Each debug toggle starts from its stored flag, and its listener stores the new state
            // on every click, so the screen and preferences match without a separate save step.
            ddbSettingsToggle.isChecked = PreferenceStorageManager.getInstance().isDdbDebug
            ddbSettingsToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PreferenceStorageManager.getInstance().ddbDebug(ddbSettingsToggle.isChecked)
                }
            })

            logbookTime.visible()
            logbookTimeToggle.isChecked = PreferenceStorageManager.getInstance().isMidnightEnabled
            logbookTimeToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PreferenceStorageManager.getInstance().midnightEnable(logbookTimeToggle.isChecked)
                }
            })

            menuSettings.updateVisibility(false)
            menuSettingsToggle.isChecked = PreferenceStorageManager.getInstance().areAllMenuVoicesEnabled()
            menuSettingsToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PreferenceStorageManager.getInstance().enableAllMenuVoices(menuSettingsToggle.isChecked)
                }
            })

            forceEmptyList.updateVisibility(false)
            forceEmptyListToggle.isChecked = PreferenceStorageManager.getInstance().areListForceEmpty()
            forceEmptyListToggle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    PreferenceStorageManager.getInstance().forceEmptyList(forceEmptyListToggle.isChecked)
                }
            })
        } else {
            // When production is already forced at creation, the debug sections are hidden and get
            // no listeners.
            ddbSettings.gone()
            menuSettings.gone()
            logbookTime.gone()
            forceEmptyList.gone()
        }

        // Every toggle has already saved its preference, so this button only calls restartApp().
        applyButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                restartApp()
            }
        })
    }
}
