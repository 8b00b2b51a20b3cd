/*
 * Caches the customer's loyalty tier and the tier after it in static state shared by all callers.
 * getCurrentTiersItem fills mapPoints once from the current language's tier items, keyed by id in
 * list order. It then picks the item matching the user profile's category, falling back to the
 * first tier, and records its index. getNextTiersItem reads mapPoints before anything else, so
 * getCurrentTiersItem or getCurrentPosition must run first; clear() resets the cache so the next
 * call rebuilds it.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.network.language.Item;
import com.renmerex.mycosta.network.profile.response.Customer;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class CostaClubCardPointUtils {

    /**
     * Insertion-ordered, so indexes into values() follow the order of the language's tier list.
     */
    private static Map<String, Item> mapPoints = null;
    private static Item currentItem = null;
    private static int currentPosition = -1;
    /**
     * Becomes true only inside getNextTierProfilePosition and goes back to false only through
     * clear().
     */
    private static boolean isLastLevel;

    /**
     * Only used by clear() to reset the static cache, isLastLevel included.
     */
    private CostaClubCardPointUtils() {
        mapPoints = null;
        currentItem = null;
        currentPosition = -1;
        isLastLevel = false;
    }

    public static void clear() {
        new CostaClubCardPointUtils();
    }

    public static Item getCurrentTiersItem() {
        try {
            if (mapPoints == null) {
                mapPoints = new LinkedHashMap<>();
                for (Item item :
                        LanguageRepository.getInstance().currentLanguage().getTiers().getItems()) {
                    // A duplicate id overwrites the earlier item but keeps the position where that
                    // id was first inserted.
                    mapPoints.put(item.getId(), item);
                }
            }
            if (currentItem == null) {

                try {
                    Customer customer = RepositoryFactory.userRepository().getUserProfile().getCustomer();
                    if (customer != null) {
                        String keyCurrentItem = customer.getCategory();
                        currentItem = mapPoints.get(keyCurrentItem);
                        // A category that is not in the map leaves currentItem null, and the
                        // fallback below then replaces both item and position.
                        currentPosition = new ArrayList<>(mapPoints.values()).indexOf(currentItem);
                    }

                } catch (Exception e) {
                    Timber.e(e);
                }

                if (currentItem == null) {
                    // Falls back to the first tier whenever no profile, customer or matching
                    // category yields one.
                    currentItem = LanguageRepository.getInstance().currentLanguage().getTiers().getItems().get(0);
                    currentPosition = 0;

                }

            }
        } catch (Exception e) {
            // Failures are only logged, so callers can get a null item.
            Timber.e(e.getLocalizedMessage());
        }
        return currentItem;
    }

    public static Item getNextTiersItem() {
        Object[] itemList = mapPoints.values().toArray();
        Item item = (Item) itemList[getNextTierProfilePosition()];
        return item;
    }

    public static int getCurrentPosition() {
        if (currentPosition == -1) {
            getCurrentTiersItem();
        }
        return currentPosition;
    }

    private static int getNextTierProfilePosition() {
        int position = 0;
        // With four tiers and current position 2 the result is 3; at position 3 the last index, 3,
        // is returned again and isLastLevel is set.
        if ((getCurrentPosition() + 1) < mapPoints.keySet().size()) {
            position = currentPosition + 1;
        } else {
            isLastLevel = true;
            position = mapPoints.keySet().size() - 1;
        }
        return position;
    }

    public static String formatPoints(int points) {
        // Uses Italian grouping whatever the device locale, so 12345 becomes 12.345.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ITALY);
        String formatted = format.format(points);
        return formatted;
    }

    public static boolean isLastLevel() {
        return isLastLevel;
    }
}
