// Stands in for the app's server, which can't be had: the order part of the replacement server
// (price from the served tariff, stored orders, messages, statistics, route optimization).
package server;

import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import server.Server.Call;
import server.Server.Fail;
import server.Server.J;
import server.Server.User;

/**
 * Serves the order endpoints of the replacement server from memory: dispatch sends each Call by
 * name to a handler, and the handlers share the orders map and the message list. build checks a
 * request body against the region's tariff and the server data, collects problems in Issues and
 * prices the order; calculate-order returns the result with warnings, while create-order stores it
 * under a fresh id and first logs in a caller who has no user. An order goes from new to active
 * when assignCourier runs, then to completed or canceled, and each of these steps appends a
 * Message. json renders an order with the field names the app reads, with times given in the
 * region's offset.
 */
final class Orders {

    /**
     * The XXX offset prints as +03:00, or as Z when the offset is zero.
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    /**
     * Statuses after which cancel, assignCourier and complete refuse the order.
     */
    private static final Set<String> FINISHED = new HashSet<>(Arrays.asList("completed", "canceled"));

    private final Server s;
    /**
     * Insertion order is kept, so ofUser lists a user's orders oldest first; list and
     * composingInfo walk that list backwards to put the newest first.
     */
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    /**
     * Kept in creation order; messagesInbox reverses it to show the newest first.
     */
    private final List<Message> messages = new ArrayList<>();

    /**
     * offset is the region's timezone offset in seconds. req is the raw request body that json
     * reads back. points hold normalized point JSON whose times are stored as UTC Instant text.
     * track holds [latitude, longitude] pairs. courier is an entry of the data's couriers array.
     */
    static class Order {
        long id, userId;
        int offset;
        Integer rating;
        String status = "new", substatus, ratingComment;
        Instant created, finished;
        JsonObject req, courier;
        Price price;
        final List<JsonObject> points = new ArrayList<>();
        final List<double[]> track = new ArrayList<>();
        final List<String> problems = new ArrayList<>();
    }

    /**
     * Money amounts of one order, all filled in by build; weight is in kg, and method stays cash
     * unless the request names a method that is allowed.
     */
    static class Price {
        double surge, delivery, weightFee, doorToDoor, insurance, insuranceFee, takingFee, motobox, promo, payment, taking, buyout;
        int weight;
        long vehicleTypeId;
        String promoCode, method = "cash", clientType;
    }

    static class Message {
        long id, orderId, userId;
        String text;
        Instant date;
        boolean read;
    }

    /** Parameter problems in the shape the app reads: field -> [labels], "points" -> [[] or {field -> [labels]}]. */
    static class Issues {
        final JsonObject top = new JsonObject();
        /**
         * A TreeMap, so json can take lastKey as the highest point index that has a problem.
         */
        final Map<Integer, JsonObject> points = new TreeMap<>();

        void add(String field, String label) {
            add(top, field, label);
        }

        void point(int index, String field, String label) {
            add(points.computeIfAbsent(index, i -> new JsonObject()), field, label);
        }

        /**
         * Labels are appended to the field's array, so a field can collect several labels, repeats
         * included.
         */
        private static void add(JsonObject o, String field, String label) {
            if (!o.has(field)) o.add(field, new JsonArray());
            o.getAsJsonArray(field).add(label);
        }

        /**
         * Returns null when nothing was recorded, and build takes null to mean the request is
         * valid. Point indexes without problems become empty arrays so positions match the
         * request: problems only at point 2 give "points": [[], [], {...}].
         */
        JsonObject json() {
            if (top.size() == 0 && points.isEmpty()) return null;
            JsonObject out = top.deepCopy();
            if (!points.isEmpty()) {
                JsonArray list = new JsonArray();
                int last = ((TreeMap<Integer, JsonObject>) points).lastKey();
                for (int i = 0; i <= last; i++) list.add(points.containsKey(i) ? points.get(i) : new JsonArray());
                out.add("points", list);
            }
            return out;
        }
    }

    Orders(Server server) {
        this.s = server;
    }

    /**
     * Any name not in the switch gives null. calculate-order builds with create false, so problems
     * land in c.warnings rather than failing; the order keeps id 0, which json shows as a null
     * order_name and as neither cancelable nor editable.
     */
    JsonObject dispatch(Call c) {
        switch (c.name) {
            case "calculate-order": {
                JsonObject out = J.o("order", json(build(c, false)));
                if (c.warnings != null) out.add("warnings", J.a("invalid_parameters"));
                return out;
            }
            case "create-order": return create(c);
            case "orders": return list(c);
            case "cancel-order": return cancel(c);
            case "validate-cancel-order": return validateCancel(c);
            case "rate-order": return rate(c);
            case "report-problem": return report(c);
            case "messages-inbox": return messagesInbox(c);
            case "set-last-read-message-id": return setRead(c);
            case "recipient-points": return recipientPoints(c);
            case "courier-previous-points": {
                JsonArray list = new JsonArray();
                // The track holds the courier's position at assignment, then the located points
                // added by complete.
                for (double[] p : own(c).track) list.add(J.o("latitude", p[0], "longitude", p[1]));
                return J.o("courier_previous_points", list);
            }
            case "order-stats": return stats(c.user);
            case "order-composing-info": return composingInfo(c.user);
            case "optimize-route": return optimize(c);
            default: return null;
        }
    }

