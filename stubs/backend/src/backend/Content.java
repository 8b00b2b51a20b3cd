// Part of the backend stand-in (stands in for the app's REST backend): status (is_alive, board time), app config,
// languages, labels and error labels, reference data, menu feature flags, welcome kit, terms, quality texts, phone
// prefixes, useful info, deck plans, analytics events, and the images and documents the JSON points at.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.BackendServer.Access.OPTIONAL;
import static backend.BackendServer.Access.PUBLIC;

final class Content {
    private final BackendServer s;
    final List<JsonObject> analytics = new ArrayList<>();

    Content(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/is_alive", PUBLIC, this::isAlive);
        s.route("GET", "/api/board-time", PUBLIC, r -> Json.obj("currentTime", s.cruise.now()));
        s.route("GET", "/api/app-config", OPTIONAL, this::config);
        s.route("GET", "/api/supported-languages", OPTIONAL, r -> Json.obj("data", s.seedArray("languages").deepCopy()));
        s.route("GET", "/api/labels", OPTIONAL, this::labels);
        s.route("GET", "/api/error-labels", OPTIONAL, this::errorLabels);
        s.route("GET", "/api/referencedata", OPTIONAL, r -> Json.o(s.seed, "referenceData").deepCopy());
        s.route("GET", "/api/feature-flag", OPTIONAL, this::featureFlag);
        s.route("GET", "/api/attractloop", OPTIONAL, this::attractLoop);
        for (String t : Json.o(s.seed, "terms").keySet()) {
            s.route("GET", "/api/" + t, OPTIONAL, r -> terms(t, r));
        }
        s.route("GET", "/api/content-quality", OPTIONAL, this::quality);
        s.route("GET", "/api/phone-prefixes-list", OPTIONAL, r -> Json.obj("data", s.seedArray("phonePrefixes").deepCopy()));
        s.route("GET", "/api/cabin-directory", OPTIONAL, this::usefulInfo);
        s.route("GET", "/api/ships", OPTIONAL, this::ships);
        s.route("POST", "/api/analytics/login", OPTIONAL, r -> track("login", r));
        s.route("POST", "/api/analytics/crm/login", OPTIONAL, r -> track("crmLogin", r));
        s.route("POST", "/api/analytics/generic", OPTIONAL, r -> track("generic", r));
        s.route("GET", "/api/analytics/events", OPTIONAL, r -> Json.obj("events", Json.arrOf(analytics)));
        s.prefix("/img/", this::image);
        s.prefix("/files/", this::file);
    }

    // ---- status and start-up ----

    private Object isAlive(BackendServer.Req r) {
        boolean onboard = s.isOnboard();
        String ashoreShip = Json.str(Json.o(s.seed, "settings"), "ashoreShipId", "AWS");
        return Json.obj("is_alive", true, "status", s.status, "shipId", onboard ? s.cruise.shipId : ashoreShip,
                "shipName", onboard ? s.cruise.shipName : "", "maintenance", Json.obj("isInMaintenance", s.maintenance));
    }

    private Object config(BackendServer.Req r) {
        JsonObject c = Json.o(s.seed, "config");
        JsonObject st = Json.o(s.seed, "settings");
        JsonObject version = Json.obj("mandatoryVersion", s.mandatoryVersion, "optionalVersion", s.optionalVersion,
                "postponedUpdateDate", System.currentTimeMillis() + Json.integer(st, "postponedUpdateDays", 3) * Cruise.DAY,
                "storeLink", Json.str(st, "storeLink", ""));
        return Json.obj("data", Json.obj("androidVersion", version, "taxonomiesToShowAsBadge", Json.a(c, "taxonomiesToShowAsBadge").deepCopy(),
                "taxonomiesToHide", Json.a(c, "taxonomiesToHide").deepCopy(), "analytics", Json.o(c, "analytics").deepCopy(),
                "parameters", Json.o(c, "parameters").deepCopy()));
    }

    /** Labels of a language: the English set with the language's own texts laid over it. */
    JsonObject datum(String lang) {
        JsonObject labels = Json.o(s.seed, "labels");
        JsonObject d = Json.merge(Json.o(labels, "en"), Json.o(labels, lang));
        JsonObject dict = Json.o(s.seed, "dictionary");
        d.add("dictionary", Json.merge(Json.o(dict, "en"), Json.o(dict, lang)));
        d.addProperty("language", lang);
        return d;
    }

    private Object labels(BackendServer.Req r) {
        return Json.obj("data", Json.arr(datum(s.lang(r.lang()))));
    }

    private Object errorLabels(BackendServer.Req r) {
        String lang = s.lang(r.lang());
        JsonObject e = Json.o(s.seed, "errorLabels");
        return Json.obj("data", Json.arr(Json.obj("language", lang, "dictionaryError", Json.merge(Json.o(e, "en"), Json.o(e, lang)))));
    }

