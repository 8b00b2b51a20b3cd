package com.renmerex.mycosta.network.logbook;

import com.renmerex.mycosta.network.language.ItemTypologies;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.squareup.moshi.Json;

import java.util.List;

public class Ashore {

    @Json(name = "group")
    private String group;
    @Json(name = "items")
    private List<PPAAsset> items;

    public String getGroup() {
        return group;
    }

    public List<PPAAsset> getItems() {
        return items;
    }

    public String getReadableGroup() {
        // Calls getList(true), which adds the "other" entry and applies the config hide list; a
        // group that is hidden or unknown makes get return null, so an empty title is returned instead.
        ItemTypologies typology = RepositoryFactory.languageRepository().currentLanguage().getTaxonomies().getFunctionalTags().getList(true).get(group);
        return typology == null ? "" : typology.getTitle();
    }

    @Override
    public String toString() {
        return "Ashore{" + "items = '" + items + '\'' + ",group = '" + group + '\'' + "}";
    }
}
