/*
 * Turns a network Profile into display data for the profile screen: name, category, points, card
 * number, upcoming cruise items and a point history grouped by year. setProfile reads the badge
 * and card number from the user repository first, because each cruise item is built with the badge
 * id. It then fills the name and points from the customer record or, when that is absent, the web
 * customer record, and finally stores this model back in the user repository. The getters return
 * the live lists, not copies.
 */
package com.renmerex.mycosta.profile.ui;

import android.text.TextUtils;

import com.renmerex.mycosta.network.profile.response.CruiseDetail;
import com.renmerex.mycosta.network.profile.response.Customer;
import com.renmerex.mycosta.network.profile.response.OtherScoreDetail;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.profile.response.RetriveBookingList;
import com.renmerex.mycosta.network.profile.response.ScoreDetail;
import com.renmerex.mycosta.profile.model.CruiseItemModelView;
import com.renmerex.mycosta.profile.model.PointHistoryGenericModelView;
import com.renmerex.mycosta.profile.model.PointHistoryItemModelView;
import com.renmerex.mycosta.profile.model.PointHistorySeparatorModelView;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProfileModel {

    private String name = "";
    private String surname = "";
    private String category;
    private boolean isCostaClub = false;
    private int points = 0;
    private int cardNumber = 0;
    private int badgeId = 0;
    private String historicalPoints;

    private List<CruiseItemModelView> cruiseData = new ArrayList<>();
    private List<PointHistoryGenericModelView> pointData = new ArrayList<>();

    /**
     * Until setProfile finds a customer, historical points read as "0" and the other fields keep
     * their defaults.
     */
    public ProfileModel() {
        this.historicalPoints = "0";
    }

    public void setProfile(Profile profile) {

        // Must come before buildNextCruisesList, which passes badgeId into every cruise item.
        this.badgeId = RepositoryFactory.userRepository().getBadgeId();
        this.cardNumber = RepositoryFactory.userRepository().getCostaCardNumber();

        buildNextCruisesList(profile.getRetriveBookingList());

        Customer customer = profile.getCustomer();

        if (customer != null) {
            this.name = customer.getFirstName();
            this.surname = customer.getLastName();
            // A customer without a category gets an empty string rather than null.
            if (!TextUtils.isEmpty(customer.getCategory())) {
                this.category = customer.getCategory();
                this.isCostaClub = true;
            } else {
                this.category = "";
                this.isCostaClub = true;
            }
            this.points = customer.getTotalScore();
            buildHistory(customer.getScoreDetail(), customer.getOtherScoreDetails());
            this.historicalPoints = customer.getHistoricalScore();
        } else if (profile.getRetrieveCustomerWeb() != null) {
            this.name = profile.getRetrieveCustomerWeb().getFirstName();
            this.surname = profile.getRetrieveCustomerWeb().getLastName();
        }

        // Used when the customer gave no first name and web customer data is present.
        if (TextUtils.isEmpty(name) && profile.getRetrieveCustomerWeb() != null) {
            name = profile.getRetrieveCustomerWeb().getFirstName();
            surname = profile.getRetrieveCustomerWeb().getLastName();
        }

        // Publishes this model to the user repository only after every field above has been set.
        RepositoryFactory.userRepository().setProfileModel(this);
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getCategory() {
        return category;
    }

    public boolean isCostaClub() {
        return isCostaClub;
    }

    public int getPoints() {
        return points;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public List<PointHistoryGenericModelView> getPointData() {
        return pointData;
    }

    public List<CruiseItemModelView> getCruiseData() {
        // Ensures at least one item by adding a default-constructed one to the stored list, so
        // later calls return that same one-item list.
        if (cruiseData.isEmpty()) {
            cruiseData.add(new CruiseItemModelView());
        }

        return cruiseData;
    }

    private void buildNextCruisesList(List<RetriveBookingList> data) {
        // A fresh list replaces any earlier one. The loop variable shadows the field, hence
        // this.cruiseData. When ashore, one default-constructed item is appended after the
        // bookings.
        cruiseData = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            for (RetriveBookingList cruiseData : data) {
                this.cruiseData.add(new CruiseItemModelView(cruiseData, badgeId));
            }
        }
        if (CheckRepository.getInstance().isAshore()) {
            cruiseData.add(new CruiseItemModelView());
        }
    }

    /**
     * Every item date must be non-null, because both the comparator and the year lookup use it.
     */
    private void buildHistory(ScoreDetail scoreDetail, List<OtherScoreDetail> otherDetails) {
        pointData = new ArrayList<>();
        List<CruiseDetail> cruiseDetails = new ArrayList<>();
        if (scoreDetail != null) {
            cruiseDetails = scoreDetail.getCruiseDetail();
        }

        // Newest dates first
        Comparator<PointHistoryItemModelView> dataComparator = new Comparator<PointHistoryItemModelView>() {
            @Override
            public int compare(PointHistoryItemModelView a, PointHistoryItemModelView b) {
                Date dateA = a.getDate();
                return b.getDate().compareTo(dateA);
            }
        };

        List<PointHistoryItemModelView> cruisePoints = new ArrayList<>();
        List<PointHistoryItemModelView> list = new ArrayList<>();

        if (!cruiseDetails.isEmpty()) {
            // Inserts each cruise item at its binary-search slot, so cruisePoints stays sorted
            // newest first. For equal dates, binarySearch returns one matching index and the new
            // item goes before that one.
            for (int i = cruiseDetails.size() - 1; i >= 0; i--) {
                CruiseDetail detail = cruiseDetails.get(i);
                PointHistoryItemModelView item = new PointHistoryItemModelView(detail);
                int index = Collections.binarySearch(cruisePoints, item, dataComparator);
                if (index < 0) {
                    // A miss returns -(insertion point) - 1; for example, -3 becomes index 2.
                    index = -index - 1;
                }
                cruisePoints.add(index, item);
            }
            list.addAll(cruisePoints);
        }

        if (!CollectionUtils.isEmpty(otherDetails)) {
            for (OtherScoreDetail othDetail : otherDetails) {
                PointHistoryItemModelView item = new PointHistoryItemModelView(othDetail);
                // Other-score items are merged into the already sorted list the same way, so the
                // combined list stays newest first.
                int index = Collections.binarySearch(list, item, dataComparator);
                if (index < 0) {
                    index = -index - 1;
                }
                list.add(index, item);
            }
        }

        // Flattens the list with a separator for the newest item's year, then a new separator each
        // time the year drops. Dates in 2020, 2020 and 2018 give 2020, item, item, 2018, item,
        // plus a trailing separator for 2017. Years with no items get no separator.
        if (!list.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(list.get(0).getDate());
            int lastYear = calendar.get(Calendar.YEAR);
            pointData.add(new PointHistorySeparatorModelView(lastYear));
            for (PointHistoryItemModelView item : list) {
                calendar.setTime(item.getDate());
                int itemYear = calendar.get(Calendar.YEAR);
                if (itemYear < lastYear) {
                    lastYear = itemYear;
                    pointData.add(new PointHistorySeparatorModelView(lastYear));
                }
                pointData.add(item);
            }
            // The trailing separator is always one year below the oldest item's year.
            pointData.add(new PointHistorySeparatorModelView(lastYear - 1));
        }
    }

    public String getHistoricalPoints() {
        return this.historicalPoints;
    }
}