    private Object featureFlag(BackendServer.Req r) {
        JsonObject f = Json.o(s.seed, "featureFlag").deepCopy();
        f.addProperty("language", s.lang(r.lang()));
        return new BackendServer.Raw("application/json; charset=utf-8", Json.GSON.toJson(f).getBytes(StandardCharsets.UTF_8));
    }

    private Object attractLoop(BackendServer.Req r) {
        JsonObject al = Json.o(s.seed, "attractLoop");
        String version = String.valueOf(Json.lng(al, "version", 1));
        JsonArray data = new JsonArray();
        for (String lang : Json.strings(s.seedArray("languages"))) {
            JsonArray items = new JsonArray();
            for (JsonObject sl : Json.objects(Json.a(al, "slides"))) {
                String id = Json.str(sl, "id");
                items.add(Json.obj("title", Json.str(sl, "title"), "subTitle", Json.str(sl, "subTitle"), "isVideo", false,
                        "slideAsset", Json.obj("id", id, "version", version, "path", s.baseUrl() + "img/" + id + "-" + lang + ".png")));
            }
            data.add(Json.obj("language", lang, "items", items));
        }
        return Json.obj("version", Json.lng(al, "version", 1), "data", data);
    }

    private Object terms(String key, BackendServer.Req r) {
        JsonObject t = Json.o(Json.o(s.seed, "terms"), key);
        long version = Json.lng(t, "version", 1);
        String lang = s.lang(r.lang());
        JsonArray data = new JsonArray();
        List<String> langs = new ArrayList<>(Json.strings(s.seedArray("languages")));
        langs.remove(lang);
        langs.add(0, lang);
        for (String l : langs) {
            if (Json.has(t, l)) {
                data.add(Json.obj("language", l, "text", Json.str(t, l), "version", version, "items", new JsonArray()));
            }
        }
        return Json.obj("version", version, "data", data);
    }

    private Object quality(BackendServer.Req r) {
        JsonObject q = Json.o(s.seed, "quality");
        JsonArray data = new JsonArray();
        for (String l : q.keySet()) {
            JsonObject e = q.getAsJsonObject(l).deepCopy();
            e.addProperty("language", l);
            data.add(e);
        }
        return Json.obj("data", data);
    }

