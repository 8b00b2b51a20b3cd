// Part of the backend stand-in (stands in for the app's REST backend): accounts, guests, crew, the OAuth token
// endpoint (club e-mail+password, booking number+surname, on-board card+birth date, on-board booking login,
// refresh) and logout. Tokens are opaque random strings checked on each Bearer call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Access.PUBLIC;

final class Auth {

    /** A logged-in identity behind a token pair. */
    static final class Session {
        String token;
        String refresh;
        /** club, booking, card, onboardBooking, crew */
        String kind;
        JsonObject account;
        JsonObject guest;
        JsonObject crew;
        String bookingNumber;
        long expiresAt;
        long refreshExpiresAt;
        boolean revoked;

        /** guestId, or crewMemberId for crew; null for a club account without a cruise guest. */
        String personId() {
            if (crew != null) {
                return Json.str(crew, "crewMemberId");
            }
            return guest != null ? Json.str(guest, "guestId") : null;
        }

        JsonObject person() {
            return crew != null ? crew : guest;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendServer s;
    final List<JsonObject> guests;
    final List<JsonObject> crew;
    final List<JsonObject> accounts;
    final List<JsonObject> bookings;
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final long lifetime;
    private int nextCustomerId = 700100;
    private int nextCardNumber = 880100;

    Auth(BackendServer s) {
        this.s = s;
        guests = copies(s.seedArray("guests"));
        crew = copies(s.seedArray("crew"));
        accounts = copies(s.seedArray("clubAccounts"));
        bookings = copies(s.seedArray("bookings"));
        lifetime = Json.lng(Json.o(s.seed, "settings"), "tokenLifetimeSeconds", 3600) * 1000;
        for (JsonObject a : accounts) {
            nextCustomerId = Math.max(nextCustomerId, Json.integer(a, "customerId", 0) + 1);
            nextCardNumber = Math.max(nextCardNumber, Json.integer(a, "cardNumber", 0) + 1);
        }
    }

    private static List<JsonObject> copies(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Json.objects(a)) {
            list.add(o.deepCopy());
        }
        return list;
    }

    void routes() {
        s.route("POST", "/oauth/token", PUBLIC, this::token);
        s.route("DELETE", "/oauth/token", PUBLIC, this::logout);
    }

    // ---- tokens ----

    static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The live session of an access token, or null (unknown, revoked or expired). */
    Session check(String token) {
        Session ses = byToken.get(token);
        if (ses == null || ses.revoked || System.currentTimeMillis() >= ses.expiresAt) {
            return null;
        }
        return ses;
    }

    void expireAll() {
        for (Session ses : byToken.values()) {
            ses.expiresAt = 0;
        }
    }

    private Session issue(Session ses) {
        ses.token = randomToken(24);
        ses.refresh = randomToken(24);
        ses.expiresAt = System.currentTimeMillis() + lifetime;
        ses.refreshExpiresAt = System.currentTimeMillis() + 30 * lifetime;
        byToken.put(ses.token, ses);
        byRefresh.put(ses.refresh, ses);
        return ses;
    }

    private Object token(BackendServer.Req r) {
        String basic = r.header("authorization");
        String clientId = Json.str(Json.o(s.seed, "settings"), "clientId", "gigy");
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString((clientId + ":").getBytes());
        if (basic == null || !basic.trim().equals(expected)) {
            throw new BackendServer.ApiError(400, "INVALID_CLIENT");
        }
        Map<String, String> f = new HashMap<>(r.form);
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.body.entrySet()) {
            f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        String grant = f.get("grant_type");
        if ("refresh_token".equals(grant)) {
            return refresh(f.get("refresh_token"));
        }
        if (!"password".equals(grant)) {
            throw new BackendServer.ApiError(400, "UNSUPPORTED_GRANT_TYPE");
        }
        Session ses;
        if (present(f, "username") || present(f, "password")) {
            ses = clubLogin(f.get("username"), f.get("password"));
        } else if (present(f, "costaNumber")) {
            ses = cardLogin(f.get("costaNumber"), f.get("birthDate"));
        } else if (present(f, "bookingNumber") && (present(f, "firstName") || present(f, "birthDate"))) {
            ses = onboardBookingLogin(f.get("bookingNumber"), f.get("firstName"), f.get("surname"), f.get("birthDate"));
        } else if (present(f, "bookingNumber") || present(f, "surname")) {
            ses = bookingLogin(f.get("bookingNumber"), f.get("surname"));
        } else {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_UNREC");
        }
        issue(ses);
        BackendServer.log("login " + ses.kind + " -> " + (ses.personId() != null ? ses.personId() : Json.str(ses.account, "email")));
        return tokenResponse(ses);
    }

