/*
 * Describes one itinerary day for the home screen. The static factory createAshore copies times,
 * image, name and flags from an ItineraryPort, formatting times through CostaDateUtils and texts
 * through the current language dictionary. fallback() instead returns a placeholder with no port.
 * After creation, updateForOnBoard fills in weather and setupNavigation may mark the day as
 * sailing. Temperatures start at an Integer.MAX_VALUE sentinel that getMaxTemp and getMinTemp
 * render as an empty string until a forecast arrives. Excursion and CostaDay lookups go through
 * the CostaDayRepo singleton.
 */
package com.renmerex.mycosta.home.ui;

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.extensions.ItineraryExtensionsKt;
import com.renmerex.mycosta.extensions.OvernightType;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.itinerary.AemPorts;
import com.renmerex.mycosta.network.itinerary.ItineraryPort;
import com.renmerex.mycosta.network.weather.Forecasts;
import com.renmerex.mycosta.network.weather.NavigationData;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.CostaDay;
import com.renmerex.mycosta.repository.CostaDayRepo;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.renmerex.mycosta.utils.WeatherUtils;

import java.util.Date;
import java.util.List;

public class ItineraryDay {
    private final ItineraryPort itineraryPort;
    /**
     * This is true for any overnight type other than NONE. isFakeOvernight comes separately from
     * the port's own flag.
     */
    private boolean isOvernight;
    private boolean isFakeOvernight;

    public boolean isFallback() {
        return isFallback;
    }

    /**
     * This is true only for instances from fallback(). createAshore clears it.
     */
    private boolean isFallback;
    private boolean isAtSea;
    private boolean isInNavigation;
    private boolean isTouristAttraction;
    private boolean isTechnicalPort;

    public String getName() {
        return name;
    }

    private String name;
    /**
     * Both temperatures hold Integer.MAX_VALUE until updateForOnBoard sets them, meaning no
     * forecast yet.
     */
    private int maxTemp;
    private int minTemp;
    private String nextPortName;
    public String getArrivalTime() {
        return arrivalTime;
    }

    private String arrivalTime;

    public String getDepartureTime() {return departureTime;}
    private String departureTime;

    public String getOnBoardTime() {return onBoardTime;}
    private String onBoardTime;

    public String getItineraryDate() {return itineraryDate;}
    private String itineraryDate;

    public String getCurrentImage() {
        return currentImage;
    }

    private String currentImage;

    public NavigationData getNavigationData() {
        return navigationData;
    }

    private NavigationData navigationData;
    private int weatherStatus;

    public Long getAllOnBoard() {
        return AllOnBoard;
    }

    /**
     * This holds the raw all-on-board time from the port. onBoardTime holds the same value
     * formatted.
     */
    private Long AllOnBoard;
    @Deprecated
    private List<BaseAgendaEventObject> agendaEvents;
    private Long departureTimeMillis;
    private Long arrivalTimeMillis;
    /**
     * Despite the Millis names, these hold formatted text. They are set only when the port is a
     * fake overnight and stay null otherwise.
     */
    private String fakeOvernightArrivalTimeMillis;
    private String fakeOvernighDepartureTimeMillis;
    private String longDescription;

    public String getFakeOvernighAllOnBoard() {
        return fakeOvernighAllOnBoard;
    }

    private String fakeOvernighAllOnBoard;
    private OvernightType overnightType;

    /**
     * Leaves isInNavigation false, so only a later setupNavigation can turn it on.
     */
    private ItineraryDay(ItineraryPort port) {
        itineraryPort = port;
        isFallback = true;
        isInNavigation = false;
    }

    /**
     * The port is null here. Methods that read itineraryPort, such as getItineraryDateMillis, need
     * a day from createAshore.
     */
    public static ItineraryDay fallback() {
        return new ItineraryDay(null);
    }

