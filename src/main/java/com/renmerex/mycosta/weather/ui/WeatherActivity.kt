/*
 * Hosts the weather screen. On a fresh start only, onCreate routes through onNewIntent, which puts
 * a new WeatherFragment in place, and each resume reports the screen to analytics.
 */
package com.renmerex.mycosta.weather.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.replaceFragment

class WeatherActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_weather)
    // A restored activity skips this, so the intent is replayed only on first creation.
    if (savedInstanceState == null) {
      onNewIntent(intent)
    }

  }

  override fun onResume() {
    super.onResume()
    // Any tracking exception is swallowed so that analytics cannot interrupt resuming.
    try{
      AdobeUtils.getInstance().trackState("cruise", "weather")
    }catch (e: Exception){
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    replaceFragment(WeatherFragment.newInstance(true))
  }

  companion object {

    fun start(context: Context) {
      context.startActivity(Intent(context, WeatherActivity::class.java))
    }
  }
}
