// Stand-in for the shop's web server (UrlConfig.baseUrl), which cannot be reached from here. It
// listens on 127.0.0.1 only and answers the endpoints the app calls (app/network/ApiService and
// the URLs the screens build from baseUrl) with the bodies the app's code parses. Every answer is
// computed from the request, the per-session state (login, wish list, liked brands, basket,
// restock alerts) and the data file stubs/server/shop.json. Pages that WebViews load get plain
// HTML that names the page.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Escapes <, >, & and quotes, so its output is safe as a JS literal inside a page. */
    private static final Gson JS = new Gson();
    private static final List<String> SIZE_GROUPS = List.of("top", "bottom", "shoes");

    static final class Product {
        String no, cate, brand, name, colour, sex, season, newDate;
        int price, sale, wish, images;
        double review;
        LinkedHashMap<String, Integer> sizes;
    }

    static final class Line {
        int idx, count;
        String no, size;
        boolean chosen;
    }

    static final class Session {
        final String id;
        String user = "";
        boolean mySizeOff;
        int nextId = 1;
        final Set<String> wish = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
        final List<Line> basket = new ArrayList<>();
        /** "no|size" to restock-alert id. */
        final Map<String, Integer> alerts = new LinkedHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    private final JsonObject data;
    private final List<Product> products;
    private final Map<String, JsonObject> cats = new LinkedHashMap<>();
    private final LocalDate newest;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shopserver");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket socket;

    private ShopServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        products = GSON.fromJson(data.get("products"), new TypeToken<List<Product>>() {}.getType());
        for (JsonElement top : data.getAsJsonArray("categories")) {
            cats.put(str(top.getAsJsonObject(), "code"), top.getAsJsonObject());
            for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("sub")) cats.put(str(sub.getAsJsonObject(), "code"), sub.getAsJsonObject());
        }
        newest = products.stream().map(p -> LocalDate.parse(p.newDate)).max(Comparator.naturalOrder()).orElse(LocalDate.now());
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    /** Starts on the given port (0 = any free port) with the data file from -Dshopserver.data. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, Path.of(System.getProperty("shopserver.data", "stubs/server/shop.json")));
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Serves until the process is stopped; the pool threads are daemons, so main waits. */
    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One request per connection. */
    private void serve(Socket c) {
        try (c; OutputStream out = c.getOutputStream()) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = line(in).split(" ");
            if (request.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                if (i > 0) headers.merge(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim(), (a, b) -> a + "; " + b);
            }
            byte[] body = in.readNBytes(num(headers.get("content-length"), 0));
            String target = request[1];
            int q = target.indexOf('?');
            Map<String, String> p = new HashMap<>();
            parse(q < 0 ? null : target.substring(q + 1), p);
            if ("POST".equals(request[0])) parse(new String(body, UTF_8), p);
            String path = decode(q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            List<String> extra = new ArrayList<>();
            Session s = session(headers.getOrDefault("cookie", ""), extra);
            String status = "200 OK", type, text;
            try {
                Object reply;
                synchronized (s) {
                    reply = route(path, p, s, "http://" + headers.getOrDefault("host", "127.0.0.1:" + port()));
                }
                type = reply instanceof String ? "text/html" : "application/json";
                text = reply instanceof String ? (String) reply : GSON.toJson(reply);
            } catch (Exception e) {
                e.printStackTrace();
                status = "500 Internal Server Error";
                type = "text/plain";
                text = String.valueOf(e);
            }
            byte[] bytes = text.getBytes(UTF_8);
            extra.add("Content-Type: " + type + "; charset=UTF-8");
            extra.add("Content-Length: " + bytes.length);
            out.write(("HTTP/1.1 " + status + "\r\n" + String.join("\r\n", extra) + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(bytes);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    /** Query or form text into p; the last value wins, except keys ending in "[]", which collect with ",". */
    private static void parse(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String part : text.split("&")) {
            String[] kv = part.split("=", 2);
            String k = decode(kv[0]), v = kv.length > 1 ? decode(kv[1]) : "";
            p.merge(k, v, (a, b) -> k.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Session session(String cookies, List<String> extra) {
        String name = str(data, "sessionCookie");
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name) && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
        }
        Session s = new Session(token());
        sessions.put(s.id, s);
        extra.add("Set-Cookie: " + name + "=" + s.id + "; Path=/; HttpOnly");
        return s;
    }

    private Object route(String path, Map<String, String> p, Session s, String base) throws Exception {
        String mode = p.getOrDefault("prog_mode", "");
        switch (path) {
            case "/app/app_version_info": return m("code", "SUCCESS", "data", data.get("version"));
            case "/app/check_app_version": return checkAppVersion(p);
            case "/app/main_start": return mainStart(p, base);
            case "/app/splash_info": return splash(p);
            case "/app/get_push_info": return m("code", "SUCCESS", "DATA", push(p.getOrDefault("token", "")));
            case "/app/reg_token": return regToken(p);
            case "/app/check_device_info": return checkDevice(p);
            case "/app/refresh_csrf": {
                String csrf = token();
                return m("token", csrf, "csrftoken", csrf, "memberID", s.user, "session_id", s.id);
            }
            case "/app/check_login": return m("state", s.user.isEmpty() ? "guest" : "login", "member_id", s.user);
            case "/app/get_main_info": return mainInfo(base);
            case "/app/sort_list": return m("code", "SUCCESS", "data", data.get("sorts"));
            case "/app/mysize_off":
                s.mySizeOff = true;
                return mySize(s);
            case "/app/my_size": return mySize(s);
            case "/app/get_filter_data": return filterData(p, s);
            case "/app/get_filter_content": return m("code", "SUCCESS", "err_code", 0, "content", brandData(select(p, true, null), s));
            case "/app/get_category_menu": return categoryMenu();
            case "/app/getGlobalDatas": return m("code", "SUCCESS", "msg", "", "version", 1, "data", data.get("global"));
            case "/app/check_login_app_br": return autoLogin(p, s);
            case "/baskets/ajax/ajax_basket_count_app": return m("result", "SUCCESS", "count", s.basket.size());
            case "/baskets/ajax/insert": return insert(p, s);
            case "/baskets/ajax/basket_choice_calc": return choose(p, s);
            case "/baskets/ajax/limit_buy_check": return limitCheck(s);
            case "/products/ajax/favorite_brand_modify": return modifyBrand(p, s);
            case "/products/ajax/favorite_brand_check": {
                String b = brand(p.get("brand_name"));
                return m("data", m("success", b != null, "data", yn(s.brands.contains(b))));
            }
            case "/products/ajax/ajax_product":
                switch (mode) {
                    case "prd_wish": return toggleWish(p, s);
                    case "purchase_size": return "1".equals(p.get("warehouse_chk")) ? stockItem(product(p.get("no")), s) : purchaseSize(product(p.get("no")));
                    case "proc_warehouse": return registerAlerts(p, s);
                    case "cate_list": return cateList(p);
                    case "new_date_list": return newDates();
                    default: return m("code", "FAIL", "msg", "Unknown prog_mode " + mode);
                }
            case "/etc/ajax/ajax_etc": return alertAction(mode, p, s);
            case "/products/list": return p.containsKey("platform") ? productList(p, s) : page(pageTitle(path), "");
            case "/products/view": return p.containsKey("json_chk") ? productView(p, s) : page(pageTitle(path), "");
            case "/products/zoom": {
                Product pr = product(p.get("no"));
                return p.containsKey("json_chk") ? m("prd_img_all", m("main_img", pr == null ? List.of() : images(pr))) : page(pageTitle(path), "");
            }
            case "/etc/blank": return m();
            case "/social/app_callback": return socialCallback(p, s);
            case "/members/login": return login(p, s);
            case "/members/logout":
                s.user = "";
                s.mySizeOff = false;
                return page("Logout", "<p>You are logged out.</p>");
            default: return page(pageTitle(path), "");
        }
    }

    // ---- start-up and settings ----

    private Object checkAppVersion(Map<String, String> p) {
        JsonObject v = data.getAsJsonObject("version");
        int code = num(p.get("versionCode"), 0);
        String update = code < num(str(v, "forceCode"), 0) ? "F" : code < num(str(v, "lastCode"), 0) ? "Y" : "N";
        return m("code", "SUCCESS", "data", m("version", str(v, "lastName"), "versionCode", str(v, "lastCode"), "update", update));
    }

    private Object mainStart(Map<String, String> p, String base) {
        JsonArray hashes = data.getAsJsonArray("allowedHashkeys");
        boolean hashOk = hashes.contains(new JsonPrimitive(p.getOrDefault("hashkey", "")));
        List<Object> menu2 = new ArrayList<>(), cate = new ArrayList<>(), catLinks = new ArrayList<>(), brandLinks = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("gnb")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("url", base + str(o, "url"));
            menu2.add(o);
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> sub = new ArrayList<>();
            for (JsonElement se : c.getAsJsonArray("sub")) {
                String code = str(se.getAsJsonObject(), "code");
                sub.add(m("cate", code, "type", "productList", "title", str(se.getAsJsonObject(), "title"), "link", listUrl(code), "gi_num", code));
            }
            cate.add(m("group", str(c, "code"), "title", str(c, "title"), "order_by", String.valueOf(cate.size() + 1), "link", listUrl(str(c, "code")), "sub", sub));
            catLinks.add(m("link", listUrl(str(c, "code")), "key", str(c, "gnbKey"), "name", str(c, "title"), "img", "", "mark", ""));
        }
        counts(products, pr -> List.of(pr.brand)).entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(b -> brandLinks.add(m("link", brandUrl(b.getKey()), "key", "brand", "name", b.getKey(), "img", "", "mark", "")));
        JsonObject v = data.getAsJsonObject("version");
        Map<String, Object> d = m("menu2", menu2, "cate", cate,
                "cate2", m("category", m("name", "CATEGORY", "list", catLinks), "service_benefit", data.get("services"), "top_brand", m("name", "Brands", "list", brandLinks)),
                "is_korea", "kr".equalsIgnoreCase(p.getOrDefault("languageCode", "kr")), "hash", yn(hashOk),
                "version", m("code", str(v, "lastCode"), "name", str(v, "lastName"), "app_version", p.getOrDefault("version", "")));
        data.getAsJsonObject("config").entrySet().forEach(e -> d.put(e.getKey(), e.getValue()));
        return m("code", "as0", "msg", "", "data", d);
    }

    private Object splash(Map<String, String> p) {
        JsonObject sp = data.getAsJsonObject("splash"), images = sp.getAsJsonObject("images");
        String size = p.getOrDefault("image_size", "");
        String img = images.has(size) ? str(images, size) : str(images, images.keySet().iterator().next());
        return m("code", "SUCCESS", "msg", "", "data", m("type", str(sp, "type"), "default_img", img, "stop_img", img,
                "animate_img", str(sp, "animate_img"), "splash_time", str(sp, "splash_time")));
    }

    /** Push consent for a device token: the data file's defaults, overridden by what reg_token stored. */
    private Map<String, Object> push(String token) {
        Map<String, String> stored = devices.getOrDefault(token, Map.of());
        Map<String, Object> out = m();
        for (String k : List.of("advert_rcv_yn", "info_rcv_yn")) out.put(k, stored.getOrDefault(k, str(data.getAsJsonObject("push"), k)));
        return out;
    }

    private Object regToken(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        if (token.isEmpty()) return m("code", "FAIL", "msg", "token is required");
        Map<String, String> d = devices.computeIfAbsent(token, k -> new ConcurrentHashMap<>());
        for (String k : List.of("advert_rcv_yn", "info_rcv_yn")) if ("Y".equals(p.get(k)) || "N".equals(p.get(k))) d.put(k, p.get(k));
        return m("code", "SUCCESS", "msg", "", "DATA", push(token));
    }

    private Object checkDevice(Map<String, String> p) {
        String id = p.getOrDefault("device_id", "");
        if (id.isEmpty()) return m("code", "FAIL", "msg", "device_id is required");
        return m("code", "SUCCESS", "msg", "");
    }

    private Object mainInfo(String base) {
        JsonObject h = data.getAsJsonObject("home");
        List<Object> pages = new ArrayList<>();
        pages.add(m("menu", h.get("menu"), "banner", h.get("banner"), "link", base + "/"));
        for (JsonElement e : h.getAsJsonArray("pages")) pages.add(m("menu", List.of(), "banner", List.of(), "link", base + e.getAsString()));
        // "version" 2 tells the app to read this body as CouponInfo (pages plus top banner texts).
        return m("version", 2, "product_grade_yn", str(h, "product_grade_yn"), "firstBuyCoupon", str(h, "firstBuyCoupon"),
                "topBannerText", h.get("topBannerText"), "data", pages);
    }

    private Object mySize(Session s) {
        JsonObject u = user(s.user);
        String size = u == null ? "" : str(u, "mySize");
        return m("code", "SUCCESS", "is_use", yn(!size.isEmpty() && !s.mySizeOff), "info_str", size);
    }

    private Object categoryMenu() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(m("title", str(c, "title"), "img_url", "", "url", listUrl(str(c, "code")), "direct_url", "", "type", "productList"));
        }
        return m("code", "SUCCESS", "msg", "", "data", out);
    }

    // ---- login ----

    /** AES/CBC with the app's secretKey and a fresh IV, as the app's SessionManager.decryptValue reads it: "cipherBase64|ivBase64". */
    private String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str(data, "secretKey").getBytes(UTF_8), "AES"), new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(UTF_8))) + "|" + Base64.getEncoder().encodeToString(iv);
    }

    /** The reverse of encrypt; "" for anything else. */
    private String decrypt(String value) {
        try {
            String[] parts = value.split("\\|");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str(data, "secretKey").getBytes(UTF_8), "AES"), new IvParameterSpec(Base64.getDecoder().decode(parts[1])));
            return new String(c.doFinal(Base64.getDecoder().decode(parts[0])), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private JsonObject user(String id) {
        for (JsonElement e : data.getAsJsonArray("users")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /**
     * The WebView POST of enc_id=valrera…&enc_pw=valrera…&device_id=… (the stored encrypted id and password, not URL-encoded,
     * so a "+" arrives as a space); the page hands the result to the bridge's autoLogin.
     */
    private Object autoLogin(Map<String, String> p, Session s) throws Exception {
        String id = p.getOrDefault("enc_id", "").replaceFirst("^valrera", "").replace(' ', '+');
        String pw = p.getOrDefault("enc_pw", "").replaceFirst("^valrera", "").replace(' ', '+');
        Map<String, Object> info = m("state", "");
        s.user = "";
        JsonObject u = user(decrypt(id));
        if (u != null && str(u, "pw").equals(decrypt(pw))) {
            s.user = str(u, "id");
            info = m("state", "login", "enc_id", id, "enc_pw", pw, "enc_name", encrypt(str(u, "name")), "pw_expired", "N", "pw_expired_url", "");
        }
        String bridge = "window." + str(data, "jsBridge");
        return page("Auto login", "<script>" + bridge + " && " + bridge + ".autoLogin(" + JS.toJson(URLEncoder.encode(GSON.toJson(info), UTF_8)) + ");</script>");
    }

    private Object login(Map<String, String> p, Session s) throws Exception {
        String msg = "";
        if (p.containsKey("user_id")) {
            JsonObject u = user(p.get("user_id"));
            if (u != null && str(u, "pw").equals(p.get("user_pw"))) {
                s.user = str(u, "id");
                s.mySizeOff = false;
                String bridge = "window." + str(data, "jsBridge");
                return page("Login", "<p>Welcome, " + esc(str(u, "name")) + ".</p><script>" + bridge + " && " + bridge + ".loginProcess("
                        + JS.toJson(encrypt(str(u, "id"))) + "," + JS.toJson(encrypt(str(u, "name"))) + "," + JS.toJson(encrypt(str(u, "pw"))) + ");</script>");
            }
            msg = "<p>Wrong ID or password.</p>";
        }
        return page("Login", msg + (s.user.isEmpty() ? "" : "<p>Logged in as " + esc(s.user) + ".</p>")
                + "<form method=\"post\" action=\"/members/login\"><input name=\"user_id\"><input type=\"password\" name=\"user_pw\">"
                + "<input type=\"hidden\" id=\"device_id\" name=\"device_id\"><button>Log in</button></form>");
    }

    private Object socialCallback(Map<String, String> p, Session s) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!p.getOrDefault("provider_id", "").isEmpty() && str(u, "email").equalsIgnoreCase(p.getOrDefault("email_addr", ""))) {
                s.user = str(u, "id");
                return m("success", true, "url", "/mypage/menu");
            }
        }
        return m("success", false, "url", "", "msg", "No member is linked to this " + p.getOrDefault("provider", "") + " account.");
    }

    // ---- products ----

    private Product product(String no) {
        for (Product pr : products) if (pr.no.equals(no)) return pr;
        return null;
    }

    /** The brand's spelling in the data, or null for an unknown brand. */
    private String brand(String name) {
        for (Product pr : products) if (pr.brand.equalsIgnoreCase(name == null ? "" : name.trim())) return pr.brand;
        return null;
    }

    private boolean isNew(Product pr) {
        return ChronoUnit.DAYS.between(LocalDate.parse(pr.newDate), newest) < data.get("newDays").getAsInt();
    }

    private static List<String> inStock(Product pr) {
        List<String> out = new ArrayList<>();
        pr.sizes.forEach((size, n) -> { if (n > 0) out.add(size); });
        return out;
    }

    private String sizeGroup(String cate) {
        JsonObject c = cats.get(cate);
        return c == null ? "" : str(c, "sizeGroup");
    }

    private List<String> images(Product pr) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= pr.images; i++) out.add(str(data, "imageBase") + pr.no + "_" + i + ".jpg");
        return out;
    }

    private static int wishes(Product pr, Session s) {
        return pr.wish + (s.wish.contains(pr.no) ? 1 : 0);
    }

    private static int rate(Product pr) {
        return (pr.price - pr.sale) * 100 / pr.price;
    }

    /** Products matching the request's category (if withCate), brand, keywords, new-arrival and date, and fi filter (if given). */
    private List<Product> select(Map<String, String> p, boolean withCate, JsonObject fi) {
        String cate = withCate ? p.getOrDefault("cate", "") : "", newDate = p.getOrDefault("new_date", "");
        Set<String> brands = new LinkedHashSet<>();
        for (String b : p.getOrDefault("brand", "").split("\\^")) if (!b.isBlank()) brands.add(b.trim().toLowerCase());
        String kw1 = p.getOrDefault("search_keyword", "").trim().toLowerCase(), kw2 = p.getOrDefault("detail_search_keyword", "").trim().toLowerCase();
        boolean onlyNew = "NEW".equalsIgnoreCase(p.get("item_type"));
        List<Product> out = new ArrayList<>();
        for (Product pr : products) {
            String text = (pr.brand + " " + pr.name).toLowerCase();
            if (pr.cate.startsWith(cate) && (brands.isEmpty() || brands.contains(pr.brand.toLowerCase())) && text.contains(kw1) && text.contains(kw2)
                    && (!onlyNew || isNew(pr)) && (newDate.isEmpty() || newDate.equals(pr.newDate)) && (fi == null || matches(pr, fi))) out.add(pr);
        }
        return out;
    }

    private static Set<String> values(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(v -> out.add(v.getAsString()));
        else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) out.add(e.getAsString());
        return out;
    }

    /** The fi filter: gender, colour, season, sale-only, price range, and sizes per size group (a union over the groups given). */
    private boolean matches(Product pr, JsonObject fi) {
        Set<String> gender = values(fi.get("gender")), colour = values(fi.get("color")), season = values(fi.get("season2"));
        season.addAll(values(fi.get("season")));
        if (!gender.isEmpty() && !gender.contains(pr.sex) && !"U".equals(pr.sex)) return false;
        if (!colour.isEmpty() && !colour.contains(pr.colour) || !season.isEmpty() && !season.contains(pr.season)) return false;
        if (values(fi.get("etc")).contains("sale") && pr.sale >= pr.price) return false;
        if (fi.has("price") && fi.get("price").isJsonArray() && fi.getAsJsonArray("price").size() == 2) {
            JsonArray range = fi.getAsJsonArray("price");
            if (pr.sale < range.get(0).getAsInt() || range.get(1).getAsInt() > 0 && pr.sale > range.get(1).getAsInt()) return false;
        }
        boolean sized = false, fits = false;
        for (String g : SIZE_GROUPS) {
            Set<String> want = values(fi.get(g));
            if (want.isEmpty()) continue;
            sized = true;
            if (g.equals(sizeGroup(pr.cate))) for (String size : inStock(pr)) fits |= want.contains(size);
        }
        return !sized || fits;
    }

    private static JsonObject fi(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null || text.isBlank() ? "{}" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private String sortKey(String sort) {
        for (JsonElement e : data.getAsJsonArray("sorts")) if (str(e.getAsJsonObject(), "sort").equals(sort)) return sort;
        return str(data, "defaultSort");
    }

    private static Comparator<Product> order(String sort, Session s) {
        Comparator<Product> c;
        switch (sort) {
            case "BEST": c = Comparator.comparingInt(x -> -wishes(x, s)); break;
            case "LOW": c = Comparator.comparingInt(x -> x.sale); break;
            case "HIGH": c = Comparator.comparingInt(x -> -x.sale); break;
            case "SALE": c = Comparator.comparingInt(x -> -rate(x)); break;
            case "POINT": c = Comparator.comparingDouble(x -> -x.review); break;
            default: c = Comparator.comparing((Product x) -> x.newDate).reversed();
        }
        return c.thenComparing(x -> x.no);
    }

    private Map<String, Object> item(Product pr, Session s) {
        List<String> sizes = inStock(pr), low = new ArrayList<>();
        pr.sizes.forEach((size, n) -> { if (n > 0 && n <= 2) low.add(size); });
        boolean alerted = s.alerts.keySet().stream().anyMatch(k -> k.startsWith(pr.no + "|")), onSale = pr.sale < pr.price;
        String list = onSale ? money(pr.price) : "", sell = money(pr.sale);
        return m("prd_num", pr.no, "brand_name", pr.brand, "prd_name_temp", m("prd_name_split", pr.name, "brand_split", pr.brand),
                "use_sex", pr.sex, "season_add_info_temp", str(data.getAsJsonObject("seasons"), pr.season),
                "suggest_use_season_class_temp", pr.season, "season_code_view_yn", "Y",
                "grade_price_temp", m("price_prefix", "", "price_suffix", str(data, "currency"), "first_price", list, "second_price", sell,
                        "third_price", "", "sell_dc_rate_string", onSale ? rate(pr) + "%" : "", "first_price_string", list, "second_price_string", sell, "third_price_string", "",
                        "second_chk", yn(onSale), "third_chk", "N", "first_origin", onSale ? String.valueOf(pr.price) : "", "second_origin", String.valueOf(pr.sale),
                        "third_origin", "", "view_character", ""),
                "prd_option_size_temp", String.join(",", sizes), "prd_option_lowstock_size_temp", String.join(",", low), "low_stock_flag", yn(!low.isEmpty()),
                "adult_yn", "N", "prd_img", m("main_img", images(pr)), "front_add_info_temp", isNew(pr) ? List.of("NEW") : List.of(),
                "common_info", m("review_score", String.valueOf(pr.review)), "gift_yn", "N", "wish_total_cnt", wishes(pr, s), "wish_chk", yn(s.wish.contains(pr.no)),
                "warehouse_btn_chk", yn(sizes.size() < pr.sizes.size()), "warehouse_chk", yn(alerted), "prd_option_price_flag", 0, "scratch_yn", "N",
                "brand_link", brandUrl(pr.brand), "prd_status", sizes.isEmpty() ? "soldout" : "on", "badge", List.of(),
                "cate", pr.cate, "colour", pr.colour, "new_date", pr.newDate);
    }

    private Object productList(Map<String, String> p, Session s) {
        String cate = p.getOrDefault("cate", ""), sort = sortKey(p.get("sort")), b = p.getOrDefault("brand", "");
        List<Product> hits = select(p, true, fi(p.get("fi"))), base = select(p, false, null);
        hits.sort(order(sort, s));
        int size = Math.max(1, num(p.get("limit"), data.get("pageSize").getAsInt())), page = Math.max(1, num(p.get("page"), 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, hits.size()); i++) {
            Map<String, Object> it = item(hits.get(i), s);
            it.put("rank", i + 1);
            list.add(it);
        }
        boolean brandPage = "Brand".equalsIgnoreCase(p.get("key_type")) && brand(b) != null;
        Map<String, Object> r = m("total_count", hits.size(),
                "request", m("sort", sort, "adult_chk", 0, "member_id", s.user, "mu", "N", "cate", cate, "page", page),
                "list_data", list, "etc_data_info", m("prev_data", list.isEmpty() ? "" : hits.get(Math.min(page * size, hits.size()) - 1).no),
                "cate_cron_data", m("item_type", p.getOrDefault("item_type", ""), "detail_type", p.getOrDefault("detail_type", ""),
                        "cate_depth", gis(catPath(cate), base), "cate_menu_data", gis(children(cate), base)),
                "md_recom_count", 0, "currency_info_app", m("amount", str(data, "currency")), "view_move", "N",
                "brand_page", yn(brandPage), "favorite", yn(brandPage && s.brands.contains(brand(b))));
        if (brandPage) r.put("brand_cate_info", m("brand", brand(b), "md_brand_list", List.of(), "brand_list_img", "", "brand_list_img_link", ""));
        return r;
    }

    private List<String> catPath(String cate) {
        List<String> out = new ArrayList<>();
        for (int i = 2; i <= cate.length(); i += 2) if (cats.containsKey(cate.substring(0, i))) out.add(cate.substring(0, i));
        return out;
    }

    /** Sub-categories of cate; the top level for none, and the siblings for a leaf. */
    private List<String> children(String cate) {
        String parent = cats.containsKey(cate) && cats.get(cate).has("sub") ? cate : cate.length() > 2 ? cate.substring(0, cate.length() - 2) : "";
        List<String> out = new ArrayList<>();
        cats.keySet().forEach(c -> { if (c.length() == parent.length() + 2 && c.startsWith(parent)) out.add(c); });
        return out;
    }

    private List<Object> gis(List<String> codes, List<Product> base) {
        List<Object> out = new ArrayList<>();
        for (String c : codes) {
            long n = base.stream().filter(pr -> pr.cate.startsWith(c)).count();
            out.add(m("GI_NUM", c, "GI_TITLE", str(cats.get(c), "title"), "GI_DEPTH", String.valueOf(c.length() / 2), "GI_CATE_CODE", c,
                    "GI_CNT_TOTAL", String.valueOf(n), "GI_CATE_URL", listUrl(c), "GI_SEARCH_CATE_URL", "/products/ajax/ajax_product?prog_mode=cate_list&cate=" + c));
        }
        return out;
    }

    private Object cateList(Map<String, String> p) {
        String cate = p.getOrDefault("cate", p.getOrDefault("gi_num", ""));
        return m("code", "SUCCESS", "data", m("cate_menu_data", gis(children(cate), select(p, false, null)),
                "item_type", p.getOrDefault("item_type", ""), "detail_type", p.getOrDefault("detail_type", "")));
    }

    private Object newDates() {
        Map<String, Integer> byDate = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Product pr : products) if (isNew(pr)) byDate.merge(pr.newDate, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        byDate.forEach((d, n) -> out.add(m("day_kr2", d, "count", String.valueOf(n), "gap", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(d), newest)))));
        return m("code", "SUCCESS", "msg", "", "data", out);
    }

    private List<Map<String, Object>> options(Product pr) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String size : inStock(pr)) {
            int n = pr.sizes.get(size);
            out.add(m("op_uid", pr.no + "_" + size, "op_name", size, "op_color_temp", pr.colour, "search_color", pr.colour, "op_color", pr.colour,
                    "op_size_info_temp", size, "op_realsize_info_temp", size, "op_em_size", size, "optionSort", String.valueOf(out.size() + 1),
                    "op_full_title_temp", pr.colour + " / " + size, "op_last_price", pr.sale, "op_last_dc_price_temp", money(pr.sale),
                    "op_last_price_temp", money(pr.price), "op_low_stock_msg", n <= 2 ? "Only " + n + " left" : ""));
        }
        return out;
    }

    private Object productView(Map<String, String> p, Session s) {
        Product pr = product(p.get("no"));
        if (pr == null) return m("code", "FAIL", "msg", "No such product");
        Map<String, Object> view = item(pr, s);
        view.putAll(m("prd_buy_option", options(pr), "app_link", m("buyit_notice", ""), "wish_chk", s.wish.contains(pr.no) ? "1" : "0",
                "md_note", "", "md_note_img", "", "real_price", pr.sale));
        return m("code", "SUCCESS", "view_data", view);
    }

    private Object purchaseSize(Product pr) {
        if (pr == null) return m("SizeData", List.of(), "msg", "No such product");
        List<Map<String, Object>> opts = options(pr);
        boolean low = opts.stream().anyMatch(o -> !"".equals(o.get("op_low_stock_msg")));
        return m("SizeData", opts, "low_stock_flag", yn(low), "price_prefix", "", "real_price", pr.sale, "price_suffix", str(data, "currency"),
                "prd_num", pr.no, "msg", opts.isEmpty() ? "Sold out." : "");
    }

    /** The sold-out sizes of a product with this session's restock alerts. */
    private Object stockItem(Product pr, Session s) {
        if (pr == null) return m("prd_num", "", "real_price", 0, "SizeData", List.of(), "msg", "No such product", "prd_buy_option_etc_flag", false);
        List<Object> sizes = new ArrayList<>();
        pr.sizes.forEach((size, n) -> {
            if (n > 0) return;
            Integer id = s.alerts.get(pr.no + "|" + size);
            sizes.add(m("op_uid", pr.no + "_" + size, "op_full_title_temp", pr.colour + " / " + size, "op_color_temp", pr.colour, "op_size_info_temp", size,
                    "op_realsize_info_temp", size, "warehouse_uid_chk", yn(id != null), "op_color", pr.colour, "op_em_size", size,
                    "op_stock_plan_temp", "Restock planned", "warehouse_push_id", id == null ? "" : String.valueOf(id)));
        });
        return m("prd_num", pr.no, "real_price", pr.sale, "SizeData", sizes, "msg", sizes.isEmpty() ? "All sizes are in stock." : "", "prd_buy_option_etc_flag", false);
    }

    /** warehouse_data is "no,opUid,opColor,opEmSize" groups joined with "|". */
    private Object registerAlerts(Map<String, String> p, Session s) {
        List<String> keys = new ArrayList<>();
        for (String group : p.getOrDefault("warehouse_data", "").split("\\|")) {
            String[] f = group.split(",");
            Product pr = product(f[0]);
            if (f.length < 4 || pr == null || pr.sizes.getOrDefault(f[3], 1) > 0) return m("code", "FAIL", "msg", "Not a sold-out option: " + group);
            if (!s.alerts.containsKey(pr.no + "|" + f[3])) keys.add(pr.no + "|" + f[3]);
        }
        int max = data.get("warehouseMax").getAsInt();
        if (s.alerts.size() + keys.size() > max) return m("code", "noti_max", "msg", "You can register up to <b>" + max + "</b> restock alerts.");
        for (String k : keys) s.alerts.put(k, s.nextId++);
        return m("code", "SUCCESS", "msg", "Restock alert registered.", "count", s.alerts.size());
    }

    private Object alertAction(String mode, Map<String, String> p, Session s) {
        if ("warehouse_retry_act".equals(mode)) {
            s.alerts.replaceAll((k, id) -> String.valueOf(id).equals(p.get("warehouse_push_info_id")) ? s.nextId++ : id);
        } else if ("warehouse_prd_del".equals(mode)) {
            Set<String> ids = new java.util.HashSet<>(List.of(p.getOrDefault("warehouse_push_info_id[]", "").split(",")));
            s.alerts.values().removeIf(id -> ids.contains(String.valueOf(id)));
        } else {
            return m("code", "FAIL", "msg", "Unknown prog_mode " + mode);
        }
        return stockItem(product(p.get("prd_num")), s);
    }

    private Object toggleWish(Map<String, String> p, Session s) {
        Product pr = product(p.get("no"));
        if (pr == null) return m("code", "FAIL", "msg", "No such product");
        if (!s.wish.remove(pr.no)) s.wish.add(pr.no);
        return m("code", "SUCCESS", "msg", s.wish.contains(pr.no) ? "Added to the wish list." : "Removed from the wish list.",
                "data", m("wish_data", String.join("|", s.wish), "wish_count", String.valueOf(wishes(pr, s)), "wish_total_cnt", String.valueOf(s.wish.size())));
    }

    private Object modifyBrand(Map<String, String> p, Session s) {
        String b = brand(p.get("brand_name"));
        if (b == null) return m("code", "FAIL", "err_code", 0, "err_msg", "Unknown brand.");
        int max = data.get("favoriteBrandMax").getAsInt();
        if ("Y".equals(p.get("status"))) {
            if (!s.brands.contains(b) && s.brands.size() >= max) return m("code", "FAIL", "err_code", 1, "err_msg", "You can like up to " + max + " brands.");
            s.brands.add(b);
        } else {
            s.brands.remove(b);
        }
        return m("code", "SUCCESS", "err_code", 0, "err_msg", "", "data", yn(s.brands.contains(b)), "count", s.brands.size());
    }

    // ---- filter ----

    private static Map<String, Integer> counts(List<Product> base, Function<Product, List<String>> keys) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Product pr : base) for (String k : keys.apply(pr)) out.merge(k, 1, Integer::sum);
        if (out.keySet().stream().allMatch(k -> k.matches("\\d+"))) {
            Map<String, Integer> sorted = new LinkedHashMap<>();
            out.keySet().stream().sorted(Comparator.comparingInt(Integer::parseInt)).forEach(k -> sorted.put(k, out.get(k)));
            return sorted;
        }
        return out;
    }

    private static Map<String, Object> group(String key, String title, int order, Map<String, Integer> counts, JsonObject names, JsonObject values) {
        if (counts.isEmpty()) return null;
        List<Object> content = new ArrayList<>();
        counts.forEach((k, n) -> content.add(m("code", k, "name", names == null ? k : str(names, k), "group", key,
                "value", values == null ? k : str(values, k), "count", n)));
        // The app sends gender and etc as one value, so those groups take one choice.
        return m("key", key, "title", title, "limit", "gender".equals(key) || "etc".equals(key) ? "1" : "5", "order", String.valueOf(order), "content", content);
    }

    private Object filterData(Map<String, String> p, Session s) {
        List<Product> base = select(p, true, null);
        Map<String, Object> basic = m("key", "basic", "title", "Basic", "limit", "5", "order", "1",
                "gender", group("gender", "Gender", 1, counts(base, pr -> List.of(pr.sex)), data.getAsJsonObject("genders"), null),
                "season2", group("season2", "Season", 5, counts(base, pr -> List.of(pr.season)), data.getAsJsonObject("seasons"), null));
        for (String g : SIZE_GROUPS) {
            basic.put(g, group(g, g.substring(0, 1).toUpperCase() + g.substring(1), 2 + SIZE_GROUPS.indexOf(g),
                    counts(base, pr -> g.equals(sizeGroup(pr.cate)) ? inStock(pr) : List.of()), null, null));
        }
        basic.put("etc", group("etc", "On sale", 6, counts(base, pr -> pr.sale < pr.price ? List.of("sale") : List.of()), null, null));
        List<Object> prices = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("prices")) {
            JsonArray r = e.getAsJsonObject().getAsJsonArray("code");
            if (base.stream().anyMatch(pr -> pr.sale >= r.get(0).getAsInt() && pr.sale <= r.get(1).getAsInt())) prices.add(e);
        }
        return m("code", "SUCCESS", "data", m("basic", basic,
                "season", group("season", "Season", 2, counts(base, pr -> List.of(pr.season)), data.getAsJsonObject("seasons"), null),
                "price", m("key", "price", "title", "Price", "limit", "1", "order", "2", "content", prices),
                "color", group("color", "Colour", 3, counts(base, pr -> List.of(pr.colour)), null, data.getAsJsonObject("colours")),
                "brand", m("key", "brand", "title", "Brand", "limit", "20", "order", "4", "content", brandData(base, s))));
    }

    /** Brands of the products by name and by count, and this session's liked brands. */
    private Object brandData(List<Product> base, Session s) {
        Map<String, Integer> n = counts(base, pr -> List.of(pr.brand));
        List<String> byCount = new ArrayList<>(n.keySet()), byName = new ArrayList<>(n.keySet());
        byCount.sort(Comparator.comparingInt((String b) -> -n.get(b)).thenComparing(b -> b));
        byName.sort(String.CASE_INSENSITIVE_ORDER);
        Function<String, Object> entry = b -> m("key", b, "doc_count", String.valueOf(n.getOrDefault(b, 0)), "brand_rank", byCount.indexOf(b) + 1, "favorite", yn(s.brands.contains(b)));
        return m("string_data", byName.stream().map(entry).toList(), "int_data", byCount.stream().map(entry).toList(),
                "favorite_brand_list", s.brands.stream().map(entry).toList());
    }

    // ---- basket ----

    private Object basketReply(boolean ok, String code, String msg, String data, String url, int idx) {
        return m("SUCCESS", ok, "CODE", code, "MSG", URLEncoder.encode(msg, Charset.forName("EUC-KR")), "DATA", data, "LIMIT_CHECK_URL", url, "last_idx", idx);
    }

    /** option_size is the size (op_em_size) or the option id (op_uid); option_color, when sent, must be the product's colour. */
    private Object insert(Map<String, String> p, Session s) {
        Product pr = product(p.get("prd_num"));
        String size = p.getOrDefault("option_size", ""), colour = p.getOrDefault("option_color", "");
        if (pr != null && size.startsWith(pr.no + "_")) size = size.substring(pr.no.length() + 1);
        int count = num(p.get("prd_count"), 1);
        if (pr == null || !pr.sizes.containsKey(size) || count < 1 || !colour.isEmpty() && !colour.equalsIgnoreCase(pr.colour)) {
            return basketReply(false, "OPTION_ERROR", "The option could not be found.", "", "", -1);
        }
        Line line = null;
        for (Line l : s.basket) if (l.no.equals(pr.no) && l.size.equals(size)) line = l;
        int total = (line == null ? 0 : line.count) + count, stock = pr.sizes.get(size);
        if (total > stock) return basketReply(false, "STOCK_ERROR", stock == 0 ? "This option is sold out." : "Only " + stock + " left in stock.", "", "", -1);
        int limit = data.get("basketLimit").getAsInt();
        if (line == null && s.basket.size() >= limit) {
            return basketReply(false, "BASKET_LIMIT_COUNT_ERROR", "The shopping bag holds up to " + limit + " items.",
                    GSON.toJson(m("prd_num", pr.no, "limit", limit)), "/baskets/limit_check?limit=" + limit, -1);
        }
        if (line == null) {
            line = new Line();
            line.idx = s.nextId++;
            line.no = pr.no;
            line.size = size;
            s.basket.add(line);
        }
        line.count = total;
        return basketReply(true, "", "Added to the shopping bag.", "", "", line.idx);
    }

    private Object choose(Map<String, String> p, Session s) {
        Set<String> nums = new java.util.HashSet<>(List.of(p.getOrDefault("basket_nums", "").split(",")));
        for (Line l : s.basket) l.chosen = nums.contains(String.valueOf(l.idx));
        return limitCheck(s);
    }

    private Object limitCheck(Session s) {
        int count = 0, total = 0;
        for (Line l : s.basket) if (l.chosen) {
            count++;
            total += l.count * product(l.no).sale;
        }
        return m("result", count > 0 ? "SUCCESS" : "EMPTY", "count", count, "total_price", total);
    }

    // ---- pages ----

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String pageTitle(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(path) ? str(pages, path) : path;
    }

    // ---- helpers ----

    private static String listUrl(String cate) {
        return "/products/list?cate=" + cate;
    }

    private static String brandUrl(String brand) {
        return "/products/list?brand=" + URLEncoder.encode(brand, UTF_8);
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static String money(int n) {
        return String.format("%,d", n);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
