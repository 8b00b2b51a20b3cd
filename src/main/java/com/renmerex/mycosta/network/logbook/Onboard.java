/*
 * Sorts one day's onboard assets into lists by time of day, plus a promotions list, read from JSON
 * or built through the copying constructor. The nightServices field is filled from the
 * "earlyMorningServices" key, so the JSON name and the Java name differ here.
 */
package com.renmerex.mycosta.network.logbook;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Onboard {

	@Json(name = "eveningServices")
	private List<PPAAsset> eveningServices;

	@Json(name = "promotions")
	private List<PPAAsset> promotions;

	@Json(name = "afternoonServices")
	private List<PPAAsset> afternoonServices;

	@Json(name = "morningServices")
	private List<PPAAsset> morningServices;

	@Json(name = "earlyMorningServices")
	private List<PPAAsset> nightServices;

	public Onboard() {
	}

	/**
	 * Copies each argument into a new ArrayList, so later changes to the caller's lists don't
	 * reach this object. Every argument must be non-null, or the ArrayList copy throws
	 * NullPointerException.
	 */
	public Onboard(List<PPAAsset> eveningServices, List<PPAAsset> promotions, List<PPAAsset> afternoonServices, List<PPAAsset> morningServices, List<PPAAsset> nightServices) {
		this.eveningServices = new ArrayList<>(eveningServices);
		this.promotions = new ArrayList<>(promotions);
		this.afternoonServices = new ArrayList<>(afternoonServices);
		this.morningServices = new ArrayList<>(morningServices);
		this.nightServices = new ArrayList<>(nightServices);
	}

	public List<PPAAsset> getNightServices() {
		return nightServices;
	}

	public List<PPAAsset> getEveningServices() {
		return eveningServices;
	}

	public List<PPAAsset> getPromotions() {
		return promotions;
	}

	public List<PPAAsset> getAfternoonServices() {
		return afternoonServices;
	}

	public List<PPAAsset> getMorningServices() {
		return morningServices;
	}

	/**
	 * Unlike the constructor, the setters keep the caller's list itself, so later changes to that
	 * list stay visible here.
	 */
	public void setEveningServices(List<PPAAsset> eveningServices) {
		this.eveningServices = eveningServices;
	}

	public void setPromotions(List<PPAAsset> promotions) {
		this.promotions = promotions;
	}

	public void setAfternoonServices(List<PPAAsset> afternoonServices) {
		this.afternoonServices = afternoonServices;
	}

	public void setMorningServices(List<PPAAsset> morningServices) {
		this.morningServices = morningServices;
	}

	public void setNightServices(List<PPAAsset> nightServices) {
		this.nightServices = nightServices;
	}

	@Override
	public String toString() {
		return "Onboard{" +
				"eveningServices = '" + eveningServices + '\'' +
				",promotions = '" + promotions + '\'' +
				",afternoonServices = '" + afternoonServices + '\'' +
				",morningServices = '" + morningServices + '\'' +
				"}";
	}
}
