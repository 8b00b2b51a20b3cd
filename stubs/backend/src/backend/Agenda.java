// Part of the backend stand-in (stands in for the app's REST backend): itinerary, weather, board diary, local
// contacts, favourites and the personal agenda (restaurant and excursion bookings, favourited and own-group events).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.Access.OPTIONAL;
import static backend.BackendServer.Access.TOKEN;

final class Agenda {
    private static final String[] PERIODS = {"morning", "afternoon", "evening", "night"};
    private final BackendServer s;
    /** customerId (guest or crew id) -> favourite diary ids. */
    private final Map<String, Set<String>> favourites = new HashMap<>();

    Agenda(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/itinerary", OPTIONAL, this::itinerary);
        s.route("GET", "/api/meteoForecast", OPTIONAL, this::weather);
        s.route("GET", "/api/board-diary", OPTIONAL, this::diary);
        s.route("GET", "/api/local-contact", OPTIONAL, this::localContact);
        s.route("GET", "/api/user/favourites", TOKEN, this::getFavourites);
        s.route("POST", "/api/user/favourites", TOKEN, this::setFavourites);
        s.route("GET", "/api/agenda", TOKEN, this::agenda);
    }

    private void checkCruise(BackendServer.Req r) {
        String id = r.q("sellCruiseId");
        if (id != null && !id.equalsIgnoreCase(s.cruise.sellCruiseId)) {
            throw new BackendServer.ApiError(404, "CRUISE_NOT_FOUND_404", Json.obj("sellCruiseId", id));
        }
    }

    JsonObject port(String unLocode) {
        for (JsonObject p : Json.objects(s.seedArray("ports"))) {
            if (Json.str(p, "unLocode", "").equalsIgnoreCase(unLocode)) {
                return p;
            }
        }
        return Json.obj("unLocode", unLocode, "ttgCode", unLocode, "name", unLocode);
    }

    String portName(int day) {
        return s.cruise.isSeaDay(day) ? "ATSEA" : Json.str(port(s.cruise.portCode(day)), "name");
    }

    String ttgCode(int day) {
        return Json.str(port(s.cruise.portCode(day)), "ttgCode");
    }

    // ---- itinerary ----

    private Object itinerary(BackendServer.Req r) {
        checkCruise(r);
        Cruise c = s.cruise;
        JsonArray ports = new JsonArray();
        Map<String, JsonObject> aem = new LinkedHashMap<>();
        for (int i = 0; i < c.dayCount(); i++) {
            JsonObject d = c.days.get(i);
            String code = c.portCode(i);
            JsonObject p = port(code);
            aem.put(code, p);
            String next = "";
            for (int j = i + 1; j < c.dayCount() && next.isEmpty(); j++) {
                if (!c.isSeaDay(j)) {
                    next = portName(j);
                }
            }
            long arrival = Json.has(d, "arrival") ? c.at(i, Json.str(d, "arrival")) : c.dayKey(i);
            long departure = Json.has(d, "departure") ? c.at(i, Json.str(d, "departure")) : c.dayKey(i) + Cruise.DAY - Cruise.MINUTE;
            long allOnBoard = Json.has(d, "allOnBoard") ? c.at(i, Json.str(d, "allOnBoard")) : departure;
            String img = s.baseUrl() + "img/port-" + code.toLowerCase();
            ports.add(Json.obj("itineraryDate", c.dayKey(i), "name", portName(i), "portCode", code, "portTTGCode", Json.str(p, "ttgCode"),
                    "nextPortName", next, "arrivalTime", arrival, "departureTime", departure, "allOnBoard", allOnBoard, "sailDay", i + 1,
                    "overnightDay", 0, "overnightTotal", 0, "isFakeOvernight", false, "fakeOvernightArrivalDateTime", arrival,
                    "fakeOvernightDepartureDateTime", departure, "isTechnicalPort", false, "shipName", c.shipName, "twoLetterShipCode", c.shipId,
                    "lastUpdate", c.now(), "currentPortPierCode", "", "currentPortPierName", "", "currentPortTerminalAddress", "",
                    "images", Json.obj("morningUrl", img + "-morning.png", "afternoonUrl", img + "-afternoon.png",
                            "eveningUrl", img + "-evening.png", "nightUrl", img + "-night.png")));
        }
        JsonArray aemPorts = new JsonArray();
        for (JsonObject p : aem.values()) {
            JsonObject a = p.deepCopy();
            String img = s.baseUrl() + "img/port-" + Json.str(p, "unLocode").toLowerCase();
            a.addProperty("imgUrlDetail", img + ".png");
            for (String part : new String[]{"Morning", "Afternoon", "Evening", "Night"}) {
                a.addProperty("imgUrl" + part, img + "-" + part.toLowerCase() + ".png");
            }
            aemPorts.add(a);
        }
        return Json.obj("ports", ports, "aemPorts", aemPorts);
    }

