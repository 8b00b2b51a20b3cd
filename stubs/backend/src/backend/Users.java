// Part of the backend stand-in (stands in for the app's REST backend): club profile and loyalty points, profile and
// privacy edits, profile pictures, guest look-ups, passwords and reset tokens, club registration and loyalty.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Access.OPTIONAL;
import static backend.BackendServer.Access.TOKEN;

final class Users {
    private final BackendServer s;
    /** e-mail (lower case) -> last reset link; token -> e-mail. */
    final Map<String, String> resetLinks = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, Long> resetExpiry = new HashMap<>();
    private final Map<Long, String> pictures = new HashMap<>();

    Users(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("POST", "/api/user/profile", TOKEN, this::profile);
        s.route("PUT", "/api/user/profile", TOKEN, this::setProfile);
        s.route("PUT", "/api/user/privacy", TOKEN, this::privacy);
        s.route("PUT", "/api/user/picture", TOKEN, this::setPicture);
        s.route("GET", "/api/user/picture", TOKEN, this::picture);
        s.route("GET", "/api/guest", TOKEN, this::guest);
        s.route("GET", "/api/guestinfo", OPTIONAL, this::guestInfo);
        s.route("GET", "/api/guests-list", TOKEN, this::guestsList);
        s.route("POST", "/api/user/send-reset-password-v2", OPTIONAL, this::sendReset);
        s.route("POST", "/api/user/set-password-v2", OPTIONAL, this::setPassword);
        s.route("POST", "/api/user/set-new-password", OPTIONAL, this::setNewPassword);
        s.route("POST", "/api/user/check", OPTIONAL, this::check);
        s.route("POST", "/api/user", OPTIONAL, this::register);
        s.route("POST", "/api/user/loyalty", OPTIONAL, this::loyalty);
        s.route("POST", "/api/welcome", OPTIONAL, this::welcome);
    }

    private JsonObject clubAccount(BackendServer.Req r) {
        Auth.Session ses = r.session();
        if (ses.account == null) {
            throw new BackendServer.ApiError(403, "USR_PRF_NOT_A_CLUB_MEMBER_403");
        }
        return ses.account;
    }

    // ---- profile ----

    private Object profile(BackendServer.Req r) {
        JsonObject acc = clubAccount(r);
        return Json.obj("userProfile", Json.obj("retrieveCustomerWeb", customerWeb(acc), "retriveBookingList", bookingList(acc),
                "loyaltyScore", Json.obj("loyalty", Json.obj("customer", customer(acc))),
                "loyaltyExpireScore", Json.obj("expiringDate", expiringDate(), "expiringScore", Json.integer(Json.o(acc, "points"), "expiringScore", 0)),
                "passengers", new JsonArray()));
    }

    private JsonObject customerWeb(JsonObject a) {
        return Json.obj("customerId", Json.integer(a, "customerId", 0), "firstName", Json.str(a, "firstName", ""), "lastName", Json.str(a, "lastName", ""),
                "birthDate", Cruise.parseDate(Json.str(a, "birthDate", "1970-01-01")), "gender", Json.str(a, "gender", ""),
                "emailAddress", Json.str(a, "email", ""), "street", Json.str(a, "street", ""), "streetNumber", Json.str(a, "streetNumber", ""),
                "majorTown", Json.str(a, "majorTown", ""), "postCode", Json.str(a, "postCode", ""), "countryCode", Json.str(a, "countryCode", ""),
                "phoneNumber1", Json.str(a, "phoneNumber1", ""), "phoneNumber2", Json.str(a, "phoneNumber2", ""),
                "maritalStatusId", Json.integer(a, "maritalStatusId", 0), "imaritalStatusId", Json.integer(a, "maritalStatusId", 0),
                "nationalityId", Json.integer(a, "nationalityId", 0), "snationalityId", Json.integer(a, "nationalityId", 0),
                "languageId", Json.integer(a, "languageId", 0), "ilanguageId", Json.integer(a, "languageId", 0),
                "privacyIM", Json.str(a, "privacyIM", "N"), "privacyTDP", Json.str(a, "privacyTDP", "N"), "privacyDAA", Json.str(a, "privacyDAA", "N"),
                "byEmail", Json.str(a, "byEmail", Json.str(a, "privacyIM", "N")), "byPost", Json.str(a, "byPost", Json.str(a, "privacyIM", "N")),
                "byPhone", Json.str(a, "byPhone", Json.str(a, "privacyIM", "N")), "cardNumber", Json.integer(a, "cardNumber", 0));
    }

