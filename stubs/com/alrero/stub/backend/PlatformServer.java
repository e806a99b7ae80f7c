// Stand-in for the platform backend and its S3 object store (servers the app can't have): an HTTP
// server on 127.0.0.1 (ephemeral port) answering the endpoints of ApiInterface / ApiInterfaceHost
// from PlatformStore, checking credentials, sessions and what it is sent. POST = platform API;
// PUT/GET/HEAD/DELETE = S3-style objects under /<bucket>/<key>. Point the app at it with the system
// properties platform.lambdaUrl = url() (org lookup; its envUrl is this server) and
// platform.s3Endpoint = url().
package com.alrero.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class PlatformServer {
    public static final Path DEFAULT_SEED = Paths.get("stubs/com/alrero/stub/backend/platform-seed.json");
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/auth/getAuthType", "/session/login",
            "/session/refresh", "/session/validateOTP", "/session/resendOTP", "/user/forgotPassword",
            "/user/validateUnlockCode", "/user/activateAccount", "/user/getValidations", "/admin/system/fetchLocale", "/content/eulaConsent",
            "/auth/samlResponse", "/auth/validateAuthResponse"));

    /** An error answer: HTTP status and the errorCode/errorTitle/errorMessage body the app reads. */
    static final class Fail extends Exception {
        final int http;
        final String code, title;

        Fail(int http, String code, String title, String message) {
            super(message);
            this.http = http;
            this.code = code;
            this.title = title;
        }
    }

    public final PlatformStore store;
    /** The path of each call answered, in order (with the query id of a /query/read). */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HttpServer http;

    private PlatformServer(PlatformStore store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static PlatformServer start() throws IOException {
        return start(DEFAULT_SEED);
    }

    public static PlatformServer start(Path seed) throws IOException {
        return new PlatformServer(new PlatformStore(seed));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] in = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/maps/api/place/autocomplete/json")) {
                places(ex);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                s3(ex, path, in);
                return;
            }
            String text = new String(in, StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            JsonObject out = dispatch(path, ex.getRequestHeaders(), body);
            out.addProperty("status", true);
            send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            JsonObject err = new JsonObject();
            err.addProperty("status", false);
            err.addProperty("errorCode", f.code);
            err.addProperty("errorTitle", f.title);
            err.addProperty("errorMessage", f.getMessage());
            send(ex, f.http, err.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, ("{\"status\":false,\"errorCode\":\"REQ4000\",\"errorTitle\":\"Bad request\",\"errorMessage\":\""
                    + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(String path, Headers h, JsonObject body) throws Fail {
        calls.add(path.equals("/query/read") && body.has("data") ? path + " " + body.getAsJsonArray("data").get(0).getAsJsonObject().get("queryId") : path);
        if (path.endsWith("getorgdetails")) return orgDetails(body);
        JsonElement q0 = path.equals("/query/read") && body.has("data") ? body.getAsJsonArray("data").get(0) : null;
        if (q0 != null && "fetch_saml_server_info".equals(str(q0.getAsJsonObject(), "queryId"))) return samlServer(h); // asked before any sign-in
        PlatformStore.Session s = OPEN.contains(path) ? null : session(h);
        JsonObject out = new JsonObject();
        JsonArray data = body.has("data") && body.get("data").isJsonArray() ? body.getAsJsonArray("data") : new JsonArray();
        JsonObject first = data.size() > 0 && data.get(0).isJsonObject() ? data.get(0).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/auth/getAuthType": {
                JsonObject org = org(h.getFirst("orgId"));
                JsonObject auth = new JsonObject();
                auth.addProperty("authType", org.has("authType") ? org.get("authType").getAsString() : "password"); // an org's sign-in is a password unless it names another
                for (String k : new String[]{"clientId", "provider", "redirectUri"}) if (org.has(k)) auth.add(k, org.get(k)); // an OAuth org's identity provider
                out.add("data", one(auth));
                return out;
            }
            case "/session/login": return login(h);
            case "/auth/samlResponse": return signOn(h, "saml", samlSubject(str(first, "samlResponse"))); // the identity provider's SAML response
            case "/auth/validateAuthResponse": return signOn(h, "clientId", tokenEmail(h.getFirst("token"))); // the identity provider's access token
            case "/session/refresh": {
                PlatformStore.Session r = store.byRefreshKey(h.getFirst("refreshKey"));
                if (r == null) throw new Fail(401, "SES5041", "Session expired", "Please sign in again.");
                store.renew(r);
                out.addProperty("token", r.token);
                out.add("loginId", r.user.get("loginId"));
                out.add("orgId", r.user.get("orgId"));
                out.add("username", r.user.get("name"));
                return out;
            }
            case "/session/validateOTP": {
                PlatformStore.Session p = pending(h);
                if (p.otp == null || !p.otp.equals(h.getFirst("otp")))
                    throw new Fail(400, "SES5010", "Invalid code", "The verification code is not valid.");
                p.otp = null;
                out.addProperty("successMessage", "Code verified.");
                return out;
            }
            case "/session/resendOTP": {
                pending(h).otp = otp();
                out.addProperty("successMessage", "A new code has been sent by " + h.getFirst("otpMode") + ".");
                return out;
            }
            case "/user/forgotPassword": {
                JsonObject u = userOf(str(body, "orgId"), str(body, "loginId"));
                u.addProperty("resetRequested", true);
                out.addProperty("successMessage", "A link to reset your password has been sent to " + u.get("loginId").getAsString() + ".");
                return out;
            }
            case "/user/validateUnlockCode": {
                JsonObject u = store.find("users", "unlockCode", h.getFirst("unlockCode"));
                if (u == null) throw new Fail(400, "USR4010", "Invalid link", "The activation code is not valid.");
                out.add("loginId", u.get("loginId"));
                out.add("orgId", u.get("orgId"));
                out.add("name", u.get("name"));
                if (u.get("active").getAsBoolean()) {
                    out.addProperty("successMessage", "User is already active.");
                } else {
                    String token = UUID.randomUUID().toString();
                    u.addProperty("passwordToken", token);
                    out.addProperty("passwordToken", token);
                    out.addProperty("successMessage", "Unlock code verified successfully.");
                }
                return out;
            }
            case "/user/activateAccount": {
                JsonObject u = store.find("users", "passwordToken", h.getFirst("passwordToken"));
                if (u == null) throw new Fail(400, "USR4011", "Activation failed", "The activation link has expired.");
                String pw = h.getFirst("password");
                if (pw == null || pw.isEmpty() || !pw.equals(h.getFirst("passwordConfirmation")))
                    throw new Fail(400, "USR4012", "Activation failed", "The passwords do not match.");
                if (!"true".equals(h.getFirst("acceptedEula")))
                    throw new Fail(400, "USR4013", "Activation failed", "The terms of use must be accepted.");
                checkRule(pw);
                u.addProperty("password", pw);
                u.addProperty("active", true);
                u.remove("passwordToken");
                PlatformStore.Session n = store.open(u);
                out.add("loginId", u.get("loginId"));
                out.add("orgId", u.get("orgId"));
                out.addProperty("token", n.token);
                out.add("userId", u.get("userId"));
                return out;
            }
            case "/user/changePassword": {
                if (!s.user.get("password").getAsString().equals(h.getFirst("oldPassword")))
                    throw new Fail(400, "USR4020", "Password not changed", "The current password is wrong.");
                checkRule(h.getFirst("newPassword"));
                s.user.addProperty("password", h.getFirst("newPassword"));
                out.addProperty("successMessage", "Password changed.");
                return out;
            }
            case "/user/getValidations":
                out.add("data", one(store.data.getAsJsonObject("passwordRule")));
                return out;
            case "/user/update":
                for (JsonElement e : data) merge(s.user, e.getAsJsonObject());
                return out;
            case "/user/logLocation":
                for (JsonElement e : data) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    l.add("loginId", s.user.get("loginId"));
                    store.list("locations").add(l);
                }
                return out;
            case "/user/saveDeviceInfo":
            case "/user/deleteDeviceInfo": {
                JsonArray devices = store.list("devices");
                for (JsonElement e : data) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.add("loginId", s.user.get("loginId"));
                    for (int i = devices.size() - 1; i >= 0; i--) {
                        JsonObject o = devices.get(i).getAsJsonObject();
                        if (o.get("loginId").equals(d.get("loginId")) && String.valueOf(o.get("deviceId")).equals(String.valueOf(d.get("deviceId")))) devices.remove(i);
                    }
                    if (path.startsWith("/user/save")) devices.add(d);
                }
                return out;
            }
            case "/content/eulaConsent":
                out.add("data", filter(store.list("eula"), "docType", str(first, "docType")));
                return out;
            case "/admin/entity/read":
            case "/client/systemconfig/query": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : store.list("config")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("configScope").getAsString().equals(str(first, "configScope"))
                            && (str(first, "configKey") == null || c.get("configKey").getAsString().equals(str(first, "configKey")))) rows.add(c);
                }
                out.add("data", rows);
                return out;
            }
            case "/admin/system/fetchLocale":
                out.add("data", store.list("strings"));
                return out;
            case "/aws/readCredentials": {
                JsonObject c = new JsonObject();
                c.addProperty("accessKeyId", "LOCAL" + s.user.get("userId").getAsString());
                c.addProperty("secretAccessKey", UUID.randomUUID().toString());
                c.addProperty("sessionToken", s.token);
                c.addProperty("expiration", "2099-01-01T00:00:00Z");
                out.add("data", one(c));
                return out;
            }
            case "/admin/PushNotification/update":
            case "/admin/PushNotification/delete": {
                JsonArray changed = new JsonArray();
                for (JsonElement e : data) {
                    JsonObject n = notification(s, str(e.getAsJsonObject(), "id"));
                    if (path.endsWith("delete")) store.list("notifications").remove(n);
                    else n.add("readByUser", e.getAsJsonObject().get("readByUser"));
                    changed.add(n);
                }
                out.add("data", changed);
                return out;
            }
            case "/query/read": return query(s, first);
            case "/process/start":
            case "/process/save":
            case "/process/resume":
            case "/process/cancel":
            case "/process/sync":
            case "/process/bufferedSync": {
                JsonArray states = new JsonArray();
                for (JsonElement e : data) states.add(process(s, path.substring("/process/".length()), e.getAsJsonObject()));
                out.add("data", states);
                return out;
            }
            case "/process/fetchWorkflowTemplates": { // per workflow, the state a task of it starts in (its first page): the app starts one on the device from it
                JsonObject templates = new JsonObject();
                for (JsonElement id : first.getAsJsonArray("workflowList")) {
                    JsonObject wf = store.find("workflows", "id", id.getAsString()), t = store.data.getAsJsonObject("templates").getAsJsonObject(id.getAsString());
                    if (wf == null || t == null) continue;
                    JsonObject state = new JsonObject();
                    state.add("processId", wf.get("id"));
                    state.add("name", wf.get("name"));
                    state.addProperty("state", "active");
                    state.add("offlineAllowed", wf.get("offlineAllowed"));
                    state.add("contextVar", new JsonObject());
                    state.add("inputVar", t.has("inputVar") ? t.get("inputVar") : new JsonObject());
                    moveTo(state, 0);
                    JsonObject nav = new JsonObject(); // the workflow's page order, each page to the next, as an instance's waitingOnPage carries it
                    for (int k = 0; k + 1 < t.getAsJsonArray("pages").size(); k++) nav.add(t.getAsJsonArray("pages").get(k).getAsString(), t.getAsJsonArray("pages").get(k + 1));
                    if (state.has("waitingOnPage")) state.getAsJsonObject("waitingOnPage").add("navList", nav);
                    JsonObject card = listed(state); // its tasks' card and the card's place fields, as the task list gives them
                    state.add("instanceListData", card.get("instanceListData"));
                    state.add("workflowInputVar", card.get("workflowInputVar"));
                    templates.add(id.getAsString(), state);
                }
                out.add("data", one(templates));
                return out;
            }
            case "/instance/fetchReferenceData": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : data) {
                    JsonObject i = instance(s, str(e.getAsJsonObject(), "instanceId"));
                    JsonObject ref = new JsonObject();
                    ref.add("attributes", i.has("inputVar") ? i.get("inputVar") : new JsonObject());
                    ref.add("contextData", i.has("contextVar") ? i.get("contextVar") : new JsonObject());
                    JsonObject row = new JsonObject();
                    row.add("referenceData", ref);
                    rows.add(row);
                }
                out.add("data", rows);
                return out;
            }
            case "/integrations/sendbird/getSendbirdProfile": { // the profile under a fresh secret key, the secret under the app's standardKey
                String secret = UUID.randomUUID().toString().substring(0, 16);
                JsonObject profile = new JsonObject();
                profile.addProperty("isActive", true);
                profile.add("applicationId", store.find("config", "configKey", "chatApplicationId").get("configValue"));
                profile.addProperty("accessToken", s.token);
                profile.add("userId", s.user.get("userId"));
                for (JsonElement e : store.list("users")) { // the chat service knows the org's users by their names
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("orgId").equals(s.user.get("orgId")))
                        com.sendbird.android.SendBird.upsertUser(str(u, "userId"), str(u, "name"), str(u, "avatarUrl"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("secretKey", aes(secret, str(first, "standardKey")));
                row.addProperty("userDetails", aes(profile.toString(), secret));
                out.add("data", one(row));
                return out;
            }
            case "/integrations/sendbird/getUserProfile":
            case "/integrations/sendbird/listUsers": {
                JsonArray rows = new JsonArray();
                String pattern = str(first, "userNamePattern");
                JsonArray wanted = first.has("users") ? first.getAsJsonArray("users") : null;
                JsonArray roles = first.has("roleIds") ? first.getAsJsonArray("roleIds") : null; // none named: every role
                for (JsonElement e : store.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.get("orgId").equals(s.user.get("orgId"))) continue;
                    if (path.endsWith("getUserProfile") && (wanted == null || !wanted.contains(u.get("userId")))) continue;
                    if (pattern != null && !u.get("name").getAsString().toLowerCase().contains(pattern.toLowerCase())) continue;
                    if (roles != null && roles.size() > 0 && !roles.contains(u.get("roleId"))) continue;
                    JsonObject c = new JsonObject();
                    c.add("name", u.get("name"));
                    c.add("roleName", u.get("roleName"));
                    c.add("sendbirdId", u.get("userId"));
                    rows.add(c);
                }
                out.add("data", page(rows, first, "batchSize", "page"));
                return out;
            }
            default:
                throw new Fail(404, "API4040", "Not found", "No such endpoint: " + path);
        }
    }

    private JsonObject orgDetails(JsonObject body) throws Fail {
        JsonObject org = org(str(body, "orgId"));
        JsonObject out = new JsonObject();
        out.add("orgId", org.get("orgId"));
        out.add("envName", org.get("envName"));
        out.addProperty("envUrl", url());
        return out;
    }

    /** The SAML settings of the org the app names: its identity provider's sign-in and sign-out pages. */
    private JsonObject samlServer(Headers h) throws Fail {
        JsonObject org = org(h.getFirst("orgId"));
        if (!org.has("saml")) throw new Fail(404, "AUTH4004", "No single sign-on", org.get("orgId").getAsString() + " has no SAML identity provider.");
        JsonObject out = new JsonObject();
        out.add("data", one(org.getAsJsonObject("saml")));
        return out;
    }

    private JsonObject login(Headers h) throws Fail {
        JsonObject u = store.user(h.getFirst("orgId"), h.getFirst("loginId"));
        if (u == null || !u.get("password").getAsString().equals(h.getFirst("password")))
            throw new Fail(401, "SES5001", "Sign-in failed", "The email or password is incorrect.");
        if (!u.get("active").getAsBoolean())
            throw new Fail(403, "SES5003", "Account not active", "Activate your account from the link you were sent.");
        PlatformStore.Session s = store.open(u);
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.addProperty("refreshKey", s.refreshKey);
        for (String k : new String[]{"loginId", "orgId", "userId", "name", "avatarUrl"}) if (u.has(k)) out.add(k, u.get(k));
        if (u.has("otpMode")) {
            s.otp = otp();
            out.addProperty("istwoFactorAuthEnabled", true);
            out.add("otpMode", u.get("otpMode"));
            JsonObject options = new JsonObject();
            options.add("email", u.get("loginId"));
            out.add("authOptions", options);
        }
        return out;
    }

    /** A single sign-on: the org's user its identity provider names gets a session, as a password login does. */
    private JsonObject signOn(Headers h, String provider, String loginId) throws Fail {
        JsonObject org = org(h.getFirst("orgId"));
        JsonObject u = store.user(org.get("orgId").getAsString(), loginId);
        if (!org.has(provider) || u == null || !u.get("active").getAsBoolean())
            throw new Fail(401, "AUTH4010", "Sign-in failed", "The identity provider's answer names no active user of " + org.get("orgId").getAsString() + ".");
        PlatformStore.Session s = store.open(u);
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.addProperty("refreshKey", s.refreshKey);
        for (String k : new String[]{"loginId", "orgId", "userId", "name", "avatarUrl"}) if (u.has(k)) out.add(k, u.get(k));
        return out;
    }

    /** The subject (NameID) of a base64 SAML response. */
    private static String samlSubject(String response) {
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            org.w3c.dom.NodeList ids = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(response)))
                    .getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "NameID");
            return ids.getLength() > 0 ? ids.item(0).getTextContent().trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The email claim of the identity provider's access token (a JWT), which the app sends as its token. */
    private static String tokenEmail(String token) {
        try {
            return str(JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject(), "email");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private PlatformStore.Session session(Headers h) throws Fail {
        PlatformStore.Session s = h.getFirst("token") == null ? null : store.sessions.get(h.getFirst("token"));
        if (s == null) throw new Fail(401, "SES5041", "Session expired", "Your session has ended. Please sign in again.");
        if (s.expired) throw new Fail(401, "SES5002", "Token expired", "The session token has expired.");
        if (s.otp != null) throw new Fail(401, "SES5046", "Verification needed", "Enter the verification code first.");
        return s;
    }

    /** The session of a sign-in that waits for (or has just passed) its one-time code. */
    private PlatformStore.Session pending(Headers h) throws Fail {
        for (PlatformStore.Session s : store.sessions.values()) {
            if (s.token.equals(h.getFirst("token")) || s.user.get("loginId").getAsString().equalsIgnoreCase(String.valueOf(h.getFirst("loginId")))) return s;
        }
        throw new Fail(401, "SES5041", "Session expired", "Please sign in again.");
    }

    private JsonObject query(PlatformStore.Session s, JsonObject q) throws Fail {
        JsonObject in = q.has("inputs") && q.get("inputs").isJsonObject() ? q.getAsJsonObject("inputs") : new JsonObject();
        String queryId = str(q, "queryId");
        String me = s.user.get("userId").getAsString();
        JsonArray rows = new JsonArray();
        if (queryId == null) { // the org config request names models instead of a query
            rows = store.list("orgConfig");
        } else if (queryId.startsWith("fetch_project")) {
            JsonArray ids = in.has("projectIds") ? in.getAsJsonArray("projectIds") : null;
            for (JsonElement e : store.list("projects")) { // the projects of the user's org
                JsonObject p = e.getAsJsonObject();
                if ((ids == null || ids.contains(p.get("id"))) && p.get("orgId").equals(s.user.get("orgId"))) rows.add(e);
            }
            if (queryId.equals("fetch_project_instances")) {
                rows = new JsonArray(); // the task list's rows carry their cards
                for (JsonElement e : instances(me, in, "active", false)) rows.add(listed(e.getAsJsonObject()));
            }
        } else if (queryId.equals("fetch_pages_with_lastsynctime")) {
            rows = filter(store.list("pages"), "projectId", str(in, "projectId"));
        } else if (queryId.endsWith("workflows") || queryId.endsWith("workflows_in_device_type")) {
            String projectId = str(in, "projectId"); // only the project asked for: none without an id
            rows = projectId == null ? new JsonArray() : filter(store.list("workflows"), "projectId", projectId);
        } else if (queryId.equals("fetch_all_new_instances")) {
            JsonArray known = in.has("instanceIds") ? in.getAsJsonArray("instanceIds") : new JsonArray();
            for (JsonElement e : instances(me, in, "active", false)) if (!known.contains(e.getAsJsonObject().get("id"))) rows.add(listed(e.getAsJsonObject()));
        } else if (queryId.equals("fetch_active_instances")) {
            rows = instances(me, in, "active", true);
        } else if (queryId.equals("fetch_instance_canceled_or_completed")) {
            rows = instances(null, in, "completed", true);
            rows.addAll(instances(null, in, "cancelled", true));
        } else if (queryId.equals("fetch_instance_reassign")) {
            for (JsonElement e : instances(null, in, "active", true)) if (!e.getAsJsonObject().get("assignedTo").getAsString().equals(me)) rows.add(e);
        } else if (queryId.startsWith("fetch_notification")) {
            for (JsonElement e : store.list("notifications")) if (e.getAsJsonObject().get("to").getAsString().equals(me)) rows.add(e);
        } else if (store.data.getAsJsonObject("queries").has(queryId)) { // queries named by page definitions
            rows = store.data.getAsJsonObject("queries").getAsJsonArray(queryId);
            if (str(in, "searchFilter") != null) { // a LIKE '%word%' over the row's values
                String word = str(in, "searchFilter").replace("%", "").toLowerCase();
                JsonArray hits = new JsonArray();
                for (JsonElement e : rows) for (java.util.Map.Entry<String, JsonElement> v : e.getAsJsonObject().entrySet()) if (v.getValue().toString().toLowerCase().contains(word)) { hits.add(e); break; }
                rows = hits;
            }
        } else {
            throw new Fail(400, "QRY4004", "Query failed", "Unknown query " + queryId);
        }
        JsonObject out = new JsonObject();
        out.add("data", page(rows, q, "batchSize", "batchNumber"));
        out.addProperty("count", rows.size());
        out.add("batchSize", q.get("batchSize"));
        out.add("batchNumber", q.get("batchNumber"));
        return out;
    }

    /** Instances in a state, assigned to a user (null: anyone), limited to inputs.instanceIds when asked. */
    private JsonArray instances(String user, JsonObject in, String state, boolean onlyListed) {
        JsonArray ids = in.has("instanceIds") ? in.getAsJsonArray("instanceIds") : new JsonArray();
        String project = str(in, "projectFilter");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list("instances")) {
            JsonObject i = e.getAsJsonObject();
            if (!i.get("state").getAsString().equals(state) || (user != null && !i.get("assignedTo").getAsString().equals(user))
                    || (onlyListed && !ids.contains(i.get("id"))) || (project != null && !i.get("projectId").getAsString().equals(project))) continue;
            rows.add(i);
        }
        return rows;
    }

    /** A copy of an instance with the card texts of a task list (instanceListData: the titles its start sent, else its name and site). */
    private static JsonObject listed(JsonObject i) {
        JsonObject copy = i.deepCopy(), card = new JsonObject(), sent = i.has("inputVar") ? i.getAsJsonObject("inputVar") : new JsonObject(); // a start with defaults sends null titles
        card.add("mainTitle", sent.has("mainTitle") && !sent.get("mainTitle").isJsonNull() ? sent.get("mainTitle") : i.get("name"));
        if (sent.has("subTitle") && !sent.get("subTitle").isJsonNull()) card.add("subTitle", sent.get("subTitle"));
        else if (i.has("contextVar") && i.getAsJsonObject("contextVar").has("siteName")) card.add("subTitle", i.getAsJsonObject("contextVar").get("siteName"));
        copy.add("instanceListData", card);
        if (!copy.has("workflowInputVar")) copy.add("workflowInputVar", new JsonObject()); // the card's place fields ({@address}, ...), none here
        if (i.has("contextVar")) copy.add("resumeKey", i.getAsJsonObject("contextVar").get("resumeKey")); // the row's resume key, as the platform lists it
        return copy;
    }

    private JsonObject process(PlatformStore.Session s, String action, JsonObject d) throws Fail {
        if (action.equals("bufferedSync") || action.equals("sync")) {
            String type = str(d, "actionType") != null ? str(d, "actionType") : str(d, "action");
            action = d.has("id") ? (type == null ? "save" : type.equals("cancel") ? "cancel" : type.equals("save") ? "save" : "resume") : "start";
        }
        boolean added = d.has("isTaskAddedOffline") && d.get("isTaskAddedOffline").getAsBoolean(); // started on the device: created here under its workflow, then its action applies
        if (added && !action.equals("start")) d.addProperty("id", process(s, "start", d).get("id").getAsString());
        JsonObject i;
        if (action.equals("start")) {
            JsonObject wf = store.find("workflows", "id", str(d, "processId"));
            if (wf == null) throw new Fail(400, "WKF3001", "Workflow error", "Unknown workflow " + str(d, "processId"));
            i = new JsonObject();
            i.addProperty("id", UUID.randomUUID().toString());
            i.add("processId", wf.get("id"));
            i.add("projectId", wf.get("projectId"));
            i.add("name", wf.get("name"));
            i.addProperty("state", "active");
            i.add("assignedTo", s.user.get("userId"));
            i.add("parentInstanceId", d.get("parentInstanceId"));
            i.addProperty("createdDate", java.time.Instant.now().toString());
            i.add("contextVar", new JsonObject());
            moveTo(i, 0);
            store.list("instances").add(i);
        } else {
            i = instance(s, str(d, "id"));
            if (!i.get("state").getAsString().equals("active"))
                throw new Fail(409, "WKF3067", i.get("id").getAsString(), "The task is already " + i.get("state").getAsString() + ".");
            if (action.equals("cancel")) i.addProperty("state", "cancelled");
            if (action.equals("resume")) {
                JsonArray pages = pages(i);
                int at = 0;
                JsonObject c = d.has("contextVar") && d.get("contextVar").isJsonObject() ? d.getAsJsonObject("contextVar") : new JsonObject();
                JsonElement from = c.has("currentPageId") ? c.get("currentPageId") : i.getAsJsonObject("waitingOnPage").get("startPage"); // the page submitted
                while (at < pages.size() && !pages.get(at).equals(from)) at++;
                moveTo(i, at + 1);
            }
        }
        for (String k : new String[]{"contextVar", "inputVar"}) {
            if (d.has(k) && d.get(k).isJsonObject()) {
                if (!i.has(k)) i.add(k, new JsonObject());
                merge(i.getAsJsonObject(k), d.getAsJsonObject(k));
            }
        }
        if (action.equals("start")) i.getAsJsonObject("contextVar").addProperty("resumeKey", UUID.randomUUID().toString()); // the platform's key to resume the task, not the one a start sends
        i.addProperty("modifiedDate", java.time.Instant.now().toString());
        i.addProperty("recver", String.valueOf(i.has("recver") ? i.get("recver").getAsInt() + 1 : 1)); // the record's version, one up a change
        if (added) i.add("tempTaskId", d.get("tempTaskId")); // the device's id for it, which its answer names
        return action.equals("start") ? listed(i) : i; // a started instance comes with its card, as the queries give it
    }

    private JsonArray pages(JsonObject instance) {
        JsonObject t = store.data.getAsJsonObject("templates").getAsJsonObject(instance.get("processId").getAsString());
        return t == null ? new JsonArray() : t.getAsJsonArray("pages");
    }

    /** Waits on the template's n-th page; past the last page the instance is completed. */
    private void moveTo(JsonObject i, int n) {
        JsonArray pages = pages(i);
        if (n >= pages.size()) {
            i.addProperty("state", "completed");
            i.remove("waitingOnPage");
            if (!i.has("outputVar")) i.add("outputVar", new JsonObject()); // a finished process's outputs
            return;
        }
        JsonObject w = new JsonObject();
        w.add("startPage", pages.get(n));
        i.add("waitingOnPage", w);
        JsonObject stack = new JsonObject();
        stack.add("stack", one(pages.get(n)));
        i.add("pageStack", stack);
    }

    private JsonObject instance(PlatformStore.Session s, String id) throws Fail {
        JsonObject i = store.find("instances", "id", id);
        if (i == null) throw new Fail(404, "WKF3004", "Task not found", "No task " + id);
        return i;
    }

    private JsonObject notification(PlatformStore.Session s, String id) throws Fail {
        JsonObject n = store.find("notifications", "id", id);
        if (n == null || !n.get("to").equals(s.user.get("userId"))) throw new Fail(404, "NTF4004", "Not found", "No notification " + id);
        return n;
    }

    private JsonObject org(String orgId) throws Fail {
        JsonObject org = store.find("orgs", "orgId", orgId);
        if (org == null) throw new Fail(404, "ORG4004", "Unknown organisation", "No organisation named " + orgId + ".");
        return org;
    }

    private JsonObject userOf(String orgId, String loginId) throws Fail {
        JsonObject u = store.user(orgId, loginId);
        if (u == null) throw new Fail(404, "USR4004", "Unknown user", "No user " + loginId + " in " + orgId + ".");
        return u;
    }

    private void checkRule(String password) throws Fail {
        JsonObject rule = store.data.getAsJsonObject("passwordRule");
        if (password == null || !password.matches(rule.get("pwdRegex").getAsString()))
            throw new Fail(400, "USR4030", "Weak password", rule.get("pwdHint").getAsString());
    }

    private void s3(HttpExchange ex, String key, byte[] in) throws IOException {
        switch (ex.getRequestMethod()) {
            case "PUT": // a body signed in chunks (aws-chunked) is stored without its chunk framing
                if (String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING")) in = unchunk(in);
                store.objects.put(key, in);
                ex.getResponseHeaders().add("ETag", "\"" + md5Hex(in) + "\""); // S3's ETag: the MD5 the client checks
                send(ex, 200, null);
                return;
            case "DELETE":
                store.objects.remove(key);
                send(ex, 204, null);
                return;
            default:
                byte[] o = store.objects.get(key);
                if (o == null) {
                    send(ex, 404, "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                } else if ("HEAD".equals(ex.getRequestMethod())) {
                    ex.getResponseHeaders().add("Content-Length", String.valueOf(o.length));
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                } else {
                    send(ex, 200, o);
                }
        }
    }

    /** The map's place search (Places autocomplete): the seed's places whose description holds the input; no key, no answer. */
    private void places(HttpExchange ex) throws IOException {
        java.util.Map<String, String> q = new java.util.HashMap<>();
        for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        JsonArray found = new JsonArray();
        String input = q.getOrDefault("input", "").toLowerCase();
        for (JsonElement p : store.list("places")) {
            if (!q.getOrDefault("key", "").isEmpty() && p.getAsJsonObject().get("description").getAsString().toLowerCase().contains(input)) found.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("predictions", found);
        out.addProperty("status", q.getOrDefault("key", "").isEmpty() ? "REQUEST_DENIED" : found.size() > 0 ? "OK" : "ZERO_RESULTS");
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** AES-CBC under the key's UTF-8 bytes (16/24/32 long) and the app's fixed IV, Base64: what KeyStoreCipher.decrypt reads. */
    private static String aes(String text, String key) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec("78285d4afda511ea".getBytes(StandardCharsets.UTF_8)));
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("standardKey is no AES key: " + e.getMessage());
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray page(JsonArray rows, JsonObject q, String sizeKey, String numberKey) {
        int size = q.has(sizeKey) ? q.get(sizeKey).getAsInt() : 0;
        int number = q.has(numberKey) ? Math.max(1, q.get(numberKey).getAsInt()) : 1;
        if (size <= 0) return rows;
        JsonArray part = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) part.add(rows.get(i));
        return part;
    }

    private static JsonArray filter(JsonArray rows, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (value == null || value.equals(str(e.getAsJsonObject(), field))) out.add(e);
        return out;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) into.add(k, from.get(k));
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String otp() {
        return String.valueOf(100000 + new java.util.Random().nextInt(900000));
    }

    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < in.length) {
            int eol = at;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String head = new String(in, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (body != null && body.length > 0 && body[0] == '{') ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
