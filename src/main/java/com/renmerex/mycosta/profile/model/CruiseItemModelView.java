/*
 * Display model for one cruise booking page, or for a final last page when made with the
 * no-argument constructor. The booking constructor copies booking fields and takes the first two
 * characters of the sell cruise id as a ship code. It looks that code up in the current language's
 * ship map to get the image URL and the enabled flag. Missing dates fall back to the creation
 * time. A failed lookup gives an empty image and a disabled page.
 */
package com.renmerex.mycosta.profile.model;

import com.renmerex.mycosta.BuildConfig;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.network.language.Ship;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

import java.util.Date;
import java.util.Map;

public class CruiseItemModelView {

    /**
     * Layout ids double as page types.
     */
    public static final int TYPE_LAST = R.layout.cruise_page_last;
    public static final int TYPE_STANDARD = R.layout.cruise_page_standard;

    /**
     * Fixed by whichever constructor runs.
     */
    private final int type;

    private String name;
    private String imgResource;
    private Date dateFrom;
    private Date dateTo;
    private long bookingNumber;
    private int costaCardNumber;
    private String cabinNumber;
    private String code;
    /**
     * Stays false on the last page, which leaves every booking field unset.
     */
    private boolean enabled = false;

    public CruiseItemModelView(RetriveBookingList booking, int costaCardNumber) {
        this.type = TYPE_STANDARD;

        code = booking.getSellCruiseId();

        name = booking.getShipName();

        // For example, an id starting "ab" gives the code "ab"; a null id gives a null code, which
        // both lookups turn into their defaults.
        String sellCode = booking.getSellCruiseId() != null ?
                booking.getSellCruiseId().substring(0,2) :
                null;

        imgResource = mapImgResource(sellCode);
        enabled = mapEnabled(sellCode);

        // A missing start date becomes the current time; the end date below works the same way.
        if (booking.getStartDate() != null)
            dateFrom = new Date(booking.getStartDate());
        else
            dateFrom = new Date();
        if (booking.getEndDate() != null)
            dateTo = new Date(booking.getEndDate());
        else
            dateTo = new Date();

        bookingNumber = booking.getBookingNumber();
        this.costaCardNumber = costaCardNumber;
        this.cabinNumber = booking.getCabinNumber();
    }

    /**
     * Only the type is set; strings and dates stay null, numbers stay 0 and enabled stays false.
     */
    public CruiseItemModelView() {
        this.type = TYPE_LAST;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImgResource() {
        return imgResource;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public long getBookingNumber() {
        return bookingNumber;
    }

    public int getCostaCardNumber() {
        return costaCardNumber;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    /**
     * Looks up the lowercased code; any exception, such as from a null code or an unknown key,
     * leaves the result as "".
     */
    private String mapImgResource(String shipCode) {

        Map<String, Ship> shipMap = RepositoryFactory.languageRepository().currentLanguage().getShipImages();
        String img = "";
        try {
            img = shipMap.get(shipCode.toLowerCase()).getImgUrl();
        } catch (Exception e) { }

        return img;
    }

    /**
     * Stage builds return true without any lookup unless prod is forced; otherwise the ship's
     * enabled flag is used, with false on any failed lookup.
     */
    private boolean mapEnabled(String shipCode) {

        if (!PreferenceStorageManager.getInstance().isForcedProd()
                && BuildConfig.FLAVOR.equalsIgnoreCase("stage")) {
            // Stage builds keep every ship enabled unless prod mode is forced
            return true;
        }

        Map<String, Ship> shipMap = RepositoryFactory.languageRepository().currentLanguage().getShipImages();

        boolean enabled = false;

        try {
            enabled = shipMap.get(shipCode.toLowerCase()).isEnabled();
        } catch (Exception e) { }

        return enabled;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
