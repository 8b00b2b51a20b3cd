// Part of the backend stand-in (stands in for the app's REST backend): internet packages: catalogue, purchase
// (with the one-off activation fee), pre-booked/pre-purchased claims, vouchers, booked packages with consumption
// measured on the ship's clock while a session is on, IP-bound sessions and the fee history.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.Access.TOKEN;

final class Internet {
    private final BackendServer s;
    private final List<JsonObject> booked = new ArrayList<>();
    private final Set<String> feePaid = new HashSet<>();
    private final Map<String, Integer> voucherUses = new HashMap<>();
    private final Set<String> claimed = new HashSet<>();
    private int nextId = 1;

    Internet(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/ipackages/list", TOKEN, this::list);
        s.route("GET", "/api/ipackages/booking-v2", TOKEN, this::bookedPackages);
        s.route("POST", "/api/ipackages/booking", TOKEN, this::book);
        s.route("POST", "/api/ipackages/session", TOKEN, this::startSession);
        s.route("DELETE", "/api/ipackages/session", TOKEN, this::endSession);
        s.route("POST", "/api/ipackages/voucher", TOKEN, this::voucher);
        s.route("GET", "/api/ipackages/history", TOKEN, this::history);
    }

    private JsonObject cfg() {
        return Json.o(s.seed, "internet");
    }

    private String person(String guestId) {
        if (guestId == null || s.auth.person(guestId) == null) {
            throw new BackendServer.ApiError(404, "IPK_GUEST_NOT_FOUND_404", Json.obj("guestId", String.valueOf(guestId)));
        }
        return guestId;
    }

    /** {category, package} of a package id, or null. */
    private JsonObject[] find(String packageId) {
        for (JsonObject c : Json.objects(Json.a(cfg(), "categories"))) {
            for (JsonObject p : Json.objects(Json.a(c, "packages"))) {
                if (Json.str(p, "id", "").equals(packageId)) {
                    return new JsonObject[]{c, p};
                }
            }
        }
        return null;
    }

    private JsonObject category(JsonObject c, JsonArray packages) {
        return Json.obj("id", Json.str(c, "id"), "title", Json.str(c, "title"), "imageDetail", s.baseUrl() + "img/internet-" + Json.str(c, "code").toLowerCase() + ".png",
                "shortDescription", Json.str(c, "shortDescription"), "order", Json.str(c, "order"), "code", Json.str(c, "code"), "name", Json.str(c, "name"),
                "longDescription", Json.str(c, "longDescription"), "internetPackages", packages);
    }

