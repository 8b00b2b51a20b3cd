/*
 * One activity hosts three settings screens and shows one of them in R.id.container. The companion
 * helpers start it with an int step in the typeStep extra. On first creation, onCreate passes the
 * launch intent to onNewIntent, which reads that step and swaps in the matching fragment. Later
 * intents delivered to an existing instance take the same path. Activity results are handed to
 * whichever fragment is in the container at that moment.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.settings.viewmodel.SettingsViewModel
import com.renmerex.mycosta.voipchat.ui.ChatActivity

import timber.log.Timber

class SettingsActivity : BaseActivity() {

    private lateinit var viewModel: SettingsViewModel

    companion object {
        /**
         * Extra key shared by the three launch helpers and by onNewIntent; its value must be one
         * of MAIN, EDIT_PROFILE or CHAT_SETTINGS.
         */
        const val typeStep = "typeStep"

        /**
         * MAIN equals the default that onNewIntent passes to getIntExtra, so an intent without the
         * extra opens the main settings screen.
         */
        const val MAIN = 0
        const val EDIT_PROFILE = 1
        const val CHAT_SETTINGS = 2

        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra(typeStep, MAIN)
            context.startActivity(intent)
        }

        fun goToEditProfile(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra(typeStep, EDIT_PROFILE)
            context.startActivity(intent)
        }

        fun goToChatSettings(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra(typeStep, CHAT_SETTINGS)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Routes the launch intent through the same path as re-delivered intents, so each start
        // shows the fragment its typeStep asks for; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            onNewIntent(intent)
        }

        // ViewModelProviders scopes the instance to this activity, so the same SettingsViewModel
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this)
                .get(SettingsViewModel::class.java)

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        Timber.v("onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        Timber.v("onRestoreInstanceState")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the fragment currently in the container receives the result; if the container is
        // empty, the result goes nowhere.
        supportFragmentManager.findFragmentById(R.id.container)?.onActivityResult(requestCode, resultCode, data)
        Timber.v("onActivityResult")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Any other number matches no branch below, and the fragment shown stays unchanged,
            // for example a step of 3.
            val type = intent.getIntExtra(typeStep, 0)
            when (type) {
                MAIN -> {
                    replaceFragment(SettingsFragment.newInstance())
                }
                EDIT_PROFILE -> {
                    replaceFragment(YourProfileFragment.newInstance())
                }
                CHAT_SETTINGS -> {
                    // The first argument is always true here; the back-button flag defaults to
                    // true and from_more defaults to false when the caller leaves them out.
                    replaceFragment(ChatConfigurationFragment.newInstance(true,
                            intent.getBooleanExtra(ChatActivity.BACK_VISIBLE, true),
                            intent.getBooleanExtra("from_more", false)))
                }
            }
        }
    }
}
