/*
 * Contract for hiding the weather display or showing it either completely or partially.
 */
package com.renmerex.mycosta.home.ui.interfaces

interface IWeatherManager {

    fun hideWeather()
    fun showCompleteWeather()
    fun showPartialWeather()
}