    // ---- weather ----

    private Object weather(BackendServer.Req r) {
        Cruise c = s.cruise;
        List<JsonObject> days = Json.objects(Json.a(Json.o(s.seed, "weather"), "days"));
        int today = c.dayIndex(c.now());
        JsonArray forecasts = new JsonArray();
        for (int pass = 0; pass < 2 && forecasts.size() == 0; pass++) {
            for (int i = 0; i < c.dayCount(); i++) {
                if (pass == 0 && i < today) {
                    continue;
                }
                JsonObject w = i < days.size() ? days.get(i) : new JsonObject();
                JsonArray details = new JsonArray();
                JsonArray periods = Json.a(w, "periods");
                for (int p = 0; p < 4; p++) {
                    int st = p < periods.size() ? periods.get(p).getAsInt() : Json.integer(w, "weatherStatus", 1);
                    details.add(Json.obj("weatherDayPeriod", p + 1, "weatherDayPeriodString", PERIODS[p], "weatherStatus", st,
                            "weatherStatusString", String.valueOf(st)));
                }
                boolean sea = c.isSeaDay(i);
                forecasts.add(Json.obj("date", c.dayKey(i), "dateStr", Cruise.iso(c.dayKey(i)).substring(0, 10), "dayOffset", i - today,
                        "dayOffsetSequence", i, "locationCode", c.portCode(i), "locationDescription", sea ? "At sea" : portName(i),
                        "shipStatus", sea ? 1 : 0, "shipStatusString", sea ? "NAVIGATING" : "IN_PORT",
                        "weatherStatus", Json.integer(w, "weatherStatus", 1), "weatherStatusString", String.valueOf(Json.integer(w, "weatherStatus", 1)),
                        "temperatureMin", Json.integer(w, "min", 99), "temperatureMax", Json.integer(w, "max", 99), "forecastDetails", details));
            }
        }
        JsonObject nav = Json.o(Json.o(s.seed, "weather"), "navigation").deepCopy();
        if (c.inCruise(today) && !c.isSeaDay(today)) {
            JsonObject d = c.days.get(today);
            long now = c.now();
            boolean inPort = Json.has(d, "arrival") && now >= c.at(today, Json.str(d, "arrival"))
                    && (!Json.has(d, "departure") || now < c.at(today, Json.str(d, "departure")));
            if (inPort) {
                nav.addProperty("shipSpeed", "0");
            }
        }
        return Json.obj("forecast", Json.obj("shipCode", c.shipId, "shipName", c.shipName, "forecasts", forecasts), "navigationData", nav);
    }

    // ---- board diary ----

    /** Whether an audience-restricted diary item is for this group / club level. */
    private static boolean forAudience(JsonObject a, String groupId, String clubLevel) {
        JsonArray groups = Json.a(a, "onlyGroups");
        JsonArray levels = Json.a(a, "onlyClubLevels");
        if (groups.size() > 0 && (groupId == null || !Json.strings(groups).contains(groupId))) {
            return false;
        }
        return levels.size() <= 0 || (clubLevel != null && Json.strings(levels).contains(clubLevel.toUpperCase()));
    }

    private Set<String> favouritesOf(String personId) {
        Set<String> f = personId == null ? null : favourites.get(personId);
        return f == null ? new LinkedHashSet<String>() : f;
    }