    /**
     * Needs a non-null port with a port code and images, and non-null instructions. Only the long
     * description is taken from instructions.
     */
    public static ItineraryDay createAshore(ItineraryPort port, AemPorts instructions, CostaDateUtils.TimeOfDay timeOfDay) {
        ItineraryDay day = new ItineraryDay(port);
        day.isFallback = false;

        final String atSeaCode = "ATSEA";
        // The at-sea check ignores case, so "atsea" also counts. The tourist check below uses a
        // case-sensitive prefix.
        day.isAtSea = atSeaCode.equalsIgnoreCase(port.getPortCode());
        // Port codes starting with "AT" (other than at-sea) mark tourist attractions
        day.isTouristAttraction = port.getPortCode().startsWith("AT") && !day.isAtSea;
        // An at-sea day shows the dictionary's localized at-sea text instead of the port name.
        day.name = day.isAtSea ? LanguageRepository.getInstance().currentLanguage().getDictionary().getAtSea() : port.getName();
        day.itineraryDate = CostaDateUtils.formatCurrentDateForItinerary(port.getItineraryDate());
        day.arrivalTime = CostaDateUtils.formatDateForItinerary(port.getArrivalTime());
        day.arrivalTimeMillis = port.getArrivalTime();
        day.departureTime = CostaDateUtils.formatDateForItinerary(port.getDepartureTime());
        day.departureTimeMillis = port.getDepartureTime();
        day.onBoardTime = CostaDateUtils.formatDateForItinerary(port.getAllOnBoard());
        day.AllOnBoard = port.getAllOnBoard();
        // The header image varies with the time of day passed in by the caller.
        day.currentImage = port.getImages().imageForTimeOfDay(timeOfDay);
        day.nextPortName = port.getNextPortName();
        day.maxTemp = Integer.MAX_VALUE;
        day.minTemp = Integer.MAX_VALUE;
        // The computed type is stored in overnightType further down, and isOvernight is just a
        // shortcut for "not NONE".
        OvernightType overnightType = ItineraryExtensionsKt.overnightType(port);
        day.isOvernight = overnightType != OvernightType.NONE;
        day.isFakeOvernight = port.isFakeOvernight();

        if (day.isFakeOvernight) {
            // The plain formatted departure time is stored first because it is substituted into
            // $time two statements below, which then overwrite this field.
            day.fakeOvernighDepartureTimeMillis = CostaDateUtils.formatDateForItinerary(port.getFakeOvernighDepartureTimeMillis());

            // Fills the localized template: $time becomes the formatted on-board time and $date
            // the all-on-board day. onBoardTime must already be set above.
            day.fakeOvernighAllOnBoard = RepositoryFactory.languageRepository().currentLanguage().getDictionary()
                    .getAllOnboardAtDate().replace("$time", day.onBoardTime)
                    .replace("$date", CostaDateUtils.formatDateForFakeOvernight(port.getAllOnBoard()));
            day.fakeOvernighDepartureTimeMillis = RepositoryFactory.languageRepository().currentLanguage().getDictionary()
                    .getDepartureAtDate().replace("$time",day.fakeOvernighDepartureTimeMillis)
                    .replace("$date", CostaDateUtils.formatDateForFakeOvernight(port.getFakeOvernighDepartureTimeMillis()));

            day.fakeOvernightArrivalTimeMillis = CostaDateUtils.formatDateForItinerary(port.getFakeOvernightArrivalTimeMillis());
        }
        day.overnightType = overnightType;
        day.isTechnicalPort = port.isTechnicalPort();
        day.longDescription = instructions.getLongDescription();
        return day;
    }

    public boolean isFakeOvernight() {
        return isFakeOvernight;
    }

    public String getFakeOvernightArrivalTimeMillis() {
        return fakeOvernightArrivalTimeMillis;
    }

    public String getFakeOvernighDepartureTime() {
        return fakeOvernighDepartureTimeMillis;
    }

    public OvernightType getOvernightType() {
        return overnightType;
    }

    public boolean isTouristAttraction() {
        return isTouristAttraction;
    }

    public boolean isTechnicalPort() {
        return isTechnicalPort;
    }

    public boolean isOvernight() {
        return isOvernight;
    }

    public ItineraryPort getItineraryPort() {
        return itineraryPort;
    }

    /**
     * Replaces the temperature sentinels and status with the forecast values. After this, the
     * getters return numbers instead of empty strings.
     */
    public void updateForOnBoard(Forecasts forecasts) {
        weatherStatus = forecasts.getWeatherStatus();
        maxTemp = forecasts.getTemperatureMax();
        minTemp = forecasts.getTemperatureMin();
    }

    /**
     * Marks the day as sailing only when the board time falls on today and is later than this
     * port's departure. For example, a board time of 15:00 today against a departure at 14:00
     * qualifies. Otherwise nothing changes, and it never resets an earlier true.
     */
    public void setupNavigation(ItineraryPort port, NavigationData navigationData) {
        long boardTime = CheckRepository.getInstance().getBoardTime();
        boolean onSameDay = CostaDateUtils.isToday(new Date(boardTime));
        boolean afterDeparture = boardTime > port.getDepartureTime();
        if (onSameDay && afterDeparture) {
            isInNavigation = true;
            this.navigationData = navigationData;
        }

    }

