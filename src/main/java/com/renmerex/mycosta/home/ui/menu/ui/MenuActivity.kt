/*
 * Shows a vertical, divider-separated list of menu entries filled once from the repository's
 * cache, marks the bottom bar's menuMore item on every resume and turns Back into the exit dialog.
 * A launch carrying SHOULD_CLOSE set to true makes the activity call finish during onCreate, which
 * is what finishing() relies on.
 */
package com.renmerex.mycosta.home.ui.menu.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.home.ui.menu.adapter.MenuMoreAdapter
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import kotlinx.android.synthetic.main.activity_menu_more.*

class MenuActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_more)
        // Clearing both window transitions makes the screen appear and leave without animation.
        window.exitTransition = null
        window.enterTransition = null
        initialize()
    }

    private fun initialize() {
        // The null check keeps getBoolean from running without extras; when the key is absent
        // getBoolean returns false, so a plain launch stays open.
        if(intent.extras != null && intent.extras.getBoolean(SHOULD_CLOSE)){
            finish()
        }
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        menuMoreList.layoutManager = linearLayoutManager
        menuMoreList.addItemDecoration(dividerItemDecoration)
        val menuMoreAdapter = MenuMoreAdapter(this@MenuActivity)
        menuMoreList.adapter = menuMoreAdapter
        // The adapter is attached before its data is set, and the list shows what the cache holds
        // at creation; onResume does not refresh it.
        menuMoreAdapter.updateData(MenuRepository.getInstance().cacheMenuMore())

    }

    override fun onResume() {
        super.onResume()
        bottomBar.selectItemMenu("menuMore")
        AnalyticsEventNew.resetEntryPoint()

    }

    companion object {
        val SHOULD_CLOSE = "shouldClose"

        // Relaunches this activity with the flag that makes it close itself
        fun finishing(context: Context) {
            val intent = Intent(context, MenuActivity::class.java)
            intent.putExtra(SHOULD_CLOSE,true)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }
}
