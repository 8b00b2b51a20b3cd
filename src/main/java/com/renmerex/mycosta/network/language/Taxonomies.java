/*
 * Groups fourteen taxonomy tables read from one JSON object, each a TaxonomyTypology stored under
 * a lowercase, run-together key. The fields are read-only after parsing, and a key missing from
 * the payload makes its getter return null. Callers reach the entries of a table through
 * TaxonomyTypology.getList, which copies that table's map, may add an "other" entry and removes
 * keys listed in the config's hide list, so each table is filtered separately on every call.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class Taxonomies {

	/**
	 * The JSON keys use no separators and no capitals while the Java names are camel case; only
	 * the annotation ties the two together.
	 */
	@Json(name = "typesoffood")
	private TaxonomyTypology typesOfFood;
	@Json(name = "typesofrestaurant")
	private TaxonomyTypology typesOfRestaurant;
	@Json(name = "typesofrestaurantservice")
	private TaxonomyTypology typesOfRestaurantService;
	@Json(name = "languages")
	private TaxonomyTypology languages;
	@Json(name = "excursioncategories")
	private TaxonomyTypology excursionCategories;
	@Json(name = "excursiondedicatedto")
	private TaxonomyTypology excursionDedicatedTo;
	@Json(name = "excursiondifficultylevels")
	private TaxonomyTypology excursionDifficultyLevels;
	/**
	 * The excursiontypologies key is stored in a field named taxonomyTypology, breaking the
	 * excursion* naming of the fields around it, so its getter is getTaxonomyTypology rather than
	 * an excursion-prefixed name.
	 */
	@Json(name = "excursiontypologies")
	private TaxonomyTypology taxonomyTypology;
	@Json(name = "excursionfoodinfo")
	private TaxonomyTypology excursionFoodInfo;
	/**
	 * Ashore.getReadableGroup reads this table through getList(true) and looks its group up by
	 * key, so this field must be present whenever that method runs.
	 */
	@Json(name = "functionaltags")
	private TaxonomyTypology functionalTags;
	@Json(name = "onboarddepartments")
	private TaxonomyTypology onBoardDepartments;
	/**
	 * The three productplanner* keys are separate tables, each parsed and filtered on its own.
	 */
	@Json(name = "productplannerassetcategories")
	private TaxonomyTypology productPlannerAssetCategories;
	@Json(name = "productplannerassetgroups")
	private TaxonomyTypology productPlannerAssetGroups;
	@Json(name = "productplannerassettags")
	private TaxonomyTypology productPlannerAssetTags;

	public TaxonomyTypology getProductPlannerAssetCategories() {
		return productPlannerAssetCategories;
	}

	public TaxonomyTypology getProductPlannerAssetGroups() {
		return productPlannerAssetGroups;
	}

	public TaxonomyTypology getProductPlannerAssetTags() {
		return productPlannerAssetTags;
	}

	public TaxonomyTypology getOnBoardDepartments() {
		return onBoardDepartments;
	}

	public TaxonomyTypology getFunctionalTags() {
		return functionalTags;
	}

	public TaxonomyTypology getExcursionFoodInfo() {
		return excursionFoodInfo;
	}

	public TaxonomyTypology getTaxonomyTypology() {
		return taxonomyTypology;
	}

	public TaxonomyTypology getExcursionDifficultyLevels() {
		return excursionDifficultyLevels;
	}

	public TaxonomyTypology getExcursionDedicatedTo() {
		return excursionDedicatedTo;
	}

	public TaxonomyTypology getExcursionCategories() {
		return excursionCategories;
	}

	public TaxonomyTypology getLanguages() {
		return languages;
	}

	public TaxonomyTypology getTypesOfFood() {
		return typesOfFood;
	}

	public TaxonomyTypology getTypesOfRestaurant() {
		return typesOfRestaurant;
	}

	public TaxonomyTypology getTypesOfRestaurantService() {
		return typesOfRestaurantService;
	}

}