    /** The account's bookings (explicit ones, plus that of its cruise guest), current or next cruise first. */
    private JsonArray bookingList(JsonObject acc) {
        List<String> numbers = new ArrayList<>(Json.strings(Json.a(acc, "bookings")));
        JsonObject g = s.auth.guestOfAccount(acc);
        if (g != null && !numbers.contains(Json.str(g, "bookingNumber"))) {
            numbers.add(0, Json.str(g, "bookingNumber"));
        }
        JsonArray list = new JsonArray();
        for (String n : numbers) {
            JsonObject b = s.auth.booking(n);
            if (b == null || !"CONFIRMED".equalsIgnoreCase(Json.str(b, "status", "CONFIRMED"))) {
                continue;
            }
            list.add(Json.obj("bookingNumber", Integer.parseInt(n), "sellCruiseId", Json.str(b, "sellCruiseId"), "shipId", s.cruise.shipId,
                    "shipName", s.cruise.shipName, "cabinNumber", Json.str(b, "cabinNumber"), "startDate", s.auth.cruiseStart(),
                    "endDate", s.auth.cruiseEnd(), "duration", s.cruise.dayCount(), "cruiseStatus", s.cruise.now() > s.auth.cruiseEnd() ? "PAST" : "ACTIVE",
                    "errorId", 0, "errorDesc", "", "paxTTG", 0, "cabinTypeId", "", "cabinDeckId", ""));
        }
        return list;
    }

    int totalScore(JsonObject acc) {
        int total = 0;
        JsonObject p = Json.o(acc, "points");
        for (JsonObject c : Json.objects(Json.a(p, "cruises"))) {
            if (!Json.bool(c, "expired", false)) {
                total += Json.integer(c, "cruiseScore", 0) + Json.integer(c, "onboardScore", 0) + Json.integer(c, "flightScore", 0);
            }
        }
        for (JsonObject o : Json.objects(Json.a(p, "other"))) {
            total += Json.integer(o, "otherScore", 0);
        }
        return total;
    }

    private long expiringDate() {
        return Cruise.midnight(System.currentTimeMillis()) + Json.integer(Json.o(s.seed, "settings"), "pointsExpireDays", 90) * Cruise.DAY;
    }

    /** Loyalty summary: totals from the score history, tier from the labels' tier ranges. */
    private JsonObject customer(JsonObject acc) {
        JsonObject p = Json.o(acc, "points");
        long today = Cruise.midnight(System.currentTimeMillis());
        int total = totalScore(acc);
        int historical = 0;
        JsonArray cruises = new JsonArray();
        for (JsonObject c : Json.objects(Json.a(p, "cruises"))) {
            int t = Json.integer(c, "cruiseScore", 0) + Json.integer(c, "onboardScore", 0) + Json.integer(c, "flightScore", 0);
            historical += t;
            long startDate = today - Json.integer(c, "startDaysAgo", 0) * Cruise.DAY;
            boolean expired = Json.bool(c, "expired", false);
            cruises.add(Json.obj("cruiseId", Json.str(c, "cruiseId"), "shipId", Json.str(c, "shipId"), "shipDSC", Json.str(c, "shipDSC"),
                    "startDate", startDate, "cruiseScore", Json.integer(c, "cruiseScore", 0), "onboardScore", Json.integer(c, "onboardScore", 0),
                    "flightScore", Json.integer(c, "flightScore", 0), "totalScore", t, "scoreAssDate", startDate + 7 * Cruise.DAY,
                    "scoreExpiredDate", expired ? (Object) (startDate + 600 * Cruise.DAY) : null));
        }
        JsonArray others = new JsonArray();
        int otherTotal = 0;
        for (JsonObject o : Json.objects(Json.a(p, "other"))) {
            otherTotal += Json.integer(o, "otherScore", 0);
            historical += Json.integer(o, "otherScore", 0);
            others.add(Json.obj("otherScore", Json.integer(o, "otherScore", 0), "scoreAssDate", today - Json.integer(o, "daysAgo", 0) * Cruise.DAY,
                    "scoreExpiredDate", ""));
        }
        String category = "";
        int next = 0;
        List<JsonObject> tiers = Json.objects(Json.a(Json.o(Json.o(Json.o(s.seed, "labels"), "en"), "tiers"), "items"));
        for (int i = 0; i < tiers.size(); i++) {
            JsonObject t = tiers.get(i);
            if (total >= Json.lng(t, "from", 0) && total <= Json.lng(t, "to", Long.MAX_VALUE)) {
                category = Json.str(t, "id");
                next = i + 1 < tiers.size() ? (int) Json.lng(tiers.get(i + 1), "from", 0) - total : 0;
            }
        }
        if (!Json.bool(acc, "loyalty", false)) {
            category = "";
        }
        return Json.obj("category", category, "totalScore", total, "nextLevelScore", next, "historicalScore", String.valueOf(historical),
                "expiringScore", String.valueOf(Json.integer(p, "expiringScore", 0)), "expiringDate", Cruise.date(expiringDate()),
                "inactiveDate", "", "releaseDate", "", "honoraryFlag", "N", "firstName", Json.str(acc, "firstName"), "lastName", Json.str(acc, "lastName"),
                "scoreDetail", Json.obj("cruiseDetail", cruises), "otherScoreDetails", others, "totalOtherScore", otherTotal,
                "oldLoyaltyTotScore", "0");
    }