    private static boolean present(Map<String, String> f, String k) {
        return f.get(k) != null && !f.get(k).trim().isEmpty();
    }

    private Object refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (old == null || old.revoked || System.currentTimeMillis() >= old.refreshExpiresAt) {
            throw new BackendServer.ApiError(400, "INVALID_GRANT");
        }
        old.revoked = true;
        byRefresh.remove(refreshToken);
        Session ses = new Session();
        ses.kind = old.kind;
        ses.account = old.account;
        ses.guest = old.guest;
        ses.crew = old.crew;
        ses.bookingNumber = old.bookingNumber;
        return tokenResponse(issue(ses));
    }

    private Object logout(BackendServer.Req r) {
        JsonObject b = r.body;
        String access = Json.str(b, "accessToken", Json.str(b, "access_token", Json.str(b, "token")));
        String refresh = Json.str(b, "refreshToken", Json.str(b, "refresh_token"));
        int revoked = 0;
        for (String t : new String[]{access, refresh}) {
            Session ses = t == null ? null : byToken.get(t) != null ? byToken.get(t) : byRefresh.get(t);
            if (ses != null && !ses.revoked) {
                ses.revoked = true;
                revoked++;
            }
        }
        return Json.obj("revoked", revoked);
    }

    // ---- the four login kinds ----

