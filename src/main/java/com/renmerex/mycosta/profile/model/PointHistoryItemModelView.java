/*
 * Builds a points history row from either a cruise detail or an other-score detail. Each
 * constructor sets the date and the name, then chooses a normal or an expired type based on
 * whether an expiry date is present. It fills the point info list to match: the full breakdown for
 * normal rows and only the date for expired ones. The ship name comes from the current language's
 * ship map, keyed by the lowercased ship id.
 */
package com.renmerex.mycosta.profile.model;

import android.text.TextUtils;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.network.language.Ship;
import com.renmerex.mycosta.network.profile.response.CruiseDetail;
import com.renmerex.mycosta.network.profile.response.OtherScoreDetail;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PointHistoryItemModelView extends PointHistoryGenericModelView {

    private String name = "";
    private final Date date;
    /**
     * The order of entries sets the row's column order: date first, then scores.
     */
    private final List<PointInfoItem> pointInfoItems = new ArrayList<>();

    public PointHistoryItemModelView(CruiseDetail cruise) {
        name = mapName(cruise.getShipId());
        date = new Date(cruise.getStartDate());

        // For a cruise, any non-null expiry value, even an empty one, marks the row expired.
        if (cruise.getScoreExpiredDate() == null) {
            setType(TYPE_ITEM_CRUISE);

            // Five entries in this order: start date, cruise, onboard, flight and total score.
            pointInfoItems.add(new PointInfoItem(new Date(cruise.getStartDate())));
            pointInfoItems.add(new PointInfoItem(cruise.getCruiseScore()));
            pointInfoItems.add(new PointInfoItem(cruise.getOnboardScore()));
            pointInfoItems.add(new PointInfoItem(cruise.getFlightScore()));
            pointInfoItems.add(new PointInfoItem(cruise.getTotalScore()));
        } else {
            setType(TYPE_ITEM_EXPIRED);

            // Expired rows keep only the start date.
            pointInfoItems.add(new PointInfoItem(new Date(cruise.getStartDate())));
        }
    }

    public PointHistoryItemModelView(OtherScoreDetail otherScoreDetail) {
        // The name is the localized other-points dictionary text instead of a ship name.
        name = LanguageRepository.getInstance().currentLanguage().getDictionary().getOtherPoints();
        date = new Date(otherScoreDetail.getScoreAssDate());

        // A null or empty expiry string counts as not expired; anything else makes the row
        // expired.
        if (otherScoreDetail.getScoreExpiredDate() == null | TextUtils.isEmpty(otherScoreDetail.getScoreExpiredDate())) {
            setType(TYPE_ITEM_OTHER);

            // Two entries: the assignment date and the other score.
            pointInfoItems.add(new PointInfoItem(date));
            pointInfoItems.add(new PointInfoItem(otherScoreDetail.getOtherScore()));
        } else {
            setType(TYPE_ITEM_EXPIRED);

            pointInfoItems.add(new PointInfoItem(new Date(otherScoreDetail.getScoreAssDate())));
        }
    }

    public String getName() {
        return name;
    }

    public List<PointInfoItem> getPointInfoItems() {
        return pointInfoItems;
    }

    public Date getDate() {
        return date;
    }


    /**
     * Any exception during the lookup, such as from an unknown or null ship id, gives an empty
     * name.
     */
    private String mapName(String shipCode) {
        Map<String, Ship> shipMap = RepositoryFactory.languageRepository().currentLanguage().getShipImages();
        String shipName = "";
        try {
            shipName = shipMap.get(shipCode.toLowerCase()).getName();
        } catch (Exception e) {
        }

        return shipName;
    }

    /**
     * Item rows carry no year and always return 0; only separators return a real one.
     */
    @Override
    public int getYear() {
        return 0;
    }
}