    private Object setProfile(BackendServer.Req r) {
        JsonObject acc = clubAccount(r);
        JsonObject u = Json.o(r.body, "UpdateCustomer");
        String email = Json.str(u, "emailAddress");
        if (email != null && !email.isEmpty()) {
            JsonObject other = s.auth.accountByEmail(email);
            if (other != null && other != acc) {
                throw new BackendServer.ApiError(400, "USR_REG_POST_REGISTRATION_ERROR_203");
            }
            acc.addProperty("email", email);
        }
        String[][] map = {{"gender", "gender"}, {"firstName", "firstName"}, {"lastName", "lastName"}, {"address", "street"},
                {"addressNumber", "streetNumber"}, {"city", "majorTown"}, {"zipCode", "postCode"}, {"countryCode", "countryCode"},
                {"phoneNumber", "phoneNumber1"}, {"mobilePhone", "phoneNumber2"}, {"privacyTDP", "privacyTDP"}, {"privacyIM", "privacyIM"},
                {"privacyDAA", "privacyDAA"}, {"byEmail", "byEmail"}, {"byPost", "byPost"}, {"byPhone", "byPhone"}};
        for (String[] m : map) {
            if (Json.has(u, m[0])) {
                acc.addProperty(m[1], Json.str(u, m[0]));
            }
        }
        for (String k : new String[]{"maritalStatusId", "nationalityId", "languageId"}) {
            if (Json.has(u, k)) {
                try {
                    acc.addProperty(k, Integer.parseInt(Json.str(u, k).trim()));
                } catch (NumberFormatException e) {
                    throw new BackendServer.ApiError(400, "USR_UPD_PUT_FLD_CHK_400", Json.obj("field", k));
                }
            }
        }
        if (Json.lng(u, "birthDate", 0) != 0) {
            acc.addProperty("birthDate", Cruise.iso(Cruise.parseBirthDate(Json.str(u, "birthDate"))).substring(0, 10));
        }
        return Json.obj();
    }

    private Object privacy(BackendServer.Req r) {
        JsonObject acc = clubAccount(r);
        JsonObject p = Json.o(r.body, "userPrivacy");
        for (String k : new String[]{"privacyTDP", "privacyIM", "byPost", "byEmail", "byPhone"}) {
            if (Json.has(p, k)) {
                acc.addProperty(k, Json.str(p, k));
            }
        }
        acc.addProperty("privacyDAA", "N");
        return Json.obj("someKey", "OK");
    }

    private Object setPicture(BackendServer.Req r) {
        JsonObject acc = clubAccount(r);
        String data = Json.str(Json.o(r.body, "userProfilePicture"), "data");
        if (data == null || data.isEmpty()) {
            throw new BackendServer.ApiError(400, "USR_PIC_PUT_FLD_CHK_400");
        }
        long id = Json.lng(acc, "customerId", 0);
        pictures.put(id, data);
        return Json.obj("userProfilePicture", Json.obj("customerId", id, "data", data));
    }

