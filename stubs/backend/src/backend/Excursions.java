// Part of the backend stand-in (stands in for the app's REST backend): shore excursions with seats per language,
// details, presale (pricing, cut-offs, guests already booked) and sale (seats taken, agenda items, folio receipts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.HashSet;

import static backend.BackendServer.Access.OPTIONAL;
import static backend.BackendServer.Access.TOKEN;

final class Excursions {
    private final BackendServer s;
    /** "tourId/languageId" -> seats sold. */
    private final Map<String, Integer> sold = new HashMap<>();
    private final Map<String, JsonObject> presales = new HashMap<>();
    final List<JsonObject> sales = new ArrayList<>();
    private int nextNumber = 1;

    Excursions(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/excursions-tours", OPTIONAL, this::list);
        s.route("GET", "/api/excursion-detail", OPTIONAL, this::detail);
        s.route("POST", "/api/excursion-bill-presale", TOKEN, this::presale);
        s.route("POST", "/api/excursion-bill-sale", TOKEN, this::sale);
    }

    private List<JsonObject> tours() {
        return Json.objects(s.seedArray("excursions"));
    }

    JsonObject tour(String tourId) {
        for (JsonObject t : tours()) {
            if (Json.str(t, "tourId", "").equalsIgnoreCase(tourId)) {
                return t;
            }
        }
        return null;
    }

    private static String priceListItem(JsonObject t, String lang, String age) {
        return Json.str(t, "tourId") + "-" + lang + "-" + age;
    }

    private static double price(JsonObject t, String age) {
        return "C".equals(age) ? Json.dbl(t, "childrenPrice", 0) : "I".equals(age) ? Json.dbl(t, "infantPrice", 0) : Json.dbl(t, "adultPrice", 0);
    }

    private int seats(JsonObject t, String lang) {
        for (JsonObject l : Json.objects(Json.a(t, "languages"))) {
            if (Json.str(l, "languageId", "").equals(lang)) {
                return Json.integer(l, "seats", 0);
            }
        }
        return -1;
    }

    int remaining(JsonObject t, String lang) {
        Integer n = sold.get(Json.str(t, "tourId") + "/" + lang);
        return Math.max(0, seats(t, lang) - (n == null ? 0 : n));
    }

    private long meeting(JsonObject t) {
        return s.cruise.at(Json.integer(t, "day", 0), Json.str(t, "meetingTime", "09:00"));
    }

    private String languageName(String id) {
        return Json.str(Json.o(Json.o(Json.o(s.seed, "labels"), "en"), "excursionLanguages"), id, id);
    }

    JsonObject aemData(JsonObject t, String lang) {
        JsonObject a = Json.o(t, "aem");
        String img = s.baseUrl() + "img/excursion-" + Json.str(t, "tourId").toLowerCase();
        return Json.obj("id", Json.str(t, "tourId"), "code", Json.str(t, "tourId"), "language", lang, "name", Json.str(a, "name"),
                "shortname", Json.str(a, "shortname", Json.str(a, "name")), "shortDescription", Json.str(a, "shortDescription", ""),
                "longDescription", Json.str(a, "longDescription", ""), "imageDetail", img + ".png", "imageCard", img + "-card.png",
                "typology", Json.a(a, "typology").deepCopy(), "dedicatedTo", Json.a(a, "dedicatedTo").deepCopy(),
                "difficulty", Json.a(a, "difficulty").deepCopy(), "foodInfo", Json.a(a, "foodInfo").deepCopy());
    }

    // ---- list and detail ----

