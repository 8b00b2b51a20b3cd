// Part of the backend stand-in (stands in for the app's REST backend): the on-board folio of a guest's booking (or
// a crew member): seed receipts up to the ship's clock, receipts for what was booked, deposits, cards, credits,
// settlements, totals, and the statement PDF.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Access.TOKEN;

final class Expenses {
    private final BackendServer s;
    private final List<JsonObject> added = new ArrayList<>();
    private int nextId = 1;

    Expenses(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/expenses-v2", TOKEN, this::expenses);
        s.prefix("/statement/", this::statement);
    }

    private JsonObject cfg() {
        return Json.o(s.seed, "expenses");
    }

    /** Books a receipt on the folio; each line is {description, quantity, net amount, discount, surcharge}. */
    void addReceipt(String ownerId, String categoryKey, String description, List<Object[]> lines) {
        added.add(receipt("R" + (900000 + nextId++), ownerId, s.cruise.now(), Json.str(cfg(), categoryKey, "1"), description, lines));
    }

    private JsonObject receipt(String id, String ownerId, long time, String categoryId, String description, List<Object[]> lines) {
        JsonArray expenses = new JsonArray();
        double total = 0;
        for (Object[] l : lines) {
            double net = ((Number) l[2]).doubleValue();
            double disc = ((Number) l[3]).doubleValue();
            double sur = ((Number) l[4]).doubleValue();
            total += net - disc + sur;
            expenses.add(Json.obj("itemDescription", l[0], "quantity", ((Number) l[1]).intValue(), "netAmount", net, "discountAmount", disc,
                    "serviceSurchargeAmount", sur));
        }
        return Json.obj("id", id, "localTimestamp", time, "amount", Math.round(total * 100) / 100.0, "currencyDescription", s.currency(),
                "ownerId", ownerId, "ownerName", s.auth.personName(ownerId), "categoryId", categoryId, "description", description, "expenses", expenses);
    }

    private List<JsonObject> receiptsOf(List<String> party) {
        long now = s.cruise.now();
        List<JsonObject> list = new ArrayList<>();
        int n = 0;
        for (JsonObject r : Json.objects(Json.a(cfg(), "receipts"))) {
            n++;
            long t = s.cruise.at(Json.integer(r, "day", 0), Json.str(r, "time", "12:00"));
            if (t > now || !party.contains(Json.str(r, "ownerId"))) {
                continue;
            }
            List<Object[]> lines = new ArrayList<>();
            for (com.google.gson.JsonElement e : Json.a(r, "lines")) {
                JsonArray l = e.getAsJsonArray();
                lines.add(new Object[]{l.get(0).getAsString(), l.get(1).getAsInt(), l.get(2).getAsDouble(), l.get(3).getAsDouble(), l.get(4).getAsDouble()});
            }
            list.add(receipt("R" + (100000 + n), Json.str(r, "ownerId"), t, Json.str(r, "categoryId"), Json.str(r, "venue", ""), lines));
        }
        for (JsonObject r : added) {
            if (party.contains(Json.str(r, "ownerId"))) {
                list.add(r.deepCopy());
            }
        }
        list.sort((a, b) -> Long.compare(Json.lng(b, "localTimestamp", 0), Json.lng(a, "localTimestamp", 0)));
        return list;
    }

