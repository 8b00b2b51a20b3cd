// Part of the backend stand-in (stands in for the app's REST backend): restaurants, bars and other venues with
// opening slots, live occupancy and main-dining assignment; table availability per slot and table bookings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Access.OPTIONAL;
import static backend.BackendServer.Access.TOKEN;

final class Dining {
    private final BackendServer s;
    final List<JsonObject> bookings = new ArrayList<>();
    private int nextCode = 1;

    Dining(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/restaurants", OPTIONAL, r -> Json.obj("restaurants", venues(s.seedArray("restaurants"), r)));
        s.route("GET", "/api/bars-lounges", OPTIONAL, r -> Json.obj("restaurants", venues(s.seedArray("bars"), r)));
        s.route("GET", "/api/spa-typelist", OPTIONAL, r -> Json.obj("data", Json.arr(Json.obj("entities",
                venues(Json.a(Json.o(s.seed, "venues"), String.valueOf(r.q("spaTypeList")).replace("\"", "")), r)))));
        s.route("GET", "/api/reservation-info", TOKEN, this::reservationInfo);
        s.route("POST", "/api/restaurant-booking", TOKEN, this::book);
    }

    /** Any venue (restaurant, bar, spa, shop...) by id or sapiCode. */
    JsonObject venue(String id) {
        List<JsonObject> all = new ArrayList<>(Json.objects(s.seedArray("restaurants")));
        all.addAll(Json.objects(s.seedArray("bars")));
        for (Map.Entry<String, com.google.gson.JsonElement> e : Json.o(s.seed, "venues").entrySet()) {
            all.addAll(Json.objects(e.getValue().getAsJsonArray()));
        }
        for (JsonObject v : all) {
            if (Json.str(v, "id", "").equalsIgnoreCase(id) || Json.str(v, "sapiCode", "").equalsIgnoreCase(id)) {
                return v;
            }
        }
        return null;
    }

    private JsonArray venues(JsonArray seedList, BackendServer.Req r) {
        String cruiseId = r.q("sellCruiseId");
        if (cruiseId != null && !cruiseId.equalsIgnoreCase(s.cruise.sellCruiseId)) {
            throw new BackendServer.ApiError(404, "CRUISE_NOT_FOUND_404");
        }
        String guestId = r.q("guestId");
        if (guestId == null && r.session != null) {
            guestId = r.session.personId();
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : Json.objects(seedList)) {
            out.add(restaurant(v, s.lang(r.lang()), guestId));
        }
        return out;
    }

    /** Opening spans [start, end] of a venue over the whole cruise. */
    private List<long[]> openSpans(JsonObject v) {
        List<long[]> spans = new ArrayList<>();
        for (int d = 0; d < s.cruise.dayCount(); d++) {
            for (com.google.gson.JsonElement h : Json.a(v, "hours")) {
                JsonArray hh = h.getAsJsonArray();
                spans.add(s.cruise.span(d, hh.get(0).getAsString(), hh.get(1).getAsString()));
            }
        }
        return spans;
    }

