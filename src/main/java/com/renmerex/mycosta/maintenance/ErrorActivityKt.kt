/*
 * Adds an extension that opens ErrorActivity from any BaseActivity, with a slide-up transition.
 */
@file:JvmName("ErrorActivityKt")

package com.renmerex.mycosta.maintenance

import android.content.Intent

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R

fun BaseActivity.showErrorOnStartup() {
    val intent = Intent(this, ErrorActivity::class.java)
    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
    startActivity(intent)
}