    private JsonObject unclaimed(String guestId, String packageId) {
        for (JsonObject p : Json.objects(Json.a(cfg(), "prebooked"))) {
            String key = Json.str(p, "guestId") + "/" + Json.str(p, "packageId");
            if (Json.str(p, "guestId").equals(guestId) && Json.str(p, "packageId").equals(packageId) && !claimed.contains(key)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject catalogueDetails(JsonObject c, JsonObject p, String lang, String guestId) {
        JsonObject pre = unclaimed(guestId, Json.str(p, "id"));
        String kind = pre == null ? "" : Json.str(pre, "kind", "");
        return Json.obj("packageId", Json.str(p, "id"), "name", Json.str(p, "title"), "description", Json.str(p, "description"), "language", lang,
                "price", Json.dbl(p, "price", 0), "types", Json.a(p, "types").deepCopy(), "availableDevices", Json.integer(p, "availableDevices", 1),
                "parentId", Json.str(c, "id"), "externalId", Json.str(p, "code"), "isPrepaid", "prepurchased".equals(kind),
                "bffPrebooked", "prebooked".equals(kind), "bffPrepurchased", "prepurchased".equals(kind));
    }

    private Object list(BackendServer.Req r) {
        String guestId = person(r.q("guestId"));
        String lang = s.lang(r.lang());
        JsonArray cats = new JsonArray();
        for (JsonObject c : Json.objects(Json.a(cfg(), "categories"))) {
            JsonArray packages = new JsonArray();
            for (JsonObject p : Json.objects(Json.a(c, "packages"))) {
                packages.add(Json.obj("id", Json.str(p, "id"), "title", Json.str(p, "title"), "code", Json.str(p, "code"), "category", Json.str(c, "id"),
                        "packageDetails", catalogueDetails(c, p, lang, guestId)));
            }
            cats.add(category(c, packages));
        }
        JsonObject data = Json.obj("language", lang, "internetPackagesCategories", cats, "internetPackagesTermsTitle", Json.str(cfg(), "termsTitle", ""),
                "internetPackagesTermsTexts", Json.a(cfg(), "terms").deepCopy(), "howItWorksTitle", Json.str(cfg(), "howItWorksTitle", ""),
                "howItWorksTexts", Json.a(cfg(), "howItWorks").deepCopy(), "freeSites", Json.a(cfg(), "freeSites").deepCopy(),
                "voucher", Json.o(cfg(), "voucher").deepCopy());
        return Json.obj("currency", s.currency(), "data", Json.arr(data));
    }

    // ---- consumption ----

    private long usedMinutes(JsonObject b) {
        long ms = Json.lng(b, "usedMs", 0);
        if (Json.bool(b, "active", false)) {
            ms += Math.max(0, s.cruise.now() - Json.lng(b, "activeSince", 0));
        }
        return ms / Cruise.MINUTE;
    }

    /** {used, total, unit, isVolume} of a booked package. */
    private Object[] usage(JsonObject b) {
        JsonObject p = find(Json.str(b, "packageId"))[1];
        JsonObject type = Json.objects(Json.a(p, "types")).get(0);
        String units = Json.str(type, "Units", "minutes");
        double value = Json.dbl(type, "Value", 0);
        long minutes = usedMinutes(b);
        if ("MB".equalsIgnoreCase(units) || "GB".equalsIgnoreCase(units)) {
            double total = "GB".equalsIgnoreCase(units) ? value * 1024 : value;
            return new Object[]{Math.min(total, minutes * Json.dbl(Json.o(s.seed, "settings"), "internetMbPerMinute", 2.0)), total, "MB", true};
        }
        if ("cruise".equalsIgnoreCase(units)) {
            double rate = Json.dbl(Json.o(s.seed, "settings"), "internetMbPerMinute", 2.0);
            double left = Math.max(0, (s.auth.cruiseEnd() - s.cruise.now()) / Cruise.MINUTE) * rate;
            return new Object[]{minutes * rate, minutes * rate + left, "MB", true};
        }
        double total = "hours".equalsIgnoreCase(units) ? value * 60 : value;
        return new Object[]{Math.min(total, (double) minutes), total, "minutes", false};
    }

    private boolean exhausted(JsonObject b) {
        Object[] u = usage(b);
        return (double) u[0] >= (double) u[1];
    }

    private static JsonObject consumption(double value, double total, String unit, boolean volume) {
        JsonObject d = Json.obj("unit", unit, "value", Math.round(value * 100) / 100.0, "percentage", total <= 0 ? 0 : Math.round(value * 10000 / total) / 100.0);
        return volume ? Json.obj("volume", d) : Json.obj("time", d);
    }

    /** Ends a session whose package is used up. */
    private void settle(JsonObject b) {
        if (Json.bool(b, "active", false) && exhausted(b)) {
            stop(b);
        }
    }

    private void stop(JsonObject b) {
        if (Json.bool(b, "active", false)) {
            b.addProperty("usedMs", Json.lng(b, "usedMs", 0) + Math.max(0, s.cruise.now() - Json.lng(b, "activeSince", 0)));
            b.addProperty("active", false);
        }
    }

    private List<JsonObject> bookedOf(String guestId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = booked.size() - 1; i >= 0; i--) {
            if (Json.str(booked.get(i), "guestId").equals(guestId)) {
                settle(booked.get(i));
                list.add(booked.get(i));
            }
        }
        return list;
    }

    private JsonObject bookedPackage(JsonObject b, String lang, boolean v2) {
        JsonObject[] cp = find(Json.str(b, "packageId"));
        JsonObject p = cp[1];
        Object[] u = usage(b);
        double used = (double) u[0], total = (double) u[1];
        String kind = Json.str(b, "kind");
        JsonObject d = Json.obj("packageId", Json.str(p, "id"), "name", Json.str(p, "title"), "description", Json.str(p, "description"), "language", lang,
                "price", Json.dbl(p, "price", 0), "types", Json.a(p, "types").deepCopy(), "active", Json.bool(b, "active", false),
                "bookingTime", Cruise.iso(Json.lng(b, "bookingTime", 0)), "externalId", Json.str(p, "code"), "isPrepaid", "prepurchased".equals(kind));
        if (v2) {
            boolean active = Json.bool(b, "active", false);
            d.addProperty("id", Json.str(b, "id"));
            d.addProperty("token", Json.str(b, "token"));
            d.addProperty("bffPrebooked", "prebooked".equals(kind));
            d.addProperty("bffPrepurchased", "prepurchased".equals(kind));
            d.add("used", consumption(used, total, (String) u[2], (boolean) u[3]));
            d.add("available", consumption(total - used, total, (String) u[2], (boolean) u[3]));
            d.add("activeSessionDetail", Json.obj("address", active ? Json.str(b, "ip", "") : "", "login", active ? Json.str(b, "login", "") : "",
                    "userAgent", active ? Json.str(b, "userAgent", "") : ""));
            d.addProperty("currentDevices", active ? 1 : 0);
            d.addProperty("availableDevices", Json.integer(p, "availableDevices", 1));
        }
        JsonObject pkg = Json.obj("id", Json.str(p, "id"), "title", Json.str(p, "title"), "code", Json.str(p, "code"), "category", Json.str(cp[0], "id"),
                "packageDetails", d);
        if (v2) {
            pkg.addProperty("order", Json.str(cp[0], "order"));
        }
        return category(cp[0], Json.arr(pkg));
    }

    private Object bookedPackages(BackendServer.Req r) {
        String guestId = person(r.q("guestId"));
        String lang = s.lang(r.lang());
        JsonArray cats = new JsonArray();
        for (JsonObject b : bookedOf(guestId)) {
            cats.add(bookedPackage(b, lang, true));
        }
        return Json.obj("currency", s.currency(), "data", Json.arr(Json.obj("internetPackagesCategories", cats)));
    }

    // ---- purchase, voucher, sessions ----

    private JsonObject create(String guestId, String packageId, String kind) {
        JsonObject b = Json.obj("id", "IPB" + (1000 + nextId++), "guestId", guestId, "packageId", packageId, "kind", kind,
                "token", Auth.randomToken(12), "bookingTime", s.cruise.now(), "active", false, "usedMs", 0);
        booked.add(b);
        return b;
    }

    private Object book(BackendServer.Req r) {
        String guestId = person(Json.str(r.body, "guestId"));
        String packageId = Json.str(r.body, "packageId");
        JsonObject[] cp = packageId == null ? null : find(packageId);
        if (cp == null) {
            throw new BackendServer.ApiError(400, "IPK_BKG_POST_PACKAGE_NOT_FOUND_400", Json.obj("packageId", String.valueOf(packageId)));
        }
        JsonObject pre = unclaimed(guestId, packageId);
        JsonObject b;
        if (pre != null) {
            claimed.add(guestId + "/" + packageId);
            b = create(guestId, packageId, Json.str(pre, "kind", "prebooked"));
        } else {
            b = create(guestId, packageId, "paid");
        }
        if (!"prepurchased".equals(Json.str(b, "kind"))) {
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[]{Json.str(cp[1], "title"), 1, Json.dbl(cp[1], "price", 0), 0.0, 0.0});
            boolean crew = s.auth.crewMember(guestId) != null;
            if (!feePaid.contains(guestId) && !crew) {
                lines.add(new Object[]{Json.str(cfg(), "feeDescription", "Activation fee"), 1, Json.dbl(cfg(), "activationFee", 0), 0.0, 0.0});
                feePaid.add(guestId);
            }
            s.expenses.addReceipt(guestId, "internetCategory", "Internet", lines);
        }
        BackendServer.log("internet package " + packageId + " for " + guestId + " (" + Json.str(b, "kind") + ")");
        return Json.obj("data", Json.str(b, "token"), "success", true, "error", "", "code", 0);
    }

    private Object voucher(BackendServer.Req r) {
        String guestId = person(Json.str(r.body, "guestId"));
        String code = Json.str(r.body, "code", "").trim();
        for (JsonObject v : Json.objects(Json.a(cfg(), "vouchers"))) {
            if (Json.str(v, "code", "").equalsIgnoreCase(code)) {
                int used = voucherUses.getOrDefault(Json.str(v, "code"), 0);
                if (used >= Json.integer(v, "uses", 1)) {
                    throw new BackendServer.ApiError(400, "IPK_VCH_POST_VOUCHER_ALREADY_USED_400");
                }
                voucherUses.put(Json.str(v, "code"), used + 1);
                JsonObject b = create(guestId, Json.str(v, "packageId"), "voucher");
                return Json.obj("data", Json.str(b, "token"), "success", true, "error", "", "code", 0);
            }
        }
        throw new BackendServer.ApiError(400, "IPK_VCH_POST_INVALID_VOUCHER_400");
    }

    private JsonObject byToken(String token, String errorCode) {
        for (JsonObject b : booked) {
            if (Json.str(b, "token", "").equals(token)) {
                return b;
            }
        }
        throw new BackendServer.ApiError(400, errorCode);
    }

    private Object startSession(BackendServer.Req r) {
        JsonObject b = byToken(Json.str(r.body, "token"), "IPK_SES_POST_TOKEN_NOT_FOUND_400");
        String ip = Json.str(r.body, "loginIp", "");
        if (ip.isEmpty()) {
            throw new BackendServer.ApiError(400, "IPK_SES_POST_FLD_CHK_400");
        }
        settle(b);
        if (exhausted(b)) {
            throw new BackendServer.ApiError(400, "IPK_SES_POST_PACKAGE_EXHAUSTED_400");
        }
        for (JsonObject other : booked) {
            if (other != b && Json.str(other, "guestId").equals(Json.str(b, "guestId")) && ip.equals(Json.str(other, "ip"))) {
                stop(other);
            }
        }
        if (!Json.bool(b, "active", false)) {
            b.addProperty("activeSince", s.cruise.now());
            b.addProperty("active", true);
        }
        b.addProperty("ip", ip);
        b.addProperty("login", "wifi-" + Json.str(b, "guestId"));
        b.addProperty("userAgent", r.header("user-agent") == null ? "" : r.header("user-agent"));
        return Json.obj("success", true, "error", "", "code", 0);
    }

    private Object endSession(BackendServer.Req r) {
        stop(byToken(Json.str(r.body, "token"), "IPK_SES_DEL_TOKEN_NOT_FOUND_400"));
        return Json.obj("success", true, "error", "", "code", 0);
    }

    private Object history(BackendServer.Req r) {
        String guestId = person(r.q("guestId"));
        String lang = s.lang(r.lang());
        JsonArray cats = new JsonArray();
        for (JsonObject b : bookedOf(guestId)) {
            cats.add(bookedPackage(b, lang, false));
        }
        boolean paid = feePaid.contains(guestId) || s.auth.crewMember(guestId) != null;
        return Json.obj("feePaid", paid, "currency", s.currency(), "data", Json.arr(Json.obj("language", lang, "internetPackagesCategories", cats,
                "internetPackagesTermsTitle", Json.str(cfg(), "termsTitle", ""), "internetPackagesTermsTexts", Json.a(cfg(), "terms").deepCopy())));
    }
}
