/*
 * Adds an extension that opens MaintenanceActivity with a slide-up transition unless the user has
 * already chosen to skip maintenance.
 */
@file:JvmName("MaintenanceActivityKt")

package com.renmerex.mycosta.maintenance

import android.content.Intent

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.storage.PreferenceStorageManager

fun BaseActivity.showMaintenance() {
    // This flag is set only by MaintenanceActivity's skip button; while it is true, no maintenance
    // screen is started.
    if (PreferenceStorageManager.getInstance().getSkipMaintenance()) return

    val intent = Intent(this, MaintenanceActivity::class.java)
    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
    startActivity(intent)
}
