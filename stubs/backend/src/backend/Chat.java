// Part of the backend stand-in (stands in for the app's REST backend): chat profiles keyed by the app's chat auth
// token. Creating a profile hands out an XMPP account on domain messaging.example and creates it on the XMPP server
// with "prosodyctl register USER DOMAIN PASSWORD" (command from property backend.prosodyctl, default "prosodyctl");
// a failure to run it is logged, not fatal. Each change rewrites the user directory that the chat server's search
// reads (property backend.chatDirectory: one line per profile, username TAB name TAB isPublic).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static backend.BackendServer.Access.TOKEN;

final class Chat {
    static final String DOMAIN = System.getProperty("backend.xmppDomain", "messaging.example");
    private final BackendServer s;
    /** authToken -> {username, name, password, properties{key: value}} */
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();

    Chat(BackendServer s) {
        this.s = s;
    }

    void routes() {
        s.route("GET", "/api/chat/check-profile", TOKEN, this::check);
        s.route("POST", "/api/chat/create-profile-v2", TOKEN, this::create);
        s.route("GET", "/api/chat/retrieve-profile-v2", TOKEN, this::retrieve);
        s.route("PUT", "/api/chat/update-profile-v2", TOKEN, this::update);
        s.route("DELETE", "/api/chat/delete-profile", TOKEN, this::delete);
    }

    private static Map<String, String> props(JsonObject profile) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonObject p : Json.objects(Json.a(profile, "properties"))) {
            if (Json.has(p, "key")) {
                m.put(Json.str(p, "key"), Json.str(p, "value", ""));
            }
        }
        return m;
    }

    private JsonObject byUsername(String username) {
        for (JsonObject p : profiles.values()) {
            if (Json.str(p, "username", "").equalsIgnoreCase(username)) {
                return p;
            }
        }
        return null;
    }

    private void checkNickname(String name, JsonObject self) {
        for (JsonObject p : profiles.values()) {
            if (p != self && Json.str(p, "name", "").equalsIgnoreCase(name)) {
                throw new BackendServer.ApiError(409, "CHT_V2_CRT_PRF_POST_NICKNAME_ALREADY_EXISTS_409");
            }
        }
    }

    private JsonObject view(JsonObject p) {
        JsonArray properties = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> e : Json.o(p, "properties").entrySet()) {
            properties.add(Json.obj("key", e.getKey(), "value", e.getValue().getAsString()));
        }
        return Json.obj("username", Json.str(p, "username"), "name", Json.str(p, "name"), "password", Json.str(p, "password"),
                "properties", properties, "jid", Json.str(p, "username") + "@" + DOMAIN);
    }

    private Object check(BackendServer.Req r) {
        if (!profiles.containsKey(r.need("authToken"))) {
            throw new BackendServer.ApiError(404, "CHT_CHK_PRF_GET_NOT_FOUND_404");
        }
        return Json.obj();
    }

    private Object create(BackendServer.Req r) {
        JsonObject in = Json.o(r.body, "profile");
        Map<String, String> props = props(in);
        String token = props.get("authToken");
        String username = Json.str(in, "username", "").trim();
        String password = Json.str(in, "password", "");
        String name = Json.str(in, "name", "").trim();
        if (token == null || token.isEmpty() || username.isEmpty() || password.isEmpty() || name.isEmpty()) {
            throw new BackendServer.ApiError(400, "CHT_V2_CRT_PRF_POST_FLD_CHK_400");
        }
        if (profiles.containsKey(token) || byUsername(username) != null) {
            throw new BackendServer.ApiError(409, "CHT_V2_CRT_PRF_POST_USER_ALREADY_EXISTS_409");
        }
        checkNickname(name, null);
        JsonObject p = Json.obj("username", username, "name", name, "password", password, "properties", Json.of(props),
                "createdAt", System.currentTimeMillis());
        profiles.put(token, p);
        r.after.add(() -> prosody("register", username, DOMAIN, password));
        writeDirectory();
        return Json.obj("success", true);
    }

    private Object retrieve(BackendServer.Req r) {
        JsonObject p = profiles.get(r.need("authToken"));
        if (p == null) {
            throw new BackendServer.ApiError(404, "CHT_RTV_PRF_GET_NOT_FOUND_404");
        }
        return Json.obj("profile", view(p));
    }

    private Object update(BackendServer.Req r) {
        JsonObject in = Json.o(r.body, "profile");
        Map<String, String> props = props(in);
        JsonObject p = byUsername(Json.str(in, "username", ""));
        if (p == null && props.get("authToken") != null) {
            p = profiles.get(props.get("authToken"));
        }
        if (p == null) {
            throw new BackendServer.ApiError(404, "CHT_UPD_PRF_PUT_NOT_FOUND_404");
        }
        String name = Json.str(in, "name", "").trim();
        if (!name.isEmpty()) {
            checkNickname(name, p);
            p.addProperty("name", name);
        }
        JsonObject stored = Json.o(p, "properties");
        for (Map.Entry<String, String> e : props.entrySet()) {
            stored.addProperty(e.getKey(), e.getValue());
        }
        p.add("properties", stored);
        writeDirectory();
        String password = Json.str(in, "password", "");
        if (!password.isEmpty() && !password.equals(Json.str(p, "password"))) {
            p.addProperty("password", password);
            String user = Json.str(p, "username");
            r.after.add(() -> prosody("register", user, DOMAIN, password));
        }
        return Json.obj("success", true);
    }

    private Object delete(BackendServer.Req r) {
        String badge = r.need("badgeId");
        JsonObject p = byUsername(badge);
        if (p == null) {
            throw new BackendServer.ApiError(404, "CHT_DEL_PRF_NOT_FOUND_404");
        }
        profiles.values().remove(p);
        writeDirectory();
        r.after.add(() -> prosody("deluser", badge + "@" + DOMAIN));
        return Json.obj();
    }

    private void writeDirectory() {
        String file = System.getProperty("backend.chatDirectory");
        if (file == null) {
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (JsonObject p : profiles.values()) {
            lines.append(Json.str(p, "username")).append('\t').append(Json.str(p, "name", "")).append('\t')
                    .append(Json.str(Json.o(p, "properties"), "isPublic", "0")).append('\n');
        }
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(file), lines.toString().getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            BackendServer.log("chat directory: " + e);
        }
    }

    /** Runs the configured prosodyctl with the given arguments; failures are logged only. */
    static void prosody(String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("backend.prosodyctl", "prosodyctl").trim().split("\\s+")));
        cmd.addAll(Arrays.asList(args));
        String shown = String.join(" ", cmd.subList(0, cmd.size() - ("register".equals(args[0]) ? 1 : 0))) + ("register".equals(args[0]) ? " ***" : "");
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            if (!p.waitFor(20, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                BackendServer.log("xmpp account: '" + shown + "' timed out");
                return;
            }
            String out = read(p.getInputStream()).trim();
            if (p.exitValue() != 0) {
                BackendServer.log("xmpp account: '" + shown + "' failed (" + p.exitValue() + "): " + out);
            } else {
                BackendServer.log("xmpp account: '" + shown + "' done");
            }
        } catch (Exception e) {
            BackendServer.log("xmpp account: '" + shown + "' could not run: " + e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
