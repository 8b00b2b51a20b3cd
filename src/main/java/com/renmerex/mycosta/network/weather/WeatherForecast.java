/*
 * Pairs a ship forecast with navigation data; getForecast substitutes a new empty Forecast when
 * none is set, but getNavigationData can return null.
 */
package com.renmerex.mycosta.network.weather;

public class WeatherForecast {

	private Forecast forecast;
	private NavigationData navigationData;

	public NavigationData getNavigationData() {
		return navigationData;
	}

	public Forecast getForecast() {
		return forecast == null ?
				new Forecast() :
				forecast;
	}
}