    private Object picture(BackendServer.Req r) {
        long id;
        try {
            id = Long.parseLong(r.need("customerId"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(400, "USR_PIC_GET_FLD_CHK_400");
        }
        String data = pictures.get(id);
        if (data == null) {
            throw new BackendServer.ApiError(404, "USR_PIC_GET_NOT_FOUND_404");
        }
        return Json.obj("userProfilePicture", Json.obj("customerId", id, "data", data));
    }

    // ---- guests ----

    private Object guest(BackendServer.Req r) {
        String bn = r.need("bookingNumber");
        Long birth = Cruise.parseBirthDate(r.q("birthDate"));
        for (JsonObject g : s.auth.guestsOfBooking(bn)) {
            if (Json.str(g, "firstName", "").equalsIgnoreCase(r.q("firstName") == null ? "" : r.q("firstName").trim())
                    && Json.str(g, "surname", "").equalsIgnoreCase(r.q("surname") == null ? "" : r.q("surname").trim())
                    && (birth == null || birth == Auth.birthOf(g))) {
                return Json.obj("guest", s.auth.guestObject(g));
            }
        }
        throw new BackendServer.ApiError(404, "GST_GET_NOT_FOUND_404");
    }

    private Object guestInfo(BackendServer.Req r) {
        String badge = r.need("badgeId").trim();
        Long birth = Cruise.parseBirthDate(r.q("birthDate"));
        JsonObject g = null;
        for (JsonObject x : s.auth.guests) {
            if (badge.equals(Json.str(x, "badgeId"))) {
                g = x;
            }
        }
        for (JsonObject a : s.auth.accounts) {
            if (g == null && badge.equals(Json.str(a, "cardNumber")) && Json.integer(a, "cardNumber", 0) != 0) {
                g = s.auth.guestOfAccount(a);
            }
        }
        if (g == null) {
            throw new BackendServer.ApiError(404, "INVALID_CREDENTIALS_BADGE_ID");
        }
        if (birth == null || birth != Auth.birthOf(g)) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BIRTHDATE");
        }
        return Json.obj("firstName", Json.str(g, "firstName"), "lastName", Json.str(g, "surname"), "birthDate", Auth.birthOf(g));
    }

    private Object guestsList(BackendServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject g : s.auth.guestsOfBooking(r.need("bookingNumber"))) {
            list.add(Json.obj("guestId", Json.str(g, "guestId"), "badgeId", Json.integer(g, "badgeId", 0),
                    "bookingNumber", Integer.parseInt(Json.str(g, "bookingNumber")), "firstName", Json.str(g, "firstName"),
                    "surname", Json.str(g, "surname"), "birthDate", Auth.birthOf(g), "excursionAgeCode", Json.str(g, "excursionAgeCode", "A"),
                    "ageCode", Json.str(g, "excursionAgeCode", "A"), "isLoyalty", Json.bool(g, "isLoyalty", false), "ueFlag", true,
                    "embarkedFlag", s.auth.embarked(g), "bookNow", "Y"));
        }
        return Json.obj("guests", list);
    }

    // ---- passwords ----

    private Object sendReset(BackendServer.Req r) {
        String email = Json.str(r.body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendServer.ApiError(400, "USR_GETPWDML_POST_FLD_CHK_400");
        }
        JsonObject acc = s.auth.accountByEmail(email);
        if (acc == null) {
            throw new BackendServer.ApiError(404, "USR_GETPWDML_POST_MAIL_NOT_FOUND_404");
        }
        String token = Auth.randomToken(16);
        resetTokens.put(token, Json.str(acc, "email").toLowerCase());
        resetExpiry.put(token, System.currentTimeMillis() + Cruise.DAY);
        String base = Json.str(Json.o(s.seed, "settings"), "resetPasswordLink", "https://www.example/forgot-password");
        String link = base + "?Email=" + Json.str(acc, "email") + "&Key=" + token;
        resetLinks.put(Json.str(acc, "email").toLowerCase(), link);
        BackendServer.log("reset-password mail to " + Json.str(acc, "email") + ": " + link);
        return Json.obj();
    }

