/*
 * Requests the deck-plan SVG data for whichever cruise ItineraryRepository marks as current, in
 * the current app language.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.deckPlans.DeckPlansRootResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.service.DeckPlansService;

import io.reactivex.Single;

public class DeckPlansRepository {

    private static DeckPlansRepository instance;

    private final DeckPlansService deckPlansService;

    private DeckPlansRepository() {
        deckPlansService = NetworkClient.Companion.get().getDeckPlansService();
    }

    public static DeckPlansRepository getInstance() {
        if (instance == null) {
            instance = new DeckPlansRepository();
        }
        return instance;
    }

    /**
     * The cruise code is read when this method is called, not at subscription time. A Single kept
     * and subscribed later still targets the cruise that was current at creation.
     */
    public Single<DeckPlansRootResponse> getDeckPlansSVG() {

        String sellCruiseCode = ItineraryRepository.getInstance().getCurrentSellCruiseId();

        return deckPlansService.getDeckPlanSVG(LanguageRepository.getInstance().getLanguage(), sellCruiseCode);
    }
}