    public int getWeatherStatus() {
        return weatherStatus;
    }

    public void setWeatherStatus(int weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public String getMaxTemp() {
        return getFormattedTemp(maxTemp);
    }

    public String getMinTemp() {
        return getFormattedTemp(minTemp);
    }

    /**
     * Reads the unit preference on every call, so a unit change shows up at the next read. The
     * sentinel is checked before conversion, so it is never converted and still maps to "".
     */
    private String getFormattedTemp(int temp) {
        boolean isTempCelsius = PreferenceStorageManager.getInstance().getWeahterIsCelsius();

        if (temp != Integer.MAX_VALUE && !isTempCelsius) {
            temp = WeatherUtils.toFahrenheit(temp);
        }

        // Produces "" for a day with no forecast and the plain number otherwise, for example "18".
        return temp == Integer.MAX_VALUE ? "" : "" + temp;

    }

    public String getNextPortName() {
        return nextPortName;
    }

    public boolean isAtSea() {
        return isAtSea;
    }

    public boolean isInNavigation() {
        return isInNavigation;
    }

    @Deprecated
    public List<BaseAgendaEventObject> getAgendaEvents() {
        return agendaEvents;
    }

    @Deprecated
    public void setAgendaEvents(List<BaseAgendaEventObject> agendaEvents) {
        this.agendaEvents = agendaEvents;
    }

    public Long getArrivalTimeMillis() {
        return arrivalTimeMillis;
    }

    public Long getDepartureTimeMillis() {
        return departureTimeMillis;
    }

    public String getLongDescription() {
        return longDescription;
    }

    @Override
    public String toString() {
        return "ItineraryDay{" +
                "itineraryPort=" + itineraryPort +
                ", isOvernight=" + isOvernight +
                ", isFakeOvernight=" + isFakeOvernight +
                ", isFallback=" + isFallback +
                ", isAtSea=" + isAtSea +
                ", isInNavigation=" + isInNavigation +
                ", isTouristAttraction=" + isTouristAttraction +
                ", isTechnicalPort=" + isTechnicalPort +
                ", name='" + name + '\'' +
                ", maxTemp=" + maxTemp +
                ", minTemp=" + minTemp +
                ", nextPortName='" + nextPortName + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", onBoardTime='" + onBoardTime + '\'' +
                ", itineraryDate='" + itineraryDate + '\'' +
                ", currentImage='" + currentImage + '\'' +
                ", navigationData=" + navigationData +
                ", weatherStatus=" + weatherStatus +
                ", AllOnBoard=" + AllOnBoard +
                ", agendaEvents=" + agendaEvents +
                ", departureTimeMillis=" + departureTimeMillis +
                ", arrivalTimeMillis=" + arrivalTimeMillis +
                ", fakeOvernightArrivalTimeMillis='" + fakeOvernightArrivalTimeMillis + '\'' +
                ", fakeOvernighDepartureTimeMillis='" + fakeOvernighDepartureTimeMillis + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", fakeOvernighAllOnBoard='" + fakeOvernighAllOnBoard + '\'' +
                ", overnightType=" + overnightType +
                '}';
    }

    /***
     * Get the dao excursion for the given day
     *
     * @param day_time The Itinerary items date
     * @return Shore excursion for the given day
     */
    public ExcursionPorts getExcursion(long day_time) {

        // The lookup uses only the argument. Callers pass the day's time, for example from
        // getItineraryDateMillis.
        return CostaDayRepo.INSTANCE.getExcursions(day_time);
    }

    /***
     * Get the dao costaDay for the given day
     *
     * @param day_time The Itinerary items date
     * @return CostaDay for the given day
     */
    public CostaDay getCostaDay(long day_time) {

        // As with getExcursion, this is keyed only by day_time and does not read this day's
        // fields.
        return CostaDayRepo.INSTANCE.getCostaDay(day_time);
    }

    /**
     * Returns the port's raw itinerary date, unlike itineraryDate, which is the formatted string.
     */
    public long getItineraryDateMillis() {
        return this.itineraryPort.getItineraryDate();
    }
}