    private Object setPassword(BackendServer.Req r) {
        String email = Json.str(r.body, "email", "");
        String token = Json.str(r.body, "token", "");
        String owner = resetTokens.get(token);
        Long until = resetExpiry.get(token);
        if (owner == null || !owner.equalsIgnoreCase(email.trim()) || until == null || until < System.currentTimeMillis()) {
            throw new BackendServer.ApiError(400, "USR_SETPWD_POST_INVALID_TOKEN_400");
        }
        String pw = Json.str(r.body, "password", "");
        if (!pw.equals(Json.str(r.body, "passwordConfirm", "")) || !strong(pw)) {
            throw new BackendServer.ApiError(400, "USR_SETPWD_POST_FLD_CHK_400");
        }
        s.auth.accountByEmail(email).addProperty("password", pw);
        resetTokens.remove(token);
        resetLinks.remove(owner);
        return Json.obj("someKey", "OK");
    }

    private static boolean strong(String pw) {
        return pw.length() >= 8 && pw.matches(".*[A-Za-z].*") && pw.matches(".*\\d.*");
    }

    private Object setNewPassword(BackendServer.Req r) {
        Long birth = Cruise.parseBirthDate(Json.str(r.body, "birthDate"));
        JsonObject acc = s.auth.accountByIdentity(Json.str(r.body, "firstName"), Json.str(r.body, "lastName"), birth);
        if (acc == null) {
            throw new BackendServer.ApiError(404, "USR_SETNEWPWD_POST_NOT_FOUND_404");
        }
        String pw = Json.str(r.body, "password", "");
        if (!strong(pw)) {
            throw new BackendServer.ApiError(400, "USR_SETPWD_POST_FLD_CHK_400");
        }
        acc.addProperty("password", pw);
        return Json.obj("someKey", "OK");
    }

    // ---- registration ----

    private Object check(BackendServer.Req r) {
        JsonObject p = Json.o(r.body, "userProducts");
        Long birth = Cruise.parseBirthDate(Json.str(p, "birthDate"));
        JsonObject acc = s.auth.accountByIdentity(Json.str(p, "firstName"), Json.str(p, "lastName"), birth);
        JsonObject g = s.auth.guestByIdentity(Json.str(p, "firstName"), Json.str(p, "lastName"), birth);
        boolean upcoming = acc == null && g != null && s.cruise.now() < s.auth.cruiseStart();
        return Json.obj("loyaltyStatus", acc != null && Json.bool(acc, "loyalty", false), "hasUpcomingCruises", upcoming,
                "loyaltyScore", acc != null ? totalScore(acc) : 0);
    }

