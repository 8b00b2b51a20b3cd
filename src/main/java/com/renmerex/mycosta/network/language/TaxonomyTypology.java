package com.renmerex.mycosta.network.language;

import android.text.TextUtils;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.network.config.Config;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxonomyTypology {

	@Json(name = "title")
	private String title;

	@Json(name = "list")
	private Map<String, ItemTypologies> list;

	public String getTitle() {
		return title;
	}

	/**
	 * The "other" entry is put into the returned copy only, so the deserialized map never keeps it
	 * and calls with addOtherTypology false do not see it.
	 */
	public Map<String, ItemTypologies> getList(boolean addOtherTypology) {
		Dictionary dictionary = LanguageRepository.getInstance().currentLanguage().getDictionary();
		String otherKey = dictionary.getShorexTypologyOtherTitle();
		// Hidden taxonomies are removed from this copy only, so the stored map keeps them.
		Map<String, ItemTypologies> filteredList = new HashMap<>(list);
		if (addOtherTypology && !TextUtils.isEmpty(otherKey))
			filteredList.put(otherKey, new ItemTypologies(otherKey, true, R.drawable.ic_other_excursions, dictionary.getShorexTypologyOtherDescription()));
		// blockingGet blocks the calling thread until the config is available.
		Config config = ConfigRepository.getInstance().config().blockingGet();
		List<String> taxonomiesToHide = config.getTaxonomiesToHide();
		if (!CollectionUtils.isEmpty(taxonomiesToHide)) {
			for (String hideTaxonomy:taxonomiesToHide) {
				ItemTypologies taxonomyForced = filteredList.get(hideTaxonomy);
				// A key is removed only when it exists in the copy, so hide entries that
				// match nothing are ignored.
				if (taxonomyForced != null && filteredList.containsKey(hideTaxonomy)) {
					filteredList.remove(hideTaxonomy);
				}
			}
		}
		return filteredList;
	}
}