    private Object list(BackendServer.Req r) {
        String cruiseId = r.q("sellCruiseId");
        if (cruiseId != null && !cruiseId.equalsIgnoreCase(s.cruise.sellCruiseId)) {
            throw new BackendServer.ApiError(404, "CRUISE_NOT_FOUND_404");
        }
        String lang = s.lang(r.lang());
        String rec = r.q("recProductCode");
        TreeMap<Integer, JsonArray> byDay = new TreeMap<>();
        for (JsonObject t : tours()) {
            int day = Json.integer(t, "day", 0);
            long key = s.cruise.dayKey(day);
            long meet = meeting(t);
            long back = s.cruise.at(day, Json.str(t, "returnTime", "18:00"));
            JsonArray details = new JsonArray();
            for (JsonObject l : Json.objects(Json.a(t, "languages"))) {
                String lid = Json.str(l, "languageId");
                int total = Json.integer(l, "seats", 0);
                int left = remaining(t, lid);
                // soldAdultQuantity carries the seats still for sale: that is how the app reads it.
                details.add(Json.obj("adultPrice", price(t, "A"), "childrenPrice", price(t, "C"), "infantPrice", price(t, "I"),
                        "priceListItemAdultId", priceListItem(t, lid, "A"), "priceListItemChildrenId", priceListItem(t, lid, "C"),
                        "priceListItemInfantId", priceListItem(t, lid, "I"), "date", key,
                        "excursionDetailsAttributes", Json.obj("languageId", lid,
                                "priceListItemDescription", Json.str(Json.o(t, "aem"), "name") + " (" + languageName(lid) + ")",
                                "priceListItemOtherDescription", "", "saleableAdultQuantity", total, "saleableChildrenQuantity", total,
                                "saleableInfantQuantity", total, "soldAdultQuantity", left, "soldChildrenQuantity", left, "soldInfantQuantity", left)));
            }
            JsonObject tour = Json.obj("tourId", Json.str(t, "tourId"), "tourFatherUd", Json.str(t, "tourId"),
                    "recommended", rec != null && rec.equalsIgnoreCase(Json.str(t, "productCode", "")),
                    "tourDetails", Json.arr(Json.obj("meetingPointTime", meet, "meetingPointReturnTime", back, "tourDate", key,
                            "pierStartTime", meet + 15 * Cruise.MINUTE, "pierReturnTime", back)),
                    "excursionDetails", details, "aemData", Json.arr(aemData(t, lang)));
            byDay.computeIfAbsent(day, d -> new JsonArray()).add(tour);
        }
        JsonArray ports = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byDay.entrySet()) {
            int day = e.getKey();
            JsonObject port = s.agenda.port(s.cruise.portCode(day));
            ports.add(Json.obj("date", s.cruise.dayKey(day), "portId", s.agenda.ttgCode(day), "totalExcursions", e.getValue().size(),
                    "description", Json.str(port, "shortDescription", ""), "tours", e.getValue()));
        }
        return Json.obj("currency", s.currency(), "ports", ports);
    }

    private Object detail(BackendServer.Req r) {
        JsonObject t = tour(r.need("tourId"));
        if (t == null) {
            throw new BackendServer.ApiError(404, "EXC_DTL_GET_NOT_FOUND_404");
        }
        String lang = s.lang(r.lang());
        JsonObject a = aemData(t, lang);
        JsonObject d = Json.o(t, "detail");
        JsonArray gallery = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            String img = s.baseUrl() + "img/excursion-" + Json.str(t, "tourId").toLowerCase() + "-gallery-" + i;
            gallery.add(Json.obj("_id", Json.str(t, "tourId") + "-G" + i, "url", img + ".png", "thumbnail", img + "-thumb.png"));
        }
        JsonArray videos = new JsonArray();
        if (Json.bool(d, "video", false)) {
            String name = "excursion-" + Json.str(t, "tourId").toLowerCase() + "-video";
            videos.add(Json.obj("_id", Json.str(t, "tourId") + "-V1", "url", s.baseUrl() + "files/" + name + ".mp4", "thumbnail", s.baseUrl() + "img/" + name + "-thumb.png"));
        }
        return Json.obj("excursionDetail", Json.arr(Json.obj("code", Json.str(t, "tourId"), "name", Json.str(a, "name"), "shortName", Json.str(a, "shortname"),
                "language", lang, "shortDescription", Json.str(a, "shortDescription"), "longDescription", Json.str(a, "longDescription"),
                "goodToKnow", Json.str(d, "goodToKnow", ""), "whatToDo", Json.str(d, "whatToDo", ""), "whatToSee", Json.str(d, "whatToSee", ""),
                "duration", Json.str(d, "duration", ""), "notes", Json.str(d, "notes", ""), "specialClothing", Json.str(d, "specialClothing", ""),
                "assistance", Json.str(d, "assistance", ""), "ticketInfo", Json.str(d, "ticketInfo", ""), "imageDetail", Json.str(a, "imageDetail"),
                "imageCard", Json.str(a, "imageCard"), "typology", a.get("typology"), "dedicatedTo", a.get("dedicatedTo"),
                "difficulty", a.get("difficulty"), "version", 1, "galleryImage", gallery, "galleryVideo", videos)));
    }

    // ---- presale and sale ----

    /** tour, language and age of a price list item id, or an error. */
    private String[] parseItem(String priceListItemId, String errorCode) {
        String[] p = priceListItemId == null ? new String[0] : priceListItemId.split("-");
        if (p.length != 3 || tour(p[0]) == null || seats(tour(p[0]), p[1]) < 0) {
            throw new BackendServer.ApiError(400, errorCode, Json.obj("priceListItemId", String.valueOf(priceListItemId)));
        }
        return p;
    }

    private Object presale(BackendServer.Req r) {
        JsonArray tickets = Json.a(r.body, "ticketList");
        if (tickets.size() == 0) {
            throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_400");
        }
        JsonObject t = null;
        JsonArray priced = new JsonArray();
        Set<String> guests = new HashSet<>();
        for (JsonObject tk : Json.objects(tickets)) {
            String[] item = parseItem(Json.str(tk, "priceListItemId"), "EXC_BLL_PRESALE_POST_FLD_CHK_400");
            JsonObject tt = tour(item[0]);
            if (t != null && t != tt) {
                throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_400", Json.obj("reason", "one tour per presale"));
            }
            t = tt;
            String guestId = Json.str(tk, "assignedTo");
            JsonObject g = s.auth.guest(guestId);
            if (g == null) {
                throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_400", Json.obj("assignedTo", String.valueOf(guestId)));
            }
            guests.add(guestId);
            double list = price(t, item[2]);
            double club = Json.bool(g, "isLoyalty", false) ? Math.round(list * Json.dbl(t, "clubDiscountPercent", 0)) / 100.0 : 0;
            priced.add(Json.obj("assignedTo", guestId, "priceListItemId", Json.str(tk, "priceListItemId"), "amount", list - club,
                    "quantity", 1, "surcharge", 0.0, "personalDiscountValue", 0.0, "costaClubDiscountValue", club,
                    "categoryDiscountValue", 0.0, "vatCode", Json.str(t, "vatCode", "E"), "listPrice", list));
        }
        checkCutOff(t);
        int day = Json.integer(t, "day", 0);
        JsonArray already = new JsonArray();
        for (JsonObject sale : sales) {
            if (Json.integer(sale, "day", -1) != day) {
                continue;
            }
            for (JsonObject tk : Json.objects(Json.a(sale, "tickets"))) {
                if (guests.contains(Json.str(tk, "guestId"))) {
                    already.add(Json.obj("guestId", Json.str(tk, "guestId"), "tourId", Json.str(sale, "tourId"),
                            "priceListItemId", Json.str(tk, "priceListItemId")));
                }
            }
        }
        String number = "PS" + (100000 + nextNumber++);
        presales.put(number, Json.obj("tourId", Json.str(t, "tourId"), "tickets", priced, "customerId", Json.str(r.body, "customerId"),
                "createdAt", System.currentTimeMillis()));
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.objects(priced)) {
            JsonObject c = p.deepCopy();
            c.remove("listPrice");
            out.add(c);
        }
        return Json.obj("transactionNumber", number, "verifyReturn", "OK", "ticketList", out, "alreadyBookedExcursionsGuests", already);
    }

    /** Morning tours close the evening before, afternoon tours in the morning of the day, any tour at its start. */
    private void checkCutOff(JsonObject t) {
        JsonObject st = Json.o(s.seed, "settings");
        int day = Json.integer(t, "day", 0);
        long now = s.cruise.now();
        long meet = meeting(t);
        if (now >= meet) {
            throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_TOO_LATE_400");
        }
        boolean morning = Cruise.minutes(Json.str(t, "meetingTime", "09:00")) < 12 * 60;
        if (morning && now >= s.cruise.at(day - 1, Json.str(st, "presaleCutoff", "20:00"))) {
            throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_MORN_400");
        }
        if (!morning && now >= s.cruise.at(day, Json.str(st, "afternoonCutoff", "10:00"))) {
            throw new BackendServer.ApiError(400, "EXC_BLL_PRESALE_POST_FLD_CHK_EXC_AFT_400");
        }
    }

    private Object sale(BackendServer.Req r) {
        String number = Json.str(r.body, "transactionNumber");
        JsonObject pre = number == null ? null : presales.get(number);
        if (pre == null) {
            throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_FLD_CHK_400", Json.obj("transactionNumber", String.valueOf(number)));
        }
        JsonObject t = tour(Json.str(pre, "tourId"));
        checkCutOff(t);
        List<JsonObject> chosen = new ArrayList<>();
        Map<String, Integer> perLanguage = new HashMap<>();
        for (JsonObject item : Json.objects(Json.a(r.body, "saleList"))) {
            JsonObject match = null;
            for (JsonObject tk : Json.objects(Json.a(pre, "tickets"))) {
                if (Json.str(tk, "assignedTo", "").equals(Json.str(item, "assignedTo")) && Json.str(tk, "priceListItemId", "").equals(Json.str(item, "priceListItemId"))) {
                    match = tk;
                }
            }
            if (match == null) {
                throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_FLD_CHK_400", Json.obj("assignedTo", String.valueOf(Json.str(item, "assignedTo"))));
            }
            for (JsonObject sale : sales) {
                for (JsonObject tk : Json.objects(Json.a(sale, "tickets"))) {
                    if (Json.str(sale, "tourId").equals(Json.str(t, "tourId")) && Json.str(tk, "guestId").equals(Json.str(match, "assignedTo"))) {
                        throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_ALREADY_BOOKED_400", Json.obj("guestId", Json.str(tk, "guestId")));
                    }
                }
            }
            chosen.add(match);
            perLanguage.merge(parseItem(Json.str(match, "priceListItemId"), "EXC_BLL_SALE_POST_FLD_CHK_400")[1], 1, Integer::sum);
        }
        if (chosen.isEmpty()) {
            throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_FLD_CHK_400", Json.obj("saleList", "empty"));
        }
        if (perLanguage.size() != 1) {
            throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_FLD_CHK_400", Json.obj("reason", "one language per sale"));
        }
        String lang = perLanguage.keySet().iterator().next();
        if (remaining(t, lang) < chosen.size()) {
            throw new BackendServer.ApiError(400, "EXC_BLL_SALE_POST_EXCURSION_NOT_AVAIL_ERROR_400",
                    Json.obj("available", String.valueOf(remaining(t, lang))));
        }
        sold.merge(Json.str(t, "tourId") + "/" + lang, chosen.size(), Integer::sum);
        presales.remove(number);
        String buyer = Json.str(r.body, "customerId", Json.str(pre, "customerId"));
        if (buyer == null || s.auth.person(buyer) == null) {
            buyer = Json.str(chosen.get(0), "assignedTo");
        }
        JsonArray tickets = new JsonArray();
        List<Object[]> lines = new ArrayList<>();
        double total = 0;
        String name = Json.str(Json.o(t, "aem"), "name");
        for (JsonObject tk : chosen) {
            String gid = Json.str(tk, "assignedTo");
            double amount = Json.dbl(tk, "amount", 0);
            double list = Json.dbl(tk, "listPrice", amount);
            total += amount;
            tickets.add(Json.obj("guestId", gid, "priceListItemId", Json.str(tk, "priceListItemId"), "amount", amount, "listPrice", list,
                    "discount", list - amount));
            lines.add(new Object[]{name + " - " + s.auth.personName(gid), 1, list, list - amount, 0.0});
        }
        String pms = "PMS" + (500000 + nextNumber++);
        sales.add(Json.obj("pmsTransactionId", pms, "transactionNumber", number, "customerId", buyer, "tourId", Json.str(t, "tourId"),
                "languageId", lang, "day", Json.integer(t, "day", 0), "tickets", tickets, "amount", total, "createdAt", s.cruise.now()));
        s.expenses.addReceipt(buyer, "excursionCategory", "Excursion " + name, lines);
        BackendServer.log("excursion sale " + pms + ": " + Json.str(t, "tourId") + "/" + lang + " x" + chosen.size());
        return Json.obj("saleResult", Json.obj("pmsTransactionId", pms));
    }

    /** Agenda items (ExcursionsItem) of the sales that involve any of the given people. */
    JsonArray agendaItems(List<String> ids, String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject sale : sales) {
            boolean involved = ids.contains(Json.str(sale, "customerId"));
            for (JsonObject tk : Json.objects(Json.a(sale, "tickets"))) {
                involved |= ids.contains(Json.str(tk, "guestId"));
            }
            if (!involved) {
                continue;
            }
            JsonObject t = tour(Json.str(sale, "tourId"));
            long meet = meeting(t);
            String lid = Json.str(sale, "languageId");
            JsonArray travellers = new JsonArray();
            double discount = 0;
            for (JsonObject tk : Json.objects(Json.a(sale, "tickets"))) {
                discount += Json.dbl(tk, "discount", 0);
                travellers.add(Json.obj("traveller", s.auth.personName(Json.str(tk, "guestId")), "travellerId", Json.str(tk, "guestId"),
                        "amount", Json.dbl(tk, "amount", 0), "quantity", 1, "discount", Json.dbl(tk, "discount", 0),
                        "priceListAmount", Json.dbl(tk, "listPrice", 0)));
            }
            JsonObject first = Json.objects(Json.a(sale, "tickets")).get(0);
            JsonObject mito = Json.obj("tourId", Json.str(t, "tourId"), "languages", Json.arr(Json.obj("languageCode", lid,
                    "meetingPlaces", Json.arr(Json.obj("departureCode", "D-" + Json.str(t, "tourId"), "description", Json.str(t, "meetingDescription", ""),
                            "meetingTime", meet, "location", Json.str(t, "meetingPlace", ""))),
                    "transports", Json.arr(Json.obj("transportNumber", Json.str(t, "transport", ""), "transportDepartureTime", meet + 15 * Cruise.MINUTE)))));
            out.add(Json.obj("tourId", Json.str(t, "tourId"), "tourFatherId", Json.str(t, "tourId"), "dateTime", Cruise.iso(meet), "dateTimeInMillis", meet,
                    "languageId", lid, "priceListItemId", Json.str(first, "priceListItemId"),
                    "priceListItemDescription", Json.str(Json.o(t, "aem"), "name") + " (" + languageName(lid) + ")",
                    "portId", s.agenda.ttgCode(Json.integer(t, "day", 0)), "guestId", Json.str(sale, "customerId"),
                    "guest", s.auth.personName(Json.str(sale, "customerId")), "travellerId", Json.str(first, "guestId"),
                    "amount", Json.dbl(sale, "amount", 0), "quantity", travellers.size(), "discount", discount,
                    "priceListAmount", Json.dbl(first, "listPrice", 0), "travellers", travellers,
                    "aemData", Json.arr(aemData(t, lang)), "ppData", mito));
        }
        return out;
    }
}
