/*
 * Replacement of the shop's PHP API for tests and runs: not the shop's
 * code, a small working server the app is pointed at with the system property shop.server.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The shop's API, served in-process on 127.0.0.1: {@link #start(int)} (0 = any free port) loads the
 * seed from the system property {@code shop.seed} or {@code stubs/server/seed.json} (relative to
 * the working directory), routes on the last path segment (e.g. {@code MainPage.php}) and reads
 * query, urlencoded, multipart and JSON body parameters ({@link Request}). Every reply is JSON with
 * success, responseCode (1 ok, 0 refused) and responseMessage; an unknown endpoint gives HTTP 404
 * with success false. A GET of any path with {@code /Images/} in it is a picture: an uploaded
 * profile photo by its file name, any other name the plain placeholder.png beside the seed.
 *
 * <p>State for tests (public, in memory, guarded by this object's lock while requests run):
 * {@link #clients} by id, {@link #orders} (each {@link Order} with its lines and totals),
 * {@link #ratings}, {@link #feedback}, {@link #smsOutbox} (also {@link #lastSms(String)}),
 * {@link #drivers} (with their average rate), {@link #images} (uploaded profile photos by file
 * name), {@link #rateAppCalls}, and the catalog and settings read from the seed:
 * {@link #categories}, {@link #items}, {@link #branches}, {@link #deliveryOptions},
 * {@link #openingHours} (remove a day or change its times to close the store; {@link #clock} and
 * {@link #zone} give "now"). {@link #addOrder(String, int)} adds a plain order for paging tests.
 *
 * <p>Rules: money is rounded to 2 decimals and sent as text; a delivery method's discount, VAT and
 * tax are percents of ItemsTotal; TotalCost = ItemsTotal + DeliveryFees (delivery only) + VAT +
 * Tax - Discount; AddRequest's Total must equal TotalCost less UsedPointsDiscountValue within
 * 0.01, as must each line's Subtotal (quantity times the item price plus its selected size and
 * modifier prices), ItemsTotal and DeliveryFees when sent; VAT, Tax and Discount are not checked. A point is worth points.value money; an order earns one point per points.earnPer of its
 * Total. Flags Active are "1"/"0"; delivery methods are told apart by their OptionId.
 */
