/*
 * A plain holder with getters only: a deserializer fills the four text fields by name, and nothing
 * here parses them or converts units, so a missing value reads as null.
 */
package com.renmerex.mycosta.network.weather;

/**
 * Ship navigation readings sent with the forecast: heading, ship speed (knots), humidity (%) and
 * wind speed (km/h). Kept as text, shown as received.
 */
public class NavigationData {

	private String compass;
	private String shipSpeed;
	private String humidity;
	private String windSpeed;

	public String getCompass() {
		return compass;
	}

	public String getShipSpeed() {
		return shipSpeed;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getWindSpeed() {
		return windSpeed;
	}
}
