/*
 * Moshi-mapped record holding a language, a title, single and multiple descriptions, a versioned
 * list of ItemsItem entries, and a debug toString.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

import java.util.List;

public class DataItem{

	@Json(name = "description")
	private String description;

	@Json(name = "descriptions")
	private List<String> descriptions;

	@Json(name = "language")
	private String language;

	@Json(name = "title")
	private String title;

	@Json(name = "items")
	private List<ItemsItem> items;

	/**
	 * Primitive long, so a missing key leaves 0 rather than null.
	 */
	@Json(name = "version")
	private long version;

	public String getDescription(){
		return description;
	}

	public String getLanguage(){
		return language;
	}

	public String getTitle(){
		return title;
	}

	public List<ItemsItem> getItems(){
		return items;
	}

	public long getVersion(){
		return version;
	}

	public List<String> getDescriptions(){
		return descriptions;
	}

	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			"description='" + description + '\'' + 
			", language='" + language + '\'' + 
			", title='" + title + '\'' + 
			", items=" + items + 
			", version=" + version + 
			", descriptions=" + descriptions + 
			"}";
		}
}