    private boolean countryKnown(String code) {
        for (JsonObject c : Json.objects(Json.a(Json.o(s.seed, "referenceData"), "outCoutryReference"))) {
            if (Json.str(c, "scountryCode", "").equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    private boolean loyaltyExcluded(String country) {
        for (String c : Json.strings(Json.a(Json.o(s.seed, "settings"), "loyaltyExcludedCountries"))) {
            if (c.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    private Object register(BackendServer.Req r) {
        JsonObject b = r.body;
        String email = Json.str(b, "emailAddress", "").trim();
        String first = Json.str(b, "firstName", "").trim();
        String last = Json.str(b, "lastName", "").trim();
        Long birth = Cruise.parseBirthDate(Json.str(b, "birthDate"));
        String country = Json.str(b, "countryCode", "");
        if (first.isEmpty() || last.isEmpty() || birth == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendServer.ApiError(400, "USR_REG_POST_FLD_CHK_400");
        }
        if (!countryKnown(country)) {
            throw new BackendServer.ApiError(400, "USR_LYTSINGL_POST_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400");
        }
        if (s.auth.accountByEmail(email) != null) {
            throw new BackendServer.ApiError(400, "USR_REG_POST_REGISTRATION_ERROR_203");
        }
        if (s.auth.accountByIdentity(first, last, birth) != null) {
            throw new BackendServer.ApiError(400, "USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207");
        }
        JsonObject guest = null;
        String card = Json.str(b, "cardNumber");
        if (card != null && !card.trim().isEmpty()) {
            for (JsonObject g : s.auth.guests) {
                if (card.trim().equals(Json.str(g, "badgeId")) && Json.str(g, "firstName", "").equalsIgnoreCase(first)
                        && Json.str(g, "surname", "").equalsIgnoreCase(last) && birth == Auth.birthOf(g)) {
                    guest = g;
                }
            }
            if (guest == null) {
                throw new BackendServer.ApiError(400, "USR_REG_POST_BAD_BADGE_400");
            }
        }
        JsonObject acc = s.auth.newAccount();
        acc.addProperty("email", email);
        acc.addProperty("firstName", first);
        acc.addProperty("lastName", last);
        acc.addProperty("birthDate", Cruise.iso(birth).substring(0, 10));
        acc.addProperty("gender", Json.str(b, "gender", ""));
        acc.addProperty("countryCode", country);
        acc.addProperty("phoneNumber1", Json.str(b, "phoneNumber", ""));
        acc.addProperty("phoneNumber2", Json.str(b, "mobilePhone", ""));
        acc.addProperty("postCode", Json.str(b, "zipCode", ""));
        JsonObject ps = Json.o(b, "privacySettings");
        for (String k : new String[]{"privacyTDP", "privacyIM", "byPost", "byEmail", "byPhone"}) {
            acc.addProperty(k, Json.str(ps, k, "N"));
        }
        acc.addProperty("privacyDAA", "N");
        acc.addProperty("source", Json.str(b, "source", ""));
        acc.add("bookings", new JsonArray());
        acc.add("points", Json.obj("cruises", new JsonArray(), "other", new JsonArray(), "expiringScore", 0));
        if (guest != null) {
            acc.addProperty("guestId", Json.str(guest, "guestId"));
        }
        int individualId = Json.integer(acc, "customerId", 0);
        if (loyaltyExcluded(country)) {
            acc.addProperty("loyalty", false);
            acc.addProperty("cardNumber", 0);
            BackendServer.log("registered " + email + " without loyalty (country " + country + ")");
            return Json.obj("errorCode", "USR_REG_POST_LOYALTY_REGISTRATION_ERROR_209", "additionalInformations",
                    Json.obj("individualId", String.valueOf(individualId)), "individualId", individualId,
                    "guestId", guest != null ? Json.str(guest, "guestId") : "", "cardNumber", 0, "incidentId", 0, "operation", "CREATED");
        }
        acc.addProperty("loyalty", true);
        acc.addProperty("cardNumber", s.auth.newCardNumber());
        if (guest != null) {
            guest.addProperty("isLoyalty", true);
        }
        BackendServer.log("registered " + email + " as " + individualId);
        return Json.obj("individualId", individualId, "guestId", guest != null ? Json.str(guest, "guestId") : "",
                "cardNumber", Json.integer(acc, "cardNumber", 0), "incidentId", 0, "operation", "CREATED");
    }

    private Object loyalty(BackendServer.Req r) {
        long id = Json.lng(r.body, "individualID", Json.lng(r.body, "individualId", -1));
        JsonObject acc = s.auth.accountById(id);
        if (acc == null) {
            throw new BackendServer.ApiError(404, "USR_LYT_NOT_FOUND_404");
        }
        if (loyaltyExcluded(Json.str(acc, "countryCode", ""))) {
            throw new BackendServer.ApiError(400, "USR_LYT_LOYALTY_REGISTRATION_ERROR_BAD_COUNTRY_400");
        }
        if (!Json.bool(acc, "loyalty", false)) {
            acc.addProperty("loyalty", true);
            acc.addProperty("cardNumber", s.auth.newCardNumber());
            JsonObject g = s.auth.guestOfAccount(acc);
            if (g != null) {
                g.addProperty("isLoyalty", true);
            }
        }
        return Json.obj("cardNumber", Json.integer(acc, "cardNumber", 0));
    }

    private Object welcome(BackendServer.Req r) {
        if (s.welcomeDown) {
            throw new BackendServer.ApiError(503, "WLC_POST_SERVICE_UNAVAILABLE_503");
        }
        String guestId = Json.str(r.body, "guestId");
        JsonObject g = s.auth.guest(guestId);
        if (g == null) {
            throw new BackendServer.ApiError(404, "WLC_POST_GUEST_NOT_FOUND_404");
        }
        JsonObject acc = s.auth.accountOfGuest(g);
        if (acc == null) {
            throw new BackendServer.ApiError(404, "WLC_POST_MEMBER_NOT_FOUND_404");
        }
        acc.addProperty("guestId", guestId);
        acc.addProperty("welcomed", true);
        return Json.obj();
    }
}