    /**
     * A null user gives an empty list.
     */
    List<Order> ofUser(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (u != null && o.userId == u.id) list.add(o);
        }
        return list;
    }

    /**
     * An order that belongs to another user fails with the same invalid_order label as one that
     * does not exist.
     */
    private Order own(Call c) {
        String id = c.str("order_id");
        Order o = orders.get(J.lng(id, "order_id"));
        if (o == null || o.userId != c.user.id) throw new Fail(J.o("order_id", J.a("invalid_order")));
        return o;
    }

    /** Validates the order JSON and prices it; problems become warnings (calculate) or a failure (create). */
    private Order build(Call c, boolean create) {
        JsonObject req = c.body;
        JsonObject region = s.regionOf(c.user);
        JsonObject tariff = region.getAsJsonObject("tariff");
        Issues issues = new Issues();
        Order o = new Order();
        o.req = req;
        o.offset = region.get("timezone_offset").getAsInt();
        // Seconds are dropped; this instant serves as "now" for the past-time checks and as the
        // base of the default start time.
        o.created = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Price p = o.price = new Price();

        // A vehicle_type_id that does not parse records invalid_integer and falls back to -1.
        p.vehicleTypeId = req.has("vehicle_type_id") ? number(req, "vehicle_type_id", issues, -1).longValue() : defaultVehicle();
        JsonObject vehicle = vehicle(p.vehicleTypeId);
        // The vehicle must exist and must allow order creation.
        if (vehicle == null || !vehicle.get("is_create_order_allowed").getAsBoolean()) issues.add("vehicle_type_id", "invalid_vehicle_type");
        // Only the weight tiers of the chosen vehicle are kept, sorted by ascending max_weight_kg,
        // so the first tier that holds the weight is the smallest one that fits: with tiers of 5,
        // 15 and 30 kg, a weight of 12 gets the 15 kg tier.
        List<JsonObject> tiers = new ArrayList<>();
        for (JsonElement e : tariff.getAsJsonArray("weight_fee_settings")) {
            if (e.getAsJsonObject().get("vehicle_type_id").getAsLong() == p.vehicleTypeId) tiers.add(e.getAsJsonObject());
        }
        tiers.sort((a, b) -> a.get("max_weight_kg").getAsInt() - b.get("max_weight_kg").getAsInt());
        // The value is parsed as a double and then truncated, so "7,9" becomes 7; without a
        // total_weight the smallest tier's default weight is used.
        p.weight = req.has("total_weight") ? number(req, "total_weight", issues, 0).intValue()
                : tiers.isEmpty() ? 0 : tiers.get(0).get("default_weight_kg").getAsInt();
        if (p.weight < 0) issues.add("total_weight", "min_value");
        if (p.weight > tariff.get("max_total_weight_kg").getAsInt()) issues.add("total_weight", "max_value");
        JsonObject tier = null;
        for (JsonObject t : tiers) {
            if (tier == null && p.weight <= t.get("max_weight_kg").getAsInt()) tier = t;
        }
        // A weight above every tier is flagged, but the heaviest tier's fee is still charged so a
        // price can be shown.
        if (tier == null && !tiers.isEmpty()) {
            issues.add("total_weight", "max_value");
            tier = tiers.get(tiers.size() - 1);
        }
        p.weightFee = tier == null ? 0 : tier.get("weight_fee_amount").getAsDouble();

        // A points value that is not an array counts as no points, and the size check after the
        // loop then reports a missing address.
        JsonArray reqPoints = req.has("points") && req.get("points").isJsonArray() ? req.getAsJsonArray("points") : new JsonArray();
        // The window is configured in minutes and converted to seconds here.
        long window = s.data.get("point_window_minutes").getAsLong() * 60;
        Instant previousStart = null;
        double taking = 0;
        for (int i = 0; i < reqPoints.size(); i++) {
            JsonObject rp = reqPoints.get(i).getAsJsonObject();
            JsonObject pt = new JsonObject();
            String address = J.str(rp, "address");
            if (address == null || address.isBlank()) issues.point(i, "address", "required");
            pt.addProperty("address", address == null ? "" : address.trim());
            // Coordinates in the request take precedence over locate; when neither gives a
            // position, the point has no latitude or longitude and skips the region check.
            double[] at = rp.has("latitude") && rp.has("longitude")
                    ? new double[]{rp.get("latitude").getAsDouble(), rp.get("longitude").getAsDouble()} : locate(address);
            if (at != null) {
                pt.addProperty("latitude", at[0]);
                pt.addProperty("longitude", at[1]);
                if (at[0] > region.get("bound_north_lat").getAsDouble() || at[0] < region.get("bound_south_lat").getAsDouble()
                        || at[1] < region.get("bound_west_lng").getAsDouble() || at[1] > region.get("bound_east_lng").getAsDouble()) {
                    issues.point(i, "address", "invalid_region");
                }
            }
            String phone = J.str(rp, "phone");
            if (phone != null && !phone.isBlank() && !s.validPhone(phone)) issues.point(i, "phone", "invalid_phone");
            // A blank phone is stored as an empty string; any other phone is stored normalized,
            // even after invalid_phone was recorded.
            pt.addProperty("phone", phone == null || phone.isBlank() ? "" : s.normalizePhone(phone));
            // Missing times are derived with the window: with a 60 minute window and created at
            // 10:17:42, a first point with no times gets 10:17 to 11:17; a next point with only
            // required_time 13:00 starts at 12:00; a third with no times starts 60 minutes after
            // that, at 13:00, and ends at 14:00.
            Instant start = time(rp, "required_time_start", i, issues), end = time(rp, "required_time", i, issues);
            if (start == null) start = end != null ? end.minusSeconds(window) : previousStart != null
                    ? previousStart.plusSeconds(window) : o.created.truncatedTo(ChronoUnit.MINUTES);
            if (end == null) end = start.plusSeconds(window);
            if (end.isBefore(o.created)) issues.point(i, "required_time", "cannot_be_past");
            if (start.isAfter(end)) issues.point(i, "required_time_start", "start_after_end");
            // Start times must not decrease from one point to the next.
            if (previousStart != null && start.isBefore(previousStart)) issues.point(i, "required_time_start", "earlier_than_previous_point");
            previousStart = start;
            pt.addProperty("required_time_start", start.toString());
            pt.addProperty("required_time", end.toString());
            // A value that does not parse becomes -1, which is reported as invalid_float and not
            // as invalid_integer because no Issues is passed. Negative values count as zero in the
            // totals and in the stored point, where taking is stored as taking_amount.
            for (String key : new String[]{"taking", "buyout_amount"}) {
                if (!rp.has(key)) continue;
                double v = number(rp, key, null, -1).doubleValue();
                if (v < 0) issues.point(i, key, "invalid_float");
                else if (v > tariff.get(key.equals("taking") ? "taking_amount_limit" : "buyout_amount_limit").getAsDouble()) issues.point(i, key, "max_value");
                if (key.equals("taking")) taking += Math.max(v, 0);
                else p.buyout += Math.max(v, 0);
                pt.addProperty(key.equals("taking") ? "taking_amount" : key, J.money(Math.max(v, 0)));
            }
            // Keys are taken as the app sends them, contact_persone included.
            for (String key : new String[]{"note", "contact_persone", "client_order_id", "apartment_number"}) {
                String v = J.str(rp, key);
                pt.addProperty(key, v == null ? "" : v.trim());
            }
            pt.addProperty("is_order_payment_here", rp.has("is_order_payment_here") && rp.get("is_order_payment_here").getAsBoolean());
            o.points.add(pt);
        }
        // With no points, index 0 is flagged; with one point, index 1 is flagged, so the app marks
        // the first missing point.
        if (o.points.size() < 2) issues.point(Math.min(o.points.size(), 1), "address", "required");

        String matter = J.str(req, "matter");
        if (matter == null || matter.isBlank()) issues.add("matter", "required");
        // A negative or unparsable insurance is flagged and then clamped to zero, so the fee below
        // never turns negative.
        if (req.has("insurance")) {
            p.insurance = number(req, "insurance", null, -1).doubleValue();
            if (p.insurance < 0) issues.add("insurance", "invalid_float");
            else if (p.insurance > tariff.get("insurance_limit").getAsDouble()) issues.add("insurance", "max_value");
            p.insurance = Math.max(p.insurance, 0);
        }
        String dims = J.str(req, "cargo_dimensions");
        // Longer than 100 characters is flagged.
        if (dims != null && dims.length() > 100) issues.add("cargo_dimensions", "max_length");

        // At least one drop-off is charged even when fewer than two points were given, so
        // calculate still shows a price. Example: pickup 100, dropoff 50 and three points give 100
        // + 50 × 2 = 200, plus any vehicle fee.
        int dropoffs = Math.max(o.points.size() - 1, 1);
        p.delivery = tariff.get("pickup_price").getAsDouble() + tariff.get("dropoff_price").getAsDouble() * dropoffs
                + (tariff.getAsJsonObject("vehicle_fees").has("" + p.vehicleTypeId)
                ? tariff.getAsJsonObject("vehicle_fees").get("" + p.vehicleTypeId).getAsDouble() : 0);
        // The surge multiplies only the delivery part: 200 with surge 1.5 gives 300.
        p.surge = s.data.get("price_surge_multiplier").getAsDouble();
        p.delivery = round(p.delivery * p.surge);
        // When several door-to-door entries match the vehicle, the last one wins.
        if (flag(req, "is_door_to_door")) {
            for (JsonElement e : tariff.getAsJsonArray("door_to_door_prices")) {
                if (e.getAsJsonObject().get("vehicle_type_id").getAsLong() == p.vehicleTypeId) {
                    p.doorToDoor = e.getAsJsonObject().get("door_to_door_fee_amount").getAsDouble();
                }
            }
        }
        // The motobox fee applies only to a vehicle whose tags array, as JSON text, contains
        // motorbike.
        if (flag(req, "is_motobox_required") && vehicle != null && vehicle.getAsJsonArray("tags").toString().contains("motorbike")) {
            p.motobox = tariff.get("motobox_fee").getAsDouble();
        }
        // Fees are percentages rounded to cents: insurance 1000 at 1.5 percent gives 15.
        p.insuranceFee = round(p.insurance * tariff.get("insurance_fee_percent").getAsDouble() / 100);
        p.takingFee = round(taking * tariff.get("taking_transfer_fee_percent").getAsDouble() / 100);
        p.taking = taking;
        String promo = J.str(req, "promo_code");
        if (promo != null && !promo.isBlank()) {
            // Promo codes are looked up trimmed and upper-cased. A percent rule applies to the
            // delivery part only, and a fixed amount is capped at the delivery part, so the
            // discount never exceeds it.
            JsonObject rule = s.data.getAsJsonObject("promo_codes").getAsJsonObject(promo.trim().toUpperCase());
            if (rule == null) {
                issues.add("promo_code", "invalid_promo_code");
            } else {
                p.promoCode = promo.trim().toUpperCase();
                p.promo = rule.has("percent") ? round(p.delivery * rule.get("percent").getAsDouble() / 100)
                        : Math.min(rule.get("amount").getAsDouble(), p.delivery);
            }
        }
        p.payment = round(p.delivery + p.weightFee + p.doorToDoor + p.insuranceFee + p.takingFee + p.motobox - p.promo);

        List<String> methods = new ArrayList<>();
        // A caller without a user is offered the person methods.
        s.data.getAsJsonObject("payment_methods").getAsJsonArray(c.user == null || c.user.person ? "person" : "organization")
                .forEach(e -> methods.add(e.getAsString()));
        String method = J.str(req, "payment_method");
        // An invalid method leaves p.method at cash.
        if (method != null && !method.isEmpty() && !methods.contains(method)) issues.add("payment_method", "invalid_enum_value");
        else if (method != null && !method.isEmpty()) p.method = method;
        // Paying by card requires a card that s.findCard accepts for this user; a caller without a
        // user gets the same label through the Fail thrown right away.
        if ("bank_card".equals(method)) {
            try {
                if (c.user == null) throw new Fail(J.o());
                s.findCard(c.user, J.str(req, "bank_card_id"));
            } catch (Fail f) {
                issues.add("bank_card_id", J.str(req, "bank_card_id") == null ? "required" : "invalid_enum_value");
            }
        }
        String clientType = J.str(req, "client_payment_type");
        // The type must appear as a quoted string in the JSON text of client_payment_types; a
        // missing type passes and stays null.
        if (clientType != null && !s.data.getAsJsonArray("client_payment_types").toString().contains("\"" + clientType + "\"")) {
            issues.add("client_payment_type", "invalid_enum_value");
        } else {
            p.clientType = clientType;
        }
        String clientPhone = J.str(req, "client_phone");
        // Only a create without a user needs a valid client_phone; create then checks that this
        // phone was verified.
        if (create && c.user == null) {
            if (clientPhone == null || clientPhone.isBlank()) issues.add("client_phone", "required");
            else if (!s.validPhone(clientPhone)) issues.add("client_phone", "invalid_phone");
        }

        JsonObject problems = issues.json();
        // Validation problems are reported before the balance check, and the balance is checked
        // only for non_cash orders of a logged-in user at creation, never on calculate.
        if (create && problems != null) throw new Fail(problems);
        if (!create) c.warnings = problems;
        if (create && "non_cash".equals(method) && c.user != null && c.user.balance < p.payment) throw new Fail("insufficient_balance");
        return o;
    }

    private JsonObject create(Call c) {
        Order o = build(c, true);
        // Stays null when the caller already had a user.
        Boolean userCreated = null;
        if (c.user == null) {
            // The phone must have passed verification; an existing person with that phone is
            // reused, otherwise a new one is made, and login sets c.user, which the lines below
            // rely on.
            String phone = s.normalizePhone(J.str(c.body, "client_phone"));
            if (!s.takeVerified(phone, null)) throw new Fail(J.o("client_phone", J.a("not_allowed")));
            User user = s.personByPhone(phone);
            userCreated = user == null;
            s.login(c, user != null ? user : s.newUser(true, phone, null));
        }
        o.id = s.nextId();
        o.userId = c.user.id;
        // non_cash is charged at creation and refunded by cancel.
        if (o.price.method.equals("non_cash")) c.user.balance -= o.price.payment;
        // Point ids are given only here, so calculated orders show point_id 0.
        for (JsonObject pt : o.points) pt.addProperty("point_id", s.nextId());
        orders.put(o.id, o);
        message(o, "created");
        // The count includes the order just stored.
        return J.o("order", json(o), "created_orders_count", ofUser(c.user).size(), "is_user_created", userCreated);
    }

    /**
     * Accepts a comma as decimal separator, so "2,5" gives 2.5. Any RuntimeException while reading
     * or parsing gives the fallback, and records invalid_integer under the key only when issues is
     * not null.
     */
    private Number number(JsonObject o, String key, Issues issues, Number fallback) {
        try {
            return Double.parseDouble(J.str(o, key).trim().replace(',', '.'));
        } catch (RuntimeException e) {
            if (issues != null) issues.add(key, "invalid_integer");
            return fallback;
        }
    }

    /**
     * A blank or missing value gives null so the caller derives the time; the text must carry an
     * offset, and text that OffsetDateTime cannot parse is reported as invalid_date_format.
     */
    private Instant time(JsonObject point, String key, int index, Issues issues) {
        String v = J.str(point, key);
        if (v == null || v.isBlank()) return null;
        try {
            return OffsetDateTime.parse(v.trim()).toInstant();
        } catch (RuntimeException e) {
            issues.point(index, key, "invalid_date_format");
            return null;
        }
    }

    /**
     * Only the texts true and 1 count as set.
     */
    private static boolean flag(JsonObject o, String key) {
        return "true".equals(J.str(o, key)) || "1".equals(J.str(o, key));
    }

    /**
     * Rounds to cents with Math.round: 0.125 gives 12.5, then 13, then 0.13.
     */
    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The first type marked is_default, or else the first type listed.
     */
    private long defaultVehicle() {
        for (JsonElement e : s.data.getAsJsonArray("vehicle_types")) {
            if (e.getAsJsonObject().get("is_default").getAsBoolean()) return e.getAsJsonObject().get("vehicle_type_id").getAsLong();
        }
        return s.data.getAsJsonArray("vehicle_types").get(0).getAsJsonObject().get("vehicle_type_id").getAsLong();
    }

    /**
     * Null when no vehicle type has this id.
     */
    private JsonObject vehicle(long id) {
        for (JsonElement e : s.data.getAsJsonArray("vehicle_types")) {
            if (e.getAsJsonObject().get("vehicle_type_id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Coordinates of an address the server knows: its configured addresses and the points of stored orders. */
    private double[] locate(String address) {
        // Addresses are compared after Server.fold, and an empty folded key gives null. Configured
        // addresses are searched first, by formatted_address or street, then the located points of
        // stored orders, oldest first.
        String key = Server.fold(address);
        if (key.isEmpty()) return null;
        for (JsonElement e : s.data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (Server.fold(J.str(a, "formatted_address")).equals(key) || Server.fold(J.str(a, "street")).equals(key)) {
                return new double[]{a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()};
            }
        }
        for (Order o : orders.values()) {
            for (JsonObject pt : o.points) {
                if (pt.has("latitude") && Server.fold(J.str(pt, "address")).equals(key)) {
                    return new double[]{pt.get("latitude").getAsDouble(), pt.get("longitude").getAsDouble()};
                }
            }
        }
        return null;
    }

    /**
     * offset is in seconds; a null instant gives null.
     */
    private String iso(Instant t, int offset) {
        return t == null ? null : ISO.format(OffsetDateTime.ofInstant(t, ZoneOffset.ofTotalSeconds(offset)));
    }

    /**
     * Stored UTC times are shown in the order's region offset; sequence is the point's index, and
     * visited exists only after complete. undiscounted_payment_amount adds the promo discount
     * back, and backpayment_amount is taking minus its fee, at least zero: taking 500 with fee 10
     * gives 490. is_rateable holds only for a completed order without a rating.
     */
    private JsonObject json(Order o) {
        Price p = o.price;
        JsonObject r = o.req;
        boolean finished = FINISHED.contains(o.status);
        int unread = 0;
        for (Message m : messages) {
            if (m.orderId == o.id && !m.read) unread++;
        }
        JsonArray points = new JsonArray();
        for (int i = 0; i < o.points.size(); i++) {
            JsonObject pt = o.points.get(i).deepCopy();
            pt.addProperty("sequence", i);
            pt.addProperty("point_id", pt.has("point_id") ? pt.get("point_id").getAsLong() : 0);
            pt.addProperty("required_time_start", iso(Instant.parse(J.str(pt, "required_time_start")), o.offset));
            pt.addProperty("required_time", iso(Instant.parse(J.str(pt, "required_time")), o.offset));
            String visited = J.str(pt, "visited");
            pt.addProperty("visited", visited == null ? null : iso(Instant.parse(visited), o.offset));
            pt.addProperty("is_point_visited", visited != null);
            pt.addProperty("is_execution_started", o.courier != null);
            // Every point carries both amounts (zero when none): the app's order summary reads them unchecked.
            for (String key : new String[]{"taking_amount", "buyout_amount"}) if (!pt.has(key)) pt.addProperty(key, J.money(0));
            points.add(pt);
        }
        return J.o("order_id", o.id, "order_name", o.id == 0 ? null : String.valueOf(o.id), "created", iso(o.created, o.offset),
                "finished", iso(o.finished, o.offset), "status", o.status, "is_timed", false,
                "matter", J.str(r, "matter") == null ? "" : J.str(r, "matter"), "total_weight", p.weight,
                "total_weight_label", p.weight + " kg", "vehicle_type_id", p.vehicleTypeId,
                "payment", J.money(p.payment), "undiscounted_payment_amount", J.money(p.payment + p.promo),
                "delivery_fee", J.money(p.delivery), "weight_fee", J.money(p.weightFee), "operator_fee", J.money(0),
                "cargo_fee", J.money(0), "early_discount", J.money(0), "taking_transfer_fee", J.money(p.takingFee),
                "insurance", J.money(p.insurance), "insurance_fee", J.money(p.insuranceFee), "taking_amount", J.money(p.taking),
                "buyout_amount", J.money(p.buyout), "backpayment_amount", J.money(Math.max(p.taking - p.takingFee, 0)), "promo_discount", J.money(0),
                "chargefree_discount", J.money(0), "large_order_discount", J.money(0),
                "promo_code_discount_amount", J.money(p.promo), "arrival_time_span_discount_amount", J.money(0),
                "motobox_fee_amount", J.money(p.motobox), "door_to_door_fee_amount", J.money(p.doorToDoor),
                "is_door_to_door", p.doorToDoor > 0, "custom_courier_meeting_type", p.doorToDoor > 0 ? "door_to_door" : null,
                "applied_promo_code", p.promoCode,
                "payment_method", p.method, "client_payment_type", p.clientType, "bank_card_id", r.get("bank_card_id"),
                "backpayment_method", r.get("backpayment_method"), "backpayment_details", r.get("backpayment_details"),
                "cargo_dimensions", r.get("cargo_dimensions"), "sms_notification", flag(r, "sms_notification"),
                "recipients_sms_notification", flag(r, "recipients_sms_notification"),
                "is_motobox_required", flag(r, "is_motobox_required"), "require_loading", flag(r, "require_loading"),
                "is_cancelable", o.id != 0 && !finished, "is_rateable", "completed".equals(o.status) && o.rating == null,
                "is_editable", "new".equals(o.status) && o.id != 0,
                "itinerary_document_url", o.courier == null ? null : s.getBaseUrl() + "/documents/" + o.id + "/route-sheet",
                "is_price_surge_enabled", p.surge > 1, "form_type", "standard",
                "courier_id", o.courier == null ? null : o.courier.get("user_id"), "rating", o.rating,
                "rating_comment", o.ratingComment, "unread_messages_count", unread, "points", points);
    }

    private JsonObject list(Call c) {
        List<Order> found = new ArrayList<>();
        // A query naming an order returns just that order, with no filter or paging.
        if (c.query.containsKey("order_id")) {
            found.add(own(c));
        } else {
            String category = c.query.get("status_category");
            if (category != null && !category.equals("undelivered") && !category.equals("finished")) {
                throw new Fail(J.o("status_category", J.a("invalid_enum_value")));
            }
            String text = Server.fold(c.query.get("search_text"));
            List<Order> mine = ofUser(c.user);
            // Walking backwards lists the newest orders first.
            for (int i = mine.size() - 1; i >= 0; i--) {
                Order o = mine.get(i);
                boolean done = FINISHED.contains(o.status);
                if (category != null && done != category.equals("finished")) continue;
                if (!text.isEmpty() && !searchText(o).contains(text)) continue;
                found.add(o);
            }
            int offset = (int) J.lng(c.query.getOrDefault("offset", "0"), "offset");
            int count = (int) J.lng(c.query.getOrDefault("count", "20"), "count");
            if (offset < 0) throw new Fail(J.o("offset", J.a("min_value")));
            if (count < 1 || count > 100) throw new Fail(J.o("count", J.a(count < 1 ? "min_value" : "max_value")));
            // Paging cuts the filtered list, and an offset past the end gives an empty page: 25
            // found, offset 20 and count 20 give items 20 to 24.
            found = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + count, found.size())));
        }
        JsonArray list = new JsonArray(), couriers = new JsonArray();
        for (Order o : found) {
            list.add(json(o));
            // Couriers are listed once each, compared as JSON.
            if (o.courier != null && !couriers.contains(o.courier)) couriers.add(o.courier);
        }
        return J.o("orders", list, "couriers", couriers, "intercept_orders", new JsonArray(), "intercept_couriers", new JsonArray());
    }

    private static String searchText(Order o) {
        StringBuilder sb = new StringBuilder(o.id + " " + J.str(o.req, "matter"));
        for (JsonObject pt : o.points) {
            for (String key : new String[]{"address", "phone", "note", "contact_persone", "client_order_id"}) sb.append(' ').append(J.str(pt, key));
        }
        return Server.fold(sb.toString());
    }

    /**
     * The reason is checked here too, so an invalid substatus fails before any answer. A warning
     * is added only while a courier is assigned and the order is open.
     */
    private JsonObject validateCancel(Call c) {
        Order o = own(c);
        reason(c);
        JsonArray warnings = new JsonArray();
        if (o.courier != null && !FINISHED.contains(o.status)) warnings.add(s.data.get("cancel_warning"));
        return J.o("is_cancellation_allowed", !FINISHED.contains(o.status), "client_warnings", warnings);
    }

    private String reason(Call c) {
        String code = c.str("substatus");
        // A code must appear as "code":"…" in the JSON text of cancel_reasons; a missing substatus
        // passes as null.
        if (code != null && !s.data.getAsJsonArray("cancel_reasons").toString().contains("\"code\":\"" + code + "\"")) {
            throw new Fail(J.o("substatus", J.a("invalid_order_substatus")));
        }
        return code;
    }

    private JsonObject cancel(Call c) {
        Order o = own(c);
        // The reason is checked before the status, so a bad substatus on a finished order reports
        // substatus.
        o.substatus = reason(c);
        if (FINISHED.contains(o.status)) throw new Fail(J.o("order_id", J.a("invalid_order_status")));
        // The non_cash charge taken at creation is returned, and a cancel after courier assignment
        // subtracts the configured penalty.
        if (o.price.method.equals("non_cash")) c.user.balance += o.price.payment;
        if (o.courier != null) {
            c.user.balance -= s.data.getAsJsonObject("cancel_warning").get("client_penalty_amount").getAsDouble();
        }
        o.status = "canceled";
        o.finished = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        message(o, "canceled");
        return new JsonObject();
    }

    private JsonObject rate(Call c) {
        Order o = own(c);
        // Only a completed order without a rating can be rated, and only once.
        if (!"completed".equals(o.status) || o.rating != null) throw new Fail(J.o("order_id", J.a("invalid_order_status")));
        int rating = (int) J.lng(c.str("rating"), "rating");
        if (rating < 1 || rating > 5) throw new Fail(J.o("rating", J.a(rating < 1 ? "min_value" : "max_value")));
        JsonArray allowed = s.data.getAsJsonObject("rating_ground_types").getAsJsonArray("" + rating);
        if (c.body.has("rating_ground_ids")) {
            for (JsonElement id : c.body.getAsJsonArray("rating_ground_ids")) {
                // Each id must appear in the JSON text of the list for this rating as
                // "rating_ground_type_id":id followed by a comma.
                if (!allowed.toString().contains("\"rating_ground_type_id\":" + id.getAsLong() + ",")) {
                    throw new Fail(J.o("rating_ground_ids", J.a("invalid_enum_value")));
                }
            }
        }
        o.rating = rating;
        o.ratingComment = c.str("comment");
        return new JsonObject();
    }

    private JsonObject report(Call c) {
        Order o = own(c);
        String text = c.str("problem_text");
        if (text == null || text.isBlank()) throw new Fail(J.o("problem_text", J.a("required")));
        // The text is stored trimmed, printed to standard output and announced with a problem
        // message.
        o.problems.add(text.trim());
        System.out.println("[REPORT] order " + o.id + ": " + text.trim());
        message(o, "problem");
        return new JsonObject();
    }

    private void message(Order o, String kind) {
        Message m = new Message();
        m.id = s.nextId();
        m.orderId = o.id;
        m.userId = o.userId;
        m.date = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        // The template comes from data messages under kind; {courier} becomes an empty string
        // while no courier is assigned.
        m.text = s.data.getAsJsonObject("messages").get(kind).getAsString().replace("{id}", String.valueOf(o.id))
                .replace("{courier}", o.courier == null ? "" : J.str(o.courier, "name"));
        messages.add(m);
    }

    private JsonObject messagesInbox(Call c) {
        int size = (int) J.lng(c.query.getOrDefault("page-size", "20"), "page-size");
        int page = (int) J.lng(c.query.getOrDefault("page", "0"), "page");
        if (size < 1) throw new Fail(J.o("page-size", J.a("min_value")));
        if (page < 0) throw new Fail(J.o("page", J.a("min_value")));
        // orderId 0 stands for all the user's messages.
        long orderId = c.query.containsKey("order_id") ? own(c).id : 0;
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            // Inserting at the front puts the newest messages first.
            if (m.userId == c.user.id && (orderId == 0 || m.orderId == orderId)) mine.add(0, m);
        }
        JsonArray list = new JsonArray();
        // page is zero-based: page 1 with size 20 gives messages 20 to 39, and a page past the end
        // is empty.
        for (Message m : mine.subList(Math.min(page * size, mine.size()), Math.min(page * size + size, mine.size()))) {
            Order o = orders.get(m.orderId);
            list.add(J.o("id", m.id, "message", m.text, "date", iso(m.date, o.offset), "is_read", m.read, "order_id", m.orderId,
                    "order_name", String.valueOf(m.orderId), "sender", s.data.get("message_sender"),
                    "receiver", J.str(c.user.profile, "user_name"), "to_id", c.user.id));
        }
        return J.o("message_list", list);
    }

    private JsonObject setRead(Call c) {
        long id = J.lng(c.str("message_id"), "message_id");
        long orderId = c.str("order_id") == null ? 0 : own(c).id;
        boolean known = false;
        // The message must belong to the caller.
        for (Message m : messages) known |= m.id == id && m.userId == c.user.id;
        if (!known) throw new Fail(J.o("message_id", J.a("invalid_message")));
        for (Message m : messages) {
            // Every message of the caller with an id up to the given one is marked read, only
            // within that order when order_id is given.
            if (m.userId == c.user.id && m.id <= id && (orderId == 0 || m.orderId == orderId)) m.read = true;
        }
        return new JsonObject();
    }

    /**
     * Not among the dispatch names. The courier is picked by order id modulo the number of
     * couriers (id 7 with three couriers gives index 1), and the courier's position starts the
     * track.
     */
    void assignCourier(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || FINISHED.contains(o.status)) throw new IllegalArgumentException("No open order " + orderId);
        JsonArray couriers = s.data.getAsJsonArray("couriers");
        o.courier = couriers.get((int) (orderId % couriers.size())).getAsJsonObject();
        o.track.add(new double[]{o.courier.get("latitude").getAsDouble(), o.courier.get("longitude").getAsDouble()});
        o.status = "active";
        message(o, "courier_assigned");
    }

    /**
     * An order without a courier gets one first, so the track starts at the courier's position.
     * All points get the same visited time and a photo URL built from their point id.
     */
    void complete(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || FINISHED.contains(o.status)) throw new IllegalArgumentException("No open order " + orderId);
        if (o.courier == null) assignCourier(orderId);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        for (JsonObject pt : o.points) {
            pt.addProperty("visited", now.toString());
            pt.addProperty("place_photo_url", s.getBaseUrl() + "/photos/" + J.str(pt, "point_id") + ".png");
            if (pt.has("latitude")) o.track.add(new double[]{pt.get("latitude").getAsDouble(), pt.get("longitude").getAsDouble()});
        }
        o.status = "completed";
        o.finished = now;
        message(o, "completed");
    }

    private JsonObject recipientPoints(Call c) {
        String pointId = c.query.get("point_id");
        List<Object[]> found = new ArrayList<>();
        for (Order o : orders.values()) {
            // Index 0 is skipped, so only drop-off points are matched, across every user's orders,
            // by the caller's phone.
            for (int i = 1; i < o.points.size(); i++) {
                JsonObject pt = o.points.get(i);
                if (pt.get("phone").getAsString().equals(c.user.phone)
                        && (pointId == null || pointId.equals(J.str(pt, "point_id")))) found.add(new Object[]{o, pt});
            }
        }
        if (pointId != null && found.isEmpty()) throw new Fail(J.o("point_id", J.a("invalid_point")));
        int offset = (int) J.lng(c.query.getOrDefault("offset", "0"), "offset");
        int count = (int) J.lng(c.query.getOrDefault("count", "20"), "count");
        // Negative offset and count are clamped to zero here rather than rejected.
        found = found.subList(Math.min(Math.max(offset, 0), found.size()), Math.min(Math.max(offset, 0) + Math.max(count, 0), found.size()));
        JsonArray list = new JsonArray(), points = new JsonArray(), couriers = new JsonArray();
        Set<Long> seen = new LinkedHashSet<>();
        for (Object[] f : found) {
            Order o = (Order) f[0];
            JsonObject pt = (JsonObject) f[1];
            // Each order is listed once however many of its points matched; courier_id is -1 while
            // no courier is assigned.
            if (seen.add(o.id)) {
                list.add(J.o("order_id", o.id, "order_name", String.valueOf(o.id), "status", o.status,
                        "courier_id", o.courier == null ? -1 : o.courier.get("user_id").getAsLong(),
                        "is_door_to_door", o.price.doorToDoor > 0, "custom_courier_meeting_type", o.price.doorToDoor > 0 ? "door_to_door" : null));
                if (o.courier != null && !couriers.contains(o.courier)) couriers.add(o.courier);
            }
            points.add(J.o("point_id", pt.get("point_id"), "order_id", o.id, "address", pt.get("address"),
                    "required_start_datetime", iso(Instant.parse(J.str(pt, "required_time_start")), o.offset),
                    "required_finish_datetime", iso(Instant.parse(J.str(pt, "required_time")), o.offset),
                    "is_point_visited", pt.has("visited"), "is_execution_started", o.courier != null,
                    "latitude", pt.get("latitude"), "longitude", pt.get("longitude")));
        }
        return J.o("orders", list, "points", points, "couriers", couriers);
    }

    /**
     * Canceled orders are skipped. Each remaining order counts toward its month, in region time,
     * and toward the totals; the TreeMap keys sort yyyy-MM chronologically.
     */
    private JsonObject stats(User u) {
        Map<String, double[]> months = new TreeMap<>();
        double[] total = new double[3];
        for (Order o : ofUser(u)) {
            if ("canceled".equals(o.status)) continue;
            OffsetDateTime t = OffsetDateTime.ofInstant(o.created, ZoneOffset.ofTotalSeconds(o.offset));
            for (double[] sum : new double[][]{months.computeIfAbsent(String.format("%04d-%02d", t.getYear(), t.getMonthValue()),
                    k -> new double[3]), total}) {
                sum[0]++;
                sum[1] += o.price.payment;
                sum[2] += o.points.size();
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            JsonObject item = statItem(e.getValue());
            item.addProperty("year", Integer.parseInt(e.getKey().substring(0, 4)));
            item.addProperty("month", Integer.parseInt(e.getKey().substring(5)));
            list.add(item);
        }
        return J.o("order_stats", list, "totals", statItem(total));
    }

    /**
     * avg is per order and avg_address per point: orders of 300 and 500 with 2 and 3 points give
     * sum 800, avg 400 and avg_address 160.
     */
    private static JsonObject statItem(double[] v) {
        return J.o("count", (int) v[0], "sum", round(v[1]), "avg", v[0] == 0 ? 0 : round(v[1] / v[0]),
                "avg_address", v[2] == 0 ? 0 : round(v[1] / v[2]));
    }

    private JsonObject composingInfo(User u) {
        JsonArray recent = new JsonArray();
        Set<String> seen = new LinkedHashSet<>(), matters = new LinkedHashSet<>();
        // Newest orders first, so the newest addresses fill the ten recent slots; addresses are
        // compared folded, and only located ones are kept.
        List<Order> mine = ofUser(u);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order o = mine.get(i);
            if (J.str(o.req, "matter") != null && !J.str(o.req, "matter").isBlank()) matters.add(J.str(o.req, "matter").trim());
            for (JsonObject pt : o.points) {
                if (pt.has("latitude") && seen.add(Server.fold(J.str(pt, "address"))) && recent.size() < 10) {
                    recent.add(J.o("address", pt.get("address"), "phone", pt.get("phone"), "note", pt.get("note"),
                            "contact_person", pt.get("contact_persone"), "latitude", pt.get("latitude"), "longitude", pt.get("longitude")));
                }
            }
        }
        // The user's own matters come before the configured ones; the set drops exact repeats.
        s.data.getAsJsonArray("matters").forEach(e -> matters.add(e.getAsString()));
        JsonArray matterList = new JsonArray();
        for (String m : matters) matterList.add(J.o("matter", m));
        return J.o("recent_addresses", recent, "matters", matterList);
    }

    /**
     * Nearest neighbour from the first point, which stays first. The answer lists the points in the
     * new order, each with its index in the request ("sort_index"). Addresses the server cannot place
     * keep their order after the placed ones.
     */
    private JsonObject optimize(Call c) {
        JsonArray in = c.body.has("points") ? c.body.getAsJsonArray("points") : new JsonArray();
        List<Integer> left = new ArrayList<>(), unknown = new ArrayList<>(), route = new ArrayList<>();
        List<double[]> at = new ArrayList<>();
        for (int i = 0; i < in.size(); i++) {
            at.add(locate(J.str(in.get(i).getAsJsonObject(), "address")));
            if (i > 0) (at.get(i) == null ? unknown : left).add(i);
        }
        if (!in.isEmpty()) route.add(0);
        double[] here = in.isEmpty() ? null : at.get(0);
        // When the first address cannot be placed, the loop never runs and the placed points keep
        // request order. Ties keep the earlier point because the comparison is strict: from A,
        // with B far and C near, the route is A, C, B, which gives sort_index 0, 2, 1.
        while (here != null && !left.isEmpty()) {
            int best = left.get(0);
            for (int i : left) {
                if (distance(here, at.get(i)) < distance(here, at.get(best))) best = i;
            }
            left.remove((Integer) best);
            route.add(best);
            here = at.get(best);
        }
        route.addAll(left);
        route.addAll(unknown);
        JsonArray out = new JsonArray();
        for (int i : route) out.add(J.o("address", J.str(in.get(i).getAsJsonObject(), "address"), "sort_index", i));
        return J.o("points", out);
    }

    /**
     * Haversine distance in kilometres on a sphere of radius 6371 km; only the ordering matters to
     * optimize.
     */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