    private JsonObject restaurant(JsonObject v, String lang, String guestId) {
        String id = Json.str(v, "id");
        String img = s.baseUrl() + "img/venue-" + id.toLowerCase();
        long now = s.cruise.now();
        JsonArray slots = new JsonArray();
        boolean open = false;
        JsonArray hours = Json.a(v, "hours");
        List<long[]> spans = openSpans(v);
        for (int i = 0; i < spans.size(); i++) {
            long[] sp = spans.get(i);
            JsonArray hh = hours.get(i % hours.size()).getAsJsonArray();
            slots.add(Json.obj("slotName", hh.size() > 2 ? hh.get(2).getAsString() : "Open", "startDateTime", sp[0], "endDateTime", sp[1],
                    "closed", false, "showEndTime", true));
            open |= now >= sp[0] && now < sp[1];
        }
        JsonObject occ = Json.o(v, "occupancy");
        int capacity = Json.integer(occ, "maxPeople", 40) * 2;
        int current = 0;
        if (open) {
            current = Json.integer(occ, "baseOccupancy", 0);
            for (JsonObject b : bookings) {
                long t = Json.lng(b, "dateTimeInMillis", 0);
                if (Json.str(b, "venueId").equals(id) && t <= now && now < t + 90 * Cruise.MINUTE) {
                    current += Json.integer(b, "seatBooked", 0);
                }
            }
        }
        JsonArray menus = new JsonArray();
        JsonArray qr = new JsonArray();
        if (Json.a(v, "menu").size() > 0) {
            menus.add(Json.obj("name", Json.str(v, "name") + " menu", "htmlMenu", s.baseUrl() + "files/menu/" + id + ".html",
                    "menu_pdf", s.baseUrl() + "files/menu/" + id + ".pdf"));
            qr.add(Json.obj("qrMenu", s.baseUrl() + "files/menu/" + id + ".html"));
        }
        JsonObject o = Json.obj("id", id, "sapiCode", Json.str(v, "sapiCode", id), "name", Json.str(v, "name"), "language", lang, "version", "1",
                "imageDetail", img + ".png", "longDescription", Json.str(v, "longDescription", ""), "shortDescription", Json.str(v, "shortDescription", ""),
                "positionDescription", Json.str(v, "positionDescription", ""), "typeOfRestaurant", Json.a(v, "typeOfRestaurant").deepCopy(),
                "typeOfFood", Json.a(v, "typeOfFood").size() > 0 ? Json.a(v, "typeOfFood").deepCopy() : null, "typeOfService", Json.a(v, "typeOfService").deepCopy(),
                "galleryImage", Json.arr(Json.obj("url", img + "-1.png", "thumbnail", img + "-1-thumb.png"), Json.obj("url", img + "-2.png", "thumbnail", img + "-2-thumb.png")),
                "galleryVideo", new JsonArray(), "menuList", menus, "qrMenuList", qr,
                "positionImage", Json.obj("url", img + "-position.png", "thumbnail", img + "-position-thumb.png"),
                "positionDetailImage", Json.obj("url", img + "-position-detail.png", "thumbnail", img + "-position-detail-thumb.png"),
                "bookable", Json.bool(v, "bookable", false), "timeSlots", slots,
                "occupancy", Json.obj("minPeople", Json.integer(occ, "minPeople", 10), "maxPeople", Json.integer(occ, "maxPeople", 40),
                        "currentOccupancy", current, "maxOccupancy", String.valueOf(capacity), "seatingCapacity", String.valueOf(capacity),
                        "currentOccupancyRate", String.valueOf(capacity == 0 ? 0 : current * 100 / capacity), "lastUpdateTime", Cruise.iso(now)));
        JsonArray range = Json.a(v, "mdrRangeTime");
        if (range.size() == 2) {
            o.add("mdrRangeTime", Json.obj("onTimeMDR", range.get(0).getAsString(), "offTimeMDR", range.get(1).getAsString()));
        }
        JsonObject g = guestId == null ? null : s.auth.guest(guestId);
        JsonObject dining = Json.o(g, "dining");
        boolean assigned = Json.bool(v, "mainDining", false) && id.equals(Json.str(dining, "restaurantId"));
        o.addProperty("assigned", assigned);
        if (assigned) {
            o.add("assignedinfo", Json.obj("stage", Json.str(dining, "stage", "M"), "tableCode", Json.str(dining, "tableCode", ""),
                    "dinnerTiming", Json.str(dining, "dinnerTiming", ""), "lunchTiming", Json.str(dining, "lunchTiming", ""),
                    "roomCode", Json.str(v, "sapiCode", id), "roomDescription", Json.str(v, "name"), "sttMeal", Json.str(dining, "dinnerTiming", ""),
                    "endMeal", "", "sttDate", s.auth.cruiseStart(), "endDate", s.auth.cruiseEnd()));
        }
        return o;
    }

    // ---- availability and booking ----

    private int booked(JsonObject v, long slot) {
        int n = 0;
        for (JsonObject b : bookings) {
            if (Json.str(b, "venueId").equals(Json.str(v, "id")) && Json.lng(b, "dateTimeInMillis", 0) == slot) {
                n += Json.integer(b, "seatBooked", 0);
            }
        }
        return n;
    }

    private List<Long> slots(JsonObject v) {
        List<Long> list = new ArrayList<>();
        for (int d = 0; d < s.cruise.dayCount(); d++) {
            for (String t : Json.strings(Json.a(v, "bookingSlots"))) {
                list.add(s.cruise.at(d, t));
            }
        }
        return list;
    }

    private Object reservationInfo(BackendServer.Req r) {
        String cruiseId = r.q("sellCruiseId");
        if (cruiseId != null && !cruiseId.equalsIgnoreCase(s.cruise.sellCruiseId)) {
            throw new BackendServer.ApiError(404, "CRUISE_NOT_FOUND_404");
        }
        long now = s.cruise.now();
        JsonArray out = new JsonArray();
        for (JsonObject v : Json.objects(s.seedArray("restaurants"))) {
            if (!Json.bool(v, "bookable", false)) {
                continue;
            }
            JsonArray av = new JsonArray();
            int cap = Json.integer(v, "slotCapacity", 0);
            for (long slot : slots(v)) {
                int left = cap - booked(v, slot);
                if (slot > now && left > 0) {
                    av.add(Json.obj("dateTime", Cruise.iso(slot), "seatSizeMin", String.valueOf(Json.integer(v, "seatSizeMin", 1)),
                            "seatSizeMax", String.valueOf(Math.min(left, Json.integer(v, "seatSizeMax", 6))), "availability", String.valueOf(left)));
                }
            }
            out.add(Json.obj("room", Json.str(v, "sapiCode"), "roomDescription", Json.str(v, "name"), "segmentCode", Json.str(v, "segmentCode", "1"),
                    "segmentDescription", Json.str(v, "segmentDescription", ""), "availability", av));
        }
        return Json.obj("restaurants", out);
    }