    /** The folio of the person's party, as the app reads it (ExpenseData). */
    private JsonObject folio(String personId) {
        List<String> party = s.auth.party(personId);
        if (party.isEmpty() || s.auth.person(personId) == null) {
            throw new BackendServer.ApiError(404, "EXP_GET_GUEST_NOT_FOUND_404");
        }
        String cur = s.currency();
        long now = s.cruise.now();
        List<JsonObject> receipts = receiptsOf(party);
        double charges = 0;
        for (JsonObject r : receipts) {
            charges += Json.dbl(r, "amount", 0);
        }
        JsonArray deposits = new JsonArray();
        double paid = 0;
        for (JsonObject d : Json.objects(Json.a(cfg(), "cashDeposits"))) {
            if (party.contains(Json.str(d, "ownerId")) && s.cruise.dayKey(Json.integer(d, "day", 0)) <= now) {
                paid += Json.dbl(d, "amount", 0);
                deposits.add(Json.obj("depositDescription", Json.str(d, "depositDescription"), "amount", Json.dbl(d, "amount", 0), "currencyDescription", cur,
                        "ownerId", Json.str(d, "ownerId"), "ownerName", s.auth.personName(Json.str(d, "ownerId")), "payerId", Json.str(d, "payerId"),
                        "payerName", s.auth.personName(Json.str(d, "payerId"))));
            }
        }
        JsonArray cards = new JsonArray();
        JsonObject g = s.auth.guest(personId);
        for (JsonObject c : Json.objects(Json.a(cfg(), "creditCards"))) {
            if (g != null && Json.str(c, "bookingNumber", "").equals(Json.str(g, "bookingNumber"))) {
                cards.add(Json.obj("circuit", Json.str(c, "circuit"), "code", Json.str(c, "code")));
            }
        }
        JsonArray credits = new JsonArray();
        double credit = 0;
        for (JsonObject c : Json.objects(Json.a(cfg(), "onboardCredits"))) {
            if (party.contains(Json.str(c, "ownerId"))) {
                credit += Json.dbl(c, "amount", 0);
                credits.add(Json.obj("ownerId", Json.str(c, "ownerId"), "ownerName", s.auth.personName(Json.str(c, "ownerId")), "hostId", Json.str(c, "hostId"),
                        "hostName", Json.str(c, "hostName"), "amount", Json.dbl(c, "amount", 0), "description", Json.str(c, "description"),
                        "currencyDescription", cur));
            }
        }
        JsonArray settlements = new JsonArray();
        double settled = 0;
        for (JsonObject d : Json.objects(Json.a(cfg(), "dailySettlements"))) {
            long date = s.cruise.at(Json.integer(d, "day", 0), "23:59");
            if (party.contains(Json.str(d, "ownerId")) && date <= now) {
                settled += Json.dbl(d, "amount", 0);
                settlements.add(Json.obj("date", date, "amount", Json.dbl(d, "amount", 0), "currencyDescription", cur, "ownerId", Json.str(d, "ownerId"),
                        "ownerName", s.auth.personName(Json.str(d, "ownerId")), "payerId", Json.str(d, "payerId"),
                        "payerName", s.auth.personName(Json.str(d, "payerId")), "depositDescription", Json.str(d, "depositDescription"),
                        "depositType", Json.str(d, "depositType", ""), "operatorCode", Json.str(d, "operatorCode", "")));
            }
        }
        double balance = charges - paid - credit - settled;
        JsonArray rows = Json.arr(row(1, "Charges", charges, cur), row(2, "Deposits", -paid, cur), row(3, "On-board credit", -credit, cur),
                row(4, "Settled", -settled, cur));
        JsonArray totals = Json.arr(Json.obj("title", "Account summary", "totalRows", rows, "balanceLabel", "Balance",
                "balanceAmount", money(balance), "balanceCurrency", cur));
        return Json.obj("categories", Json.a(cfg(), "categories").deepCopy(), "receipts", Json.arrOf(receipts), "cashDeposits", deposits,
                "creditCards", cards, "onboardCredits", credits, "dailySettlements", settlements, "totals", totals,
                "pdfLink", "statement/" + personId + ".pdf");
    }

    private static JsonObject row(int order, String desc, double amount, String cur) {
        return Json.obj("LineOrder", String.valueOf(order), "Description", desc, "Amount", money(amount), "Currency", cur);
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v == 0 ? 0.0 : v);
    }

    private Object expenses(BackendServer.Req r) {
        return folio(r.need("guestId"));
    }

    private Object statement(BackendServer.Req r) {
        String id = r.path.substring("/statement/".length()).replaceAll("\\.pdf$", "");
        JsonObject f = folio(id);
        List<String> lines = new ArrayList<>();
        lines.add("Statement for " + s.auth.personName(id) + " - " + s.cruise.shipName);
        for (JsonObject rc : Json.objects(f.getAsJsonArray("receipts"))) {
            lines.add(Cruise.date(Json.lng(rc, "localTimestamp", 0)) + "  " + Json.str(rc, "ownerName") + "  " + Json.str(rc, "description") + "  "
                    + money(Json.dbl(rc, "amount", 0)) + " " + Json.str(rc, "currencyDescription"));
        }
        for (JsonObject row : Json.objects(Json.a(Json.objects(f.getAsJsonArray("totals")).get(0), "totalRows"))) {
            lines.add(Json.str(row, "Description") + ": " + Json.str(row, "Amount") + " " + Json.str(row, "Currency"));
        }
        lines.add("Balance: " + Json.str(Json.objects(f.getAsJsonArray("totals")).get(0), "balanceAmount") + " " + s.currency());
        return new BackendServer.Raw("application/pdf", Content.pdf(lines));
    }
}
