// Stand-in for the platform backend's data (a server the app can't have): the in-memory store behind
// PlatformServer, seeded from platform-seed.json (org, users, a project with its workflow, pages and
// template, task instances, notifications, UI texts, config) and changed by the calls it answers.
package com.alrero.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformStore {
    /** A session: whose it is and whether its token has expired or is waiting for an OTP. */
    public static final class Session {
        public final JsonObject user;
        public String token = UUID.randomUUID().toString();
        public final String refreshKey = UUID.randomUUID().toString();
        public boolean expired;
        public String otp;

        Session(JsonObject user) {
            this.user = user;
        }
    }

    public final JsonObject data;
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public PlatformStore(Path seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String name : new String[]{"locations", "devices"}) {
            if (!data.has(name)) data.add(name, new JsonArray());
        }
    }

    public synchronized JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** The first row of a collection whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    public synchronized JsonObject user(String orgId, String loginId) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("orgId").getAsString().equalsIgnoreCase(String.valueOf(orgId))
                    && u.get("loginId").getAsString().equalsIgnoreCase(String.valueOf(loginId))) return u;
        }
        return null;
    }

    public Session open(JsonObject user) {
        Session s = new Session(user);
        sessions.put(s.token, s);
        return s;
    }

    public Session byRefreshKey(String key) {
        for (Session s : sessions.values()) if (s.refreshKey.equals(key)) return s;
        return null;
    }

    /** A new token for the session; the old one stops working. */
    public synchronized Session renew(Session s) {
        sessions.remove(s.token);
        s.token = UUID.randomUUID().toString();
        s.expired = false;
        sessions.put(s.token, s);
        return s;
    }

    /** Every open session's token expires (the next call with it is answered SES5002). */
    public void expireTokens() {
        for (Session s : sessions.values()) s.expired = true;
    }

    /** Every session ends (the next call with its token is answered SES5041). */
    public void endSessions() {
        sessions.clear();
    }
}