    private Object book(BackendServer.Req r) {
        JsonObject b = r.body;
        JsonObject v = venue(Json.str(b, "room", ""));
        if (v == null || !Json.bool(v, "bookable", false)) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_ROOM_NOT_FOUND_400", Json.obj("room", String.valueOf(Json.str(b, "room"))));
        }
        String guestId = Json.str(b, "guestId");
        if (s.auth.person(guestId) == null) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_FLD_CHK_400", Json.obj("guestId", String.valueOf(guestId)));
        }
        long slot = Cruise.parseIso(Json.str(b, "dateTime", ""));
        if (!slots(v).contains(slot)) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_SLOT_NOT_FOUND_400", Json.obj("dateTime", String.valueOf(Json.str(b, "dateTime"))));
        }
        if (slot <= s.cruise.now()) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_SLOT_PAST_400");
        }
        int seats = Json.integer(b, "seatBooking", 0);
        if (seats < Json.integer(v, "seatSizeMin", 1) || seats > Json.integer(v, "seatSizeMax", 6)) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_SEAT_SIZE_400");
        }
        if (Json.integer(v, "slotCapacity", 0) - booked(v, slot) < seats) {
            throw new BackendServer.ApiError(400, "RST_BKG_POST_NOT_AVAILABLE_400");
        }
        for (JsonObject x : bookings) {
            if (Json.str(x, "guestId").equals(guestId) && Json.lng(x, "dateTimeInMillis", 0) == slot) {
                throw new BackendServer.ApiError(400, "RST_BKG_POST_ALREADY_BOOKED_400");
            }
        }
        String code = "SB" + (200000 + nextCode++);
        long regAt = s.cruise.now();
        bookings.add(Json.obj("seatBookingCode", code, "venueId", Json.str(v, "id"), "room", Json.str(v, "sapiCode"), "dateTime", Cruise.iso(slot),
                "dateTimeInMillis", slot, "seatBooked", seats, "seatSizeMin", Json.integer(b, "seatSizeMin", Json.integer(v, "seatSizeMin", 1)),
                "seatSizeMax", Json.integer(b, "seatSizeMax", Json.integer(v, "seatSizeMax", 6)), "segmentCode", Json.str(v, "segmentCode", "1"),
                "segmentDescription", Json.str(v, "segmentDescription", ""), "guestId", guestId, "registrationDateTime", Cruise.iso(regAt),
                "registrationDateTimeInMillis", regAt));
        double cover = Json.dbl(v, "coverCharge", 0);
        if (cover > 0) {
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[]{Json.str(v, "name") + " cover charge " + Cruise.date(slot) + " " + Cruise.hhmm(slot), seats, cover * seats, 0.0, 0.0});
            s.expenses.addReceipt(guestId, "restaurantCategory", Json.str(v, "name"), lines);
        }
        BackendServer.log("table booking " + code + ": " + Json.str(v, "sapiCode") + " " + Cruise.iso(slot) + " x" + seats);
        return Json.obj("bookingResult", Json.obj("seatBookingCode", code, "registrationDateTime", Cruise.iso(regAt)));
    }

    /** Agenda items (RestaurantsItem) of the table bookings of the given people. */
    JsonArray agendaItems(List<String> ids) {
        JsonArray out = new JsonArray();
        long now = s.cruise.now();
        for (JsonObject b : bookings) {
            String gid = Json.str(b, "guestId");
            if (!ids.contains(gid)) {
                continue;
            }
            int guestNumber;
            try {
                guestNumber = Integer.parseInt(gid);
            } catch (NumberFormatException e) {
                guestNumber = 0;
            }
            out.add(Json.obj("room", Json.str(b, "room"), "dateTime", Json.str(b, "dateTime"), "dateTimeInMillis", Json.lng(b, "dateTimeInMillis", 0),
                    "seatBooked", Json.integer(b, "seatBooked", 0), "seatSizeMin", Json.integer(b, "seatSizeMin", 1),
                    "seatSizeMax", Json.integer(b, "seatSizeMax", 1), "segmentCode", Json.str(b, "segmentCode"),
                    "segmentDescription", Json.str(b, "segmentDescription"), "guestId", guestNumber, "guest", s.auth.personName(gid),
                    "served", Json.lng(b, "dateTimeInMillis", 0) < now, "registrationDateTime", Json.str(b, "registrationDateTime"),
                    "registrationDateTimeInMillis", Json.lng(b, "registrationDateTimeInMillis", 0), "seatBookingCode", Json.str(b, "seatBookingCode"),
                    "tableBooked", 1));
        }
        return out;
    }
}
