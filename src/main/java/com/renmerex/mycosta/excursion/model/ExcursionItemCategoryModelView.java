/*
 * Groups a list of excursion items under one category, together with the category's icon address,
 * a resource id, a display name and an id. Only categoryResId is final, and every other field,
 * including the excursion list, can be replaced after construction.
 */
package com.renmerex.mycosta.excursion.model;

import java.util.List;

public class ExcursionItemCategoryModelView {

    private String categoryIconUrl;
    /**
     * categoryResId has no setter, so it keeps the constructor's value for the life of the object.
     */
    private final int categoryResId;
    private String categoryName;
    private String categoryId;
    private List<ExcursionItemModelView> excursionList;

    /**
     * The excursion list is stored as passed, not copied, so later changes the caller makes to it
     * also show through getExcursionList.
     */
    public ExcursionItemCategoryModelView(String categoryIconUrl, int categoryResId,
                                          String categoryName, String categoryId,
                                          List<ExcursionItemModelView> excursionList) {
        this.categoryIconUrl = categoryIconUrl;
        this.categoryResId = categoryResId;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.excursionList = excursionList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCategoryResId() {
        return categoryResId;
    }

    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        this.categoryIconUrl = categoryIconUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ExcursionItemModelView> getExcursionList() {
        return excursionList;
    }

    public void setExcursionList(List<ExcursionItemModelView> excursionList) {
        this.excursionList = excursionList;
    }
}