    /** A diary item as the app reads it (PPAAsset). */
    JsonObject asset(JsonObject a, String lang, Set<String> favs) {
        Cruise c = s.cruise;
        int day = Json.integer(a, "day", 0);
        long[] span = c.span(day, Json.str(a, "start", "00:00"), Json.str(a, "end", Json.str(a, "start", "00:00")));
        String id = Json.str(a, "favoritesId");
        String img = s.baseUrl() + "img/diary-" + id.toLowerCase();
        boolean promo = Json.bool(a, "promotionFlag", false);
        JsonObject entity = Json.obj("id", id, "name", Json.str(a, "name"), "shortDescription", Json.str(a, "shortDescription"),
                "longDescription", "<p>" + Json.str(a, "shortDescription") + "</p>", "imageCard", img + "-card.png", "imageDetail", img + ".png",
                "version", 1, "promotionFlag", promo, "highlightFlag", Json.bool(a, "highlight", false),
                "functionalTags", Json.a(a, "functionalTags").deepCopy(), "productPlannerAssetTags", Json.a(a, "tags").deepCopy(),
                "productPlannerAssetCategories", Json.a(a, "categories").deepCopy(), "productPlannerAssetGroups", new JsonArray(),
                "onboardDepartments", new JsonArray(), "productPlannerDescOverrideFlag", false, "ProductPlannerServiceDescription", new JsonArray());
        JsonArray areas = new JsonArray();
        JsonObject v = Json.has(a, "venue") ? s.dining.venue(Json.str(a, "venue")) : null;
        if (v != null) {
            areas.add(Json.obj("id", Json.str(v, "id"), "name", Json.str(v, "name"), "language", lang, "shortDescription", Json.str(v, "shortDescription"),
                    "longDescription", Json.str(v, "longDescription"), "positionDescription", Json.str(v, "positionDescription"),
                    "whatIsIncluded", "", "whatWeOffer", "", "whatYouNeedToKnow", "", "idealFor", ""));
        }
        JsonArray attachments = Json.arr(Json.obj("id", id + "-1", "name", Json.str(a, "name"), "type", "Image", "url", img + "-photo.png",
                "urlThumbnail", img + "-thumb.png"));
        return Json.obj("favoritesId", id, "startDateTime", span[0], "endDateTime", span[1], "day", c.dayKey(day),
                "allDayEvent", Json.bool(a, "allDayEvent", false), "highlight", Json.bool(a, "highlight", false), "promotionFlag", promo,
                "assetTypeGuid", Json.str(a, "assetTypeGuid", "AT-other"), "groups", Json.a(a, "onlyGroups").deepCopy(),
                "languages", Json.arr(lang), "properties", Json.a(a, "properties").deepCopy(), "freeText", Json.str(a, "freeText", ""),
                "favourite", favs.contains(id), "priority", 0, "slotName", "", "departmentGuid", "", "assetTypeCategoryGuid", "",
                "assetTypeGroupGuid", "", "shipPublicAreaTypeGuid", "", "shipPublicAreaGuid", v != null ? Json.str(v, "id") : "",
                "productPlannerServiceDescription", new JsonArray(), "productPlannerDescOverrideFlag", false,
                "aemAssetType", Json.arr(Json.obj("language", lang, "entities", Json.arr(entity))),
                "aemAttachmentAssets", Json.arr(Json.obj("language", lang, "entities", attachments)), "aemShipPublicArea", areas);
    }

    /** The cruise day of a requested "day" (a day key or any time of that day). */
    private int requestedDay(BackendServer.Req r) {
        String d = r.q("day");
        long t;
        try {
            t = d == null ? s.cruise.now() : Long.parseLong(d.trim());
        } catch (NumberFormatException e) {
            Long parsed = Cruise.parseBirthDate(d);
            if (parsed == null) {
                throw new BackendServer.ApiError(400, "FLD_CHK_400", Json.obj("day", d));
            }
            t = parsed;
        }
        return s.cruise.dayIndex(t);
    }

