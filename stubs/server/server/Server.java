// Stands in for the app's server, which can't be had: a small in-memory replacement that answers
// every path the app calls under /api/client/<path>, configured from data.json beside this file.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Start with {@link #start(int)} (tests, in-process) or {@link #main(String[])} (standalone). Point
 * the app at {@link #getBaseUrl()} through the system property "api.domain".
 */
public class Server {

    public static final String DEFAULT_DATA = "stubs/server/server/data.json";
    static final String SESSION_HEADER = "X-Dostavista-Session";
    static final int CAPTCHA_AFTER_FAILED_LOGINS = 3;
    private static final Set<String> NEEDS_LOGIN = new HashSet<>(Arrays.asList(
            "client-profile", "edit-client", "orders", "order-stats", "cancel-order", "validate-cancel-order",
            "rate-order", "report-problem", "messages-inbox", "set-last-read-message-id", "recipient-points",
            "courier-previous-points", "request-bank-card-binding", "bind-bank-card", "unbind-bank-card",
            "update-bank-card", "intercom-client-profile", "create-auth-token"));
    private static final Set<String> PROFILE_KEYS = new HashSet<>(Arrays.asList(
            "user_name", "user_surname", "user_middlename", "email", "passport_number", "passport_name",
            "passport_surname", "passport_issuer", "passport_registration", "passport_issue_date", "birth_date",
            "is_email_dnd", "is_subscriber"));
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    final JsonObject data;
    final Random random = new Random();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Orders orders = new Orders(this);
    private final HttpServer http;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, String> captchaTokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private long nextId = 100;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswered = System.currentTimeMillis();

    static class User {
        long id, regionId;
        boolean person;
        String phone = "", password, authToken;
        double balance;
        JsonObject clientSource, profile = new JsonObject();
        final List<String> oldPasswords = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
    }

    static class Card {
        int id;
        String cvv2, token, mask, type, expires;
    }

    /** A failed call: answered with HTTP 400 and is_successful false. */
    static class Fail extends RuntimeException {
        final List<String> errors = new ArrayList<>();
        final JsonObject params;

        Fail(String error) {
            errors.add(error);
            params = null;
        }

        Fail(JsonObject params) {
            errors.add("invalid_parameters");
            this.params = params;
        }
    }

    /** One API call: its query, JSON body, caller and the warnings to send back. */
    static class Call {
        String name, remote, host, session;
        Map<String, String> query;
        JsonObject body, warnings;
        User user;

        String str(String key) {
            String s = J.str(body, key);
            return s != null ? s : query.get(key);
        }
    }

    private Server(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser("person".equals(J.str(u, "type")), J.str(u, "phone"), J.str(u, "password"));
            for (String key : PROFILE_KEYS) {
                if (u.has(key)) user.profile.add(key, u.get(key));
            }
            user.regionId = u.get("region_id").getAsLong();
            user.balance = u.has("balance") ? u.get("balance").getAsDouble() : 0;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static Server start(int port) {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static Server start(int port, Path dataFile) {
        try {
            return new Server(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the replacement server", e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last code "sent" by SMS to this phone (any form of the number), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(normalizePhone(phone));
    }

    /** Dispatch: gives the order a courier, which makes it active. */
    public synchronized void assignCourier(long orderId) {
        orders.assignCourier(orderId);
    }

    /** The courier visits every point: the order becomes completed. */
    public synchronized void completeOrder(long orderId) {
        orders.complete(orderId);
    }

    /** Changes a top-level setting of data.json as an operator would (e.g. app_min_version, is_order_creation_allowed). */
    public synchronized void setSetting(String key, Object value) {
        data.add(key, J.el(value));
    }

    /** The devices stored by add-device-token, each under its unique_device_id (with the user_id it belongs to). */
    public synchronized Map<String, JsonObject> devices() {
        return new HashMap<>(devices);
    }

    /** True when no request is being answered and none was for the given time (tests wait for the app to be quiet). */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    /** The install source stored by set-client-source for the person with this phone, or null. */
    public synchronized JsonObject clientSource(String phone) {
        User u = personByPhone(normalizePhone(phone));
        return u == null ? null : u.clientSource;
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Replacement server at " + server.getBaseUrl() + " (api.domain=" + server.getBaseUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/client/")) {
                api(ex, path.substring("/api/client/".length()).trim(), query);
            } else {
                page(ex, path, query);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void api(HttpExchange ex, String name, Map<String, String> query) throws IOException {
        Call c = new Call();
        c.name = name;
        c.query = query;
        c.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        c.host = ex.getRequestHeaders().getFirst("Host");
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        int status = 200;
        JsonObject out;
        synchronized (this) {
            String token = ex.getRequestHeaders().getFirst(SESSION_HEADER);
            if (token != null && sessions.containsKey(token)) {
                c.session = token;
                c.user = users.get(sessions.get(token));
            }
            try {
                JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
                c.body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                if (NEEDS_LOGIN.contains(name) && c.user == null) throw new Fail("not_logged_in");
                out = dispatch(c);
                if (out == null) {
                    status = 404;
                    out = J.o("is_successful", false, "errors", J.a("unexpected_error"));
                } else {
                    out.addProperty("is_successful", true);
                    out.add("errors", new JsonArray());
                    out.add("parameter_errors", JsonNull.INSTANCE);
                }
                out.add("parameter_warnings", c.warnings != null ? c.warnings : JsonNull.INSTANCE);
            } catch (com.google.gson.JsonParseException e) {
                status = 400;
                out = J.o("is_successful", false, "errors", J.a("invalid_parameters"));
            } catch (Fail f) {
                status = 400;
                out = J.o("is_successful", false, "errors", J.el(f.errors), "parameter_errors", f.params,
                        "parameter_warnings", null);
            }
            out.add("session", c.session == null ? JsonNull.INSTANCE : new JsonPrimitive(c.session));
        }
        System.out.println("[API] " + ex.getRequestMethod() + " " + name + " -> " + status);
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject dispatch(Call c) {
        switch (c.name) {
            case "config": return config(c);
            case "region": return J.o("region", region(J.lng(c.query.get("region_id"), "region_id")));
            case "set-region": {
                JsonObject r = region(J.lng(c.str("region_id"), "region_id"));
                if (c.user != null) c.user.regionId = r.get("region_id").getAsLong();
                return new JsonObject();
            }
            case "translations": return J.o("translations", data.get("translations"));
            case "vehicle-types": return J.o("vehicle_types", data.get("vehicle_types"));
            case "cancel-reasons": return J.o("reasons", data.get("cancel_reasons"));
            case "rating-ground-types": return J.o("rating_ground_types", ratingGrounds(c.query.get("rating")));
            case "geo-suggestions": return J.o("suggestions", suggestions(c));
            case "client-side-config": return clientSideConfig(c);
            case "random-password": return J.o("password", randomPassword());
            case "captcha-url": {
                String token = token();
                captchaTokens.put(token, c.remote);
                return J.o("captcha_url", base(c) + "/captcha?token=" + token);
            }
            case "send-verification-sms": return sendSms(c);
            case "verify-phone": return verifyPhone(c);
            case "login-person": return login(c, true);
            case "login-organization": return login(c, false);
            case "register-person": return register(c);
            case "quick-register-person": return quickRegister(c);
            case "validate-register-person":
            case "validate-change-person-password": return validatePassword(c);
            case "change-person-password": return changePassword(c);
            case "send-organization-password-recovery-email": return recoveryEmail(c);
            case "logout":
                if (c.session != null) sessions.remove(c.session);
                c.session = null;
                return new JsonObject();
            case "client-profile": return profile(c.user);
            case "edit-client": return editProfile(c);
            case "intercom-client-profile": return J.o("intercom_client", J.o("user_id", c.user.id,
                    "name", J.str(c.user.profile, "user_name"), "phone", c.user.phone, "email", J.str(c.user.profile, "email"),
                    "is_person", c.user.person, "region_id", c.user.regionId, "orders_count", orders.ofUser(c.user).size()));
            case "create-auth-token":
                c.user.authToken = token();
                return J.o("auth_token", c.user.authToken);
            case "add-device-token": return addDevice(c);
            case "set-client-source":
                if (c.user != null) c.user.clientSource = c.body;
                return new JsonObject();
            case "bank-cards": return J.o("bank_cards", cards(c.user));
            case "request-bank-card-binding": return J.o("binding_form_url", base(c) + "/card-binding",
                    "binding_redirect_success_url", base(c) + "/card-binding/success",
                    "binding_redirect_fail_url", base(c) + "/card-binding/fail");
            case "bind-bank-card": return bindCard(c);
            case "unbind-bank-card":
                c.user.cards.remove(findCard(c.user, c.str("bank_card_id")));
                return new JsonObject();
            case "update-bank-card": return updateCard(c);
            default: return orders.dispatch(c);
        }
    }

    private void page(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String html;
        synchronized (this) {
            String token = query.getOrDefault("token", "");
            if (path.startsWith("/photos/")) path = "/static/maintenance.png";
            if (path.startsWith("/documents/")) path = path.substring(path.lastIndexOf('/'));
            switch (path) {
                case "/captcha":
                    html = captchaTokens.containsKey(token)
                            ? "<h1>Are you a robot?</h1><a id=\"pass\" href=\"/captcha/pass?token=" + token + "\">I am not a robot</a>"
                            : "<h1>Unknown captcha</h1>";
                    break;
                case "/captcha/pass": {
                    String remote = captchaTokens.remove(token);
                    if (remote != null) failedLogins.remove(remote);
                    html = remote != null ? "<h1>Captcha passed</h1>" : "<h1>Unknown captcha</h1>";
                    break;
                }
                case "/card-binding":
                    html = "<h1>Bank card</h1><p>Cards are bound in the app through the card processor.</p>"
                            + "<a href=\"/card-binding/fail\">Back</a>";
                    break;
                case "/card-binding/success": html = "<h1>Card bound</h1>"; break;
                case "/card-binding/fail": html = "<h1>Card not bound</h1>"; break;
                case "/referral": html = "<h1>Invite a friend</h1><p>Share your promo code and both get a discount.</p>"; break;
                case "/static/maintenance.png": send(ex, 200, "image/png", PNG); return;
                case "/route-sheet": html = "<h1>Route sheet</h1>"; break;
                default: send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return;
            }
        }
        send(ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private String base(Call c) {
        return "http://" + (c.host != null ? c.host : "127.0.0.1:" + getPort());
    }

    String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    long nextId() {
        return ++nextId;
    }

    private JsonObject config(Call c) {
        JsonArray regions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) regions.add(regionJson(e.getAsJsonObject()));
        return J.o("current_region_id", c.user != null ? c.user.regionId : null,
                "current_tariff", regionOf(c.user).get("tariff"),
                "config", data.get("config"), "app_min_version", data.get("app_min_version"),
                "is_motobox_required", data.get("is_motobox_required"),
                "is_order_creation_allowed", data.get("is_order_creation_allowed"), "regions", regions);
    }

    private static JsonObject regionJson(JsonObject region) {
        JsonObject copy = region.deepCopy();
        copy.remove("tariff");
        return copy;
    }

    private JsonObject region(long id) {
        for (JsonElement e : data.getAsJsonArray("regions")) {
            if (e.getAsJsonObject().get("region_id").getAsLong() == id) return regionJson(e.getAsJsonObject());
        }
        throw new Fail(J.o("region_id", J.a("invalid_region")));
    }

    /** The region (with its tariff) of this user, or the first one for an anonymous caller. */
    JsonObject regionOf(User user) {
        JsonArray regions = data.getAsJsonArray("regions");
        for (JsonElement e : regions) {
            if (user != null && e.getAsJsonObject().get("region_id").getAsLong() == user.regionId) return e.getAsJsonObject();
        }
        return regions.get(0).getAsJsonObject();
    }

    private JsonArray ratingGrounds(String rating) {
        JsonElement list = data.getAsJsonObject("rating_ground_types").get(rating == null ? "" : rating.trim());
        if (list == null) throw new Fail(J.o("rating", J.a("invalid_integer")));
        return list.getAsJsonArray();
    }

    private JsonArray suggestions(Call c) {
        String text = fold(c.query.getOrDefault("address", ""));
        String region = c.query.get("region_id");
        // A region it doesn't know (the app sends -1 before a city is chosen) counts as none.
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("regions")) known |= J.str(e.getAsJsonObject(), "region_id").equals(region);
        JsonArray out = new JsonArray();
        if (text.isBlank()) return out;
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (known && !region.equals(J.str(a, "region_id"))) continue;
            String address = fold(J.str(a, "formatted_address"));
            boolean all = true;
            for (String word : text.split("[\\s,]+")) all &= address.contains(word);
            if (all && out.size() < 10) {
                out.add(J.o("formatted_address", a.get("formatted_address"), "street_level_address", a.get("street"),
                        "city_level_address", a.get("city"), "latitude", a.get("latitude"), "longitude", a.get("longitude")));
            }
        }
        return out;
    }

    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    private JsonObject clientSideConfig(Call c) {
        String type = c.query.get("client_side_type");
        if (!"android".equals(type) && !"ios".equals(type)) {
            throw new Fail(J.o("client_side_type", J.a(type == null ? "required" : "invalid_enum_value")));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("client_side_config")) {
            JsonObject pair = e.getAsJsonObject();
            list.add(J.o("key", pair.get("key"), "value", J.str(pair, "value").replace("{base}", base(c))));
        }
        return J.o("client_side_config", list);
    }

    /** Digits only, without the country code (e.g. "+52 55 1234-5678" gives "5512345678"). */
    String normalizePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        String country = data.get("phone_country_code").getAsString();
        int length = data.getAsJsonObject("config").get("phone_number_full_length").getAsInt();
        return digits.length() == length + country.length() && digits.startsWith(country) ? digits.substring(country.length()) : digits;
    }

    boolean validPhone(String phone) {
        return normalizePhone(phone).length() == data.getAsJsonObject("config").get("phone_number_full_length").getAsInt();
    }

    private String phoneParam(Call c, String key) {
        String phone = c.str(key);
        if (phone == null || phone.isBlank()) throw new Fail(J.o(key, J.a("required")));
        if (!validPhone(phone)) throw new Fail(J.o(key, J.a("invalid_phone")));
        return normalizePhone(phone);
    }

    User personByPhone(String phone) {
        for (User u : users.values()) {
            if (u.person && u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** The phone was proven by verify-phone (or the code is given right here); the proof is used up. */
    boolean takeVerified(String phone, String code) {
        boolean ok = verifiedPhones.remove(phone) || (code != null && code.equals(smsCodes.get(phone)));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    private JsonObject sendSms(Call c) {
        String phone = phoneParam(c, "phone");
        String source = c.str("source");
        if (!Arrays.asList("signup", "create_order", "recover_password").contains(source)) {
            throw new Fail(J.o("source", J.a(source == null ? "required" : "invalid_enum_value")));
        }
        if (source.equals("recover_password") && personByPhone(phone) == null) throw new Fail(J.o("phone", J.a("invalid_phone")));
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        verifiedPhones.remove(phone);
        System.out.println("[SMS] to " + phone + ": your code is " + code);
        return new JsonObject();
    }

    private JsonObject verifyPhone(Call c) {
        String phone = phoneParam(c, "phone");
        String code = c.str("code");
        if (code == null || code.isBlank()) throw new Fail(J.o("code", J.a("required")));
        if (!code.trim().equals(smsCodes.get(phone))) throw new Fail(J.o("code", J.a("not_allowed")));
        verifiedPhones.add(phone);
        return new JsonObject();
    }

    static boolean easyPassword(String p) {
        return p.length() < 6 || p.matches("\\d+") || p.matches("\\p{L}+") || p.chars().distinct().count() < 3;
    }

    private String randomPassword() {
        String letters = "abcdefghijkmnpqrstuvwxyz", digits = "23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            String pool = i % 3 == 2 ? digits : letters;
            sb.append(pool.charAt(random.nextInt(pool.length())));
        }
        return sb.toString();
    }

    private JsonObject passwordIssues(String password, User user) {
        if (password == null || password.isEmpty()) return J.o("password", J.a("required"));
        if (user != null && (password.equals(user.password) || user.oldPasswords.contains(password))) {
            return J.o("password", J.a("invalid_password_reused"));
        }
        return easyPassword(password) ? J.o("password", J.a("invalid_password_easy")) : null;
    }

    User newUser(boolean person, String phone, String password) {
        User u = new User();
        u.id = nextId();
        u.person = person;
        u.phone = phone == null ? "" : normalizePhone(phone);
        u.password = password;
        u.regionId = regionOf(null).get("region_id").getAsLong();
        users.put(u.id, u);
        return u;
    }

    String login(Call c, User user) {
        c.session = token();
        sessions.put(c.session, user.id);
        c.user = user;
        return c.session;
    }

    private JsonObject login(Call c, boolean person) {
        if (failedLogins.getOrDefault(c.remote, 0) >= CAPTCHA_AFTER_FAILED_LOGINS) throw new Fail("required_captcha");
        String password = c.str("password");
        User found = null;
        if (person) {
            found = personByPhone(normalizePhone(c.str("phone")));
        } else {
            for (User u : users.values()) {
                if (!u.person && J.str(u.profile, "email") != null && J.str(u.profile, "email").equalsIgnoreCase(c.str("email"))) found = u;
            }
        }
        if (found == null || password == null || !password.equals(found.password)) {
            failedLogins.merge(c.remote, 1, Integer::sum);
            throw new Fail(J.o(found == null ? (person ? "phone" : "email") : "password", J.a("not_allowed")));
        }
        failedLogins.remove(c.remote);
        login(c, found);
        return new JsonObject();
    }

    private JsonObject register(Call c) {
        String phone = phoneParam(c, "phone");
        String name = c.str("user_name");
        if (name == null || name.isBlank()) throw new Fail(J.o("user_name", J.a("required")));
        JsonObject issues = passwordIssues(c.str("password"), null);
        if (issues != null) throw new Fail(issues);
        if (!takeVerified(phone, c.str("code"))) throw new Fail(J.o("code", J.a("not_allowed")));
        User user = personByPhone(phone);
        boolean created = user == null;
        if (created) {
            user = newUser(true, phone, c.str("password"));
            user.profile.addProperty("user_name", name.trim());
        } else if (!c.str("password").equals(user.password)) {
            user.oldPasswords.add(user.password);
            user.password = c.str("password");
        }
        login(c, user);
        return J.o("is_user_created", created);
    }

    private JsonObject quickRegister(Call c) {
        String phone = phoneParam(c, "phone");
        if (!takeVerified(phone, c.str("code"))) throw new Fail(J.o("phone", J.a("not_allowed")));
        User user = personByPhone(phone);
        boolean created = user == null;
        if (created) user = newUser(true, phone, randomPassword());
        login(c, user);
        return J.o("is_user_created", created);
    }

    private JsonObject validatePassword(Call c) {
        String phone = c.str("phone");
        JsonObject warnings = passwordIssues(c.str("password"), c.name.startsWith("validate-change") ? personByPhone(normalizePhone(phone)) : null);
        if (phone != null && !validPhone(phone)) {
            if (warnings == null) warnings = new JsonObject();
            warnings.add("phone", J.a("invalid_phone"));
        }
        c.warnings = warnings;
        return new JsonObject();
    }

    private JsonObject changePassword(Call c) {
        String phone = phoneParam(c, "phone");
        User user = personByPhone(phone);
        if (user == null) throw new Fail(J.o("phone", J.a("invalid_phone")));
        JsonObject issues = passwordIssues(c.str("password"), user);
        if (issues != null) throw new Fail(issues);
        if (!takeVerified(phone, c.str("code"))) throw new Fail(J.o("phone", J.a("not_allowed")));
        user.oldPasswords.add(user.password);
        user.password = c.str("password");
        login(c, user);
        return new JsonObject();
    }

    private JsonObject recoveryEmail(Call c) {
        String email = c.str("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(J.o("email", J.a("invalid_email")));
        for (User u : users.values()) {
            if (!u.person && email.equalsIgnoreCase(J.str(u.profile, "email"))) {
                System.out.println("[EMAIL] to " + email + ": reset your password with code " + token().substring(0, 8));
            }
        }
        return new JsonObject();
    }

    private JsonObject profile(User u) {
        JsonObject p = J.o("user_id", u.id, "phone", u.phone, "is_person", u.person, "is_buyout_allowed", !u.person,
                "balance", J.money(u.balance), "balance_available", J.money(Math.max(0, u.balance)),
                "is_stripe_token_required", false,
                "payment_methods", data.getAsJsonObject("payment_methods").get(u.person ? "person" : "organization"));
        for (String key : PROFILE_KEYS) {
            JsonElement v = u.profile.get(key);
            p.add(key, v != null ? v : key.startsWith("is_") ? new JsonPrimitive(false) : new JsonPrimitive(""));
        }
        return p;
    }

    private JsonObject editProfile(Call c) {
        JsonObject issues = new JsonObject();
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            String key = e.getKey();
            String value = e.getValue().isJsonNull() ? "" : e.getValue().getAsString().trim();
            if (!PROFILE_KEYS.contains(key)) {
                issues.add(key, J.a("not_allowed"));
            } else if (key.startsWith("is_")) {
                if (!value.matches("true|false|1|0")) issues.add(key, J.a("invalid_boolean"));
                else changes.addProperty(key, value.equals("true") || value.equals("1"));
            } else if (key.endsWith("_date") && !value.isEmpty()) {
                try {
                    LocalDate date = value.matches("\\d{2}\\.\\d{2}\\.\\d{4}")
                            ? LocalDate.parse(value, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                            : LocalDate.parse(value.length() > 10 && value.charAt(10) == 'T' ? value.substring(0, 10) : value);
                    if (date.isAfter(LocalDate.now())) issues.add(key, J.a("max_date"));
                    else changes.addProperty(key, date.toString());
                } catch (RuntimeException ex) {
                    issues.add(key, J.a("invalid_date_format"));
                }
            } else if (key.equals("email") && !value.isEmpty() && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                issues.add(key, J.a("invalid_email"));
            } else if (key.equals("user_name") && value.isEmpty()) {
                issues.add(key, J.a("required"));
            } else {
                changes.addProperty(key, value);
            }
        }
        if (issues.size() > 0) throw new Fail(issues);
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) c.user.profile.add(e.getKey(), e.getValue());
        return new JsonObject();
    }

    private JsonObject addDevice(Call c) {
        String type = c.str("device_type");
        if (!"android".equals(type) && !"ios".equals(type)) throw new Fail(J.o("device_type", J.a("invalid_device_type")));
        String id = c.str("unique_device_id");
        if (id == null || id.isBlank()) throw new Fail(J.o("unique_device_id", J.a("required")));
        JsonObject device = c.body.deepCopy();
        device.add("user_id", J.el(c.user != null ? c.user.id : null));
        devices.put(id, device);
        return new JsonObject();
    }

    private JsonArray cards(User u) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        for (Card card : u.cards) {
            list.add(J.o("bank_card_id", card.id, "bank_card_number_mask", card.mask,
                    "expiration_datetime", card.expires, "card_type", card.type));
        }
        return list;
    }

    Card findCard(User u, String id) {
        if (id == null || id.isBlank()) throw new Fail(J.o("bank_card_id", J.a("required")));
        for (Card card : u.cards) {
            if (String.valueOf(card.id).equals(id.trim())) return card;
        }
        throw new Fail(J.o("bank_card_id", J.a("invalid_enum_value")));
    }

    private JsonObject bindCard(Call c) {
        String token = c.str("token_id");
        if (token == null || token.isBlank()) throw new Fail(J.o("token_id", J.a("required")));
        for (Card card : c.user.cards) {
            if (card.token.equals(token)) throw new Fail("card_already_exists");
        }
        // The card number stays with the card processor: the mask shows last digits made from the token.
        Card card = new Card();
        card.id = (int) nextId();
        card.token = token;
        card.mask = String.format(Locale.ROOT, "4*** **** **** %04d", Math.floorMod(token.hashCode(), 10000));
        card.type = "visa";
        card.expires = LocalDate.now().plusYears(3).withDayOfMonth(1) + "T00:00:00+00:00";
        c.user.cards.add(card);
        return new JsonObject();
    }

    private JsonObject updateCard(Call c) {
        Card card = findCard(c.user, c.str("bank_card_id"));
        String cvv2 = c.str("cvv2");
        if (cvv2 == null || !cvv2.matches("\\d{3,4}")) throw new Fail(J.o("cvv2", J.a("invalid_integer")));
        card.cvv2 = cvv2;
        return new JsonObject();
    }

    static final class J {
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
            return o;
        }

        static JsonArray a(Object... items) {
            JsonArray a = new JsonArray();
            for (Object item : items) a.add(el(item));
            return a;
        }

        static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof String) return new JsonPrimitive((String) v);
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            if (v instanceof Iterable) {
                JsonArray a = new JsonArray();
                for (Object item : (Iterable<?>) v) a.add(el(item));
                return a;
            }
            throw new IllegalArgumentException("Not JSON: " + v);
        }

        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static long lng(String value, String key) {
            try {
                return Long.parseLong(value == null ? "" : value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(J.o(key, J.a(value == null ? "required" : "invalid_integer")));
            }
        }

        static String money(double v) {
            return String.format(Locale.US, "%.2f", v);
        }
    }
}
