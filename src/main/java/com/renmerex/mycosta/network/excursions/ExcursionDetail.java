/*
 * Moshi-mapped detail record for one item in one language: descriptive texts, two gallery lists, a
 * version number and four fields typed as Object. Those Object fields take whatever JSON shape
 * arrives, which Moshi delivers as String, Double, Boolean, List, Map or null, so callers must
 * check the runtime type before use.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

import java.util.List;

public class ExcursionDetail {

	@Json(name = "goodToKnow")
	private String goodToKnow;

	@Json(name = "galleryImage")
	private List<GalleryImageItem> galleryImage;

	@Json(name = "code")
	private String code;

	@Json(name = "notes")
	private String notes;

	@Json(name = "galleryVideo")
	private List<GalleryImageItem> galleryVideo;

	@Json(name = "language")
	private String language;

	@Json(name = "specialClothing")
	private String specialClothing;

	@Json(name = "shortDescription")
	private String shortDescription;

	/**
	 * imageCard is Object while imageDetail is String, so only the latter can be used directly as
	 * text.
	 */
	@Json(name = "imageCard")
	private Object imageCard;

	@Json(name = "assistance")
	private String assistance;

	/**
	 * dedicatedTo, difficulty and typology are string lists elsewhere in this package, but here a
	 * JSON array arrives as a List of whatever element types it holds.
	 */
	@Json(name = "dedicatedTo")
	private Object dedicatedTo;

	/**
	 * A missing version key leaves 0.
	 */
	@Json(name = "version")
	private long version;

	@Json(name = "whatToDo")
	private String whatToDo;

	@Json(name = "duration")
	private String duration;

	@Json(name = "difficulty")
	private Object difficulty;

	@Json(name = "typology")
	private Object typology;

	@Json(name = "imageDetail")
	private String imageDetail;

	@Json(name = "name")
	private String name;

	@Json(name = "ticketInfo")
	private String ticketInfo;

	@Json(name = "shortName")
	private String shortName;

	@Json(name = "whatToSee")
	private String whatToSee;

	@Json(name = "longDescription")
	private String longDescription;

	/**
	 * Getters return the parsed values as they are, with no defaults, so absent keys give null.
	 */
	public String getLongDescription() {
		return longDescription;
	}

	public String getGoodToKnow(){
		return goodToKnow;
	}

	public List<GalleryImageItem> getGalleryImage(){
		return galleryImage;
	}

	public String getCode(){
		return code;
	}

	public String getNotes(){
		return notes;
	}

	public List<GalleryImageItem> getGalleryVideo(){
		return galleryVideo;
	}

	public String getLanguage(){
		return language;
	}

	public String getSpecialClothing(){
		return specialClothing;
	}

	public String getShortDescription(){
		return shortDescription;
	}

	public Object getImageCard(){
		return imageCard;
	}

	public String getAssistance(){
		return assistance;
	}

	public Object getDedicatedTo(){
		return dedicatedTo;
	}

	public long getVersion(){
		return version;
	}

	public String getWhatToDo(){
		return whatToDo;
	}

	public String getDuration(){
		return duration;
	}

	public Object getDifficulty(){
		return difficulty;
	}

	public Object getTypology(){
		return typology;
	}

	public String getImageDetail(){
		return imageDetail;
	}

	public String getName(){
		return name;
	}

	public String getTicketInfo(){
		return ticketInfo;
	}

	public String getShortName(){
		return shortName;
	}

	public String getWhatToSee(){
		return whatToSee;
	}
}
