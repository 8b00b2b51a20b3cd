/*
 * Builds the app's bottom bar and "more" menu from a feature-flag JSON fetched in the current
 * language, and answers lookups against the resulting lists. A network response is flattened into
 * mapMenuData, where each nested object is kept as JSON text under its key. getMenuData then picks
 * the entry for the current ship when on board, or an ashore entry otherwise, and parses it with
 * Moshi. createModelMenu turns the chosen lists into view models, filtered by visibility and
 * minimum app version; they are sorted by id and the bottom bar is cut to four. The list getters
 * read the stored lists, so they give empty or null results until a feature-flag request has
 * completed.
 */
package com.renmerex.mycosta.repository;

import android.net.Uri;
import android.util.Pair;

import com.renmerex.mycosta.CostaApplication;
import com.renmerex.mycosta.common.model.MenuModelViewNew;
import com.renmerex.mycosta.extensions.ActivityUtils;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse;
import com.renmerex.mycosta.network.menu.featureFlag.InfoNotificationResponse;
import com.renmerex.mycosta.network.menu.featureFlag.MenuChildBaseResponse;
import com.renmerex.mycosta.network.menu.featureFlag.MenuChildResponse;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.network.service.MenuService;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MenuRepository {

    private static MenuRepository instance;
    public static MenuRepository getInstance() {
        if (instance == null) {
            instance = new MenuRepository();
        }
        return instance;
    }

    /**
     * Maximum number of entries that filterBottomBarMaxSize keeps in the bottom bar.
     */
    private static final int NUM_BOTTOM_MENU = 4;
    /**
     * Emitted only by updateMenuFeatureFlag, and only when the bottom bar is non-empty.
     */
    private final PublishSubject<List<MenuModelViewNew>> subjectMenuUpdate = PublishSubject.create();
    private final MenuService menuService;
    private boolean isAgendaAshoreAvailable;
    private boolean chatEnabled;
    /**
     * Set by createModelMenu from a boardDiary item's availability. It is read through
     * isBoardDiaryEnabled together with the on-board check, so it stays false until such an item
     * has loaded.
     */
    private boolean boardDiaryEnabled;
    private boolean maintenanceEnabled;
    private Pair<String, String> contactUs;
    /**
     * Read once from preferences when the repository is built; a changed preference is picked up
     * only after clear and a new getInstance.
     */
    private boolean allVoicesEnabled;


    private ArrayList<MenuModelViewNew> bottomBarData = new ArrayList<>();
    private ArrayList<MenuModelViewNew> menuMoreBarData = new ArrayList<>();
    /**
     * Maps each deck plan's shipPublicAreaType query parameter to the plan's name. Entries are
     * added or overwritten on each load and are never removed here.
     */
    private HashMap<String, String> menuAllItemSPAType = new HashMap<>();
    /**
     * Flattened feature-flag JSON: nested objects as JSON text under their key, plus language and
     * version strings. It is shared across loads and never cleared, so keys from an earlier
     * response persist unless a later one overwrites them.
     */
    private HashMap<String, String> mapMenuData = new HashMap<>();
    /**
     * printTicket and deckNumber are copied from the selected menu data on each load.
     */
    private Boolean printTicket = false;
    private int deckNumber;
    /**
     * Deck plans from the selected menu data; getDeckUrl searches them after both menu lists.
     */
    private List<MenuChildBaseResponse> mDeckPlans = new ArrayList<>();
    /**
     * Starts true and changes only through setShowInfoNotification.
     */
    private Boolean showInfoNotification = true;

    private MenuRepository() {
        this.menuService = NetworkClient.Companion.get().getMenuService();
        this.chatEnabled = false;
        this.boardDiaryEnabled = false;
        this.maintenanceEnabled = true;
        this.allVoicesEnabled = PreferenceStorageManager.getInstance().areAllMenuVoicesEnabled();
    }

    /**
     * Static, so it resets the singleton without needing an instance. The next getInstance builds
     * fresh lists and re-reads the preference.
     */
    public static void clear() {
        instance = null;
    }

    public boolean isMaintenanceEnabled() {
        return maintenanceEnabled;
    }

    public boolean isBoardDiaryEnabled() {
        return CheckRepository.getInstance().isOnBoard() && boardDiaryEnabled;
    }

    public boolean isChatEnabled() {
        if (!chatEnabled ){
            if ("prod".equalsIgnoreCase("forced")){
                return true;
            }
        }
        return chatEnabled;

    }


    public Observable<ArrayList<MenuModelViewNew>> getMenuFeatureFlag() {
        // memoryFeatureFlag completes without emitting, so concat moves straight on and
        // subscribers receive only the network result.
        return Observable.concat(memoryFeatureFlag(), networkWithSaveFeatureFlag());
    }

    public Observable<ArrayList<MenuModelViewNew>> getMenuFeatureFlagChangeCruise(String shipCode) {
        // Same as getMenuFeatureFlag, except the ashore entry is chosen from the given ship code
        // instead of the user's first booking.
        return Observable.concat(memoryFeatureFlag(), networkWithSaveFeatureFlag(shipCode));
    }

    void updateMenuFeatureFlag(){
        if (!CollectionUtils.isEmpty(bottomBarData)) {
            subjectMenuUpdate.onNext(bottomBarData);
        }
    }

    public ArrayList<MenuModelViewNew> getBottomBarData() {
        return bottomBarData;
    }

    public String getMenuTitle(String appSchema) {
        // Matches when the schema contains appSchema as a substring. The bottom bar is searched
        // before the more menu, and null means no match.
        for (int j = 0; j < bottomBarData.size(); j++) {
            if (bottomBarData.get(j).getAppSchema().contains(appSchema)) {
                return bottomBarData.get(j).getName();
            }
        }
        for (int j = 0; j < menuMoreBarData.size(); j++) {
            if (menuMoreBarData.get(j).getAppSchema().contains(appSchema)) {
                return menuMoreBarData.get(j).getName();
            }
        }
        return null;
    }

    private Observable<ArrayList<MenuModelViewNew>> memoryFeatureFlag() {
        // Emits no items and completes at once, so in either concat the network source is what
        // produces the list.
        return Completable.complete()
                .toObservable();
    }

    private Observable<ResponseBody> networkFeatureFlag() {
        String language = RepositoryFactory.languageRepository().getLanguage();
        // Returns the raw body, which the caller parses by hand into JSON.
        return menuService.getMenuFeatureFlag(language);
    }

    private HashMap<String, String> parseJsonAndCreateHashMapMenu(JSONObject obj) {
        // Recursively walks obj, writing into the shared mapMenuData and returning that same map.
        // For a key holding an array, each element that is an object is walked; an element that is
        // not an object leaves jsonChild null, and that call returns at once. Primitive values are
        // stored only for the keys language and version, in any letter case. An error on one key
        // is logged and the walk continues with the next key.
        if (obj != null) {
            Iterator<String> iter = obj.keys();
            JSONArray jsonArray = null;
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    if (obj.get(key) instanceof JSONArray) {
                        jsonArray = obj.getJSONArray(key);
                        int size = jsonArray.length();
                        for (int j = 0; j < size; j++) {
                            JSONObject jsonChild = null;
                            try {
                                jsonChild = jsonArray.getJSONObject(j);

                            } catch (Exception ignore) {
                            }
                            parseJsonAndCreateHashMapMenu(jsonChild);
                        }
                    } else if (obj.get(key) instanceof JSONObject) {
                        // Stored before descending, so a same-named key found deeper in this
                        // object overwrites this entry.
                        mapMenuData.put(key, obj.getJSONObject(key).toString());
                        parseJsonAndCreateHashMapMenu(obj.getJSONObject(key));
                    } else if (key.equalsIgnoreCase("language") || key.equalsIgnoreCase("version")) {
                        mapMenuData.put(key, obj.getString(key));
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
        }
        return mapMenuData;
    }

    public ArrayList<MenuModelViewNew> cacheMenuBottom() {
        return bottomBarData;
    }

    public ArrayList<MenuModelViewNew> cacheMenuMore() {
        // Crew members get a copy without entries whose schema mentions MyMoments in any letter
        // case. Everyone else gets the stored list itself.
        if (RepositoryFactory.userRepository().isCrew()) {
            ArrayList<MenuModelViewNew> menuMoreBarDataRemmovedView = new ArrayList<>();
            for (int i = 0; i < menuMoreBarData.size(); i++) {
                if (!Objects.requireNonNull(menuMoreBarData.get(i).getAppSchema()).toLowerCase().contains("MyMoments".toLowerCase())) {
                    menuMoreBarDataRemmovedView.add(menuMoreBarData.get(i));
                }
            }
            return menuMoreBarDataRemmovedView;
        } else
            return menuMoreBarData;
    }


    private boolean mapMenuDataContainsElement(String keyItem) {
        // Keys are compared ignoring case. If two keys differ only in case, HashMap iteration
        // order decides which one is found.
        for (Map.Entry<String, String> map: mapMenuData.entrySet()) {
            if (map.getKey().toString().equalsIgnoreCase(keyItem)){
                return true;
            }
        }
        return false;
    }

    private Map.Entry<String,String> mapMenuDataFindElement(String keyItem) {
        for (Map.Entry<String, String> map : mapMenuData.entrySet()) {
            if (map.getKey().toString().equalsIgnoreCase(keyItem)) {
                return map;
            }
        }
        return null;
    }

    /**
     * Builds a new Moshi adapter on every call. An IOException from parsing is logged, and null is
     * returned.
     */
    private MenuChildResponse getMenuChildResponseFromMenuDataElement(Map.Entry<String,String> mapMenuDataElement){
        MenuChildResponse menuResponse = null;
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<MenuChildResponse> adapter = moshi.adapter(MenuChildResponse.class);

        try {
            menuResponse = adapter.fromJson(mapMenuDataElement.getValue());
        } catch (IOException e) {
            Timber.d(e);
        }
        return menuResponse;
    }

    /**
     * On board, the key is CheckRepository's ship id in lower case. Ashore, the key is ashore-
     * plus the first booking's ship id, falling back to the plain ashore entry. For example, ship
     * id AB ashore tries ashore-ab and then ashore. A key with no entry makes requireNonNull throw
     * a NullPointerException.
     */
    public MenuChildResponse getMenuData() {
        // Converting the menu data from string to model
        MenuChildResponse menuResponse = null;
        String shipId = "";
        Profile profile = UserRepository.getInstance().getUserProfile();
        if (profile != null && profile.getRetriveBookingList().size() > 0) {
            shipId = profile.getRetriveBookingList().get(0).getShipId().toLowerCase();
        }

        if (ActivityUtils.isOnBoard()) {
            menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement(CheckRepository.getInstance().getShipId().toLowerCase())));
        } else {
            if (mapMenuDataContainsElement("ashore-" + shipId)){
                menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement("ashore-" + shipId)));
            }
            else{
                menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement("ashore")));
            }
        }
        return menuResponse;
    }

    // Create model menu need the shipCode after change cruise
    public MenuChildResponse getMenuData(String shipCode) {
        // Converting the menu data from string to model
        MenuChildResponse menuResponse = null;
        String shipIdLowerCase = "";
        if (shipCode != null && !shipCode.isEmpty()) {
            // Only the first two characters form the ashore key, so shipCode ABCD gives ashore-ab.
            // A null or empty code leaves the key as ashore-, which normally falls back to ashore;
            // a one-character code makes substring throw.
            shipIdLowerCase = shipCode.substring(0, 2).toLowerCase();
        }

        if (ActivityUtils.isOnBoard()) {
            menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement(CheckRepository.getInstance().getShipId().toLowerCase())));
        } else {
            if (mapMenuDataContainsElement("ashore-" + shipIdLowerCase)){
                menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement("ashore-" + shipIdLowerCase)));
            }
            else{
                menuResponse = getMenuChildResponseFromMenuDataElement(Objects.requireNonNull(mapMenuDataFindElement("ashore")));
            }

        }
        return menuResponse;
    }


    /**
     * Versions become one integer, major*10000 + minor*1000 + patch*100; for example 2.1.0 gives
     * 21000. An item is kept only when visible and its minimum version is at or below the app's
     * (its version name).
     */
    private ArrayList<MenuModelViewNew> createModelMenu(List<MenuChildBaseResponse> menuChildList, boolean isMoreMenu) {

        String version = CostaApplication.Companion.getVersionName();
        String[] splitAppVersion = version.split("\\.");

        // Needs at least three numeric parts. A version name with fewer parts, or a non-numeric
        // part, throws out of createModelMenu and fails the feature-flag observable.
        int appVersion = 10000 * Integer.parseInt(splitAppVersion[0]) + 1000 * Integer.parseInt(splitAppVersion[1]) + 100 * Integer.parseInt(splitAppVersion[2]);

        ArrayList<MenuModelViewNew> menuModelViewArray = new ArrayList<>();
        for (MenuChildBaseResponse menuChildBaseResponse : menuChildList) {
            if (menuChildBaseResponse.getVisibilityShips()) {
                int minimum;
                try {
                    // Item versions need two parts, and a third is optional. For example, 3.2
                    // gives 32000, 3.2.5 gives 32500, and an unreadable third part leaves 32000.
                    String[] splitItemVersion = menuChildBaseResponse.getVersion().split("\\.");
                    int majorMinimum = Integer.parseInt(splitItemVersion[0]);
                    int minorMinimum = Integer.parseInt(splitItemVersion[1]);
                    minimum = 10000 * majorMinimum + 1000 * minorMinimum;

                    try {
                        if (splitItemVersion.length > 2) {
                            minimum += 100 * Integer.parseInt(splitItemVersion[2]);
                        }
                    } catch (Exception ignore) {
                    }
                }
                catch (Exception ignore){
                    // An unreadable item version does not hide the item
                    minimum = appVersion;
                }

                if (appVersion >= minimum) {
                    MenuModelViewNew tempModel = new MenuModelViewNew();
                    String appSchema = menuChildBaseResponse.getAppSchema();
                    tempModel.setAppSchema(appSchema);
                    tempModel.setName(menuChildBaseResponse.getName());
                    // A myAgenda item is marked available whenever a cruise is under way, whatever
                    // the server's availability flag says.
                    if (appSchema.contains("myAgenda") && ItineraryRepository.getInstance().areWeInCruise()){
                        tempModel.setAvailabilityShips(true);
                    }
                    else{
                        tempModel.setAvailabilityShips(menuChildBaseResponse.getAvailabilityShips());
                    }
                    if (appSchema.contains("boardDiary")) {
                        // The last boardDiary item that passes the filters, across the bottom-bar
                        // call and then the more-menu call, decides boardDiaryEnabled.
                        boardDiaryEnabled = menuChildBaseResponse.getAvailabilityShips();
                    }
                    tempModel.setVisibilityShips(menuChildBaseResponse.getVisibilityShips());
                    tempModel.setId(menuChildBaseResponse.getId());
                    tempModel.setVersion(menuChildBaseResponse.getVersion());
                    tempModel.setType(MenuModelViewNew.Companion.getTYPE_ITEM());
                    tempModel.setImages(menuChildBaseResponse.getImages());
                    tempModel.setChildOfMoreMenu(isMoreMenu);
                    tempModel.setFallback(menuChildBaseResponse.getFallback());

                    // Skips the ten characters of webviewID= and keeps what follows, so
                    // ...?webviewID=exploreDecks gives exploreDecks. Without the marker,
                    // lastIndexOf returns -1 and the text from index 9 onward is kept.
                    tempModel.setWebviewID(appSchema.substring(appSchema.lastIndexOf("webviewID") + 10));

                    menuModelViewArray.add(tempModel);
                }
            }

        }
        return menuModelViewArray;
    }


    // Update bottomBarData and menuMoreBarData with networkFeatureFlag
    private Observable<ArrayList<MenuModelViewNew>> networkWithSaveFeatureFlag() {
        return networkFeatureFlag()
                .map(new Function<ResponseBody, ArrayList<MenuModelViewNew>>() {
                    @Override
                    public ArrayList<MenuModelViewNew> apply(@NonNull ResponseBody responseBody) throws Exception {
                        // string() consumes the body, so it is read once and the parsed JSON is
                        // reused.
                        JSONObject json = new JSONObject(responseBody.string());
                        parseJsonAndCreateHashMapMenu(json);

                        // getMenuData runs again for each field and re-parses the selected entry
                        // every time. A missing entry throws here and errors the observable.
                        bottomBarData = createModelMenu(getMenuData().getBottomBar(), false);
                        menuMoreBarData = createModelMenu(getMenuData().getMoreMenu(), true);
                        printTicket = getMenuData().getPrintTicket();
                        deckNumber = getMenuData().getDeckNumber();

                        mDeckPlans = getMenuData().getDeckPlans();
                        for (MenuChildBaseResponse item : mDeckPlans) {
                            Uri uri = Uri.parse(item.getAppSchema());
                            // A schema without shipPublicAreaType stores a null key; when a type
                            // repeats, the last plan's name is kept.
                            menuAllItemSPAType.put(uri.getQueryParameter("shipPublicAreaType"), item.getName());
                        }

                        // Sorting comes before the cut, so the bottom bar keeps the four lowest
                        // ids: ids 5, 1, 3, 2, 4 end up as 1, 2, 3, 4.
                        Collections.sort(bottomBarData, getComparator());
                        Collections.sort(menuMoreBarData, getComparator());
                        filterBottomBarMaxSize();
                        return bottomBarData;
                    }
                });
    }

    // Update bottomBarData and menuMoreBarData with networkFeatureFlag and shipCode after change cruise
    private Observable<ArrayList<MenuModelViewNew>> networkWithSaveFeatureFlag(String shipCode) {
        // Same steps as the parameterless version, but the ashore entry is chosen from shipCode
        // through getMenuData(shipCode).
        return networkFeatureFlag()
                .map(new Function<ResponseBody, ArrayList<MenuModelViewNew>>() {
                    @Override
                    public ArrayList<MenuModelViewNew> apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject json = new JSONObject(responseBody.string());
                        parseJsonAndCreateHashMapMenu(json);

                        bottomBarData = createModelMenu(getMenuData(shipCode).getBottomBar(), false);
                        menuMoreBarData = createModelMenu(getMenuData(shipCode).getMoreMenu(), true);
                        printTicket = getMenuData(shipCode).getPrintTicket();
                        deckNumber = getMenuData(shipCode).getDeckNumber();

                        mDeckPlans = getMenuData(shipCode).getDeckPlans();
                        for (MenuChildBaseResponse item : mDeckPlans) {
                            Uri uri = Uri.parse(item.getAppSchema());
                            menuAllItemSPAType.put(uri.getQueryParameter("shipPublicAreaType"), item.getName());
                        }

                        Collections.sort(bottomBarData, getComparator());
                        Collections.sort(menuMoreBarData, getComparator());
                        filterBottomBarMaxSize();
                        return bottomBarData;
                    }
                });
    }

    private void filterBottomBarMaxSize() {
        // Replaces the field with a new list of the first four entries and leaves the previous
        // list object unchanged.
        if (bottomBarData.size() > NUM_BOTTOM_MENU) {
            ArrayList<MenuModelViewNew> newList = new ArrayList<>();
            for (int i = 0; i < NUM_BOTTOM_MENU; i++) {
                newList.add(bottomBarData.get(i));
            }
            bottomBarData = newList;
        }
    }

    /**
     * Orders by numeric id; equal and unparsable ids compare as 0.
     */
    private Comparator<MenuModelViewNew> getComparator() {
        return new Comparator<MenuModelViewNew>() {
            public int compare(MenuModelViewNew itemModel, MenuModelViewNew itemModel1) {
                // A null second item, or a null or non-numeric id, gives 0. Collections.sort is
                // stable, so such items keep their relative order.
                if (itemModel1 != null)
                    try {
                        return Integer.compare(Integer.parseInt(Objects.requireNonNull(itemModel.getId())), Integer.parseInt(Objects.requireNonNull(itemModel1.getId())));
                    } catch (Exception e) {
                        return 0;
                    }
                else
                    return 0;
            }
        };
    }

    public Pair<String, String> contactUs() {
        return contactUs;
    }

    public boolean areAllVoicesEnabledForDebug() {
        return allVoicesEnabled;
    }

    public Pair<Boolean, Boolean> getChatInfo() {
        // Returns the availability and then the visibility of the first item whose schema contains
        // chat, searching the bottom bar first. Returns null when none matches.
        for (int j = 0; j < bottomBarData.size(); j++) {
            if (bottomBarData.get(j).getAppSchema().contains("chat")) {
                return new Pair<>(bottomBarData.get(j).getAvailabilityShips(), bottomBarData.get(j).getVisibilityShips());
            }
        }
        for (int k = 0; k < menuMoreBarData.size(); k++) {
            if (menuMoreBarData.get(k).getAppSchema().contains("chat")) {
                return new Pair<>(menuMoreBarData.get(k).getAvailabilityShips(), menuMoreBarData.get(k).getVisibilityShips());
            }
        }
        return null;
    }

    public MenuModelViewNew getUsefulInfo() {
        // First item whose schema contains usefulInfo, searching the bottom bar first, or null
        // when none matches.
        for (int j = 0; j < bottomBarData.size(); j++) {
            if (bottomBarData.get(j).getAppSchema().contains("usefulInfo")) {
                return bottomBarData.get(j);
            }
        }
        for (int k = 0; k < menuMoreBarData.size(); k++) {
            if (menuMoreBarData.get(k).getAppSchema().contains("usefulInfo")) {
                return menuMoreBarData.get(k);
            }
        }
        return null;
    }


    public ArrayList<InfoNotificationResponse> getInfoNotification() {

        // An empty list gives null. getMenuData runs twice here, so its lookup rules and
        // exceptions apply.
        if (getMenuData().getInfoNotification().size() > 0) {
            return (ArrayList<InfoNotificationResponse>) getMenuData().getInfoNotification();
        }
        return null;
    }

    public FallbackResponse getFallbackInfo(String layoutName) {

        for (int j = 0; j < bottomBarData.size(); j++) {
            // Null schemas are skipped. The first schema containing layoutName supplies the
            // fallback, searching the bottom bar first.
            if (bottomBarData.get(j).getAppSchema() != null) {
                if (bottomBarData.get(j).getAppSchema().contains(layoutName)) {
                    return bottomBarData.get(j).getFallback();
                }
            }
        }
        for (int k = 0; k < menuMoreBarData.size(); k++) {
            if (menuMoreBarData.get(k).getAppSchema() != null) {
                if (menuMoreBarData.get(k).getAppSchema().contains(layoutName)) {
                    return menuMoreBarData.get(k).getFallback();
                }
            }
        }
        return null;
    }

    public String getDeckUrl() {
        // An item counts only when it is both visible and available. A null schema in either menu
        // list throws inside the try, which ends both menu searches and falls through to the deck
        // plans.
        try {
            for (MenuModelViewNew item : bottomBarData) {
                if (Objects.requireNonNull(item.getAppSchema()).contains("webviewID=exploreDecks") && item.getVisibilityShips() && item.getAvailabilityShips()) {
                    return item.getAppSchema();
                }
            }
            for (MenuModelViewNew item : menuMoreBarData) {
                if (Objects.requireNonNull(item.getAppSchema()).contains("webviewID=exploreDecks") && item.getVisibilityShips() && item.getAvailabilityShips()) {
                    return item.getAppSchema();
                }
            }
        } catch (Exception ignore) {
        }
        for (MenuChildBaseResponse item : mDeckPlans) {
            if (Objects.requireNonNull(item.getAppSchema()).contains("webviewID=exploreDecks") && item.getVisibilityShips() && item.getAvailabilityShips()) {
                return item.getAppSchema();
            }
        }
        return null;
    }

    public Boolean isPrintTicket() {
        return printTicket;
    }

    public int getDeckNumber() {
        return deckNumber;
    }

    public HashMap<String, String> getMenuAllItemSPAType() {
        return menuAllItemSPAType;
    }
    public void setShowInfoNotification(Boolean showInfoNotification) {
        this.showInfoNotification = showInfoNotification;
    }

    public Boolean getShowInfoNotification() {
        return showInfoNotification;
    }
}
