/*
 * Stand-in for the merchant API server, which can't be had here. A small JSON-RPC 2.0 server on
 * loopback, written only from what the app's repositories send and what its entities read. Its
 * state lives in memory and starts from seed.json beside this class. SMS codes and invitation
 * tokens are sent nowhere: lastSmsCode and invitationToken hand them out instead.
 */
package merchantstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class MerchantStubServer {

    /** The app formats and parses every date with this pattern, in the device's time zone. */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final long SESSION_SECONDS = 3600;
    private static final long INVITATION_SECONDS = 3 * 24 * 3600;
    private static final int SMS_TIMEOUT = 60;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Every method name the app's repositories send. */
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "users.check_phone", "users.create", "users.login", "users.proxy_login", "users.forgot_password",
            "users.find_invitation", "users.accept_invitation", "sessions.sms_activation_code", "sessions.activate",
            "users.reset_password", "users.get_profile", "users.update", "users.change_language",
            "users.change_password", "users.verify_phone", "users.change_phone", "users.receive_device_token",
            "trusted_devices.register", "trusted_devices.find_all", "trusted_devices.remove",
            "business.find", "merchants.find", "merchants.statistics_on_payments", "roles.find",
            "business_users.find", "business_users.add", "business_users.change_role", "business_users.lock",
            "business_users.unlock", "business_users.change_merchants", "business_users.remove",
            "receipts.create", "receipts.get_by_id", "receipts.find", "receipts.cancel", "receipts.pay",
            "receipts.set_viewed", "receipts.send_invoice",
            "reports.get_types", "reports.add", "reports.find", "reports.cancel", "reports.get_link"));

    /** JSON-RPC errors, each with its message in the app's three languages (ru, uz, en). */
    private enum Err {
        PARSE(-32700, "Ошибка разбора запроса", "So'rovni o'qib bo'lmadi", "Parse error"),
        REQUEST(-32600, "Неверный запрос", "So'rov noto'g'ri", "Invalid request"),
        METHOD(-32601, "Метод не найден", "Metod topilmadi", "Method not found"),
        PARAMS(-32602, "Неверные параметры", "Parametrlar noto'g'ri", "Invalid params"),
        INTERNAL(-32603, "Внутренняя ошибка", "Ichki xato", "Internal error"),
        ACCESS(-32504, "Доступ запрещён", "Kirish taqiqlangan", "Access denied"),
        LOGIN(-31001, "Неверный номер телефона или пароль", "Telefon raqami yoki parol noto'g'ri", "Wrong phone number or password"),
        CODE(-31002, "Неверный код из СМС", "SMS kodi noto'g'ri", "Wrong SMS code"),
        PHONE_TAKEN(-31003, "Этот номер уже зарегистрирован", "Bu raqam allaqachon ro'yxatdan o'tgan", "This phone number is already registered"),
        NOT_FOUND(-31004, "Не найдено", "Topilmadi", "Not found"),
        STATE(-31005, "Действие недоступно в текущем состоянии", "Joriy holatda bu amal mumkin emas", "Not allowed in the current state"),
        PASSWORD(-31006, "Неверный текущий пароль", "Joriy parol noto'g'ri", "Wrong current password"),
        ACCOUNT(-31007, "Неверные реквизиты платежа", "To'lov rekvizitlari noto'g'ri", "Invalid payment details"),
        INVITATION(-31008, "Приглашение недействительно", "Taklifnoma yaroqsiz", "The invitation is no longer valid");

        final int code;
        final String[] texts;

        Err(int code, String... texts) {
            this.code = code;
            this.texts = texts;
        }
    }

    private static final class RpcError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Err err;

        RpcError(Err err) {
            super(err.name(), null, false, false);
            this.err = err;
        }
    }

    private static final class Session {
        final String token = UUID.randomUUID().toString().replace("-", "");
        String userId;
        String proxyId;
        boolean active;
        boolean reset;
        long expiresAt;
        String code;
        String codePhone;
        String pendingPhone;
    }

    private final HttpServer http;
    private final Random random = new Random();
    private final SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN, Locale.US);
    private boolean echo;
    private long reportDelayMillis = 2000;
    private long seq;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> businesses = new LinkedHashMap<>();
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, JsonObject> businessUsers = new LinkedHashMap<>();
    private final Map<String, JsonObject> invitations = new LinkedHashMap<>();
    private final Map<String, JsonObject> receipts = new LinkedHashMap<>();
    private final Map<String, JsonObject> reports = new LinkedHashMap<>();
    private final JsonArray roles;
    private final JsonArray reportTypes;
    private final JsonArray statisticStates;

    private MerchantStubServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = MerchantStubServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.add("last_login_at", JsonNull.INSTANCE);
            users.put(str(u, "id"), u);
        }
        putAll(businesses, seed.getAsJsonArray("businesses"), "id");
        putAll(merchants, seed.getAsJsonArray("merchants"), "id");
        putAll(businessUsers, seed.getAsJsonArray("business_users"), "id");
        for (JsonElement e : seed.getAsJsonArray("invitations")) {
            JsonObject inv = e.getAsJsonObject();
            invitations.put(invite(inv, now), inv);
        }
        for (JsonElement e : seed.getAsJsonArray("receipts")) {
            JsonObject seeded = e.getAsJsonObject();
            long time = now - seeded.remove("minutes_ago").getAsLong() * 60000;
            JsonObject r = receipt(str(seeded, "merchant_id"), seeded.get("amount").getAsDouble(), null, new JsonArray());
            for (Map.Entry<String, JsonElement> field : seeded.entrySet()) {
                r.add(field.getKey(), field.getValue());
            }
            r.addProperty("create_time", time);
            r.addProperty("pay_time", r.get("state").getAsInt() == 4 ? time + 60000 : 0);
            receipts.put(str(r, "id"), r);
        }
        roles = seed.getAsJsonArray("roles");
        reportTypes = seed.getAsJsonArray("report_types");
        statisticStates = seed.getAsJsonArray("statistic_states");

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port (see {@link #port()}). */
    public static MerchantStubServer start(int port) throws IOException {
        MerchantStubServer server = new MerchantStubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to point the app at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code "sent" to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The token of the newest open invitation for a phone, or null. */
    public synchronized String invitationToken(String phone) {
        String token = null;
        for (Map.Entry<String, JsonObject> e : invitations.entrySet()) {
            if (phone.equals(str(e.getValue(), "phone")) && !bool(e.getValue(), "_accepted")) token = e.getKey();
        }
        return token;
    }

    /** The push token the user with this phone sent last (users.receive_device_token), or null. */
    public synchronized String deviceToken(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : str(u, "_device_token");
    }

    /** How long a new report stays queued before it is finished (2 seconds unless set). */
    public synchronized void setReportDelayMillis(long millis) {
        reportDelayMillis = millis;
    }

    public static void main(String[] args) throws IOException {
        MerchantStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.echo = true;
        System.out.println("Merchant API stand-in listening on " + server.url());
        for (JsonObject u : server.users.values()) {
            if (str(u, "password") != null) System.out.println("user " + str(u, "phone") + " / " + str(u, "password"));
        }
        for (JsonObject inv : server.invitations.values()) {
            System.out.println("invitation for " + str(inv, "phone") + ": " + server.invitationToken(str(inv, "phone")));
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/reports/")) {
                String csv = reportFile(path.substring("/reports/".length()).replace(".csv", ""));
                send(ex, csv == null ? 404 : 200, "text/csv; charset=utf-8", csv == null ? "" : csv);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "");
                return;
            }
            Headers headers = ex.getRequestHeaders();
            String token = headers.getFirst("X-Auth");
            if (token == null && headers.getFirst("Authorization") != null) {
                token = headers.getFirst("Authorization").replaceFirst("^Bearer\\s+", "");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("jsonrpc", "2.0");
            JsonElement id = JsonNull.INSTANCE;
            int status = 200;
            synchronized (this) {
                try {
                    JsonObject request;
                    try {
                        // A JSON array (a JSON-RPC 2.0 batch), or any valid JSON that is not an
                        // object, fails getAsJsonObject and is answered here with the parse error
                        // -32700. JSON-RPC 2.0 runs each request of a batch, and answers a valid
                        // JSON value that is not a request object with the invalid-request error
                        // -32600.
                        request = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new RpcError(Err.PARSE);
                    }
                    // A request with no id is still answered, with id null. JSON-RPC 2.0 treats
                    // such a request as a notification and sends no response to it.
                    if (request.has("id")) id = request.get("id");
                    String method = str(request, "method");
                    // Only a missing method is refused here, and the request's jsonrpc member is
                    // never read. JSON-RPC 2.0 requires that member to be exactly "2.0" in a valid
                    // request.
                    if (method == null) throw new RpcError(Err.REQUEST);
                    // Parameters given by position, as a JSON array, are dropped, and the method
                    // runs with empty params. A method that calls need() then fails with -32602,
                    // although JSON-RPC 2.0 allows params as an array as well as an object.
                    JsonObject params = obj(request, "params");
                    answer.add("result", call(method, params == null ? new JsonObject() : params, token));
                } catch (RpcError | IllegalStateException | UnsupportedOperationException | ClassCastException
                        | NumberFormatException e) {
                    Err err = e instanceof RpcError ? ((RpcError) e).err : Err.PARAMS;
                    if (err == Err.ACCESS) status = 401;
                    JsonObject error = new JsonObject();
                    error.addProperty("code", err.code);
                    error.addProperty("message", err.texts[language(headers.getFirst("Accept-Language"), token)]);
                    answer.add("error", error);
                }
            }
            answer.add("id", id);
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any other runtime failure ends as HTTP 500 with the bare number -32603 as plain
            // text. JSON-RPC 2.0 answers an internal error with a response object whose error
            // member carries code -32603 and a message.
            send(ex, 500, "text/plain", String.valueOf(Err.INTERNAL.code));
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Index into Err.texts: the Accept-Language header, else the session user's language, else ru. */
    private int language(String header, String token) {
        String lang = header == null || header.length() < 2 ? null : header.substring(0, 2).toLowerCase(Locale.ROOT);
        Session s = token == null ? null : sessions.get(token);
        if (!"ru".equals(lang) && !"uz".equals(lang) && !"en".equals(lang) && s != null) {
            lang = str(users.get(s.userId), "language");
        }
        return "uz".equals(lang) ? 1 : "en".equals(lang) ? 2 : 0;
    }

    // ---- methods ----

    private JsonElement call(String method, JsonObject p, String token) {
        if (!METHODS.contains(method)) throw new RpcError(Err.METHOD);
        switch (method) {
            case "users.check_phone": {
                JsonObject r = new JsonObject();
                r.addProperty("free", userByPhone(need(p, "phone")) == null);
                return r;
            }
            case "users.create": return createUser(p);
            case "users.login": return login(p);
            case "users.proxy_login": return proxyLogin(p);
            case "users.forgot_password": return forgotPassword(p);
            case "users.find_invitation": return findInvitation(p);
            case "users.accept_invitation": return acceptInvitation(p);
            default:
        }
        Session s = session(token);
        switch (method) {
            case "sessions.sms_activation_code": {
                String phone = str(users.get(s.proxyId != null ? s.proxyId : s.userId), "phone");
                sendCode(s, phone);
                JsonObject r = new JsonObject();
                r.addProperty("phone", phone);
                r.addProperty("timeout", SMS_TIMEOUT);
                return r;
            }
            case "sessions.activate":
                checkCode(s, need(p, "code"), str(users.get(s.proxyId != null ? s.proxyId : s.userId), "phone"));
                activate(s);
                return success();
            case "users.reset_password": {
                if (!s.reset) throw new RpcError(Err.STATE);
                checkCode(s, need(p, "code"), str(users.get(s.userId), "phone"));
                users.get(s.userId).addProperty("password", need(p, "password"));
                s.reset = false;
                activate(s);
                return success();
            }
            default:
        }
        if (!s.active) throw new RpcError(Err.ACCESS);
        String me = s.userId;
        JsonObject user = users.get(me);
        switch (method) {
            case "users.get_profile": {
                JsonObject r = new JsonObject();
                r.add("email", user.get("email"));
                r.add("personal", user.get("personal").deepCopy());
                return r;
            }
            case "users.update": {
                user.add("email", p.has("email") ? p.get("email") : JsonNull.INSTANCE);
                JsonObject personal = obj(p, "personal");
                if (personal != null) {
                    for (String key : new String[] {"first_name", "last_name", "middle_name"}) {
                        user.getAsJsonObject("personal").addProperty(key, str(personal, key) == null ? "" : str(personal, key));
                    }
                }
                return success();
            }
            case "users.change_language": {
                String lang = need(p, "language");
                if (!lang.matches("ru|uz|en")) throw new RpcError(Err.PARAMS);
                user.addProperty("language", lang);
                return userOut(user);
            }
            case "users.change_password":
                if (!need(p, "old_password").equals(str(user, "password"))) throw new RpcError(Err.PASSWORD);
                user.addProperty("password", need(p, "new_password"));
                return success();
            case "users.verify_phone": {
                String phone = need(p, "phone");
                if (userByPhone(phone) != null) throw new RpcError(Err.PHONE_TAKEN);
                s.pendingPhone = phone;
                sendCode(s, phone);
                JsonObject r = new JsonObject();
                r.addProperty("phone", phone);
                r.addProperty("retry_in", SMS_TIMEOUT);
                r.addProperty("timeout", SMS_TIMEOUT * 2);
                return r;
            }
            case "users.change_phone": {
                String phone = need(p, "new_phone");
                if (!phone.equals(s.pendingPhone)) throw new RpcError(Err.CODE);
                checkCode(s, need(p, "code"), phone);
                if (userByPhone(phone) != null) throw new RpcError(Err.PHONE_TAKEN);
                user.addProperty("phone", phone);
                s.pendingPhone = null;
                return success();
            }
            case "users.receive_device_token":
                user.addProperty("_device_token", need(p, "device_token"));
                return success();
            case "trusted_devices.register": return registerDevice(s, p);
            case "trusted_devices.find_all": {
                JsonArray r = new JsonArray();
                for (JsonObject d : devices.values()) {
                    if (owner(s).equals(str(d, "_user_id"))) r.add(out(d, "key"));
                }
                return r;
            }
            case "trusted_devices.remove": {
                JsonObject d = devices.get(need(p, "id"));
                if (d == null || !owner(s).equals(str(d, "_user_id"))) throw new RpcError(Err.NOT_FOUND);
                devices.remove(str(d, "id"));
                return success();
            }
            case "business.find": return findBusinesses(me, p);
            case "merchants.find": return findMerchants(me, p);
            case "merchants.statistics_on_payments": return statistics(me, need(p, "id"));
            case "roles.find": return roles.deepCopy();
            case "business_users.find": return findBusinessUsers(me, obj(p, "filter"));
            case "business_users.add": return addBusinessUser(me, p);
            case "business_users.change_role": {
                JsonObject bu = businessUser(me, p);
                bu.addProperty("role_id", role(need(p, "role_id")));
                return out(bu);
            }
            case "business_users.lock":
            case "business_users.unlock": {
                JsonObject bu = businessUser(me, p);
                boolean lock = method.endsWith(".lock");
                bu.addProperty("locked", lock);
                bu.addProperty("locked_by", lock ? me : null);
                return out(bu);
            }
            case "business_users.change_merchants": return changeMerchants(businessUser(me, p), p);
            case "business_users.remove":
                businessUsers.remove(str(businessUser(me, p), "id"));
                return success();
            case "receipts.create": return createReceipt(me, p);
            case "receipts.get_by_id": return out(visibleReceipt(me, need(p, "receipt_id")));
            case "receipts.find": return findReceipts(me, p);
            case "receipts.cancel": return cancelReceipt(user, need(p, "id"));
            case "receipts.pay": return payReceipt(me, p);
            case "receipts.set_viewed": {
                String merchantId = str(p, "merchant_id");
                long since = p.has("since_time") ? p.get("since_time").getAsLong() : 0;
                for (JsonObject r : receipts.values()) {
                    boolean ofMerchant = merchantId == null || merchantId.isEmpty() || merchantId.equals(str(r, "merchant_id"));
                    if (ofMerchant && visibleMerchant(me, str(r, "merchant_id")) != null
                            && r.get("create_time").getAsLong() >= since) {
                        r.addProperty("viewed", true);
                    }
                }
                return success();
            }
            case "receipts.send_invoice": return sendInvoice(me, p);
            case "reports.get_types": {
                JsonArray r = new JsonArray();
                for (JsonElement t : reportTypes) r.add(out(t.getAsJsonObject()));
                return r;
            }
            case "reports.add": return addReport(user, p);
            case "reports.find": return findReports(me, p);
            case "reports.cancel": {
                JsonObject report = visibleReport(me, need(p, "id"));
                String state = str(report, "state");
                if (!"created".equals(state) && !"queued".equals(state) && !"started".equals(state)) {
                    throw new RpcError(Err.STATE);
                }
                report.addProperty("state", "cancelled");
                report.addProperty("cancelled_at", date(System.currentTimeMillis()));
                return out(report);
            }
            case "reports.get_link": {
                JsonObject report = visibleReport(me, need(p, "id"));
                if (!"finished".equals(str(report, "state"))) throw new RpcError(Err.STATE);
                JsonObject r = new JsonObject();
                r.addProperty("link", url() + "reports/" + str(report, "id") + ".csv");
                return r;
            }
            default:
                throw new RpcError(Err.METHOD);
        }
    }

    // ---- users and sessions ----

    private JsonObject createUser(JsonObject p) {
        String phone = need(p, "phone");
        if (userByPhone(phone) != null) throw new RpcError(Err.PHONE_TAKEN);
        return sessionResult(newSession(str(newUser(phone, need(p, "password")), "id"), null, false));
    }

    /** A user who has not confirmed the phone yet; one without a password is only invited. */
    private JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId());
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.add("email", JsonNull.INSTANCE);
        u.addProperty("language", "ru");
        u.addProperty("active", false);
        JsonObject personal = new JsonObject();
        for (String key : new String[] {"first_name", "last_name", "middle_name"}) personal.addProperty(key, "");
        u.add("personal", personal);
        u.add("last_login_at", JsonNull.INSTANCE);
        users.put(str(u, "id"), u);
        return u;
    }

    private JsonObject login(JsonObject p) {
        JsonObject u = userByPhone(need(p, "phone"));
        if (u == null || !need(p, "password").equals(str(u, "password"))) throw new RpcError(Err.LOGIN);
        boolean trusted = bool(u, "active") && trustedDevice(str(u, "id"), p);
        u.addProperty("last_login_at", date(System.currentTimeMillis()));
        return loginResult(newSession(str(u, "id"), null, trusted));
    }

    /** Someone who shares a business with the user at "phone" signs in for them with their own password. */
    private JsonObject proxyLogin(JsonObject p) {
        JsonObject target = userByPhone(need(p, "phone"));
        JsonObject proxy = userByPhone(need(p, "proxy_phone"));
        if (target == null || proxy == null || !need(p, "proxy_password").equals(str(proxy, "password"))) {
            throw new RpcError(Err.LOGIN);
        }
        boolean shared = false;
        for (JsonObject bu : businessUsers.values()) {
            if (str(proxy, "id").equals(str(bu, "user_id")) && !bool(bu, "locked")
                    && membership(str(target, "id"), str(bu, "business_id")) != null) {
                shared = true;
            }
        }
        if (!shared) throw new RpcError(Err.LOGIN);
        boolean trusted = bool(proxy, "active") && trustedDevice(str(proxy, "id"), p);
        proxy.addProperty("last_login_at", date(System.currentTimeMillis()));
        return loginResult(newSession(str(target, "id"), str(proxy, "id"), trusted));
    }

    private JsonObject forgotPassword(JsonObject p) {
        String phone = need(p, "phone");
        JsonObject u = userByPhone(phone);
        if (u == null || str(u, "password") == null) throw new RpcError(Err.NOT_FOUND);
        Session s = newSession(str(u, "id"), null, false);
        s.reset = true;
        sendCode(s, phone);
        JsonObject r = sessionResult(s);
        r.addProperty("timeout", SMS_TIMEOUT);
        r.addProperty("phone", phone);
        return r;
    }

    private JsonObject findInvitation(JsonObject p) {
        JsonObject inv = invitation(need(p, "invitation_token"));
        long left = inv.get("_expires").getAsLong() - System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("expired", left <= 0);
        r.addProperty("phone", str(inv, "phone"));
        r.addProperty("created_at", str(inv, "created_at"));
        r.addProperty("expires_at", date(inv.get("_expires").getAsLong()));
        r.addProperty("expires_in", Math.max(0, left / 1000));
        return r;
    }

    private JsonObject acceptInvitation(JsonObject p) {
        JsonObject inv = invitation(need(p, "invitation_token"));
        if (inv.get("_expires").getAsLong() <= System.currentTimeMillis()) throw new RpcError(Err.INVITATION);
        JsonObject u = userByPhone(str(inv, "phone"));
        u.addProperty("password", need(p, "password"));
        u.addProperty("active", true);
        inv.addProperty("_accepted", true);
        return loginResult(newSession(str(u, "id"), null, true));
    }

    private JsonObject invitation(String token) {
        JsonObject inv = invitations.get(token);
        if (inv == null) throw new RpcError(Err.NOT_FOUND);
        if (bool(inv, "_accepted")) throw new RpcError(Err.INVITATION);
        return inv;
    }

    /** Gives the invitation a token and its times; returns the token. */
    private String invite(JsonObject inv, long now) {
        inv.addProperty("created_at", date(now));
        inv.addProperty("_expires", now + INVITATION_SECONDS * 1000);
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Session newSession(String userId, String proxyId, boolean active) {
        Session s = new Session();
        s.userId = userId;
        s.proxyId = proxyId;
        s.active = active;
        s.expiresAt = System.currentTimeMillis() + SESSION_SECONDS * 1000;
        sessions.put(s.token, s);
        return s;
    }

    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis() || !users.containsKey(s.userId)) {
            throw new RpcError(Err.ACCESS);
        }
        return s;
    }

    private void activate(Session s) {
        s.active = true;
        users.get(s.proxyId != null ? s.proxyId : s.userId).addProperty("active", true);
    }

    private void sendCode(Session s, String phone) {
        s.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        s.codePhone = phone;
        smsCodes.put(phone, s.code);
        if (echo) System.out.println("SMS to " + phone + ": " + s.code);
    }

    /** A code is good once, for the phone it was sent to. */
    private void checkCode(Session s, String code, String phone) {
        if (s.code == null || !s.code.equals(code) || !phone.equals(s.codePhone)) throw new RpcError(Err.CODE);
        s.code = null;
    }

    private JsonObject sessionResult(Session s) {
        JsonObject r = new JsonObject();
        r.addProperty("expires_at", date(s.expiresAt));
        r.addProperty("expires_in", SESSION_SECONDS);
        r.addProperty("activation_required", !s.active);
        r.addProperty("token", s.token);
        return r;
    }

    private JsonObject loginResult(Session s) {
        JsonObject r = sessionResult(s);
        r.addProperty("user_id", s.userId);
        r.addProperty("full_name", fullName(users.get(s.userId)));
        if (s.proxyId == null) {
            r.add("proxy_user", JsonNull.INSTANCE);
        } else {
            JsonObject proxy = users.get(s.proxyId);
            JsonObject pu = new JsonObject();
            pu.addProperty("user_id", s.proxyId);
            pu.addProperty("full_name", fullName(proxy));
            pu.addProperty("phone", str(proxy, "phone"));
            r.add("proxy_user", pu);
        }
        return r;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "phone"))) return u;
        }
        return null;
    }

    private static String fullName(JsonObject u) {
        JsonObject personal = u.getAsJsonObject("personal");
        String name = (str(personal, "first_name") + " " + str(personal, "last_name")).trim();
        return name.isEmpty() ? str(u, "phone") : name;
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject r = new JsonObject();
        for (String key : new String[] {"id", "email", "phone", "personal", "active", "last_login_at", "language"}) {
            r.add(key, u.get(key).deepCopy());
        }
        return r;
    }

    // ---- trusted devices: they belong to the person holding the phone, the proxy if there is one ----

    private static String owner(Session s) {
        return s.proxyId != null ? s.proxyId : s.userId;
    }

    private JsonObject registerDevice(Session s, JsonObject p) {
        String now = date(System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId());
        d.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("title", str(p, "title"));
        d.addProperty("app_type", p.has("app_type") ? p.get("app_type").getAsInt() : 0);
        d.addProperty("created_at", now);
        d.addProperty("updated_at", now);
        d.add("last_login_at", JsonNull.INSTANCE);
        d.addProperty("_vendor_id", str(p, "vendor_id"));
        d.addProperty("_user_id", owner(s));
        devices.put(str(d, "id"), d);
        return out(d);
    }

    private boolean trustedDevice(String userId, JsonObject p) {
        JsonObject d = devices.get(String.valueOf(str(p, "trusted_device_id")));
        if (d == null || !userId.equals(str(d, "_user_id")) || !str(d, "key").equals(str(p, "trusted_device_key"))) {
            return false;
        }
        d.addProperty("last_login_at", date(System.currentTimeMillis()));
        return true;
    }

    // ---- businesses, merchants and their users ----

    /** The user's unlocked membership in a business, or null. */
    private JsonObject membership(String userId, String businessId) {
        for (JsonObject bu : businessUsers.values()) {
            if (userId.equals(str(bu, "user_id")) && businessId.equals(str(bu, "business_id")) && !bool(bu, "locked")) {
                return bu;
            }
        }
        return null;
    }

    private static boolean allows(JsonObject bu, String merchantId) {
        return bool(bu, "all_merchants") || contains(bu.getAsJsonArray("merchants"), merchantId);
    }

    private JsonObject visibleMerchant(String userId, String merchantId) {
        JsonObject m = merchantId == null ? null : merchants.get(merchantId);
        JsonObject bu = m == null ? null : membership(userId, str(m, "business_id"));
        return bu != null && allows(bu, merchantId) ? m : null;
    }

    private JsonArray findBusinesses(String me, JsonObject p) {
        JsonObject filter = obj(p, "filter");
        String mark = str(filter, "trade_mark");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : businesses.values()) {
            JsonObject bu = membership(me, str(b, "id"));
            if (bu == null || (mark != null && !str(b, "trade_mark").toLowerCase().contains(mark.toLowerCase()))) continue;
            JsonObject r = out(b);
            JsonArray cashbox = new JsonArray();
            if (bool(filter, "with_cash_boxes")) {
                for (JsonObject m : merchants.values()) {
                    if (str(b, "id").equals(str(m, "business_id")) && allows(bu, str(m, "id"))) cashbox.add(out(m));
                }
            }
            r.add("cashbox", cashbox);
            list.add(r);
        }
        return page(list, obj(p, "options"), null);
    }

    private JsonArray findMerchants(String me, JsonObject p) {
        JsonObject filter = obj(p, "filter");
        String name = str(filter, "name");
        String type = str(filter, "cashbox_type");
        String business = str(filter, "business_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : merchants.values()) {
            String title = str(m, "name") + " " + (str(m, "cashbox_name") == null ? "" : str(m, "cashbox_name"));
            if (visibleMerchant(me, str(m, "id")) != null
                    && (business == null || business.equals(str(m, "business_id")))
                    && (type == null || type.equals(str(m, "cashbox_type")))
                    && (name == null || title.toLowerCase().contains(name.toLowerCase()))) {
                list.add(m);
            }
        }
        return page(list, obj(p, "options"), null);
    }

    /** Count and sum of the merchant's receipts per state; delta is the part of the last 24 hours. */
    private JsonArray statistics(String me, String merchantId) {
        if (visibleMerchant(me, merchantId) == null) throw new RpcError(Err.NOT_FOUND);
        long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
        JsonArray r = new JsonArray();
        for (JsonElement e : statisticStates) {
            JsonObject state = e.getAsJsonObject();
            long count = 0, countDelta = 0, amount = 0, amountDelta = 0;
            for (JsonObject receipt : receipts.values()) {
                if (!merchantId.equals(str(receipt, "merchant_id"))
                        || receipt.get("state").getAsInt() != state.get("_state").getAsInt()) continue;
                long sum = (long) receipt.get("amount").getAsDouble();
                count++;
                amount += sum;
                if (receipt.get("create_time").getAsLong() >= dayAgo) {
                    countDelta++;
                    amountDelta += sum;
                }
            }
            JsonObject stat = new JsonObject();
            stat.add("state", out(state));
            stat.add("count", pair(count, countDelta));
            stat.add("amount", pair(amount, amountDelta));
            r.add(stat);
        }
        return r;
    }

    private static JsonObject pair(long value, long delta) {
        JsonObject r = new JsonObject();
        r.addProperty("value", value);
        r.addProperty("delta", delta);
        return r;
    }

    private JsonObject findBusinessUsers(String me, JsonObject filter) {
        String businessId = need(filter, "business_id");
        if (membership(me, businessId) == null) throw new RpcError(Err.ACCESS);
        String merchantId = str(filter, "merchant_id");
        String search = str(obj(filter, "user"), "phone_or_name");
        JsonArray userList = new JsonArray();
        JsonArray links = new JsonArray();
        for (JsonObject bu : businessUsers.values()) {
            JsonObject u = users.get(str(bu, "user_id"));
            JsonObject personal = u.getAsJsonObject("personal");
            String text = str(u, "phone") + " " + str(personal, "first_name") + " " + str(personal, "last_name")
                    + " " + str(personal, "middle_name");
            if (!businessId.equals(str(bu, "business_id")) || (merchantId != null && !allows(bu, merchantId))
                    || (search != null && !text.toLowerCase().contains(search.toLowerCase()))) continue;
            JsonObject user = new JsonObject();
            for (String key : new String[] {"id", "personal", "phone", "last_login_at", "active"}) {
                user.add(key, u.get(key).deepCopy());
            }
            userList.add(user);
            links.add(out(bu));
        }
        JsonArray businessList = new JsonArray();
        for (JsonObject b : businesses.values()) {
            if (membership(me, str(b, "id")) == null) continue;
            JsonObject r = new JsonObject();
            for (String key : new String[] {"id", "name", "logo", "trade_mark"}) r.add(key, b.get(key));
            businessList.add(r);
        }
        JsonArray merchantList = new JsonArray();
        for (JsonObject m : merchants.values()) {
            if (businessId.equals(str(m, "business_id"))) merchantList.add(out(m));
        }
        JsonObject r = new JsonObject();
        r.add("users", userList);
        r.add("roles", roles.deepCopy());
        r.add("businesses", businessList);
        r.add("business_users", links);
        r.add("merchants", merchantList);
        return r;
    }

    /** Adds a user by phone; an unknown phone gets a pending user and an invitation. */
    private JsonObject addBusinessUser(String me, JsonObject p) {
        String businessId = need(p, "business_id");
        if (membership(me, businessId) == null) throw new RpcError(Err.ACCESS);
        String phone = need(p, "user_phone");
        String roleId = role(need(p, "role_id"));
        JsonObject u = userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null);
            JsonObject inv = new JsonObject();
            inv.addProperty("phone", phone);
            inv.addProperty("business_id", businessId);
            inv.addProperty("role_id", roleId);
            invitations.put(invite(inv, System.currentTimeMillis()), inv);
        }
        for (JsonObject bu : businessUsers.values()) {
            if (str(u, "id").equals(str(bu, "user_id")) && businessId.equals(str(bu, "business_id"))) {
                throw new RpcError(Err.PHONE_TAKEN);
            }
        }
        JsonObject bu = new JsonObject();
        bu.addProperty("id", nextId());
        bu.addProperty("user_id", str(u, "id"));
        bu.addProperty("business_id", businessId);
        bu.addProperty("role_id", roleId);
        bu.add("merchants", new JsonArray());
        bu.addProperty("all_merchants", true);
        bu.add("locked_by", JsonNull.INSTANCE);
        bu.addProperty("locked", false);
        businessUsers.put(str(bu, "id"), bu);
        return out(bu);
    }

    /** The business user named by params.id, in a business the caller belongs to. */
    private JsonObject businessUser(String me, JsonObject p) {
        JsonObject bu = businessUsers.get(need(p, "id"));
        if (bu == null || membership(me, str(bu, "business_id")) == null) throw new RpcError(Err.NOT_FOUND);
        return bu;
    }

    private String role(String roleId) {
        for (JsonElement r : roles) {
            if (roleId.equals(str(r.getAsJsonObject(), "id"))) return roleId;
        }
        throw new RpcError(Err.PARAMS);
    }

    /** No merchants_ids gives access to all cashboxes; a list limits it to those. */
    private JsonObject changeMerchants(JsonObject bu, JsonObject p) {
        JsonArray ids = p.has("merchants_ids") && p.get("merchants_ids").isJsonArray() ? p.getAsJsonArray("merchants_ids") : null;
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject m = merchants.get(id.getAsString());
                if (m == null || !str(bu, "business_id").equals(str(m, "business_id"))) throw new RpcError(Err.PARAMS);
            }
        }
        bu.addProperty("all_merchants", ids == null);
        bu.add("merchants", ids == null ? new JsonArray() : ids.deepCopy());
        return out(bu);
    }

    // ---- receipts ----

    private JsonObject receipt(String merchantId, double amount, String description, JsonArray account) {
        JsonObject r = new JsonObject();
        r.add("account", account);
        r.addProperty("id", nextId());
        r.addProperty("amount", amount);
        r.add("card_number", JsonNull.INSTANCE);
        r.addProperty("description", description);
        r.addProperty("merchant_id", merchantId);
        r.addProperty("create_time", System.currentTimeMillis());
        r.addProperty("pay_time", 0);
        r.addProperty("cancel_time", 0);
        r.add("refund", JsonNull.INSTANCE);
        r.addProperty("viewed", false);
        r.addProperty("operation", 0);
        r.addProperty("state", 0);
        r.add("error", JsonNull.INSTANCE);
        r.add("adaptive", JsonNull.INSTANCE);
        r.add("card_vendor_name", JsonNull.INSTANCE);
        r.addProperty("is_adaptive", false);
        r.add("is_adaptive_chunk", JsonNull.INSTANCE);
        r.add("is_adaptive_batch", JsonNull.INSTANCE);
        for (String key : new String[] {"mid", "tid", "stan", "air", "rrn"}) r.addProperty(key, "");
        r.add("payer", JsonNull.INSTANCE);
        r.add("meta", JsonNull.INSTANCE);
        return r;
    }

    /** Each account field of the merchant must be given, match its pattern and be one of its options, if any. */
    private JsonObject createReceipt(String me, JsonObject p) {
        JsonObject m = visibleMerchant(me, need(p, "merchant_id"));
        if (m == null) throw new RpcError(Err.NOT_FOUND);
        double amount = p.has("amount") ? p.get("amount").getAsDouble() : 0;
        if (amount <= 0) throw new RpcError(Err.ACCOUNT);
        JsonObject given = obj(p, "account");
        JsonArray account = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("account")) {
            JsonObject field = e.getAsJsonObject();
            String value = str(given, str(field, "name"));
            String pattern = str(field, "validate");
            boolean listed = true;
            if (field.get("options").isJsonArray() && field.getAsJsonArray("options").size() > 0) {
                listed = false;
                for (JsonElement o : field.getAsJsonArray("options")) listed |= str(o.getAsJsonObject(), "value").equals(value);
            }
            if (value == null || value.isEmpty() || !listed || (pattern != null && !value.matches(pattern))) {
                throw new RpcError(Err.ACCOUNT);
            }
            JsonObject a = new JsonObject();
            a.addProperty("name", str(field, "name"));
            a.addProperty("title", str(field, "title"));
            a.add("error", JsonNull.INSTANCE);
            a.addProperty("value", value);
            a.add("validate", JsonNull.INSTANCE);
            a.add("options", JsonNull.INSTANCE);
            account.add(a);
        }
        JsonObject r = receipt(str(m, "id"), amount, str(p, "description"), account);
        receipts.put(str(r, "id"), r);
        return out(r);
    }

    private JsonObject visibleReceipt(String me, String id) {
        JsonObject r = receipts.get(id);
        if (r == null || visibleMerchant(me, str(r, "merchant_id")) == null) throw new RpcError(Err.NOT_FOUND);
        return r;
    }

    /** An unpaid receipt is cancelled; a paid one is cancelled with a refund made by the caller. */
    private JsonObject cancelReceipt(JsonObject user, String id) {
        JsonObject r = visibleReceipt(str(user, "id"), id);
        int state = r.get("state").getAsInt();
        if (state != 0 && state != 4) throw new RpcError(Err.STATE);
        if (state == 4) {
            JsonObject initiator = new JsonObject();
            initiator.addProperty("id", str(user, "id"));
            initiator.addProperty("full_name", fullName(user));
            initiator.addProperty("phone", str(user, "phone"));
            JsonObject refund = new JsonObject();
            refund.add("initiator", initiator);
            refund.add("reason", JsonNull.INSTANCE);
            refund.addProperty("source", "merchant");
            r.add("refund", refund);
        }
        r.addProperty("state", 50);
        r.addProperty("cancel_time", System.currentTimeMillis());
        return out(r);
    }

    /** Pays an unpaid receipt with the card token read from the payer's QR code. */
    private JsonObject payReceipt(String me, JsonObject p) {
        JsonObject r = visibleReceipt(me, need(p, "id"));
        String token = need(p, "token");
        if (r.get("state").getAsInt() != 0) throw new RpcError(Err.STATE);
        String digits = "0000" + token.replaceAll("[^0-9]", "");
        boolean humo = digits.startsWith("9860", 4);
        r.addProperty("state", 4);
        r.addProperty("pay_time", System.currentTimeMillis());
        r.addProperty("card_number", (humo ? "986001" : "860049") + "******" + digits.substring(digits.length() - 4));
        r.addProperty("card_vendor_name", humo ? "Humo" : "Uzcard");
        r.addProperty("mid", String.format(Locale.ROOT, "%09d", Math.abs(str(r, "merchant_id").hashCode()) % 1000000000));
        r.addProperty("tid", String.format(Locale.ROOT, "%08d", Math.abs(str(r, "merchant_id").hashCode()) % 100000000));
        r.addProperty("stan", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        r.addProperty("air", String.format(Locale.ROOT, "%06X", random.nextInt(0x1000000)));
        r.addProperty("rrn", String.format(Locale.ROOT, "%012d", (long) (random.nextDouble() * 1e12)));
        return out(r);
    }

    private JsonObject sendInvoice(String me, JsonObject p) {
        JsonObject r = visibleReceipt(me, need(p, "id"));
        String contact = need(p, "contact");
        if (r.get("state").getAsInt() != 0) throw new RpcError(Err.STATE);
        if (!r.get("meta").isJsonObject()) {
            JsonObject meta = new JsonObject();
            meta.add("invoice_link_recipients", new JsonArray());
            r.add("meta", meta);
        }
        JsonObject link = new JsonObject();
        link.addProperty("id", nextId());
        link.addProperty("contact", contact);
        link.addProperty("type", contact.contains("@") ? "email" : "phone");
        link.addProperty("sent_at", date(System.currentTimeMillis()));
        r.getAsJsonObject("meta").getAsJsonArray("invoice_link_recipients").add(link);
        return success();
    }

    private JsonArray findReceipts(String me, JsonObject p) {
        JsonObject f = obj(p, "filter");
        JsonArray merchantIds = f != null && f.has("merchant_id") && f.get("merchant_id").isJsonArray() ? f.getAsJsonArray("merchant_id") : null;
        JsonArray states = f != null && f.has("state") && f.get("state").isJsonArray() ? f.getAsJsonArray("state") : null;
        long from = time(str(f, "date_from"), Long.MIN_VALUE);
        long to = time(str(f, "date_to"), Long.MAX_VALUE);
        String account = str(f, "account");
        String card = str(f, "card_number");
        String description = str(f, "description");
        Double amount = f != null && f.has("amount") && !f.get("amount").isJsonNull() ? f.get("amount").getAsDouble() : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : receipts.values()) {
            String merchantId = str(r, "merchant_id");
            long created = r.get("create_time").getAsLong();
            if (visibleMerchant(me, merchantId) == null || (merchantIds != null && merchantIds.size() > 0 && !contains(merchantIds, merchantId))
                    || (states != null && states.size() > 0 && !contains(states, r.get("state").getAsString()))
                    || created < from || created > to
                    || (amount != null && amount != r.get("amount").getAsDouble())
                    || (card != null && (str(r, "card_number") == null || !str(r, "card_number").contains(card.replaceAll("[^0-9]", ""))))
                    || (description != null && (str(r, "description") == null
                            || !str(r, "description").toLowerCase().contains(description.toLowerCase())))) continue;
            boolean accountMatches = account == null;
            for (int i = 0; !accountMatches && i < r.getAsJsonArray("account").size(); i++) {
                accountMatches = str(r.getAsJsonArray("account").get(i).getAsJsonObject(), "value").contains(account);
            }
            if (accountMatches) list.add(r);
        }
        return page(list, obj(p, "options"), "create_time");
    }

    // ---- reports: a new one is queued, and finished once reportDelayMillis have passed ----

    private JsonObject addReport(JsonObject user, JsonObject p) {
        String businessId = need(p, "business_id");
        if (membership(str(user, "id"), businessId) == null) throw new RpcError(Err.ACCESS);
        JsonObject type = reportType(need(p, "type"));
        if (type == null) throw new RpcError(Err.PARAMS);
        long now = System.currentTimeMillis();
        JsonObject report = new JsonObject();
        report.addProperty("id", nextId());
        report.addProperty("created_at", date(now));
        report.add("created_by", userOut(user));
        for (String key : new String[] {"started_at", "finished_at", "cancelled_at", "errored_at"}) report.add(key, JsonNull.INSTANCE);
        report.addProperty("state", "queued");
        report.addProperty("title", need(p, "title"));
        report.addProperty("type", str(type, "name"));
        JsonObject period = obj(p, "period");
        report.add("period", period == null ? new JsonObject() : period);
        report.addProperty("_business_id", businessId);
        report.addProperty("_created", now);
        reports.put(str(report, "id"), report);
        return out(report);
    }

    private JsonObject reportType(String name) {
        for (JsonElement t : reportTypes) {
            if (name.equals(str(t.getAsJsonObject(), "name"))) return t.getAsJsonObject();
        }
        return null;
    }

    private JsonObject visibleReport(String me, String id) {
        JsonObject report = reports.get(id);
        if (report == null || membership(me, str(report, "_business_id")) == null) throw new RpcError(Err.NOT_FOUND);
        return advance(report);
    }

    private JsonObject advance(JsonObject report) {
        long ready = report.get("_created").getAsLong() + reportDelayMillis;
        if ("queued".equals(str(report, "state")) && System.currentTimeMillis() >= ready) {
            report.addProperty("state", "finished");
            report.addProperty("started_at", date(ready));
            report.addProperty("finished_at", date(ready));
        }
        return report;
    }

    private JsonArray findReports(String me, JsonObject p) {
        JsonObject f = obj(p, "filter");
        String type = str(f, "type");
        JsonArray states = f != null && f.has("states") && f.get("states").isJsonArray() ? f.getAsJsonArray("states") : null;
        if (states != null && contains(states, "ALL")) states = null;
        JsonObject created = obj(f, "created_at");
        long from = time(str(created, "from"), Long.MIN_VALUE);
        long to = time(str(created, "to"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports.values()) {
            long time = report.get("_created").getAsLong();
            if (membership(me, str(report, "_business_id")) == null || (type != null && !type.equals(str(report, "type")))
                    || time < from || time > to) continue;
            advance(report);
            if (states == null || states.size() == 0 || contains(states, str(report, "state"))) list.add(report);
        }
        return page(list, obj(p, "options"), "_created");
    }

    /** The file behind reports.get_link: the receipts of the business in the report's period. */
    private synchronized String reportFile(String id) {
        JsonObject report = reports.get(id);
        if (report == null || !"finished".equals(str(advance(report), "state"))) return null;
        JsonObject type = reportType(str(report, "type"));
        JsonArray states = type != null && type.get("_states").isJsonArray() ? type.getAsJsonArray("_states") : null;
        long from = time(str(report.getAsJsonObject("period"), "from"), Long.MIN_VALUE);
        long to = time(str(report.getAsJsonObject("period"), "to"), Long.MAX_VALUE);
        StringBuilder csv = new StringBuilder("id;create_time;merchant;amount;state\n");
        for (JsonObject r : receipts.values()) {
            JsonObject m = merchants.get(str(r, "merchant_id"));
            long created = r.get("create_time").getAsLong();
            if (m == null || !str(report, "_business_id").equals(str(m, "business_id")) || created < from || created > to
                    || (states != null && !contains(states, r.get("state").getAsString()))) continue;
            csv.append(str(r, "id")).append(';').append(date(created)).append(';').append(str(m, "name")).append(';')
                    .append(r.get("amount").getAsDouble() / 100).append(';').append(r.get("state").getAsInt()).append('\n');
        }
        return csv.toString();
    }

    // ---- helpers ----

    /** Sorts by timeKey (options.sort below 0 or absent: newest first), then applies skip and limit. */
    private static JsonArray page(List<JsonObject> items, JsonObject options, final String timeKey) {
        int sort = options != null && options.has("sort") ? options.get("sort").getAsInt() : -1;
        int skip = options != null && options.has("skip") ? Math.max(0, options.get("skip").getAsInt()) : 0;
        int limit = options != null && options.has("limit") ? options.get("limit").getAsInt() : 0;
        if (timeKey != null) {
            Collections.sort(items, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(a.get(timeKey).getAsLong(), b.get(timeKey).getAsLong());
                }
            });
            if (sort < 0) Collections.reverse(items);
        }
        JsonArray r = new JsonArray();
        for (int i = skip; i < items.size() && (limit <= 0 || i < skip + limit); i++) r.add(out(items.get(i)));
        return r;
    }

    /** A copy without the stand-in's own "_" members, and without the named ones. */
    private static JsonObject out(JsonObject o, String... without) {
        JsonObject r = o.deepCopy();
        for (String key : o.keySet()) {
            if (key.startsWith("_")) r.remove(key);
        }
        for (String key : without) r.remove(key);
        return r;
    }

    private static JsonObject success() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private String nextId() {
        return Long.toHexString(System.currentTimeMillis()) + String.format(Locale.ROOT, "%08x", ++seq);
    }

    private String date(long millis) {
        return dates.format(new java.util.Date(millis));
    }

    private long time(String text, long otherwise) {
        try {
            return text == null ? otherwise : dates.parse(text).getTime();
        } catch (ParseException e) {
            throw new RpcError(Err.PARAMS);
        }
    }

    private static void putAll(Map<String, JsonObject> map, JsonArray items, String key) {
        for (JsonElement e : items) map.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null || value.isEmpty()) throw new RpcError(Err.PARAMS);
        return value;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