    private Session clubLogin(String email, String password) {
        JsonObject acc = accountByEmail(email);
        if (acc == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_EMAIL");
        }
        String pw = Json.str(acc, "password");
        if (pw == null || !pw.equals(password)) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_PWD");
        }
        if (!Json.bool(acc, "loyalty", false)) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BAD_LYT_ST");
        }
        Session ses = new Session();
        ses.kind = "club";
        ses.account = acc;
        ses.guest = guestOfAccount(acc);
        ses.bookingNumber = ses.guest != null ? Json.str(ses.guest, "bookingNumber") : null;
        return ses;
    }

    private Session bookingLogin(String bookingNumber, String surname) {
        JsonObject b = booking(bookingNumber);
        if (b == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKNNMB");
        }
        List<JsonObject> party = new ArrayList<>();
        for (JsonObject g : guestsOfBooking(bookingNumber)) {
            if (surname != null && Json.str(g, "surname", "").equalsIgnoreCase(surname.trim())) {
                party.add(g);
            }
        }
        if (party.isEmpty()) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_SRNM");
        }
        checkBookingStatus(b);
        Session ses = new Session();
        ses.kind = "booking";
        ses.guest = party.get(0);
        ses.bookingNumber = bookingNumber;
        ses.account = accountOfGuest(ses.guest);
        return ses;
    }

    private Session cardLogin(String number, String birthDate) {
        Long birth = Cruise.parseBirthDate(birthDate);
        String n = number.trim();
        JsonObject g = null;
        JsonObject c = null;
        for (JsonObject x : guests) {
            if (n.equals(Json.str(x, "badgeId"))) {
                g = x;
            }
        }
        if (g == null) {
            for (JsonObject a : accounts) {
                if (n.equals(Json.str(a, "cardNumber")) && Json.integer(a, "cardNumber", 0) != 0) {
                    g = guestOfAccount(a);
                    if (g == null) {
                        throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_NOT_FOUND_GUEST_NOT_FOUND_CREW_MEMBER");
                    }
                }
            }
        }
        if (g == null) {
            for (JsonObject x : crew) {
                if (n.equals(Json.str(x, "badgeId")) || n.equalsIgnoreCase(Json.str(x, "crewMemberId"))) {
                    c = x;
                }
            }
        }
        if (g == null && c == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BADGE_ID");
        }
        JsonObject person = g != null ? g : c;
        if (birth == null || birth != birthOf(person)) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BIRTHDATE");
        }
        Session ses = new Session();
        if (c != null) {
            ses.kind = "crew";
            ses.crew = c;
            return ses;
        }
        JsonObject b = booking(Json.str(g, "bookingNumber"));
        if (b == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_ONBOARD_DATA_MISSING");
        }
        checkBookingStatus(b);
        ses.kind = "card";
        ses.guest = g;
        ses.bookingNumber = Json.str(g, "bookingNumber");
        ses.account = accountOfGuest(g);
        return ses;
    }

    private Session onboardBookingLogin(String bookingNumber, String firstName, String surname, String birthDate) {
        JsonObject b = booking(bookingNumber);
        if (b == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKNNMB");
        }
        JsonObject found = null;
        boolean surnameSeen = false;
        for (JsonObject g : guestsOfBooking(bookingNumber)) {
            if (surname != null && Json.str(g, "surname", "").equalsIgnoreCase(surname.trim())) {
                surnameSeen = true;
                if (firstName == null || Json.str(g, "firstName", "").equalsIgnoreCase(firstName.trim())) {
                    found = found == null ? g : found;
                }
            }
        }
        if (!surnameSeen) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_SRNM");
        }
        if (found == null) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_NOT_FOUND_GUEST_NOT_FOUND_CREW_MEMBER");
        }
        Long birth = Cruise.parseBirthDate(birthDate);
        if (birthDate != null && (birth == null || birth != birthOf(found))) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BIRTHDATE");
        }
        checkBookingStatus(b);
        Session ses = new Session();
        ses.kind = "onboardBooking";
        ses.guest = found;
        ses.bookingNumber = bookingNumber;
        ses.account = accountOfGuest(found);
        return ses;
    }

    private void checkBookingStatus(JsonObject b) {
        String st = Json.str(b, "status", "CONFIRMED").toUpperCase();
        switch (st) {
            case "CANCELLED":
                throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKG_RTV_CANCELLED");
            case "CLOSED":
                throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKG_RTV_CLOSED");
            case "NO_SHOW":
                throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKG_RTV_NO_SHOW");
            case "WAITING_LIST":
                throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_BKG_RTV_WAITING_LIST");
            default:
                break;
        }
        if (s.cruise.now() > cruiseEnd()) {
            throw new BackendServer.ApiError(400, "INVALID_CREDENTIALS_OTDCRS");
        }
    }

    // ---- token response ----

    private JsonObject tokenResponse(Session ses) {
        JsonObject o = Json.obj("access_token", ses.token, "token_type", "bearer", "refresh_token", ses.refresh,
                "expires_in", lifetime / 1000, "scope", "read write", "jti", randomToken(8));
        JsonObject acc = ses.account;
        o.addProperty("customerID", acc != null ? Json.integer(acc, "customerId", 0) : 0);
        o.addProperty("cardNumber", acc != null ? Json.integer(acc, "cardNumber", 0) : 0);
        o.addProperty("accountType", ses.crew != null ? "CREW" : "GUEST");
        if (ses.crew != null) {
            JsonObject c = ses.crew;
            o.addProperty("crewMemberId", Json.str(c, "crewMemberId"));
            o.add("crewMemeber", crewObject(c));
            o.addProperty("badgeId", Json.integer(c, "badgeId", 0));
            names(o, c);
            o.addProperty("birthDate", String.valueOf(birthOf(c)));
            o.addProperty("cabinId", Json.str(c, "cabinId"));
            o.addProperty("email", "");
            o.addProperty("publicId", "CREW-" + Json.str(c, "crewMemberId"));
            cruiseFields(o);
            return o;
        }
        JsonObject g = ses.guest;
        if (g != null) {
            JsonObject b = booking(Json.str(g, "bookingNumber"));
            o.addProperty("guestId", Json.str(g, "guestId"));
            o.addProperty("badgeId", Json.integer(g, "badgeId", 0));
            o.addProperty("publicId", Json.str(g, "publicId"));
            o.addProperty("cabinId", b != null ? Json.str(b, "cabinNumber") : "");
            o.addProperty("bookingNumber", Json.str(g, "bookingNumber"));
            o.add("guest", guestObject(g));
            cruiseFields(o);
        }
        if ("club".equals(ses.kind)) {
            o.addProperty("firstName", Json.str(acc, "firstName"));
            o.addProperty("lastName", Json.str(acc, "lastName"));
            o.addProperty("surname", Json.str(acc, "lastName"));
            o.addProperty("displayFirstName", Json.str(acc, "firstName"));
            o.addProperty("displayLastName", Json.str(acc, "lastName"));
            o.addProperty("birthDate", String.valueOf(Cruise.parseDate(Json.str(acc, "birthDate"))));
            o.addProperty("email", Json.str(acc, "email"));
            if (g == null) {
                o.addProperty("publicId", "PUB-C" + Json.str(acc, "customerId"));
            }
            return o;
        }
        names(o, g);
        o.addProperty("email", acc != null ? Json.str(acc, "email") : Json.str(g, "email", ""));
        if ("booking".equals(ses.kind)) {
            JsonArray passengers = new JsonArray();
            for (JsonObject p : guestsOfBooking(ses.bookingNumber)) {
                if (Json.str(p, "surname", "").equalsIgnoreCase(Json.str(g, "surname"))) {
                    JsonObject pa = accountOfGuest(p);
                    passengers.add(Json.obj("firstName", Json.str(p, "firstName"), "lastName", Json.str(p, "surname"),
                            "customerId", pa != null ? Json.integer(pa, "customerId", 0) : 0, "isLoyalty", Json.bool(p, "isLoyalty", false),
                            "displayFirstName", Json.str(p, "firstName"), "displayLastName", Json.str(p, "surname"),
                            "birthDate", birthOf(p), "publicId", Json.str(p, "publicId")));
                }
            }
            o.add("passengers", passengers);
            o.addProperty("birthDate", passengers.size() == 1 ? String.valueOf(birthOf(g)) : "");
        } else {
            o.addProperty("birthDate", String.valueOf(birthOf(g)));
        }
        return o;
    }

    private static void names(JsonObject o, JsonObject p) {
        o.addProperty("firstName", Json.str(p, "firstName"));
        o.addProperty("lastName", Json.str(p, "surname"));
        o.addProperty("surname", Json.str(p, "surname"));
        o.addProperty("displayFirstName", Json.str(p, "firstName"));
        o.addProperty("displayLastName", Json.str(p, "surname"));
    }

    private void cruiseFields(JsonObject o) {
        o.addProperty("shipId", s.cruise.shipId);
        o.addProperty("shipName", s.cruise.shipName);
        o.addProperty("sellCruise", s.cruise.sellCruiseId);
        o.addProperty("masterCruise", s.cruise.sellCruiseId);
        o.addProperty("startDate", cruiseStart());
        o.addProperty("endDate", cruiseEnd());
    }

    long cruiseStart() {
        return s.cruise.dayKey(0);
    }

    /** Departure time of the last day (end of the day when none is given). */
    long cruiseEnd() {
        int last = s.cruise.dayCount() - 1;
        String dep = Json.str(s.cruise.days.get(last), "departure");
        return dep != null ? s.cruise.at(last, dep) : s.cruise.dayKey(last) + Cruise.DAY - 1;
    }

    JsonObject guestObject(JsonObject g) {
        JsonObject acc = accountOfGuest(g);
        JsonObject b = booking(Json.str(g, "bookingNumber"));
        long birth = birthOf(g);
        boolean underAge = birth > cruiseStart() - 18L * 365 * Cruise.DAY - 4 * Cruise.DAY;
        JsonObject segment = Json.obj("embarkingDate", cruiseStart(), "disembarkingDate", cruiseEnd(),
                "embarkingCruiseDate", cruiseStart(), "disembarkingCruiseDate", cruiseEnd(),
                "embarkingPort", s.cruise.portCode(0), "disembarkingPort", s.cruise.portCode(s.cruise.dayCount() - 1),
                "embarkingItineraryCode", s.cruise.sellCruiseId, "disembarkingItineraryCode", s.cruise.sellCruiseId);
        return Json.obj("guestId", Json.str(g, "guestId"), "badgeId", Json.integer(g, "badgeId", 0), "publicId", Json.str(g, "publicId"),
                "bookingNumber", Json.str(g, "bookingNumber"), "firstName", Json.str(g, "firstName"), "surname", Json.str(g, "surname"),
                "birthDate", birth, "genderCode", Json.str(g, "genderCode"), "cabinId", b != null ? Json.str(b, "cabinNumber") : "",
                "groupId", Json.str(g, "groupId", ""), "costaClubCode", Json.str(g, "costaClubCode", ""),
                "costaClubId", acc != null ? Json.str(acc, "cardNumber") : "", "isLoyalty", Json.bool(g, "isLoyalty", false),
                "loyaltyScore", acc != null ? s.users.totalScore(acc) : 0, "underAgeFlag", underAge, "ueFlag", true,
                "embarkedFlag", embarked(g), "bookNow", "Y", "languageCode", Json.str(g, "languageCode", "en"),
                "ageCode", Json.str(g, "excursionAgeCode", "A"), "segment", segment, "products", Json.a(g, "products").deepCopy(),
                "saleConditions", new JsonArray(), "serviceClasses", new JsonArray(), "openSittings", new JsonArray(),
                "lastDayFlag", s.cruise.dayIndex(s.cruise.now()) == s.cruise.dayCount() - 1, "creditCardFlag", true,
                "payingVisitorFlag", false, "privSamsaraFlag", false, "mainCouranteFlag", false, "vipCode", "", "vipScore", 0,
                "nationalityCode", "", "ttgselcrsid", s.cruise.sellCruiseId, "ttgDiningStage", Json.str(Json.o(g, "dining"), "stage", ""));
    }

    boolean embarked(JsonObject g) {
        JsonObject b = booking(Json.str(g, "bookingNumber"));
        return b != null && "CONFIRMED".equalsIgnoreCase(Json.str(b, "status", "CONFIRMED")) && s.cruise.now() >= cruiseStart();
    }

    JsonObject crewObject(JsonObject c) {
        return Json.obj("crewMemberId", Json.str(c, "crewMemberId"), "badgeId", Json.str(c, "badgeId"), "firstName", Json.str(c, "firstName"),
                "surname", Json.str(c, "surname"), "birthDate", String.valueOf(birthOf(c)), "genderCode", Json.str(c, "genderCode"),
                "cabinId", Json.str(c, "cabinId"), "embarkedFlag", Json.str(c, "embarkedFlag", "Y"), "enumber", Json.str(c, "crewMemberId"),
                "availableCreditFlag", "Y", "uEFlag", "Y", "euFlag", "Y", "mainCouranteFlag", "N", "cashAllowFlag", "Y", "surchargeFlag", "N",
                "nationalityCode", "", "rank", Json.arr(Json.obj("rankCode", "R1", "rankDescription", Json.str(c, "rank", ""),
                        "rankLongDescription", Json.str(c, "rank", ""), "department", new JsonArray(), "saleCondition", new JsonArray())),
                "company", Json.arr(Json.obj("companyId", "1", "companyDescription", Json.str(c, "company", ""))));
    }

    // ---- look-ups ----

    static long birthOf(JsonObject person) {
        return Cruise.parseDate(Json.str(person, "birthDate"));
    }

    JsonObject guest(String guestId) {
        for (JsonObject g : guests) {
            if (Json.str(g, "guestId", "").equals(guestId)) {
                return g;
            }
        }
        return null;
    }

    JsonObject crewMember(String id) {
        for (JsonObject c : crew) {
            if (Json.str(c, "crewMemberId", "").equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    /** A guest or a crew member by id. */
    JsonObject person(String id) {
        JsonObject g = id == null ? null : guest(id);
        return g != null ? g : id == null ? null : crewMember(id);
    }

    String personName(String id) {
        JsonObject p = person(id);
        return p == null ? "" : Json.str(p, "firstName", "") + " " + Json.str(p, "surname", "");
    }

    JsonObject booking(String bookingNumber) {
        if (bookingNumber == null) {
            return null;
        }
        for (JsonObject b : bookings) {
            if (Json.str(b, "bookingNumber", "").equals(bookingNumber.trim())) {
                return b;
            }
        }
        return null;
    }

    List<JsonObject> guestsOfBooking(String bookingNumber) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : guests) {
            if (bookingNumber != null && Json.str(g, "bookingNumber", "").equals(bookingNumber.trim())) {
                list.add(g);
            }
        }
        return list;
    }

    /** Ids of the people sharing a folio with the given person (the guests of their booking, or the crew member alone). */
    List<String> party(String personId) {
        List<String> ids = new ArrayList<>();
        JsonObject g = guest(personId);
        if (g == null) {
            if (personId != null) {
                ids.add(personId);
            }
            return ids;
        }
        for (JsonObject x : guestsOfBooking(Json.str(g, "bookingNumber"))) {
            ids.add(Json.str(x, "guestId"));
        }
        return ids;
    }

    JsonObject accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject a : accounts) {
            if (Json.str(a, "email", "").equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    JsonObject accountById(long customerId) {
        for (JsonObject a : accounts) {
            if (Json.lng(a, "customerId", -1) == customerId) {
                return a;
            }
        }
        return null;
    }

    /** The club account of a cruise guest: linked by guestId, else same names and birth date. */
    JsonObject accountOfGuest(JsonObject g) {
        if (g == null) {
            return null;
        }
        for (JsonObject a : accounts) {
            if (Json.str(g, "guestId").equals(Json.str(a, "guestId"))) {
                return a;
            }
        }
        return accountByIdentity(Json.str(g, "firstName"), Json.str(g, "surname"), birthOf(g));
    }

    JsonObject accountByIdentity(String firstName, String lastName, Long birth) {
        for (JsonObject a : accounts) {
            if (Json.str(a, "firstName", "").equalsIgnoreCase(firstName == null ? "" : firstName.trim())
                    && Json.str(a, "lastName", "").equalsIgnoreCase(lastName == null ? "" : lastName.trim())
                    && birth != null && birth == Cruise.parseDate(Json.str(a, "birthDate"))) {
                return a;
            }
        }
        return null;
    }

    /** The cruise guest of a club account: linked by guestId, else same names and birth date. */
    JsonObject guestOfAccount(JsonObject a) {
        if (Json.has(a, "guestId")) {
            JsonObject g = guest(Json.str(a, "guestId"));
            if (g != null) {
                return g;
            }
        }
        return guestByIdentity(Json.str(a, "firstName"), Json.str(a, "lastName"), Cruise.parseDate(Json.str(a, "birthDate")));
    }

    JsonObject guestByIdentity(String firstName, String lastName, Long birth) {
        for (JsonObject g : guests) {
            if (Json.str(g, "firstName", "").equalsIgnoreCase(firstName == null ? "" : firstName.trim())
                    && Json.str(g, "surname", "").equalsIgnoreCase(lastName == null ? "" : lastName.trim())
                    && birth != null && birth == birthOf(g)) {
                return g;
            }
        }
        return null;
    }

    JsonObject newAccount() {
        JsonObject a = new JsonObject();
        a.addProperty("customerId", nextCustomerId++);
        accounts.add(a);
        return a;
    }

    int newCardNumber() {
        return nextCardNumber++;
    }
}
