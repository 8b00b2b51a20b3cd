/*
 * Drives an excursion booking in two network steps, presale then sale, and answers questions about
 * guests who already booked. presale() builds one ticket per guest in guestsItemList, priced by
 * age code from the ExcursionDetails matching languageID, keeps that PresaleRequest and returns
 * the repository call; the caller then hands the result back through setPresaleResponse. sale()
 * uses that response's transaction number and ticket list, keeping only tickets for
 * selectedPartecipants, then reloads the agenda and records shipId_pmsTransactionId. The
 * excursion, guest list and language must be set before presale(), and the query methods
 * dereference presaleRequest or presaleResponse, so they belong after the presale round trip.
 * search() links these queries by turning a price list item id back into a language id.
 */
package com.renmerex.mycosta.excursion.booking.view;

import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.excursion.booking.model.PartecipantItemModelView;
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName;
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView;
import com.renmerex.mycosta.network.excursions.AlreadyBookedExcursionsGuests;
import com.renmerex.mycosta.network.excursions.ExcursionDetails;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.excursions.PresaleRequest;
import com.renmerex.mycosta.network.excursions.PresaleResponse;
import com.renmerex.mycosta.network.excursions.SaleListItem;
import com.renmerex.mycosta.network.excursions.SaleRequest;
import com.renmerex.mycosta.network.excursions.SaleResponse;
import com.renmerex.mycosta.network.excursions.TicketListItem;
import com.renmerex.mycosta.network.excursions.TicketListItemResponse;
import com.renmerex.mycosta.network.guest.GuestsItem;
import com.renmerex.mycosta.repository.ExcursionRepository;
import com.renmerex.mycosta.repository.ItineraryRepository;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.repository.UserRepository;
import com.renmerex.mycosta.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BookingExcursionViewModel extends ViewModel {

    /**
     * Chooses which ExcursionDetails presale() prices against; it is compared case-insensitively
     * with each language entry's id.
     */
    public String languageID;
    public String imageUrl;
    public List<PartecipantItemModelView> selectedPartecipants;
    /**
     * Stays empty until the sale call succeeds, then holds the first booking's ship id, an
     * underscore and the PMS transaction id.
     */
    public String shipId_pmsTransactionId = "";
    /**
     * Guests who get a ticket in presale(); also scanned by the adult check when no selected
     * participant is an adult.
     */
    private List<GuestsItem> guestsItemList;
    private ExcursionItemModelView excursionItemModelView;
    /**
     * Set by presale(); isPriceListItemIdInLastPresale and findPriceListItemIdForMySelf read its
     * ticket list, so presale() must run before them.
     */
    private PresaleRequest presaleRequest;
    /**
     * Supplied by the caller through setPresaleResponse; source of the already-booked guests, the
     * transaction number and the ticket responses used by sale().
     */
    private PresaleResponse presaleResponse;
    /**
     * Sum of the selected participants' prices, recomputed by setPartecipants and zeroed by
     * resetTotalPrice.
     */
    private double totalPrice;

    /**
     * True when any already-booked entry has the current excursion's tour id, compared
     * case-insensitively; an empty booked list gives false.
     */
    public boolean isSameTourId() {
        String socketActualTourId = excursionItemModelView.getTourId();
        if (!CollectionUtils.isEmpty(presaleResponse.getAlreadyBookedExcursionsGuests())) {
            for (AlreadyBookedExcursionsGuests alreadyBookedExcursionsGuests : presaleResponse.getAlreadyBookedExcursionsGuests()) {
                if (alreadyBookedExcursionsGuests.tourId.equalsIgnoreCase(socketActualTourId)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Resolves this guest's price list item from the last presale request to a language id, then
     * looks for a booked entry on the same tour whose item resolves differently. Example: mine
     * resolves to "EN", another booked entry resolves to "IT", so the result is true; a booked
     * item missing from the tour details resolves to "" and also counts as different.
     */
    public boolean haveOtherGuestsBookedSameExcursionsInDifferentLanguage(String myGuestId) {
        String myPriceListItemId = findPriceListItemIdForMySelf(myGuestId);
        String language = search(myPriceListItemId);
        if (presaleResponse != null && !CollectionUtils.isEmpty(presaleResponse.getAlreadyBookedExcursionsGuests())) {
            for (AlreadyBookedExcursionsGuests alreadyBookedExcursionsGuests : presaleResponse.getAlreadyBookedExcursionsGuests()) {
                if (alreadyBookedExcursionsGuests.tourId.equalsIgnoreCase(excursionItemModelView.getTourId())) {
                    String languageOther = search(alreadyBookedExcursionsGuests.priceListItemId);
                    if (!languageOther.equalsIgnoreCase(language)) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * True when the given id appears, case-insensitively, on any ticket of the stored presale
     * request.
     */
    public boolean isPriceListItemIdInLastPresale(String priceListItemId) {
        if (!CollectionUtils.isEmpty(presaleRequest.getTicketList())) {
            for (TicketListItem ticketListItem : presaleRequest.getTicketList()) {
                if (ticketListItem.getPriceListItemId().equalsIgnoreCase(priceListItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the price list item of the first ticket assigned to this guest, or "" when the
     * request has no such ticket.
     */
    public String findPriceListItemIdForMySelf(String GuestId) {
        if (!CollectionUtils.isEmpty(presaleRequest.getTicketList())) {
            for (TicketListItem ticketListItem : presaleRequest.getTicketList()) {

                if (ticketListItem.getAssignedTo().equalsIgnoreCase(GuestId)) {
                    return ticketListItem.getPriceListItemId();
                }
            }
        }
        return "";
    }

    /**
     * Any selected participant with age code "A" settles it at once; an empty selection gives
     * false without the fallback below.
     */
    public boolean doesSelectedPartecipantsContainsAtLeastOneAdult() {
        if (!CollectionUtils.isEmpty(selectedPartecipants)) {
            for (PartecipantItemModelView currentUserPartecipants : selectedPartecipants) {
                if ("A".equalsIgnoreCase(currentUserPartecipants.getAge())) {
                    return true;
                }
            }

            //if the user hasn't selected any adult
            if (!CollectionUtils.isEmpty(presaleResponse.getAlreadyBookedExcursionsGuests())) {
                // Fallback: a guest of this user counts as an adult only if they appear among the
                // already-booked entries with a price list item that is also in the last presale
                // request, and their excursion age code is "A".
                for (GuestsItem singleGuestOfCurrentUserRacket : guestsItemList) {
                    for (AlreadyBookedExcursionsGuests singleAlreadyBookedExcursionsGuest : presaleResponse.getAlreadyBookedExcursionsGuests()) {
                        //if we properly found the priceListItem for the current guest, we check if the priceListItem is present in our
                        //last presale
                        if (singleAlreadyBookedExcursionsGuest.guestId.equalsIgnoreCase(singleGuestOfCurrentUserRacket.getGuestId()) && isPriceListItemIdInLastPresale(singleAlreadyBookedExcursionsGuest.priceListItemId)) {

                            //we analyze the age of that guest
                            {
                                if ("A".equalsIgnoreCase(singleGuestOfCurrentUserRacket.getExcursionAgeCode())) {
                                    return true;
                                }
                            }

                        }
                    }
                }
            }

        }

        return false;
    }


    /**
     * "#.00" always prints two decimals with the default locale's separator, then a space and the
     * symbol of the currency code held by ExcursionRepository; 12.5 becomes "12.50" followed by
     * the symbol.
     */
    public String getTotalPrice() {
        return new DecimalFormat("#.00").format(totalPrice) + " " + Currency.getInstance(ExcursionRepository.getInstance().getCurrency()).getSymbol();
    }

    public String getNotFormattedTotalPrice() {
        // "#.00" drops the leading zero below 1, so it is put back by hand: 0.5 formats as ".50"
        // and becomes "0.50", while 12.5 stays "12.50"; negative values get no prefix.
        return totalPrice >= 0 && totalPrice < 1 ? "0" + new DecimalFormat("#.00").format(totalPrice) : new DecimalFormat("#.00").format(totalPrice);
    }

    public List<GuestsItem> getGuestsItemList() {
        return guestsItemList;
    }

    public void setGuestsItemList(List<GuestsItem> guestsItemList) {
        this.guestsItemList = guestsItemList;
    }

    public ExcursionItemModelView getExcursionItemModelView() {
        return excursionItemModelView;
    }

    public void setExcursionItemModelView(ExcursionItemModelView excursionItemModelView) {
        this.excursionItemModelView = excursionItemModelView;
    }

    /**
     * Finds the first already-booked entry whose guest id matches this participant and returns its
     * price list item id, or "" when none matches.
     */
    public String priceListItem(PartecipantItemModelView currentPaxItem) {

        if (!CollectionUtils.isEmpty(presaleResponse.getAlreadyBookedExcursionsGuests())) {
            for (AlreadyBookedExcursionsGuests alreadyBookedExcursionsGuests : presaleResponse.getAlreadyBookedExcursionsGuests()) {
                if (alreadyBookedExcursionsGuests.guestId.equalsIgnoreCase(currentPaxItem.getGuestId())) {
                    return alreadyBookedExcursionsGuests.priceListItemId;
                }
            }
        }
        return "";
    }

    /**
     * Chains participant, booked price list item, language id from search(), and then the display
     * name from the current language's excursion language map; a missing map entry gives "".
     */
    public String languages(PartecipantItemModelView currentPaxItem) {
        try {
            String language = "";

            String priceListItem = priceListItem(currentPaxItem);
            priceListItem = search(priceListItem);
            language = LanguageRepository.getInstance().currentLanguage().getExcursionLanguages().get(priceListItem);
            if (language == null) {
                language = "";
            }
            return language;

        } catch (Exception exc) {
            // Any failure along the chain is printed and the method falls through to return "".
            exc.printStackTrace();

        }
        return "";
    }

    /**
     * Walks the already-booked entries in order and returns the first non-empty language display
     * name; a null presaleResponse throws inside the try, so the result is "" in that case too.
     */
    public String languages2() {
        try {
            for (AlreadyBookedExcursionsGuests singleGuestAlreadyBooked : presaleResponse.getAlreadyBookedExcursionsGuests()) {
                String priceListItem = singleGuestAlreadyBooked.priceListItemId;
                priceListItem = search(priceListItem);
                String language = LanguageRepository.getInstance().currentLanguage().getExcursionLanguages().get(priceListItem);
                if (language == null) {
                    language = "";
                }
                if (!TextUtils.isEmpty(language)) {
                    return language;
                }
            }

        } catch (Exception exc) {
            exc.printStackTrace();

        }
        return "";
    }

    public String search(String priceListItemId) {
        // Checks each tour detail against its adult, child and infant price list item ids, and the
        // first detail that matches any of them supplies the language id. Example: an id equal to
        // the child id of the second detail returns that detail's language id; no match returns
        // "".
        for (ExcursionDetails singleItem : excursionItemModelView.getTour().getExcursionDetailsList()) {
            if (singleItem.getPriceListItemAdultId().equalsIgnoreCase(priceListItemId)) {
                return singleItem.getExcursionDetailsAttributesX().getLanguageId();
            } else if (singleItem.getPriceListItemChildrenId().equalsIgnoreCase(priceListItemId)) {
                return singleItem.getExcursionDetailsAttributesX().getLanguageId();
            } else if (singleItem.getPriceListItemInfantId().equalsIgnoreCase(priceListItemId)) {
                return singleItem.getExcursionDetailsAttributesX().getLanguageId();
            }
        }
        return "";
    }

    public Single<PresaleResponse> presale() {
        ExcursionDetails excursionDetails = null;

        // No break, so if several entries share languageID, the last one wins.
        for (ExcursionDetailsWithLanguageName singleItem : excursionItemModelView.getLanguages()) {
            if (singleItem.getLanguageID().equalsIgnoreCase(languageID)) {
                excursionDetails = singleItem.getExcursionDetails();
            }
        }
        // With no detail for languageID, no request is built and the method returns null instead
        // of a Single, so callers must check.
        if (excursionDetails != null) {
            List<TicketListItem> items = new ArrayList<>();
            String priceListItemId;
            double price;
            for (GuestsItem guestItem : guestsItemList) {
                // Adult id and price are the default, so any age code other than A, C or I,
                // including an empty one, is priced as an adult.
                priceListItemId = excursionDetails.getPriceListItemAdultId();
                price = excursionDetails.getAdultPrice();
                if ("A".equalsIgnoreCase(guestItem.getExcursionAgeCode())) {
                    priceListItemId = excursionDetails.getPriceListItemAdultId();
                    price = excursionDetails.getAdultPrice();

                } else if ("C".equalsIgnoreCase(guestItem.getExcursionAgeCode())) {

                    priceListItemId = excursionDetails.getPriceListItemChildrenId();
                    price = excursionDetails.getChildrenPrice();
                } else if ("I".equalsIgnoreCase(guestItem.getExcursionAgeCode())) {

                    priceListItemId = excursionDetails.getPriceListItemInfantId();
                    price = excursionDetails.getInfantPrice();
                }
                // Every guest in guestsItemList gets a ticket whatever the selection; sale() later
                // keeps only the selected participants' tickets.
                items.add(new TicketListItem(guestItem.getGuestId(), priceListItemId, price));

            }

            // Kept in the field so later checks can read the exact ticket list that was sent; the
            // issuer is the logged-in user's guest id.
            presaleRequest = new PresaleRequest(excursionItemModelView.getDate(), items, String.valueOf(RepositoryFactory.userRepository().getGuestId()), ItineraryRepository.getInstance().getCurrentSellCruiseId(), excursionItemModelView.getPortId());
            return ExcursionRepository.getInstance().presale(presaleRequest);

        }
        return null;

    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public void setPresaleResponse(@NotNull PresaleResponse presaleResponse) {
        this.presaleResponse = presaleResponse;
    }

    public Single<Map<Long, List<BaseAgendaEventObject>>> sale() {
        // Without a presale response, the transaction number is sent as "".
        SaleRequest saleRequest = new SaleRequest(RepositoryFactory.userRepository().isUeFlag(), ExcursionRepository.getInstance().getCurrency(), presaleResponse != null ? presaleResponse.getTransactionNumber() : "");
        // The sale list is filled only after a presale request exists; its contents come from
        // presaleResponse's ticket list.
        if (presaleRequest != null) {
            List<TicketListItemResponse> ticketReponseListOriginal = presaleResponse.getTicketReponseList();
            List<SaleListItem> saleListItems = new ArrayList<>();

            // Numbering counts only kept tickets: with tickets for G1, G2 and G3 and only G1 and
            // G3 selected, G1 gets 1 and G3 gets 2.
            int count = 1;
            for (TicketListItemResponse ticketListItemResponse : ticketReponseListOriginal) {
                if (isSelected(ticketListItemResponse)) {

                    saleListItems.add(new SaleListItem(ticketListItemResponse, count));
                    count++;
                }

            }
            saleRequest.setSaleList(saleListItems);

        }
        // On success, the chain switches to reloading the agenda, so subscribers receive the
        // agenda map rather than the SaleResponse.
        return ExcursionRepository.getInstance().sale(saleRequest).flatMap(new Function<SaleResponse, Single<Map<Long, List<BaseAgendaEventObject>>>>() {
            @Override
            public Single<Map<Long, List<BaseAgendaEventObject>>> apply(SaleResponse saleResponse) throws Exception {
                // Takes the ship id from the first booking in the user profile's booking list.
                String shipId = UserRepository.getInstance().getUserProfile().getRetriveBookingList().get(0).getShipId();
                shipId_pmsTransactionId = shipId + "_" + saleResponse.getSaleResult().getPmsTransactionId();
                return RepositoryFactory.myAgendaRepository().myAgendaForNotificationsSingle();

            }
        });

    }

    /**
     * True when some selected participant's guest id matches the ticket's assignee, compared
     * case-insensitively.
     */
    private boolean isSelected(TicketListItemResponse ticketReponse) {
        for (PartecipantItemModelView partecipantItemModelView : selectedPartecipants) {
            if (partecipantItemModelView.getGuestId().equalsIgnoreCase(ticketReponse.getAssignedTo())) {
                return true;
            }

        }

        return false;
    }

    public void setPartecipants(List<PartecipantItemModelView> partecipants) {
        selectedPartecipants = partecipants;
        // Recomputed here so getTotalPrice always reflects the current selection.
        setTotalPrice();

    }

    private void setTotalPrice() {

        // This local shadows the field, which is written only once the loop finishes.
        double totalPrice = 0.0;
        double priceSingleItem;
        for (PartecipantItemModelView singlePartecipant : selectedPartecipants) {
            // Empty or null prices are skipped; a non-numeric price makes parseDouble throw.
            // Example: "45.00", "" and "20" sum to 65.0.
            if (!TextUtils.isEmpty(singlePartecipant.getPrice())) {
                priceSingleItem = Double.parseDouble(singlePartecipant.getPrice());
                totalPrice = totalPrice + priceSingleItem;
            }

        }

        this.totalPrice = totalPrice;
    }

    public void resetTotalPrice() {
        this.totalPrice = 0.0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Observable<List<ExcursionPorts>> refreshAllRecommendAndBookedExcursions() {
        // Fetches on the IO scheduler and delivers results on the Android main thread.
        return RepositoryFactory.excursionsRepository().excursions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void searchReal(String priceListItemId) {
    }
}
