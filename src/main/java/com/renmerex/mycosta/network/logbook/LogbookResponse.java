/*
 * Carries one day's logbook payload: onboard services, ashore entries, the day value and
 * information groups, each mapped from its JSON key. Only onboard has a setter, so it can be
 * replaced after parsing while the other fields stay as parsed.
 */
package com.renmerex.mycosta.network.logbook;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class LogbookResponse extends BaseResponse {

	@Json(name = "onboard")
	private Onboard onboard;

	@Json(name = "ashore")
	private List<Ashore> ashore;

	/**
	 * Boxed Long, so it stays null when the key is absent.
	 */
	@Json(name = "day")
	private Long day;

	@Json(name = "informations")
	private List<InformationsItem> informations;

	public void setOnboard(Onboard onboard) {
		this.onboard = onboard;
	}

	public Onboard getOnboard() {
		return onboard;
	}

	public List<Ashore> getAshore() {
		return ashore;
	}

	public Long getDay() {
		return day;
	}

	public List<InformationsItem> getInformations() {
		return informations;
	}

	@Override
	public String toString() {
		return "LogbookResponse{" +
				"onboard = '" + onboard + '\'' +
				",ashore = '" + ashore + '\'' +
				",additionalInformations = '" + additionalInformations + '\'' +
				",day = '" + day + '\'' +
				",informations = '" + informations + '\'' +
				"}";
	}
}