    private Object diary(BackendServer.Req r) {
        checkCruise(r);
        String lang = s.lang(r.lang());
        int day = requestedDay(r);
        Set<String> favs = favouritesOf(r.session != null ? r.session.personId() : null);
        Map<String, JsonArray> parts = new LinkedHashMap<>();
        for (String k : new String[]{"earlyMorningServices", "morningServices", "afternoonServices", "eveningServices", "promotions"}) {
            parts.put(k, new JsonArray());
        }
        Map<String, JsonArray> ashore = new LinkedHashMap<>();
        Map<String, JsonArray> infos = new LinkedHashMap<>();
        for (JsonObject a : sortedDiary()) {
            if (Json.integer(a, "day", -1) != day || !forAudience(a, r.q("groupId"), r.q("costaClubLevel"))) {
                continue;
            }
            JsonObject item = asset(a, lang, favs);
            String section = Json.str(a, "section", "onboard");
            if ("ashore".equals(section)) {
                ashore.computeIfAbsent(Json.str(a, "group", ""), k -> new JsonArray()).add(item);
            } else if ("informations".equals(section)) {
                infos.computeIfAbsent(Json.str(a, "group", ""), k -> new JsonArray()).add(item);
            } else if (Json.bool(a, "promotionFlag", false)) {
                parts.get("promotions").add(item);
            } else {
                int hour = Cruise.minutes(Json.str(a, "start", "00:00")) / 60;
                String part = hour < 6 ? "earlyMorningServices" : hour < 12 ? "morningServices" : hour < 18 ? "afternoonServices" : "eveningServices";
                parts.get(part).add(item);
            }
        }
        JsonObject onboard = new JsonObject();
        for (Map.Entry<String, JsonArray> e : parts.entrySet()) {
            onboard.add(e.getKey(), e.getValue());
        }
        return Json.obj("day", s.cruise.dayKey(day), "onboard", onboard, "ashore", groups(ashore), "informations", groups(infos));
    }

    private static JsonArray groups(Map<String, JsonArray> m) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : m.entrySet()) {
            out.add(Json.obj("group", e.getKey(), "items", e.getValue()));
        }
        return out;
    }

    private List<JsonObject> sortedDiary() {
        List<JsonObject> list = Json.objects(s.seedArray("diary"));
        list.sort(Comparator.comparingLong(a -> s.cruise.at(Json.integer(a, "day", 0), Json.str(a, "start", "00:00"))));
        return list;
    }

    // ---- local contact ----

    private Object localContact(BackendServer.Req r) {
        int day = requestedDay(r);
        JsonObject lc = Json.o(s.seed, "localContacts");
        JsonObject contact = Json.o(Json.o(lc, "days"), String.valueOf(day));
        if (contact.size() == 0) {
            contact = Json.o(lc, "default");
        }
        String lang = s.lang(r.lang());
        return Json.obj("localContacts", Json.arr(Json.obj("language", lang, "entities", Json.arr(Json.obj("id", "LC-" + day,
                "name", Json.str(contact, "name"), "shortDescription", Json.str(contact, "shortDescription"))))));
    }

    // ---- favourites ----

    private Object getFavourites(BackendServer.Req r) {
        return Json.obj("boardDiaryfavourites", Json.arrOf(favouritesOf(r.need("customerId"))));
    }

    private Object setFavourites(BackendServer.Req r) {
        String customerId = r.need("customerId");
        if (!Json.has(r.body, "boardDiaryfavourites") || !r.body.get("boardDiaryfavourites").isJsonArray()) {
            throw new BackendServer.ApiError(400, "FAV_POST_FLD_CHK_400");
        }
        favourites.put(customerId, new LinkedHashSet<>(Json.strings(r.body.getAsJsonArray("boardDiaryfavourites"))));
        return Json.obj();
    }

    // ---- agenda ----

    private Object agenda(BackendServer.Req r) {
        checkCruise(r);
        String lang = s.lang(r.lang());
        String guestId = r.need("guestId");
        Set<String> pool = new LinkedHashSet<>();
        pool.add(guestId);
        if (r.q("bookingPoolGuestIds") != null) {
            for (String id : r.q("bookingPoolGuestIds").split("[,;|\\s]+")) {
                if (!id.isEmpty()) {
                    pool.add(id);
                }
            }
        }
        String groupId = r.q("groupId");
        String level = r.q("costaClubLevel");
        JsonObject person = s.auth.guest(guestId);
        if (groupId == null && person != null) {
            groupId = Json.str(person, "groupId");
        }
        Set<String> favs = favouritesOf(guestId);
        JsonArray services = new JsonArray();
        for (JsonObject a : sortedDiary()) {
            String id = Json.str(a, "favoritesId");
            boolean drill = Json.strings(Json.a(a, "functionalTags")).contains("functional_tag_pax_drill");
            boolean ownGroup = Json.a(a, "onlyGroups").size() > 0 && forAudience(a, groupId, level);
            if ((favs.contains(id) || drill || ownGroup) && forAudience(a, groupId, level)) {
                services.add(asset(a, lang, favs));
            }
        }
        List<String> ids = new ArrayList<>(pool);
        return Json.obj("seatBookings", s.dining.agendaItems(ids), "excursions", s.excursions.agendaItems(ids, lang), "services", services);
    }
}
