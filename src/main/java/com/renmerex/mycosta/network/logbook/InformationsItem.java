/*
 * Holds one group of information assets parsed from JSON, with the raw group key and its asset
 * list, and turns that key into a display title through the current language. groupedItems is kept
 * beside items and can be replaced through its setter.
 */
package com.renmerex.mycosta.network.logbook;

import android.text.TextUtils;

import com.renmerex.mycosta.network.language.TaxonomyTypology;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.squareup.moshi.Json;

import java.util.List;

public class InformationsItem {

	@Json(name = "group")
	private String group;

	private List<PPAAsset> groupedItems;

	@Json(name = "items")
	private List<PPAAsset> items;

	public void setGroupedItems(List<PPAAsset> groupedItems) {
		this.groupedItems = groupedItems;
	}

	public List<PPAAsset> getItems(){
		return items;
	}

	public List<PPAAsset> getGroupedItems() {
		return groupedItems;
	}

	public String getGroup(){
		return group;
	}

	/**
	 * Returns the dictionary's default-info title when the group matches its key, ignoring case;
	 * otherwise returns the title of the group's entry in the functional-tag taxonomy, with an
	 * empty or null title giving "". Any exception, such as a null group or a key missing from
	 * that map, also gives an empty string.
	 */
	public String getReadableGroup() {
		try {
			TaxonomyTypology taxonomyTypology = RepositoryFactory.languageRepository().currentLanguage().getTaxonomies().getFunctionalTags();
			if (group.equalsIgnoreCase(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getDefaultInfoEmbeddedInApp()))
				return RepositoryFactory.languageRepository().currentLanguage().getDictionary().getTitleDefaultInfoEmbeddedInApp();
			else {
				String title = taxonomyTypology.getList(true).get(group).getTitle();
				return TextUtils.isEmpty(title) ? "" : title;
			}
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String toString(){
		return
			"InformationsItem{" +
					"items = '" + items + '\'' +
					",group = '" + group + '\'' +
					"}";
		}
}
