/*
 * Application subclass that sets up process-wide services at startup and exposes static accessors
 * for the running instance, context, session id and version data. onCreate registers the
 * foreground observer, creates a fresh session id and starts Crashlytics. It then stores the
 * instance, compares the installed version code with the stored one and clears cached files on
 * upgrade. Last, it starts the Adobe Mobile SDK extensions. The companion getters dereference
 * instance with !!, so they only work after onCreate has assigned it.
 */
package com.renmerex.mycosta

import android.app.Application
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Context
import android.content.pm.PackageManager
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.renmerex.mycosta.extensions.md5
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AndroidUtils
import com.renmerex.mycosta.utils.IOUtils
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric
import java.util.Date
import java.util.UUID

class CostaApplication : Application() {

    /**
     * Created lazily once and kept for the app's lifetime; other code sets its foregroundListener
     * to receive process-level start and stop events.
     */
    val foregroundApplicationListener: ForegroundApplicationListener by lazy { ForegroundApplicationListener() }

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundApplicationListener)
        resetSession()
        Fabric.with(this, Crashlytics.Builder().core(CrashlyticsCore.Builder().disabled(false).build()).build())
        // Must run before checkVersionCode, which reads instance through !!.
        instance = this
        StethoUtils.install(this)
        checkVersionCode()
        if (CostaApplication.isNewVersion) {
            //  reset Cache
            IOUtils.clearFolder()
        }
        setupAnalytics()
    }

    private fun setupAnalytics() {
        MobileCore.setApplication(this)
        MobileCore.setLogLevel(LoggingMode.DEBUG)
        try {
            Analytics.registerExtension()
            UserProfile.registerExtension()
            MobileServices.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            Signal.registerExtension()
            // Extensions are registered before start, and the configuration is applied from
            // start's callback; only InvalidInitException is caught, and it is ignored.
            MobileCore.start {
                MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID")
            }
        } catch (e: InvalidInitException) {
        }

    }

    companion object {

        /**
         * Seconds since the epoch, reduced modulo Int.MAX_VALUE, computed once when the companion
         * loads.
         */
        private val NOTIFICATION_ID = (Date().time / 1000L % Int.MAX_VALUE).toInt()
        var isNewVersion: Boolean = false
            private set

        var instance: CostaApplication? = null

        var sessionId: String = ""

        fun resetSession() {
            // Hashes a string shaped like android_<millis>_<uuid> with the md5 extension, so each
            // call gives a new id.
            sessionId = "android_${System.currentTimeMillis()}_${UUID.randomUUID()}".md5()
        }

        val context: Context
            get() = CostaApplication.instance!!.applicationContext

        val versionName: String
            get() {

                val pm = CostaApplication.instance!!.packageManager
                return pm.getPackageInfo(CostaApplication.instance!!.packageName, 0).versionName
            }

        val versionInfo: String
            get() {
                var versionName = ""
                try {
                    val pm = CostaApplication.instance!!.packageManager
                    val packageInfo = pm.getPackageInfo(CostaApplication.instance!!.packageName, 0)
                    val build = if (AndroidUtils.isProd()) "" else " prod"

                    versionName = "Versione " + packageInfo.versionName + " Build " + packageInfo.versionCode + build

                } catch (e: PackageManager.NameNotFoundException) {
                }

                return versionName
            }

        /**
         * Packs a three-part versionName into one number, e.g. "2.14.3" gives 2*10000 + 14*100 + 3
         * = 21403, so minor and patch must stay below 100 to keep distinct values. Only a missing
         * package is caught and yields 0; a name with fewer than three numeric parts throws from
         * the index or the parse.
         */
        val versionNameForCheck: Int
            get() {
                var result = 0
                try {
                    val pm = CostaApplication.instance!!.packageManager
                    val version = pm.getPackageInfo(CostaApplication.instance!!.packageName, 0).versionName
                    val versions = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    result = Integer.parseInt(versions[0]) * 10000 + Integer.parseInt(versions[1]) * 100 + Integer.parseInt(versions[2])

                } catch (e: PackageManager.NameNotFoundException) {
                }

                return result
            }

        private fun checkVersionCode() {
            // Stays true if the package lookup fails, so an unreadable version counts as new.
            var isNewVersion = true

            try {
                val pm = CostaApplication.instance!!.packageManager
                val versionCode = pm.getPackageInfo(CostaApplication.instance!!.packageName, 0).versionCode
                val currentVersionCode = PreferenceStorageManager.getInstance().versionCode
                // The stored code is overwritten before the comparison, so a second call in the
                // same install reports false.
                PreferenceStorageManager.getInstance().versionCode = versionCode
                isNewVersion = versionCode > currentVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
            }

            CostaApplication.isNewVersion = isNewVersion
        }
    }
}
