/*
 * Keeps the state of a restaurant booking screen and turns the chosen date and hour into a booking
 * request. Available slots are grouped per day in datesHours, keyed by dd/MM/yyyy strings and
 * ordered by parsed date; hours are shown as text formatted from each slot's UTC timestamp.
 * bookingRestaurant matches the chosen hour back to its slot, fills the request from that slot,
 * this model's codes and the user and itinerary repositories, sends it, records the ship and seat
 * booking code and then returns the agenda for notifications. setBookedNumber, setSapiCode and
 * setSegmentCode must be called before booking because the request reads them.
 */
package com.renmerex.mycosta.restaurants.model;

import android.arch.lifecycle.ViewModel;

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.network.restaurant.Availability;
import com.renmerex.mycosta.network.restaurant.RequestRestaurantBooking;
import com.renmerex.mycosta.network.restaurant.ResponseBookingRestaurant;
import com.renmerex.mycosta.network.restaurant.ResponseRestaurantDetail;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.repository.RestaurantsRepository;
import com.renmerex.mycosta.repository.UserRepository;
import com.renmerex.mycosta.utils.CostaDateUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class RestaurantBookingViewModel extends ViewModel {

    /**
     * Shared by the hour formatting helper and HourComparator; each use first sets its time zone
     * to GMT so timestamps ending in Z are read as UTC.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private static final DateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final RestaurantsRepository restaurantsRepository;
    public int adultNumber;
    public int childrenNumber;
    public int babiesNumber;
    private String segmentCode;
    private String restaurantName;
    private String selectedDate;
    private String selectedHour;
    private int bookedNumber;
    private String spaType;
    private String sapiCode;
    /**
     * Filled by callers through getDatesHours; keys for the same day collapse into one entry
     * because DateComparator returns 0 for equal dates.
     */
    private final Map<String, ArrayList<Availability>> datesHours;
    private String id;

    private int selectedHourPosition;
    /**
     * Empty until a booking response arrives, then holds the first booking's ship ID and the seat
     * booking code joined by an underscore.
     */
    public String shipId_seatBookingCode = "";

    public RestaurantBookingViewModel() {
        this.adultNumber = 1; // default
        this.childrenNumber = 0; // default
        this.babiesNumber = 0; // default
        this.restaurantsRepository = RestaurantsRepository.getInstance();
        this.datesHours = new TreeMap<>(new DateComparator());
    }

    public Observable<ResponseRestaurantDetail> loadRestaurantInfo() {
        return this.restaurantsRepository.networkInfo();
    }

    /**
     * When no slot for the date has a formatted hour equal to selectedHour, an empty Availability
     * is used, so the request gets whatever dateTime and seat sizes that empty object holds.
     */
    public Single<Map<Long, List<BaseAgendaEventObject>>> bookingRestaurant(String selectedDate, String selectedHour) {
        this.selectedHour = selectedHour;
        this.selectedDate = selectedDate;
        RequestRestaurantBooking rrb = new RequestRestaurantBooking();
        // availability matching the selected hour, empty if none
        ArrayList<Availability> availabilityList = this.datesHours.get(this.selectedDate);
        Availability iesimaAvailability = new Availability();
        if (availabilityList != null)
            for (Availability a : availabilityList) {
                if (getFormatedHoursFromAvailability(a).equals(this.selectedHour)) {
                    iesimaAvailability = a;
                    break;
                }
            }

        // The setters run in order inside one try, so the first failing parse, such as a
        // non-numeric guest ID or segment code, skips every setter after it, and the request is
        // still sent with the fields set so far.
        try {
            rrb.setSeatBooking(bookedNumber);
            rrb.setDateTime(iesimaAvailability.dateTime);
            rrb.setSeatSizeMin(Integer.parseInt(iesimaAvailability.getSeatSizeMin()));
            rrb.setSeatSizeMax(Integer.parseInt(iesimaAvailability.getSeatSizeMax()));
            rrb.setRoom(sapiCode);
            rrb.setGuestId(Integer.parseInt(RepositoryFactory.userRepository().getGuestId()));
            rrb.setSegmentCode(Integer.parseInt(segmentCode));
            rrb.setTableBooking(1);
            rrb.setUserId(RepositoryFactory.userRepository().getUserId());
            rrb.setSellCruiseId(RepositoryFactory.itineraryRepository().getCurrentSellCruiseId());

        } catch (Exception e) {
            Timber.e("errore conversione int");
        }

        return restaurantsRepository
                .networkBooking(rrb)
                .flatMap(new Function<ResponseBookingRestaurant, Single<Map<Long, List<BaseAgendaEventObject>>>>() {
                    @Override
                    public Single<Map<Long, List<BaseAgendaEventObject>>> apply(ResponseBookingRestaurant responseBookingRestaurant) {
                        // prelevo shipId
                        String shipId = UserRepository.getInstance().getUserProfile().getRetriveBookingList().get(0).getShipId();
                        // The ship ID comes from the first entry of the profile's booking list;
                        // the caller receives the agenda single returned next, not the booking
                        // response.
                        shipId_seatBookingCode = shipId + "_" + responseBookingRestaurant.bookingResult.seatBookingCode;
                        return RepositoryFactory.myAgendaRepository().myAgendaForNotificationsSingle();
                    }
                });
    }

    public Map<String, ArrayList<Availability>> getDatesHours() {
        return datesHours;
    }

    public RestaurantsRepository getRestaurantsRepository() {
        return restaurantsRepository;
    }

    public int getSelectedHourPosition() {
        return selectedHourPosition;
    }

    public void setSelectedHourPosition(int selectedHourPosition) {
        this.selectedHourPosition = selectedHourPosition;
    }

    public String getSelectedHour() {
        return selectedHour;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public int getBookedNumber() {
        return bookedNumber;
    }

    public void setBookedNumber(int bookedNumber) {
        this.bookedNumber = bookedNumber;
    }

    public String getSpaType() {
        return spaType;
    }

    public void setSpaType(String spaType) {
        this.spaType = spaType;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getSegmentCode() {
        return segmentCode;
    }

    public void setSegmentCode(String segmentCode) {
        this.segmentCode = segmentCode;
    }

    public String getSapiCode() {
        return sapiCode;
    }

    public void setSapiCode(String sapiCode) {
        this.sapiCode = sapiCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses the slot's timestamp as UTC and formats it for display; an unparseable timestamp
     * gives an empty string, which then cannot match a real selected hour.
     */
    private String getFormatedHoursFromAvailability(Availability availability) {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date firstHoursDate = sdf.parse(availability.dateTime);
            return CostaDateUtils.formatHourForRestaurantDetailAgenda(firstHoursDate.getTime());
        } catch (ParseException e) {
            Timber.d(e);
        }
        return "";
    }

    /**
     * Returns the formatted hours for the day sorted earliest first, e.g. "20:00", "09:30" become
     * "09:30", "20:00". An empty map or an unknown day yields a one-item list holding an empty
     * string, so the caller always gets something to show.
     */
    public ArrayList<String> getHours(String selectedDate) {
        ArrayList<String> avDatesList = new ArrayList<>();
        if (datesHours == null || datesHours.isEmpty()) {
            avDatesList.add("");
        } else {
            ArrayList<Availability> availabilityForSelectedDate = datesHours.get(selectedDate);
            if (availabilityForSelectedDate != null) {
                for (Availability a : availabilityForSelectedDate) {
                    avDatesList.add(getFormatedHoursFromAvailability(a));
                }
            } else {
                avDatesList.add("");
            }
        }
        Collections.sort(avDatesList, new HourComparatorString());
        return avDatesList;
    }

    /**
     * The binary search uses HourComparator, which puts later times first, so the list must
     * already be sorted latest first. A miss returns a negative value that encodes the insertion
     * point.
     */
    public int getPosition(@NotNull ArrayList<Availability> availabilities, @Nullable Availability availability) {
        return Collections.binarySearch(availabilities, availability, new HourComparator());
    }


    /**
     * Only the availability map is emptied; selections, counts and codes keep their values.
     */
    public void clear() {
        datesHours.clear();
    }

    /**
     * Orders dd/MM/yyyy keys by the day they denote, so the TreeMap iterates chronologically
     * rather than by the text of the day number.
     */
    class DateComparator implements Comparator<String> {

        @Override
        public int compare(String t1, String t2) {
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = dateFormat.parse(t1);
                d2 = dateFormat.parse(t2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1.before(d2))
                return -1;
            else if (d1.after(d2))
                return 1;
            else
                return 0;
        }
    }

    /**
     * Orders HH:mm strings ascending as GMT times; if the first string does not parse, the pair is
     * treated as equal.
     */
    class HourComparatorString implements Comparator<String> {

        @Override
        public int compare(String t1, String t2) {
            hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = hourFormat.parse(t1);
                d2 = hourFormat.parse(t2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null)
                if (d1.before(d2))
                    return -1;
                else if (d1.after(d2))
                    return 1;
                else
                    return 0;
            else
                return 0;
        }
    }

    /**
     * Orders slots by timestamp with the latest first; because it is static it needs no enclosing
     * view model, and it shares the static sdf.
     */
    static class HourComparator implements Comparator<Availability> {

        @Override
        public int compare(Availability t1, Availability t2) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(t1.dateTime);
                d2 = sdf.parse(t2.dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1.before(d2))
                return 1; // ordering from max
            else if (d1.after(d2))
                return -1; // ordering from max
            else
                return 0;
        }
    }
}