    private Object usefulInfo(BackendServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject u : Json.objects(s.seedArray("usefulInfo"))) {
            List<JsonObject> infos = new ArrayList<>();
            for (JsonObject i : Json.objects(Json.a(u, "infoList"))) {
                if (!Json.bool(i, "hide", false)) {
                    infos.add(i.deepCopy());
                }
            }
            infos.sort(Comparator.comparingInt(i -> Json.integer(i, "order", 0)));
            JsonObject copy = u.deepCopy();
            copy.add("infoList", Json.arrOf(infos));
            out.add(copy);
        }
        return Json.obj("data", Json.arr(Json.obj("usefulInfo", out)));
    }

    private Object ships(BackendServer.Req r) {
        String url = s.baseUrl() + "files/deckplan-" + s.cruise.shipId.toLowerCase() + ".svg";
        return Json.obj("data", Json.arr(Json.obj("entities", Json.arr(Json.obj("deckPlanUrl", url, "shipId", s.cruise.shipId,
                "name", s.cruise.shipName, "language", s.lang(r.lang()))))));
    }

    private Object track(String type, BackendServer.Req r) {
        Auth.Session ses = r.session;
        analytics.add(Json.obj("type", type, "receivedAt", System.currentTimeMillis(), "shipTime", s.cruise.now(),
                "personId", ses != null ? ses.personId() : null, "platform", r.header("x-platform"), "appVersion", r.header("x-version"),
                "body", r.body.deepCopy()));
        return Json.obj();
    }

    // ---- served files ----

    private Object image(BackendServer.Req r) {
        return new BackendServer.Raw("image/png", png(r.path));
    }

    private Object file(BackendServer.Req r) {
        String name = r.path.substring("/files/".length());
        if (name.startsWith("deckplan-") && name.endsWith(".svg")) {
            return new BackendServer.Raw("image/svg+xml", Json.str(s.seed, "deckPlanSvg", "<svg xmlns=\"http://www.w3.org/2000/svg\"/>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (name.equals("decks.html")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Decks</title></head><body>"
                    + "<div id=\"iosSvg\"></div><script>var DeckPlanDecks={loadSvgFromDevice:function(){"
                    + "var links=document.querySelectorAll('#iosSvg a');for(var i=0;i<links.length;i++){links[i].addEventListener('click',function(e){"
                    + "e.preventDefault();window.location.href=this.getAttribute('xlink:href')||this.getAttribute('href');});}"
                    + "window.location.href='mycostaanalytics://analytics?action=trackState&page=exploreDecks';return links.length;}};</script>"
                    + "</body></html>";
            return html(page);
        }
        if (name.startsWith("menu/")) {
            String id = name.substring(5).replaceAll("\\..*$", "");
            JsonObject v = s.dining.venue(id);
            if (v == null) {
                throw new BackendServer.ApiError(404, "NOT_FOUND");
            }
            List<String> lines = new ArrayList<>();
            lines.add(Json.str(v, "name") + " - menu");
            for (JsonArray m : menuLines(v)) {
                double price = m.get(2).getAsDouble();
                lines.add(m.get(0).getAsString() + ": " + m.get(1).getAsString() + (price > 0 ? String.format(" %.2f %s", price, s.currency()) : ""));
            }
            if (name.endsWith(".pdf")) {
                return new BackendServer.Raw("application/pdf", pdf(lines));
            }
            StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(lines.get(0)) + "</title></head><body><h1>"
                    + esc(lines.get(0)) + "</h1><ul>");
            for (String l : lines.subList(1, lines.size())) {
                sb.append("<li>").append(esc(l)).append("</li>");
            }
            return html(sb.append("</ul></body></html>").toString());
        }
        if (name.endsWith(".mp4")) {
            return new BackendServer.Raw("video/mp4", mp4(name));
        }
        String title = name.replaceAll("\\.[a-z]+$", "").replaceAll(".*/", "").replace('-', ' ');
        if (name.endsWith(".pdf")) {
            List<String> lines = new ArrayList<>();
            lines.add(title);
            return new BackendServer.Raw("application/pdf", pdf(lines));
        }
        return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><p>" + esc(s.cruise.shipName) + "</p></body></html>");
    }

    private static List<JsonArray> menuLines(JsonObject v) {
        List<JsonArray> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : Json.a(v, "menu")) {
            list.add(e.getAsJsonArray());
        }
        return list;
    }

    private static BackendServer.Raw html(String page) {
        return new BackendServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A tiny solid-colour PNG; the colour follows from the name, so each image looks the same every time. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int rr = 64 + ((h >> 16) & 0x7f), gg = 64 + ((h >> 8) & 0x7f), bb = 64 + (h & 0x7f);
        int w = 16, ht = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < ht; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rr);
                raw.write(gg);
                raw.write(bb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(ht).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /**
     * A one-second MP4 (H.264 baseline, level 1.0) holding one 16x16 frame of a single colour, coded as an I_PCM
     * macroblock; the colour follows from the name, as for the images.
     */
    static byte[] mp4(String name) {
        int h = name.hashCode();
        byte[] sps = bytes(0x67, 0x42, 0xC0, 0x0A, 0xF4, 0xF2); // profile 66, level 10, 1 ref frame, 1x1 macroblocks, POC type 0
        byte[] pps = bytes(0x68, 0xCE, 0x38, 0x80); // CAVLC, one slice group, QP 26
        ByteArrayOutputStream nal = new ByteArrayOutputStream();
        // IDR, I slice, frame 0, QP delta 0; the one macroblock is I_PCM, then byte-aligned raw samples
        nal.write(bytes(0x65, 0x88, 0x84, 0x08, 0x68), 0, 5);
        int[] ycbcr = {16 + (h >>> 8 & 0x7f), 64 + (h & 0x7f), 64 + (h >>> 16 & 0x7f)};
        for (int i = 0; i < 384; i++) {
            nal.write(ycbcr[i < 256 ? 0 : i < 320 ? 1 : 2]);
        }
        nal.write(0x80); // rbsp trailing bits
        byte[] sample = ByteBuffer.allocate(4 + nal.size()).putInt(nal.size()).put(nal.toByteArray()).array();
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(sps, pps, sample.length, 0);
        return concat(ftyp, moov(sps, pps, sample.length, ftyp.length + moov.length + 8), box("mdat", sample));
    }

    private static byte[] moov(byte[] sps, byte[] pps, int sampleSize, int sampleOffset) {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] avcC = box("avcC", bytes(1, 0x42, 0xC0, 0x0A, 0xFF, 0xE1), shorts(sps.length), sps, bytes(1), shorts(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(16, 16), ints(0x480000, 0x480000, 0), shorts(1),
                new byte[32], shorts(0x18, 0xFFFF), avcC);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, 1, 1, 1000)), box("stsc", ints(0, 1, 1, 1, 1)),
                box("stsz", ints(0, 0, 1, sampleSize)), box("stco", ints(0, 1, sampleOffset)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, 1000), shorts(0x55C4, 0)),
                box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "Video\0".getBytes(StandardCharsets.US_ASCII)), minf);
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0), shorts(0, 0, 0, 0), matrix, ints(16 << 16, 16 << 16));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(4 * v.length);
        for (int x : v) {
            b.putInt(x);
        }
        return b.array();
    }

    private static byte[] shorts(int... v) {
        ByteBuffer b = ByteBuffer.allocate(2 * v.length);
        for (int x : v) {
            b.putShort((short) x);
        }
        return b.array();
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    /** A one-page PDF that shows the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?"))
                    .append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
