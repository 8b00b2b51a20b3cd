/*
 * Ship code and name with the ship's daily forecasts; getForecasts hands back a fresh empty list,
 * not stored in the field, when none are present.
 */
package com.renmerex.mycosta.network.weather;

import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class Forecast {
	
	private String shipCode;
	private String shipName;
	private List<Forecasts> forecasts;

	public String getShipCode() {
		return shipCode;
	}

	public String getShipName() {
		return shipName;
	}

	public List<Forecasts> getForecasts() {
		return CollectionUtils.isEmpty(forecasts) ?
				new ArrayList<>() :
				forecasts;
	}
}
