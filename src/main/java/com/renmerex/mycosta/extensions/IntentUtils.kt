@file:JvmName("IntentUtils")

package com.renmerex.mycosta.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.secure.SsoUtils

import timber.log.Timber

/*
 * Kotlin enhancement for Android's Context class
 */

/**
 * Launch external app with app schema
 * @param appSchema : schema of the app to open
 */
fun Context.launchSchema(appSchema: String){
    // Failures such as no activity handling the URI or a malformed schema are only logged at debug
    // level, so the caller never learns the launch did not happen.
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(appSchema)
        startActivity(intent)
    }catch (ex:Exception){
        Timber.d(ex)
    }
}

/**
 * Launch internal app with app schema
 * @param appSchema : schema of the app to open
 */
fun Context.launchSchema(activity: Activity, appSchema: String, isChildOfMenuMore : Boolean, bundle : Parcelable? = null){
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(appSchema)
        // The intent is never started here; it is handed to the deep link handler, which routes it
        // inside the app for the given activity.
        DeepLinkManager().receiveSchema(intent, activity, isChildOfMenuMore, bundle)
    }catch (ex:Exception){
        Timber.d(ex)
    }
}

/**
 * Launch external app with app schema, with sso
 * @param appSchema : schema of the app to open
 */
fun Context.launchSchemaMyCosta(appSchema: String, productList: Int? = null){
    try {
        // The schema is rewritten with SSO data before parsing, so the launched URI differs from
        // the one passed in.
        val appSchemaSSO = SsoUtils.composeUrlWithSSO(appSchema, productList)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(appSchemaSSO)
        startActivity(intent)
    }catch (ex:Exception){
        Timber.d(ex)
    }
}

/**
 * Unlike the other launchers this one does not catch exceptions, so a missing handler propagates
 * to the caller.
 */
fun Context.launchInternalSchemaAfterStartUpFlow(appSchema: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.data = Uri.parse(appSchema)
    // Marks the intent so the receiving screen can tell it came with a schema after the startup
    // flow.
    intent.putExtra("has_schema", true)
    startActivity(intent)
}

fun Context.color(@ColorRes res: Int): Int {
    return ContextCompat.getColor(this, res)
}

fun Context.drawable(@DrawableRes res: Int): Drawable? {
    return ContextCompat.getDrawable(this, res)
}

fun Context.screenWidth(): Int{
    // Uses the system resources, so the width is the full display width in pixels and ignores this
    // context's configuration.
    return Resources.getSystem().displayMetrics.widthPixels
}
