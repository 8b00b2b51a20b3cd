// Part of the backend stand-in (stands in for the app's REST backend): the HTTP server, routing, auth check,
// error format and the settings tests switch. Every answer is computed from seed.json and the server's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Who may call a route: anyone (tokens ignored), anyone but a sent token must be valid, or a valid token only. */
    enum Access { PUBLIC, OPTIONAL, TOKEN }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (files, images). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An error answer: HTTP status plus {"errorCode", "additionalInformations"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final JsonObject info;

        ApiError(int status, String code) {
            this(status, code, new JsonObject());
        }

        ApiError(int status, String code, JsonObject info) {
            super(code);
            this.status = status;
            this.code = code;
            this.info = info;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        Auth.Session session;
        /** Work to run after the state lock is released, before the answer is sent (e.g. external commands). */
        final List<Runnable> after = new ArrayList<>();

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String need(String name) {
            String v = q(name);
            if (v == null) {
                throw new ApiError(400, "FLD_CHK_400", Json.obj("missing", name));
            }
            return v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String lang() {
            return q("lang");
        }

        /** The caller's session; 401 when there is none. */
        Auth.Session session() {
            if (session == null) {
                throw new ApiError(401, "UNAUTHORIZED");
            }
            return session;
        }
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    final JsonObject seed;
    final Cruise cruise;
    final Auth auth;
    final Users users;
    final Content content;
    final Agenda agenda;
    final Excursions excursions;
    final Dining dining;
    final Expenses expenses;
    final Internet internet;
    final Chat chat;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Handlers keyed by path prefix, for served files. */
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    /** All state changes happen under this lock. */
    final Object lock = new Object();

    volatile String status;
    volatile boolean maintenance;
    volatile boolean welcomeDown;
    volatile String mandatoryVersion;
    volatile String optionalVersion;

    private BackendServer(int port, File seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        seed = Json.resolveUrls(Json.parse(text), baseUrl).getAsJsonObject();
        JsonObject settings = Json.o(seed, "settings");
        status = Json.str(settings, "status", "ashore");
        maintenance = Json.bool(settings, "maintenance", false);
        mandatoryVersion = Json.str(settings, "mandatoryVersion", "");
        optionalVersion = Json.str(settings, "optionalVersion", "");
        cruise = new Cruise(seed);
        applyProperties();
        auth = new Auth(this);
        users = new Users(this);
        content = new Content(this);
        agenda = new Agenda(this);
        excursions = new Excursions(this);
        dining = new Dining(this);
        expenses = new Expenses(this);
        internet = new Internet(this);
        chat = new Chat(this);
        auth.routes();
        users.routes();
        content.routes();
        agenda.routes();
        excursions.routes();
        dining.routes();
        expenses.routes();
        internet.routes();
        chat.routes();
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + baseUrl + " (seed " + seedFile + ")");
    }

    /** Start-up settings for a run: backend.status (onboard|ashore), backend.maintenance (true|false),
     *  backend.minimumVersion, backend.optionalVersion, backend.shipTime (epoch ms or yyyy-MM-dd'T'HH:mm:ss'Z'). */
    private void applyProperties() {
        if (System.getProperty("backend.status") != null) {
            setShipStatus(System.getProperty("backend.status"));
        }
        if (System.getProperty("backend.maintenance") != null) {
            maintenance = Boolean.parseBoolean(System.getProperty("backend.maintenance"));
        }
        mandatoryVersion = System.getProperty("backend.minimumVersion", mandatoryVersion);
        optionalVersion = System.getProperty("backend.optionalVersion", optionalVersion);
        String t = System.getProperty("backend.shipTime");
        if (t != null) {
            cruise.setNow(t.matches("-?\\d+") ? Long.parseLong(t) : Cruise.parseIso(t));
        }
    }

    // ---- entry points ----

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed file found from the working directory. */
    public static BackendServer start(int port) {
        return start(port, findSeed());
    }

    public static BackendServer start(int port, File seedFile) {
        try {
            return new BackendServer(port, seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port);
        System.out.println("Backend stand-in running at " + s.baseUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- settings tests switch ----

    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** While on, the on-board welcome service is out of reach: every welcome call gets 503. */
    public void setWelcomeDown(boolean down) {
        welcomeDown = down;
    }

    /** Minimum app version ("M.m.p"; "" = none): older apps must update. */
    public void setMinimumVersion(String version) {
        mandatoryVersion = version == null ? "" : version;
    }

    /** Version the app is invited (not forced) to update to ("" = none). */
    public void setOptionalVersion(String version) {
        optionalVersion = version == null ? "" : version;
    }

    /** "onboard" or "ashore". */
    public void setShipStatus(String newStatus) {
        if (!"onboard".equalsIgnoreCase(newStatus) && !"ashore".equalsIgnoreCase(newStatus)) {
            throw new IllegalArgumentException("status must be onboard or ashore: " + newStatus);
        }
        status = newStatus.toLowerCase();
    }

    public void setOnboard(boolean onboard) {
        setShipStatus(onboard ? "onboard" : "ashore");
    }

    public boolean isOnboard() {
        return "onboard".equals(status);
    }

    /** Sets the ship's clock (ship wall-clock time as UTC epoch ms); it keeps running from there. */
    public void setShipTime(long shipTime) {
        cruise.setNow(shipTime);
    }

    /** Stops the ship's clock at the given time. */
    public void freezeShipTime(long shipTime) {
        cruise.freeze(shipTime);
    }

    /** Lets the ship's clock follow the real clock again. */
    public void resetShipTime() {
        cruise.reset();
    }

    public long shipTime() {
        return cruise.now();
    }

    /** Moves the cruise (as backend.cruiseStart does at start-up): day 0 becomes the day of the given time. */
    public void setCruiseStart(long time) {
        cruise.setStart(time);
    }

    /** 00:00 (UTC) of cruise day n, the key itinerary, excursions, weather and diary share. */
    public long dayKey(int day) {
        return cruise.dayKey(day);
    }

    /** Makes every issued token expire now, so the next Bearer call gets 401 and the app logs in again. */
    public void expireTokens() {
        synchronized (lock) {
            auth.expireAll();
        }
    }

    /** The analytics events received so far, oldest first (a copy). */
    public List<JsonObject> analyticsEvents() {
        synchronized (lock) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : content.analytics) {
                list.add(e.deepCopy());
            }
            return list;
        }
    }

    /** The last reset-password link issued for the e-mail (null if none); the real service would mail it. */
    public String resetPasswordLink(String email) {
        synchronized (lock) {
            return users.resetLinks.get(email.toLowerCase());
        }
    }

    // ---- routing ----

    void route(String method, String path, Access access, Handler h) {
        routes.put(method + " " + path, new Route(access, h));
    }

    void prefix(String pathPrefix, Handler h) {
        prefixRoutes.put(pathPrefix, new Route(Access.PUBLIC, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        int statusCode;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            r.path = URLDecoder.decode(rawPath.replaceAll("/{2,}", "/"), "UTF-8");
            if (r.path.length() > 1 && r.path.endsWith("/")) {
                r.path = r.path.substring(0, r.path.length() - 1);
            }
            parseParams(ex.getRequestURI().getRawQuery(), r.query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                String ct = r.header("content-type");
                if (ct != null && ct.toLowerCase().contains("x-www-form-urlencoded")) {
                    parseParams(text, r.form);
                } else {
                    try {
                        JsonElement e = Json.parse(text);
                        if (e.isJsonObject()) {
                            r.body = e.getAsJsonObject();
                        }
                    } catch (RuntimeException notJson) {
                        parseParams(text, r.form);
                    }
                }
            }
            Object result = dispatch(r);
            for (Runnable after : r.after) {
                after.run();
            }
            statusCode = 200;
            if (result instanceof Raw) {
                contentType = ((Raw) result).contentType;
                out = ((Raw) result).bytes;
            } else {
                out = Json.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            statusCode = e.status;
            out = Json.GSON.toJson(Json.obj("errorCode", e.code, "additionalInformations", e.info)).getBytes(StandardCharsets.UTF_8);
            log(r.method + " " + r.path + " -> " + e.status + " " + e.code);
        } catch (Exception e) {
            statusCode = 500;
            out = Json.GSON.toJson(Json.obj("errorCode", "INTERNAL_ERROR", "additionalInformations", Json.obj("message", String.valueOf(e))))
                    .getBytes(StandardCharsets.UTF_8);
            log(r.method + " " + r.path + " -> 500");
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(statusCode, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        Route route = routes.get(r.method + " " + r.path);
        if (route == null && "HEAD".equals(r.method)) {
            route = routes.get("GET " + r.path);
        }
        if (route == null) {
            for (Map.Entry<String, Route> p : prefixRoutes.entrySet()) {
                if (r.path.startsWith(p.getKey()) && ("GET".equals(r.method) || "HEAD".equals(r.method))) {
                    route = p.getValue();
                    break;
                }
            }
        }
        if (route == null) {
            boolean pathKnown = false;
            for (String key : routes.keySet()) {
                pathKnown |= key.endsWith(" " + r.path);
            }
            throw pathKnown ? new ApiError(405, "METHOD_NOT_ALLOWED") : new ApiError(404, "NOT_FOUND", Json.obj("path", r.path));
        }
        synchronized (lock) {
            if (route.access != Access.PUBLIC) {
                String authz = r.header("authorization");
                if (authz != null && authz.regionMatches(true, 0, "Bearer ", 0, 7)) {
                    r.session = auth.check(authz.substring(7).trim());
                    if (r.session == null) {
                        throw new ApiError(401, "INVALID_TOKEN");
                    }
                } else if (route.access == Access.TOKEN) {
                    throw new ApiError(401, "MISSING_TOKEN");
                }
            }
            Object result = route.handler.handle(r);
            return result == null ? new JsonObject() : result;
        }
    }

    private static void parseParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** stubs/backend/seed.json, looked for from the working directory upwards (or the backend.seed property). */
    private static File findSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            for (String candidate : new String[]{"stubs/backend/seed.json", "seed.json"}) {
                File f = new File(dir, candidate);
                if (f.isFile()) {
                    return f;
                }
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("seed.json not found; set -Dbackend.seed=PATH");
    }

    // ---- shared helpers ----

    JsonArray seedArray(String key) {
        return Json.a(seed, key);
    }

    /** The supported language for a requested one ("en" when unknown or missing). */
    String lang(String requested) {
        if (requested != null) {
            String l = requested.toLowerCase();
            if (l.length() > 2) {
                l = l.substring(0, 2);
            }
            for (String s : Json.strings(seedArray("languages"))) {
                if (s.equals(l)) {
                    return s;
                }
            }
        }
        return "en";
    }

    String currency() {
        return Json.str(Json.o(seed, "settings"), "currency", "EUR");
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }
}