public class ShopServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    // ---- catalog and settings (from the seed) ----
    public final JsonObject seed;
    public final List<Category> categories = new ArrayList<>();
    public final Map<String, Item> items = new LinkedHashMap<>();
    public final Map<String, Branch> branches = new LinkedHashMap<>();
    public final Map<String, DeliveryOption> deliveryOptions = new LinkedHashMap<>();
    public final Map<String, Driver> drivers = new LinkedHashMap<>();
    /** Open and close time per day; close 24:00 is kept as null (end of day). A missing day is closed. */
    public final Map<DayOfWeek, LocalTime[]> openingHours = new LinkedHashMap<>();
    public ZoneId zone;
    public Clock clock = Clock.systemUTC();
    final double pointValue;
    final double earnPer;

    // ---- state ----
    public final Map<String, Client> clients = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Rating> ratings = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Texts sent, each {mobile, text}, oldest first. */
    public final List<String[]> smsOutbox = new ArrayList<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public int rateAppCalls;

    private HttpServer http;
    private byte[] placeholder;

    public static class Category {
        public String id, name, image;
        public final List<SubCategory> subs = new ArrayList<>();
    }

    public static class SubCategory {
        public String id, name;
        public final List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public String id, name, d1, d2;
        public double price;
        public final List<String> images = new ArrayList<>();
        /** {id, name} */
        public final List<String[]> ingredients = new ArrayList<>();
        public Group size;
        public final List<Group> modifiers = new ArrayList<>();

        List<Group> groups() {
            List<Group> all = new ArrayList<>();
            if (size != null) all.add(size);
            all.addAll(modifiers);
            return all;
        }
    }

    /** A modifier group (sizes too); type "Radio" or "CheckBox". */
    public static class Group {
        public String id, name, type;
        public final List<Option> options = new ArrayList<>();
    }

    public static class Option {
        public String id, name;
        public double price;
        public boolean selected;
    }

    public static class Branch {
        public String id, name, phone;
        public double lat, lng, radiusKm, fee;
    }

    public static class DeliveryOption {
        public String id, type, kind, active;
        public double discount, vat, tax;
    }

    public static class Driver {
        public String id, name, phone, image;
        public double rate;
        public int rates;
    }

    public static class Client {
        public String id, name, mobile, email = "", language = "en", notifications = "On", image = "",
                fcmToken = "", deleted = "0", blocked = "0", logDate = "";
        public int points;
    }

    /** One ordered line: the catalog item, selected option ids and the ingredients taken out. */
    public static class Line {
        public Item item;
        public int qty;
        public final Set<String> options = new LinkedHashSet<>();
        public final Set<String> removed = new LinkedHashSet<>();
        public String note = "";
        public double subtotal;
    }

    public static class Order {
        public int id, status = 1, usedPoints, earnedPoints;
        public String clientId, branchId, method, payment = "", address = "", table = "", date, driverId;
        public double lat, lng, itemsTotal, fees, vat, tax, discount, pointsDiscount, total;
        public final List<Line> lines = new ArrayList<>();
    }

    public static class Rating {
        public String clientId, driverId;
        public double value;
    }

    public static class Feedback {
        public String clientId, text, date;
    }

    /** Reply-level refusal: becomes success false with its message. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    // ------------------------------------------------------------------ start / stop

    public static ShopServer start(int port) throws IOException {
        String path = System.getProperty("shop.seed", "stubs/server/seed.json");
        if (!Files.exists(Paths.get(path))) {
            throw new IOException("seed file not found: " + Paths.get(path).toAbsolutePath());
        }
        ShopServer s = new ShopServer(JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject());
        s.placeholder = Files.readAllBytes(Paths.get(path).resolveSibling("placeholder.png"));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSms(String mobile) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i)[0].equals(mobile)) return smsOutbox.get(i)[1];
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API replacement listening on " + s.url()
                + " (run the app with -Dshop.server=" + s.url() + ")");
    }

    // ------------------------------------------------------------------ seed

    ShopServer(JsonObject seed) {
        this.seed = seed;
        JsonObject hours = seed.getAsJsonObject("hours");
        zone = ZoneId.of(hours.get("zone").getAsString());
        for (Map.Entry<String, JsonElement> e : hours.getAsJsonObject("days").entrySet()) {
            JsonArray t = e.getValue().getAsJsonArray();
            String close = t.get(1).getAsString();
            openingHours.put(DayOfWeek.valueOf(e.getKey()), new LocalTime[]{LocalTime.parse(t.get(0).getAsString()),
                    close.equals("24:00") ? null : LocalTime.parse(close)});
        }
        JsonObject points = seed.getAsJsonObject("points");
        pointValue = points.get("value").getAsDouble();
        earnPer = points.get("earnPer").getAsDouble();
        for (JsonElement e : seed.getAsJsonArray("branches")) {
            Branch b = GSON.fromJson(e, Branch.class);
            branches.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("deliveryOptions")) {
            DeliveryOption d = GSON.fromJson(e, DeliveryOption.class);
            deliveryOptions.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            Driver d = GSON.fromJson(e, Driver.class);
            drivers.put(d.id, d);
        }
        loadCatalog();
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            Client c = GSON.fromJson(e, Client.class);
            clients.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order r = new Order();
            r.id = o.get("id").getAsInt();
            r.clientId = s(o, "clientId");
            r.branchId = s(o, "branchId");
            r.method = s(o, "method");
            r.payment = s(o, "payment");
            r.address = s(o, "address");
            r.lat = o.get("lat").getAsDouble();
            r.lng = o.get("lng").getAsDouble();
            r.status = o.get("status").getAsInt();
            r.date = s(o, "date");
            r.driverId = o.has("driverId") ? s(o, "driverId") : null;
            for (JsonElement le : o.getAsJsonArray("lines")) {
                JsonObject l = le.getAsJsonObject();
                Line line = new Line();
                line.item = items.get(s(l, "item"));
                line.qty = l.get("qty").getAsInt();
                for (JsonElement x : l.getAsJsonArray("options")) line.options.add(x.getAsString());
                for (JsonElement x : l.getAsJsonArray("removed")) line.removed.add(x.getAsString());
                line.note = s(l, "note");
                r.lines.add(line);
            }
            price(r, 0);
            orders.add(r);
        }
    }

    private void loadCatalog() {
        JsonObject ingredientNames = seed.getAsJsonObject("ingredients");
        Map<String, Group> groups = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("groups").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            Group g = new Group();
            g.id = s(o, "id");
            g.name = s(o, "name");
            g.type = s(o, "type");
            for (JsonElement oe : o.getAsJsonArray("options")) {
                JsonObject oo = oe.getAsJsonObject();
                Option op = new Option();
                op.id = s(oo, "id");
                op.name = s(oo, "name");
                op.price = oo.get("price").getAsDouble();
                op.selected = oo.has("selected") && oo.get("selected").getAsBoolean();
                g.options.add(op);
            }
            groups.put(e.getKey(), g);
        }
        for (JsonElement ce : seed.getAsJsonArray("categories")) {
            JsonObject co = ce.getAsJsonObject();
            Category c = new Category();
            c.id = s(co, "id");
            c.name = s(co, "name");
            c.image = s(co, "image");
            for (JsonElement se : co.getAsJsonArray("subs")) {
                JsonObject so = se.getAsJsonObject();
                SubCategory sub = new SubCategory();
                sub.id = s(so, "id");
                sub.name = s(so, "name");
                if (so.has("generate")) {
                    // Items made from one template: %d in the texts becomes the item's number.
                    JsonObject g = so.getAsJsonObject("generate");
                    JsonObject t = g.getAsJsonObject("template");
                    int first = g.get("firstId").getAsInt();
                    double step = g.get("priceStep").getAsDouble();
                    for (int n = 1; n <= g.get("count").getAsInt(); n++) {
                        Item it = item(t, String.valueOf(first + n - 1), n, ingredientNames, groups);
                        it.price += step * (n % 4);
                        sub.items.add(it);
                    }
                } else {
                    for (JsonElement ie : so.getAsJsonArray("items")) {
                        JsonObject io = ie.getAsJsonObject();
                        sub.items.add(item(io, s(io, "id"), 0, ingredientNames, groups));
                    }
                }
                for (Item it : sub.items) items.put(it.id, it);
                c.subs.add(sub);
            }
            categories.add(c);
        }
    }

    private static Item item(JsonObject o, String id, int n, JsonObject ingredientNames, Map<String, Group> groups) {
        Item it = new Item();
        it.id = id;
        it.name = s(o, "name").replace("%d", String.valueOf(n));
        it.d1 = s(o, "d1").replace("%d", String.valueOf(n));
        it.d2 = s(o, "d2").replace("%d", String.valueOf(n));
        it.price = o.get("price").getAsDouble();
        for (JsonElement e : o.getAsJsonArray("images")) it.images.add(e.getAsString());
        for (JsonElement e : o.getAsJsonArray("ingredients")) {
            it.ingredients.add(new String[]{e.getAsString(), ingredientNames.get(e.getAsString()).getAsString()});
        }
        it.size = o.has("size") ? groups.get(s(o, "size")) : null;
        for (JsonElement e : o.getAsJsonArray("modifiers")) it.modifiers.add(groups.get(e.getAsString()));
        return it;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String picturePath = ex.getRequestURI().getPath();
        if (picturePath.contains("/Images/")) {
            servePicture(ex, picturePath.substring(picturePath.lastIndexOf('/') + 1));
            return;
        }
        int code = 200;
        JsonObject reply;
        try {
            Request req = Request.read(ex);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (this) {
                reply = route(name, req);
            }
            if (reply == null) {
                code = 404;
                reply = fail("Unknown endpoint " + name);
            }
        } catch (Refused r) {
            reply = fail(r.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = fail("Server error: " + e);
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void servePicture(HttpExchange ex, String name) throws IOException {
        byte[] body;
        synchronized (this) {
            body = images.getOrDefault(name, placeholder);
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
        send(ex, 200, type == null ? "image/png" : type, body);
    }

    private JsonObject route(String name, Request p) {
        switch (name) {
            case "Enter.php": return enter(p);
            case "SendOTP.php": return sendOtp(p);
            case "MainPage.php": return mainPage(p);
            case "ItemsViaSubCategory.php": return itemsViaSubCategory(p);
            case "ItemDetails.php": return itemDetails(p);
            case "Search.php": return search(p);
            case "CheckoutOptionsInfo_1.php": return checkoutOptions1(p);
            case "CheckoutOptionsInfo_2.php": return checkoutOptions2(p);
            case "AddRequest.php": return addRequest(p);
            case "Requests_Pagenation.php": return requests(p);
            case "RequestDetails.php": return requestDetails(p);
            case "CancelRequest.php": return cancelRequest(p);
            case "Profile_Edit.php": return profileEdit(p);
            case "Notification_On_Off.php": return notifications(p);
            case "SendFeedback.php": return sendFeedback(p);
            case "Terms_Conditions.php": return terms();
            case "HowToUse.php": return howToUse();
            case "Add_DriverRate.php": return addDriverRate(p);
            case "RateApp.php": return rateApp(p);
            default: return null;
        }
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("responseCode", 1);
        o.addProperty("responseMessage", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("responseCode", 0);
        o.addProperty("responseMessage", message);
        return o;
    }

    // ------------------------------------------------------------------ clients

    private JsonObject enter(Request p) {
        String mobile = p.need("Mobile");
        Client c = null;
        for (Client x : clients.values()) if (x.mobile.equals(mobile)) c = x;
        boolean created = c == null;
        if (created) {
            c = new Client();
            c.id = nextId(clients.keySet());
            c.mobile = mobile;
            c.name = "";
            clients.put(c.id, c);
        }
        if (!p.get("ClientName").isEmpty()) c.name = p.get("ClientName");
        if (!p.get("FCM_TokenId").isEmpty()) c.fcmToken = p.get("FCM_TokenId");
        if (!p.get("AppLanguage").isEmpty()) c.language = p.get("AppLanguage");
        c.logDate = now();
        JsonObject r = ok(created ? "Welcome, your account is created" : "Welcome back");
        r.add("ClientInfo", clientInfo(c));
        return r;
    }

    private JsonObject clientInfo(Client c) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", c.id);
        o.addProperty("Name", c.name);
        o.addProperty("Phone", c.mobile);
        o.addProperty("Email", c.email);
        o.addProperty("AppLanguage", c.language);
        o.addProperty("Notifications", c.notifications);
        o.addProperty("Image", c.image);
        o.addProperty("FCM_Token", c.fcmToken);
        o.addProperty("Deleted", c.deleted);
        o.addProperty("Blocked", c.blocked);
        o.addProperty("LogDate", c.logDate);
        o.addProperty("NewPointsCount", String.valueOf(c.points));
        return o;
    }

    private Client client(Request p) {
        String id = p.need("ClientId");
        Client c = clients.get(id);
        if (c == null) throw new Refused("Unknown client " + id);
        return c;
    }

    private JsonObject sendOtp(Request p) {
        String mobile = p.need("Mobile");
        String otp = p.need("OTP");
        smsOutbox.add(new String[]{mobile, "Your code is " + otp});
        return ok("The code is sent to " + mobile);
    }

    private JsonObject profileEdit(Request p) {
        Client c = client(p);
        if (p.has("Mobile")) {
            String mobile = p.need("Mobile");
            for (Client x : clients.values()) {
                if (x != c && x.mobile.equals(mobile)) throw new Refused("The mobile " + mobile + " belongs to another client");
            }
            c.mobile = mobile;
        }
        if (p.has("ClientName")) c.name = p.need("ClientName");
        if (p.has("Email")) c.email = p.get("Email");
        Request.Upload up = p.files.get("image");
        if (up != null) {
            images.put(up.fileName, up.bytes);
            c.image = up.fileName;
        }
        JsonObject r = ok("Your profile is updated");
        r.add("ClientInfo", clientInfo(c));
        return r;
    }

    private JsonObject notifications(Request p) {
        Client c = client(p);
        String status = p.need("NotificationStatus");
        if (!status.equals("On") && !status.equals("Off")) throw new Refused("NotificationStatus must be On or Off");
        c.notifications = status;
        JsonObject r = ok("Notifications are " + status);
        r.addProperty("Notifications", status);
        return r;
    }

    private JsonObject sendFeedback(Request p) {
        Client c = client(p);
        String text = p.get("FeedbackText").trim();
        if (text.isEmpty()) throw new Refused("The feedback text is empty");
        Feedback f = new Feedback();
        f.clientId = c.id;
        f.text = text;
        f.date = now();
        feedback.add(f);
        return ok("Thank you for your feedback");
    }

    private JsonObject addDriverRate(Request p) {
        Client c = client(p);
        String driverId = p.need("DriverId");
        Driver d = drivers.get(driverId);
        if (d == null) throw new Refused("Unknown driver " + driverId);
        Double value = number(p.need("RateValue"));
        if (value == null || value < 1 || value > 5) throw new Refused("The rate must be from 1 to 5");
        Rating r = new Rating();
        r.clientId = c.id;
        r.driverId = d.id;
        r.value = value;
        ratings.add(r);
        d.rate = (d.rate * d.rates + value) / (d.rates + 1);
        d.rates++;
        JsonObject o = ok("Thank you for rating " + d.name);
        o.addProperty("DriverRate", money(d.rate));
        o.addProperty("RatesCount", String.valueOf(d.rates));
        return o;
    }

    private JsonObject rateApp(Request p) {
        rateAppCalls++;
        JsonObject o = ok("Thank you for rating the app");
        o.addProperty("RatesCount", String.valueOf(rateAppCalls));
        return o;
    }

    // ------------------------------------------------------------------ catalog

    /** Open when now (in the shop's zone) falls in today's opening hours. */
    public boolean isOpen() {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        LocalTime[] h = openingHours.get(now.getDayOfWeek());
        if (h == null) return false;
        LocalTime t = now.toLocalTime();
        return !t.isBefore(h[0]) && (h[1] == null || t.isBefore(h[1]));
    }

    private JsonObject mainPage(Request p) {
        JsonObject r = ok("Main page");
        if (!p.get("ClientId").isEmpty()) {
            Client c = client(p);
            JsonObject info = new JsonObject();
            info.addProperty("Blocked", c.blocked);
            info.addProperty("Deleted", c.deleted);
            info.addProperty("NewPointsCount", String.valueOf(c.points));
            r.add("ClientInfo", info);
        }
        // The app reads InServiceTime "false" as open.
        r.addProperty("InServiceTime", String.valueOf(!isOpen()));
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = new JsonObject();
            b.addProperty("ID", s(e.getAsJsonObject(), "id"));
            b.addProperty("Image", s(e.getAsJsonObject(), "image"));
            banners.add(b);
        }
        r.add("HighlightedItems", banners);
        JsonArray cats = new JsonArray();
        for (Category c : categories) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", c.id);
            o.addProperty("Name", c.name);
            o.addProperty("HasSubCategory", c.subs.isEmpty() ? "0" : "1");
            o.addProperty("Image", c.image);
            cats.add(o);
        }
        r.add("MainCategories", cats);
        JsonArray contacts = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("contactOptions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ID", s(s, "id"));
            o.addProperty("OptionType", s(s, "type"));
            o.addProperty("OptionValue", s(s, "value"));
            o.addProperty("Active", s(s, "active"));
            contacts.add(o);
        }
        r.add("ContactUsOptions", contacts);
        return r;
    }

    private JsonObject itemsViaSubCategory(Request p) {
        String mainId = p.need("MainCategoryId");
        Category cat = null;
        for (Category c : categories) if (c.id.equals(mainId)) cat = c;
        if (cat == null) throw new Refused("Unknown main category " + mainId);
        if (cat.subs.isEmpty()) throw new Refused(cat.name + " has no sub-categories");
        SubCategory sub = cat.subs.get(0);
        if (!p.get("SubCategoryId").isEmpty()) {
            sub = null;
            for (SubCategory s : cat.subs) if (s.id.equals(p.get("SubCategoryId"))) sub = s;
            if (sub == null) throw new Refused("Unknown sub-category " + p.get("SubCategoryId") + " in " + cat.name);
        }
        double from = p.num("LoadFrom", 0);
        int size = (int) p.num("PageSize", 25);
        if (size < 1) throw new Refused("PageSize must be at least 1");
        List<Item> list = new ArrayList<>(sub.items);
        list.sort((a, b) -> Double.compare(Double.parseDouble(a.id), Double.parseDouble(b.id)));
        JsonArray out = new JsonArray();
        for (Item it : list) {
            if (Double.parseDouble(it.id) <= from || out.size() >= size) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", it.id);
            o.addProperty("Name", it.name);
            o.addProperty("Price", money(it.price));
            o.addProperty("Description1", it.d1);
            o.addProperty("Image", it.images.isEmpty() ? "" : it.images.get(0));
            out.add(o);
        }
        JsonArray subs = new JsonArray();
        for (SubCategory s : cat.subs) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", s.id);
            o.addProperty("Name", s.name);
            subs.add(o);
        }
        JsonObject r = ok(out.size() + " items of " + sub.name);
        r.add("SubCategories", subs);
        r.add("Items", out);
        return r;
    }

    private Item item(String id) {
        Item it = items.get(id);
        if (it == null) throw new Refused("Unknown item " + id);
        return it;
    }

    private JsonObject itemDetails(Request p) {
        Item it = item(p.need("ItemId"));
        JsonObject d = new JsonObject();
        d.addProperty("ID", it.id);
        d.addProperty("Name", it.name);
        d.addProperty("Price", money(it.price));
        d.addProperty("Description1", it.d1);
        d.addProperty("Description2", it.d2);
        JsonArray imgs = new JsonArray();
        for (String i : it.images) {
            JsonObject o = new JsonObject();
            o.addProperty("Image", i);
            imgs.add(o);
        }
        d.add("Images", imgs);
        JsonObject r = ok(it.name);
        r.add("ItemDetails", d);
        r.add("Ingredients", ingredients(it, "IngredientName", id -> true));
        r.add("SizeModifier", groups(it.size == null ? List.of() : List.of(it.size), o -> o.selected));
        r.add("Modifiers", groups(it.modifiers, o -> o.selected));
        return r;
    }

    private static JsonArray ingredients(Item it, String nameKey, Predicate<String> kept) {
        JsonArray a = new JsonArray();
        for (String[] in : it.ingredients) {
            JsonObject o = new JsonObject();
            o.addProperty("IngredientId", in[0]);
            o.addProperty(nameKey, in[1]);
            o.addProperty("SelectionType", "CheckBox");
            o.addProperty("Selected", String.valueOf(kept.test(in[0])));
            a.add(o);
        }
        return a;
    }

    private static JsonArray groups(List<Group> groups, Predicate<Option> selected) {
        JsonArray a = new JsonArray();
        for (Group g : groups) {
            JsonObject o = new JsonObject();
            o.addProperty("ModifierId", g.id);
            o.addProperty("ModifierName", g.name);
            o.addProperty("SelectionType", g.type);
            JsonArray opts = new JsonArray();
            for (Option op : g.options) {
                JsonObject x = new JsonObject();
                x.addProperty("ModifierOptionId", op.id);
                x.addProperty("ModifierOptionName", op.name);
                x.addProperty("Price", money(op.price));
                x.addProperty("SelectionType", g.type);
                x.addProperty("Selected", String.valueOf(selected.test(op)));
                opts.add(x);
            }
            o.add("ModifierOptions", opts);
            a.add(o);
        }
        return a;
    }

    private JsonObject search(Request p) {
        String term = p.get("SearchTerm").trim().toLowerCase();
        if (term.isEmpty()) throw new Refused("SearchTerm is empty");
        JsonArray out = new JsonArray();
        for (Item it : items.values()) {
            if (!it.name.toLowerCase().contains(term) && !it.d1.toLowerCase().contains(term)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ItemId", it.id);
            o.addProperty("Name", it.name);
            o.addProperty("Description1", it.d1);
            o.addProperty("Price", money(it.price));
            o.addProperty("Image", it.images.isEmpty() ? "" : it.images.get(0));
            out.add(o);
        }
        JsonObject r = ok(out.size() + " results");
        r.add("SearchResults", out);
        return r;
    }

    private JsonObject terms() {
        JsonObject t = new JsonObject();
        t.addProperty("Value", s(seed, "terms"));
        JsonObject r = ok("Terms and conditions");
        r.add("Terms_Conditions", t);
        return r;
    }

    private JsonObject howToUse() {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("howTo")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ID", s(s, "id"));
            o.addProperty("Title", s(s, "title"));
            o.addProperty("Link", s(s, "link"));
            o.addProperty("CoverImage", s(s, "cover"));
            a.add(o);
        }
        JsonObject r = ok("How to use");
        r.add("HowToUseContent", a);
        return r;
    }

    // ------------------------------------------------------------------ checkout

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Branch nearest(double lat, double lng) {
        Branch best = null;
        for (Branch b : branches.values()) {
            if (best == null || distanceKm(lat, lng, b.lat, b.lng) < distanceKm(lat, lng, best.lat, best.lng)) best = b;
        }
        return best;
    }

    static boolean inRange(Branch b, double lat, double lng) {
        return distanceKm(lat, lng, b.lat, b.lng) <= b.radiusKm;
    }

    private JsonObject checkoutOptions1(Request p) {
        client(p);
        double lat = p.coordinate("Latitude"), lng = p.coordinate("Longitude");
        Branch b = nearest(lat, lng);
        JsonObject r = ok("Nearest branch is " + b.name);
        r.addProperty("BranchId", b.id);
        r.addProperty("InsideServiceRange", inRange(b, lat, lng));
        JsonArray a = new JsonArray();
        for (DeliveryOption d : deliveryOptions.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("OptionId", d.id);
            o.addProperty("OptionType", d.type);
            o.addProperty("Active", d.active);
            a.add(o);
        }
        r.add("OrderDeliveryOptions", a);
        return r;
    }

    private DeliveryOption deliveryOption(String id) {
        DeliveryOption d = deliveryOptions.get(id);
        if (d == null) throw new Refused("Unknown delivery method " + id);
        return d;
    }

    private Branch branch(String id) {
        Branch b = branches.get(id);
        if (b == null) throw new Refused("Unknown branch " + id);
        return b;
    }

    /** {fees, discount, VAT, tax, total cost} for ItemsTotal by a delivery method at a branch. */
    static double[] totals(DeliveryOption d, Branch b, double itemsTotal) {
        double fees = d.kind.equals("delivery") ? b.fee : 0;
        double discount = round(itemsTotal * d.discount / 100);
        double vat = round(itemsTotal * d.vat / 100);
        double tax = round(itemsTotal * d.tax / 100);
        return new double[]{fees, discount, vat, tax, round(itemsTotal + fees + vat + tax - discount)};
    }

    private JsonObject checkoutOptions2(Request p) {
        Client c = client(p);
        double lat = p.coordinate("Latitude"), lng = p.coordinate("Longitude");
        Branch b = p.get("BranchId").isEmpty() ? nearest(lat, lng) : branch(p.get("BranchId"));
        DeliveryOption method = deliveryOption(p.need("DeliveryMethod"));
        double itemsTotal = p.num("ItemsTotal", 0);
        double[] t = totals(method, b, itemsTotal);
        JsonObject r = ok("Checkout options of " + b.name);
        r.addProperty("BranchId", b.id);
        r.addProperty("BranchName", b.name);
        r.addProperty("InsideServiceRange", inRange(b, lat, lng));
        r.addProperty("DeliveryFees", money(t[0]));
        JsonArray opts = new JsonArray();
        for (DeliveryOption d : deliveryOptions.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("OptionId", d.id);
            o.addProperty("OptionType", d.type);
            o.addProperty("OptionValue", money(totals(d, b, itemsTotal)[0]));
            o.addProperty("Active", d.active);
            o.addProperty("DiscountValue", money(d.discount));
            o.addProperty("VATValue", money(d.vat));
            o.addProperty("TaxValue", money(d.tax));
            opts.add(o);
        }
        r.add("CheckoutOptions", opts);
        JsonArray pay = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("paymentOptions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ID", s(s, "id"));
            o.addProperty("OptionType", s(s, "type"));
            o.addProperty("Active", s(s, "active"));
            pay.add(o);
        }
        r.add("PaymentOptions", pay);
        r.addProperty("PointsDiscount", money(c.points * pointValue));
        r.addProperty("CheckoutNotes", s(seed, "checkoutNotes"));
        r.addProperty("TotalCost", money(t[4]));
        return r;
    }

    /** Prices the order's lines and totals; pointsMoney is taken off the total. */
    void price(Order r, double pointsMoney) {
        r.itemsTotal = 0;
        for (Line l : r.lines) {
            double unit = l.item.price;
            for (Group g : l.item.groups()) {
                for (Option o : g.options) if (l.options.contains(o.id)) unit += o.price;
            }
            l.subtotal = round(unit * l.qty);
            r.itemsTotal += l.subtotal;
        }
        r.itemsTotal = round(r.itemsTotal);
        double[] t = totals(deliveryOptions.get(r.method), branches.get(r.branchId), r.itemsTotal);
        r.fees = t[0];
        r.discount = t[1];
        r.vat = t[2];
        r.tax = t[3];
        r.pointsDiscount = pointsMoney;
        r.total = round(t[4] - pointsMoney);
    }

    private static void check(String what, String sent, double expected) {
        if (sent == null || sent.trim().isEmpty()) return;
        Double v = number(sent);
        if (v == null || Math.abs(v - expected) > 0.01) {
            throw new Refused(what + " " + sent + " does not match " + money(expected));
        }
    }

    private JsonObject addRequest(Request p) {
        JsonObject req;
        try {
            req = JsonParser.parseString(p.need("Request")).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Refused) throw e;
            throw new Refused("Request is not a JSON object");
        }
        JsonObject info = req.has("RequestInfo") && req.get("RequestInfo").isJsonObject()
                ? req.getAsJsonObject("RequestInfo") : new JsonObject();
        Client c = clients.get(s(info, "ClientId"));
        if (c == null) throw new Refused("Unknown client " + s(info, "ClientId"));
        Order r = new Order();
        r.clientId = c.id;
        r.branchId = branch(s(info, "BranchId")).id;
        DeliveryOption method = deliveryOption(s(info, "DeliveryMethod"));
        if (!method.active.equals("1")) throw new Refused(method.type + " is not available");
        r.method = method.id;
        r.payment = s(info, "PaymentType");
        JsonArray lines = req.has("RequestItems") && req.get("RequestItems").isJsonArray()
                ? req.getAsJsonArray("RequestItems") : new JsonArray();
        if (lines.size() == 0) throw new Refused("The order has no items");
        for (JsonElement le : lines) {
            JsonObject lo = le.getAsJsonObject();
            Line l = new Line();
            l.item = item(s(lo, "ItemId"));
            Double qty = number(s(lo, "Quantity"));
            if (qty == null || qty < 1 || qty != Math.floor(qty)) throw new Refused("Bad quantity for " + l.item.name);
            l.qty = qty.intValue();
            l.note = s(lo, "SpecialRequest");
            Set<String> known = new LinkedHashSet<>();
            for (Group g : l.item.groups()) for (Option o : g.options) known.add(o.id);
            for (String key : new String[]{"SizeModifier", "Modifiers"}) {
                if (!lo.has(key) || !lo.get(key).isJsonArray()) continue;
                for (JsonElement ge : lo.getAsJsonArray(key)) {
                    JsonObject go = ge.getAsJsonObject();
                    if (!go.has("ModifierOptions") || !go.get("ModifierOptions").isJsonArray()) continue;
                    for (JsonElement oe : go.getAsJsonArray("ModifierOptions")) {
                        JsonObject oo = oe.getAsJsonObject();
                        if (!"true".equals(s(oo, "Selected"))) continue;
                        String id = s(oo, "ModifierOptionId");
                        if (!known.contains(id)) throw new Refused("Unknown option " + id + " for " + l.item.name);
                        l.options.add(id);
                    }
                }
            }
            if (lo.has("Ingredients") && lo.get("Ingredients").isJsonArray()) {
                for (JsonElement ie : lo.getAsJsonArray("Ingredients")) {
                    JsonObject io = ie.getAsJsonObject();
                    if ("false".equals(s(io, "Selected"))) l.removed.add(s(io, "IngredientId"));
                }
            }
            r.lines.add(l);
        }
        JsonObject address = info.has("Address") && info.get("Address").isJsonObject()
                ? info.getAsJsonObject("Address") : new JsonObject();
        Branch b = branches.get(r.branchId);
        Double lat = number(s(address, "Latitude")), lng = number(s(address, "Longitude"));
        r.lat = lat == null ? 0 : lat;
        r.lng = lng == null ? 0 : lng;
        if (method.kind.equals("delivery")) {
            if (s(address, "AddressLine").trim().isEmpty()) throw new Refused("A delivery needs an address");
            if (lat == null || lng == null || !inRange(b, lat, lng)) {
                throw new Refused("The address is outside the delivery range of " + b.name);
            }
            r.address = s(address, "AddressLine");
        } else if (method.kind.equals("table")) {
            r.table = s(info, "TableNumber").trim();
            if (r.table.isEmpty()) throw new Refused("A table order needs a table number");
            r.address = "Table " + r.table + ", " + b.name;
        } else {
            r.address = "Pickup at " + b.name;
        }
        Double used = number(s(info, "UsedPointsDiscountValue"));
        double pointsMoney = used == null ? 0 : used;
        if (pointsMoney < 0 || pointsMoney > c.points * pointValue + 0.01) {
            throw new Refused("Points discount " + money(pointsMoney) + " is more than the client's "
                    + money(c.points * pointValue));
        }
        price(r, pointsMoney);
        for (int i = 0; i < r.lines.size(); i++) {
            check("Subtotal of " + r.lines.get(i).item.name + ":", s(lines.get(i).getAsJsonObject(), "Subtotal"),
                    r.lines.get(i).subtotal);
        }
        check("ItemsTotal", s(info, "ItemsTotal"), r.itemsTotal);
        check("DeliveryFees", s(info, "DeliveryFees"), r.fees);
        if (number(s(info, "Total")) == null) throw new Refused("Total is missing");
        check("Total", s(info, "Total"), r.total);
        r.id = orders.stream().mapToInt(o -> o.id).max().orElse(1000) + 1;
        r.date = now();
        r.usedPoints = (int) Math.round(pointsMoney / pointValue);
        r.earnedPoints = (int) Math.floor(r.total / earnPer);
        c.points = Math.max(0, c.points - r.usedPoints) + r.earnedPoints;
        orders.add(r);
        JsonObject o = ok("Your order " + r.id + " is submitted");
        o.addProperty("RequestId", String.valueOf(r.id));
        o.addProperty("Total", money(r.total));
        o.addProperty("NewPointsCount", String.valueOf(c.points));
        return o;
    }

    /** Adds a one-line pickup order of the first item for the client (for tests that need many orders). */
    public synchronized Order addOrder(String clientId, int status) {
        Order r = new Order();
        r.id = orders.stream().mapToInt(o -> o.id).max().orElse(1000) + 1;
        r.clientId = clientId;
        r.branchId = branches.keySet().iterator().next();
        for (DeliveryOption d : deliveryOptions.values()) if (d.kind.equals("pickup")) r.method = d.id;
        r.status = status;
        r.date = now();
        r.address = "Pickup at " + branches.get(r.branchId).name;
        Line l = new Line();
        l.item = items.values().iterator().next();
        l.qty = 1;
        for (Group g : l.item.groups()) for (Option o : g.options) if (o.selected) l.options.add(o.id);
        r.lines.add(l);
        price(r, 0);
        orders.add(r);
        return r;
    }

    // ------------------------------------------------------------------ orders

    private JsonObject status(int id) {
        for (JsonElement e : seed.getAsJsonArray("statuses")) {
            if (s(e.getAsJsonObject(), "id").equals(String.valueOf(id))) return e.getAsJsonObject();
        }
        throw new IllegalStateException("no status " + id + " in the seed");
    }

    private void statusFields(JsonObject o, Order r) {
        o.addProperty("StatusName", s(status(r.status), "name"));
        o.addProperty("StatusColor", s(status(r.status), "color"));
        o.addProperty("ShowCancel", r.status == 1);
        o.addProperty("CancelTitle", s(seed, "cancelTitle"));
        o.addProperty("CancelMsg", String.format(s(seed, "cancelMsg"), r.id));
    }

    private Order order(Request p) {
        String id = p.need("RequestId");
        for (Order r : orders) if (String.valueOf(r.id).equals(id)) return r;
        throw new Refused("Unknown order " + id);
    }

    private JsonObject requests(Request p) {
        Client c = client(p);
        double from = p.num("LoadFrom", 0);
        List<Order> mine = new ArrayList<>();
        for (Order r : orders) if (r.clientId.equals(c.id) && (from == 0 || r.id < from)) mine.add(r);
        mine.sort((a, b) -> b.id - a.id);
        JsonArray a = new JsonArray();
        for (Order r : mine.subList(0, Math.min(25, mine.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("StatusId", String.valueOf(r.status));
            o.addProperty("RequestId", String.valueOf(r.id));
            o.addProperty("RequestDate", r.date);
            o.addProperty("Total", money(r.total));
            statusFields(o, r);
            a.add(o);
        }
        JsonObject r = ok(a.size() + " orders");
        r.add("Client_Orders", a);
        return r;
    }

    private JsonObject requestDetails(Request p) {
        Order r = order(p);
        Branch b = branches.get(r.branchId);
        JsonObject info = new JsonObject();
        info.addProperty("RequestId", String.valueOf(r.id));
        info.addProperty("DriverId", r.driverId);
        info.addProperty("RequestDate", r.date);
        info.addProperty("Address", r.address);
        info.addProperty("ItemsTotal", money(r.itemsTotal));
        info.addProperty("DeliveryFees", money(r.fees));
        info.addProperty("Total", money(r.total));
        info.addProperty("BranchName", b.name);
        info.addProperty("BranchPhone", b.phone);
        statusFields(info, r);
        JsonObject out = ok("Order " + r.id);
        out.add("OrderInfo", info);
        Driver d = r.driverId == null ? null : drivers.get(r.driverId);
        if (d != null) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", d.id);
            o.addProperty("Name", d.name);
            o.addProperty("Phone", d.phone);
            o.addProperty("Image", d.image);
            out.add("DriverInfo", o);
        }
        JsonArray a = new JsonArray();
        for (Line l : r.lines) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", l.item.id);
            o.addProperty("Name", l.item.name);
            o.addProperty("Quantity", String.valueOf(l.qty));
            o.addProperty("SubTotal", money(l.subtotal));
            o.addProperty("SpecialRequest", l.note);
            o.add("Ingrediants", ingredients(l.item, "Name", id -> !l.removed.contains(id)));
            o.add("SizeModifier", groups(l.item.size == null ? List.of() : List.of(l.item.size), op -> l.options.contains(op.id)));
            o.add("Modifiers", groups(l.item.modifiers, op -> l.options.contains(op.id)));
            a.add(o);
        }
        out.add("OrderItems", a);
        return out;
    }

    private JsonObject cancelRequest(Request p) {
        Order r = order(p);
        if (r.status != 1) {
            throw new Refused("Order " + r.id + " can no longer be cancelled: it is " + s(status(r.status), "name"));
        }
        r.status = 8;
        Client c = clients.get(r.clientId);
        if (c != null) c.points = Math.max(0, c.points - r.earnedPoints) + r.usedPoints;
        return ok("Order " + r.id + " is cancelled");
    }

    // ------------------------------------------------------------------ helpers

    String now() {
        return ZonedDateTime.now(clock.withZone(zone)).format(DATE);
    }

    static String nextId(Iterable<String> ids) {
        int max = 0;
        for (String id : ids) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Money as text: 2 decimals at most, no trailing zeros ("12", "12.5", "10.35"). */
    static String money(double v) {
        return java.math.BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    static Double number(String s) {
        if (s == null) return null;
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A member as text: "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
