/*
 * Bundles a recommended excursion with a list of other excursions and two visibility flags, one
 * for an itinerary and one for the excursion list. All four are plain mutable properties with no
 * logic of their own.
 */
package com.renmerex.mycosta.excursion.model;

import java.util.ArrayList;

public class ExcursionRecommendedModel {

    private ExcursionItemModelView recommendedExcursion;
    /**
     * Both flags start as false, and both object references start as null until their setters are
     * called.
     */
    private boolean shouldVisibleItinerary;
    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it are
     * visible through getOtherExcursions.
     */
    private ArrayList<ExcursionItemModelView> otherExcursions;
    private boolean shouldVisibleExcursionList;

    public ExcursionItemModelView getRecommendedExcursion() {
        return recommendedExcursion;
    }

    public void setRecommendedExcursion(ExcursionItemModelView recommendedExcursion) {
        this.recommendedExcursion = recommendedExcursion;
    }

    public boolean isShouldVisibleItinerary() {
        return shouldVisibleItinerary;
    }

    public void setShouldVisibleItinerary(boolean shouldVisibleItinerary) {
        this.shouldVisibleItinerary = shouldVisibleItinerary;
    }

    public ArrayList<ExcursionItemModelView> getOtherExcursions() {
        return otherExcursions;
    }

    public void setOtherExcursions(ArrayList<ExcursionItemModelView> otherExcursions) {
        this.otherExcursions = otherExcursions;
    }

    public boolean isShouldVisibleExcursionList() {
        return shouldVisibleExcursionList;
    }

    public void setShouldVisibleExcursionList(boolean shouldVisibleExcursionList) {
        this.shouldVisibleExcursionList = shouldVisibleExcursionList;
    }
}
