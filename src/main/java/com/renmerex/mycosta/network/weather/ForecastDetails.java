/*
 * Weather for one period of a day, held as numeric codes paired with their text labels; only
 * getters are exposed, so values come from deserialization.
 */
package com.renmerex.mycosta.network.weather;

public class ForecastDetails {


	public ForecastDetails() {}

	private int weatherDayPeriod;
	private String weatherDayPeriodString;
	private int weatherStatus;
	private String weatherStatusString;


	public int getWeatherDayPeriod() {
		return weatherDayPeriod;
	}

	public String getWeatherDayPeriodString() {
		return weatherDayPeriodString;
	}

	public int getWeatherStatus() {
		return weatherStatus;
	}

	public String getWeatherStatusString() {
		return weatherStatusString;
	}
}
