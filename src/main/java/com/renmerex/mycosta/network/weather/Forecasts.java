/*
 * One day of a ship's forecast: ship status, location, date as both millis and text, day offsets,
 * overall weather, temperature range and per-period ForecastDetails. Values are set only by
 * deserialization through the no-argument constructor and are read back through getters.
 */
package com.renmerex.mycosta.network.weather;

import java.util.List;

public class Forecasts {
	public Forecasts() {}

	private int shipStatus;
	private String shipStatusString;
	private String locationCode;
	private String locationDescription;
	private long date;
	private String dateStr;
	private int dayOffset;
	private int dayOffsetSequence;
	private int weatherStatus;
	private String weatherStatusString;
	private int temperatureMin;
	private int temperatureMax;
	private List<ForecastDetails> forecastDetails;

	/**
	 * True only when shipStatus is exactly 1; every other value, including the default 0 when the
	 * field is absent, reads as not in navigation.
	 */
	public boolean isInNavigation() {
		return shipStatus == 1;
	}

	public int getShipStatus() {
		return shipStatus;
	}

	public String getShipStatusString() {
		return shipStatusString;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public long getDate() {
		return date;
	}

	public String getDateStr() {
		return dateStr;
	}

	public int getDayOffset() {
		return dayOffset;
	}

	public int getDayOffsetSequence() {
		return dayOffsetSequence;
	}

	public int getWeatherStatus() {
		return weatherStatus;
	}

	public String getWeatherStatusString() {
		return weatherStatusString;
	}

	public int getTemperatureMin() {
		return temperatureMin;
	}

	public int getTemperatureMax() {
		return temperatureMax;
	}

	/**
	 * Unlike Forecast.getForecasts, this returns the stored list as it is, so it can be null.
	 */
	public List<ForecastDetails> getForecastDetails() {
		return forecastDetails;
	}

	@Override
	public String toString() {
		// forecastDetails is printed through the list's own toString, which shows each
		// ForecastDetails in Object's default form because that class has no override.
		return "Forecasts{" +
				"shipStatus=" + shipStatus +
				", shipStatusString='" + shipStatusString + '\'' +
				", locationCode='" + locationCode + '\'' +
				", locationDescription='" + locationDescription + '\'' +
				", date=" + date +
				", dateStr='" + dateStr + '\'' +
				", dayOffset=" + dayOffset +
				", dayOffsetSequence=" + dayOffsetSequence +
				", weatherStatus=" + weatherStatus +
				", weatherStatusString='" + weatherStatusString + '\'' +
				", temperatureMin=" + temperatureMin +
				", temperatureMax=" + temperatureMax +
				", forecastDetails=" + forecastDetails +
				'}';
	}
}
