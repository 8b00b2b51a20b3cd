/*
 * Carries one block of the package list reply, tagged with a language: categories, terms and
 * how-it-works texts with their titles, free sites and a voucher. Getters swap null strings for
 * empty ones, empty lists for new lists and a null voucher for a new Voucher. getFreeSiteModelView
 * turns the free sites into an InternetPackagesFreeSiteModelView built from title and link pairs.
 */
package com.renmerex.mycosta.network.internetPackages.list;

import com.renmerex.mycosta.internetPackages.model.InternetPackagesFreeSiteItemModelView;
import com.renmerex.mycosta.internetPackages.model.InternetPackagesFreeSiteModelView;
import com.renmerex.mycosta.network.internetPackages.FreeSite;
import com.renmerex.mycosta.network.internetPackages.InfoTexts;
import com.renmerex.mycosta.network.internetPackages.Voucher;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesListData {

    @Json (name = "internetPackagesCategories")
    private List<InternetPackagesListCategory> internetPackagesCategories;

    @Json (name = "internetPackagesTermsTexts")
    private List<InfoTexts> internetPackagesTermsTexts;

    @Json (name = "internetPackagesTermsTitle")
    private String internetPackagesTermsTitle;

    @Json (name = "howItWorksTexts")
    private List<InfoTexts> howItWorksTexts;

    @Json (name = "freeSites")
    private List<FreeSite> freeSites;

    @Json (name = "voucher")
    private Voucher voucher;

    @Json (name = "language")
    private String language;

    @Json (name = "howItWorksTitle")
    private String howItWorksTitle;

    public String getInternetPackagesTermsTitle() {
        return internetPackagesTermsTitle == null ? "" : internetPackagesTermsTitle;
    }

    public List<InfoTexts> getHowItWorksTexts() {
        return CollectionUtils.isEmpty(howItWorksTexts) ? new ArrayList<>() : howItWorksTexts;
    }

    /**
     * A new Voucher is built on every call when none was sent, so two calls return two different
     * objects.
     */
    public Voucher getVoucher() {
        return voucher == null ? new Voucher() : voucher;
    }

    public List<InternetPackagesListCategory> getInternetPackagesCategories() {
        return CollectionUtils.isEmpty(internetPackagesCategories)? new ArrayList<>() : internetPackagesCategories;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public List<FreeSite> getFreeSites() {
        return CollectionUtils.isEmpty(freeSites)? new ArrayList<>() : freeSites;
    }

    public String getHowItWorksTitle() {
        return howItWorksTitle == null ? "" : howItWorksTitle;
    }

    public List<InfoTexts> getInternetPackagesTermsTexts() {
        return CollectionUtils.isEmpty(internetPackagesTermsTexts)? new ArrayList<>() : internetPackagesTermsTexts;
    }

    /**
     * Builds a fresh view model on each call by copying the title and link of each free site in
     * list order. With no free sites, the model gets an empty list rather than null.
     */
    public InternetPackagesFreeSiteModelView getFreeSiteModelView () {
        List<InternetPackagesFreeSiteItemModelView> freeSiteItemModelViewList = new ArrayList<>();
        // Goes through getFreeSites rather than the field, so the loop sees the same fallback list
        // as other callers.
        for (FreeSite freeSite : getFreeSites()) {
            freeSiteItemModelViewList.add (new InternetPackagesFreeSiteItemModelView(freeSite.getTitle(), freeSite.getLink()));
        }
        return new InternetPackagesFreeSiteModelView(freeSiteItemModelViewList);
    }
}
