// Part of the backend stand-in (stands in for the app's REST backend): the cruise calendar and the ship's clock.
// Times are ship wall-clock time written as UTC epoch milliseconds; a day key is that day's 00:00 UTC.
package backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Cruise {
    static final long DAY = 24L * 60 * 60 * 1000;
    static final long MINUTE = 60L * 1000;

    final String sellCruiseId;
    final String shipId;
    final String shipName;
    /** The seed's days, index 0 = embarkation day. */
    final List<JsonObject> days;
    /** Day key of day 0 (tests may move it, see {@link #setStart}). */
    volatile long start;
    private volatile long clockOffset;
    private volatile Long frozenAt;

    Cruise(JsonObject seed) {
        JsonObject c = Json.o(seed, "cruise");
        JsonObject ship = Json.o(seed, "ship");
        sellCruiseId = Json.str(c, "sellCruiseId");
        shipId = Json.str(ship, "shipId");
        shipName = Json.str(ship, "shipName");
        days = Json.objects(Json.a(c, "days"));
        long today = midnight(System.currentTimeMillis());
        if (System.getProperty("backend.cruiseStart") != null) {
            start = parseDate(System.getProperty("backend.cruiseStart"));
        } else if (Json.has(c, "startDate")) {
            start = parseDate(Json.str(c, "startDate"));
        } else {
            start = today + Json.integer(c, "startOffsetDays", 0) * DAY;
        }
    }

    // ---- ship clock ----

    long now() {
        Long f = frozenAt;
        return f != null ? f : System.currentTimeMillis() + clockOffset;
    }

    /** Sets the ship's clock to the given time; it keeps running from there. */
    void setNow(long shipTime) {
        frozenAt = null;
        clockOffset = shipTime - System.currentTimeMillis();
    }

    /** Stops the ship's clock at the given time (null lets it run again from there). */
    void freeze(Long shipTime) {
        if (shipTime == null) {
            long n = now();
            frozenAt = null;
            setNow(n);
        } else {
            frozenAt = shipTime;
        }
    }

    void reset() {
        frozenAt = null;
        clockOffset = 0;
    }

    // ---- calendar ----

    /** Moves the cruise so that day 0 is the day of the given time. */
    void setStart(long time) {
        start = midnight(time);
    }

    int dayCount() {
        return days.size();
    }

    long dayKey(int day) {
        return start + day * DAY;
    }

    long endKey() {
        return dayKey(days.size() - 1);
    }

    /** Day index of a time (may lie outside the cruise). */
    int dayIndex(long time) {
        return (int) Math.floorDiv(time - start, DAY);
    }

    boolean inCruise(int day) {
        return day >= 0 && day < days.size();
    }

    /** The time "HH:mm" on the given day. */
    long at(int day, String hhmm) {
        return dayKey(day) + minutes(hhmm) * MINUTE;
    }

    /** Start and end of a span "HH:mm"-"HH:mm" on a day; an end before the start falls on the next day. */
    long[] span(int day, String from, String to) {
        long s = at(day, from);
        long e = at(day, to);
        if (e < s) {
            e += DAY;
        }
        return new long[]{s, e};
    }

    boolean isSeaDay(int day) {
        return "ATSEA".equals(portCode(day));
    }

    String portCode(int day) {
        return inCruise(day) ? Json.str(days.get(day), "portCode", "ATSEA") : "ATSEA";
    }

    List<Integer> portDays() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            if (!isSeaDay(i)) {
                list.add(i);
            }
        }
        return list;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static long midnight(long t) {
        return Math.floorDiv(t, DAY) * DAY;
    }

    // ---- formats ----

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /** "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
    static String iso(long t) {
        return fmt("yyyy-MM-dd'T'HH:mm:ss'Z'").format(t);
    }

    static long parseIso(String s) {
        try {
            return fmt("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(s).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    static String hhmm(long t) {
        return fmt("HH:mm").format(t);
    }

    static String date(long t) {
        return fmt("dd/MM/yyyy").format(t);
    }

    /** Day key of a "yyyy-MM-dd" date. */
    static long parseDate(String s) {
        try {
            return fmt("yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + s);
        }
    }

    /**
     * A birth date as the app may send it: yyyy-MM-dd, dd/MM/yyyy, dd-MM-yyyy, dd.MM.yyyy, yyyyMMdd or epoch
     * milliseconds. Returns the UTC day key, or null when it cannot be read. Epoch values are taken to the
     * nearest midnight, so a local-midnight value from any time zone reads as the same day.
     */
    static Long parseBirthDate(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        try {
            s = java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception ignore) {
            // keep s as it is
        }
        if (s.matches("-?\\d{9,}")) {
            long t = Long.parseLong(s);
            return Math.floorDiv(t + DAY / 2, DAY) * DAY;
        }
        for (String p : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "dd.MM.yyyy", "yyyyMMdd", "yyyy/MM/dd"}) {
            try {
                if (s.length() == p.length()) {
                    return fmt(p).parse(s).getTime();
                }
            } catch (ParseException ignore) {
                // try the next pattern
            }
        }
        return null;
    }
}
