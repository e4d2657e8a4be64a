/*
 * Stands in for the app's remote server, which can't be had: the passport host (ApiFactory's
 * "https://login.example/": /proxy, proxy/initclient, proxy/sendsms, /Register) and the service
 * host (ApiFactory's "https://service.example/" and NetworkConfig's re-login URL), both served on
 * one port of 127.0.0.1. JDK only (com.sun.net.httpserver), state in memory, every answer worked
 * out from the request. SMS codes are printed on the console instead of sent; payment orders stay
 * unpaid unless a test calls markPaid.
 *
 * Run: mvn -q -B test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 *        -Dexec.classpathScope=test -Dexec.args=8080
 * and point the app at it with -Dservice.url=http://127.0.0.1:8080/ -Dlogin.url=http://127.0.0.1:8080/
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static stubserver.Wire.obj;

public final class StubServer {
    /** Credits a new account starts with. */
    public static final int START_POINTS = 20;
    /** Credits one upload costs. */
    public static final int UPLOAD_COST = 10;
    /** file/list and message/list page size. */
    public static final int PAGE_SIZE = 10;
    static final long TOKEN_TTL = 2 * 60 * 60 * 1000L;
    static final long SMS_TTL = 10 * 60 * 1000L;
    static final long CLIENT_TTL = 30 * 60 * 1000L;
    static final int MAX_UPLOAD = 10 * 1024 * 1024;
    /** Credits → price in cents, as the app's price list shows them. */
    private static final Map<Integer, Integer> PRICES = Map.of(100, 1000, 300, 2000, 1000, 5000);

    private final HttpServer http;
    private final ExecutorService workers;
    private final SecureRandom random = new SecureRandom();
    private final String payKey = hex(16);
    private final Map<String, Records.User> users = new LinkedHashMap<>();
    private final Map<String, Records.User> tickets = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, String[]> clients = new HashMap<>();      // ot -> {rnd, expiry}
    private final Map<String, String[]> smsCodes = new HashMap<>();     // phone -> {code, expiry}
    private final Map<String, Records.StoredFile> files = new HashMap<>();
    private final List<Records.Order> orders = new ArrayList<>();
    private int lastFid;

    private record Session(Records.User user, long expires) {
    }

    /** An answer: HTTP status, content type, body and extra headers. */
    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {
        Reply(int status, String type, byte[] body) {
            this(status, type, body, new LinkedHashMap<>());
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Wire.json(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What a handler gets: method, path, the Token and Host headers, query/form fields and multipart parts. */
    private static final class Request {
        String method, path, token, host;
        Map<String, String> fields;
        List<Wire.Part> parts;

        String field(String name) {
            String v = fields.get(name);
            return v == null ? null : v.trim();
        }

        Wire.Part part(String name) {
            for (Wire.Part p : parts) if (name.equals(p.name())) return p;
            return null;
        }
    }

    private StubServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---------------------------------------------------------------- API for tests and main

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:8080/ (for both service.url and login.url). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** The last SMS code made for the phone (null if none or already used). */
    public synchronized String lastSmsCode(String phone) {
        String[] sms = smsCodes.get(phone);
        return sms == null ? null : sms[0];
    }

    /** Makes an account directly, as registering would (START_POINTS credits). */
    public synchronized Records.User addUser(String phone, String password, String nickName) {
        String salt = hex(8);
        Records.User user = new Records.User(phone, nickName, salt, sha256(salt + password), START_POINTS);
        users.put(phone, user);
        return user;
    }

    /** The account with this phone, or null. Its fields show credits, ID/signature states and records. */
    public synchronized Records.User user(String phone) {
        return users.get(phone);
    }

    public synchronized void setPoints(String phone, int points) {
        users.get(phone).points = points;
    }

    public synchronized List<Records.StoredFile> files(String phone) {
        return new ArrayList<>(users.get(phone).files);
    }

    /** Loses a stored file's data, as a server that has lost it: its certificate URLs answer 404. */
    public synchronized void loseFile(String fid) {
        files.remove(fid);
    }

    public synchronized List<Records.Message> messages(String phone) {
        return new ArrayList<>(users.get(phone).messages);
    }

    public synchronized List<Records.Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized Records.Order lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** Marks an unpaid order paid and adds its credits to its account; false if unknown or already paid. */
    public synchronized boolean markPaid(String orderId) {
        for (Records.Order order : orders) {
            if (order.orderId.equals(orderId) && !order.paid) {
                order.paid = true;
                users.get(order.phone).points += order.points;
                return true;
            }
        }
        return false;
    }

    /** Makes every Token issued so far stale, so the next user-API call gets 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("stub server at " + server.url() + " (run the app with -Dservice.url="
            + server.url() + " -Dlogin.url=" + server.url() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.token = ex.getRequestHeaders().getFirst("Token");
            req.host = ex.getRequestHeaders().getFirst("Host");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            req.fields = Wire.form(ex.getRequestURI().getRawQuery());
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                req.fields.putAll(Wire.form(new String(body, StandardCharsets.ISO_8859_1)));
            }
            req.parts = Wire.multipart(body, type);
            synchronized (this) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, fail(500, "server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(Request req) throws IOException {
        String p = req.path;
        boolean post = req.method.equals("POST");
        boolean get = req.method.equals("GET");
        if (p.startsWith("/cert/") && get) return certificateFile(p);
        switch (p) {
            case "/proxy": if (post) return login(req); break;
            case "/proxy/initclient": if (post) return initClient(req); break;
            case "/proxy/sendsms": if (post) return sendSms(req); break;
            case "/Register": if (post) return register(req); break;
            case "/account/ssologin": if (post) return ssoLogin(req); break;
            case "/user/info": case "/file/list": case "/certification/info": case "/message/list":
                if (get) return userApi(req); break;
            case "/realname/verification": case "/file/upload": case "/weixin/payment":
                if (post) return userApi(req); break;
            default:
                return Reply.json(404, fail(404, "no such path: " + p));
        }
        return Reply.json(405, fail(405, req.method + " not allowed on " + p));
    }

    /** The service-host calls that need a live Token header; a missing or stale one gets 401. */
    private Reply userApi(Request req) throws IOException {
        Session session = req.token == null ? null : tokens.get(req.token);
        if (session == null || session.expires() < System.currentTimeMillis()) {
            if (session != null) tokens.remove(req.token);
            return Reply.json(401, fail(401, "token missing or expired"));
        }
        Records.User user = session.user();
        switch (req.path) {
            case "/user/info": return ok(obj("info", obj("point", user.points,
                "id_verification", user.idState, "sign_verification", user.signState)));
            case "/realname/verification": return realName(req, user);
            case "/file/upload": return upload(req, user);
            case "/file/list": return fileList(req, user);
            case "/certification/info": return certificationInfo(req, user);
            case "/message/list": return messageList(req, user);
            default: return payment(req, user);
        }
    }

    // ---------------------------------------------------------------- passport host

    /** UserProfile: Flag 1 and the login ticket in msg, or another Flag with a message. */
    private static Reply profile(int flag, String msg, Records.User user) {
        return Reply.json(200, obj("NickName", user == null ? "" : user.nickName, "UserFace", "",
            "Flag", flag, "msg", msg, "from", user == null ? "" : "phone"));
    }

    private Reply login(Request req) {
        Records.User user = users.get(String.valueOf(req.field("Username")));
        String password = req.fields.get("Password");
        if (user == null) return profile(0, "用户不存在", null);
        if (password == null || !sha256(user.salt + password).equals(user.passwordHash)) {
            return profile(2, "密码错误", null);
        }
        return profile(1, newTicket(user), user);
    }

    private String newTicket(Records.User user) {
        String stp = "stp" + hex(16);
        tickets.put(stp, user);
        return stp;
    }

    /** Opens an SMS client session; its id ("ot") is the msg, bound to the request's rnd. */
    private Reply initClient(Request req) {
        String rnd = req.field("rnd");
        if (empty(rnd) || empty(req.field("sendtype"))) return Reply.json(200, obj("Flag", 0, "msg", "0"));
        String ot = hex(12);
        clients.put(ot, new String[] {rnd, String.valueOf(System.currentTimeMillis() + CLIENT_TTL)});
        return Reply.json(200, obj("Flag", 1, "msg", ot));
    }

    /**
     * Makes a 6-digit code for the phone and prints it. Failures answer Flag 0 with a numeric
     * msg (ErrorMessages.getVerCodeMessage): 6 unknown/expired client session (ot, rnd),
     * 4 not a mobile number, 7 phone already registered (sendtype=register).
     */
    private Reply sendSms(Request req) {
        String[] client = clients.get(String.valueOf(req.field("ot")));
        if (client == null || !client[0].equals(req.field("rnd")) || Long.parseLong(client[1]) < System.currentTimeMillis()) {
            return Reply.json(200, obj("Flag", 0, "msg", "6"));
        }
        String phone = req.field("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return Reply.json(200, obj("Flag", 0, "msg", "4"));
        if ("register".equals(req.field("sendtype")) && users.containsKey(phone)) {
            return Reply.json(200, obj("Flag", 0, "msg", "7"));
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + SMS_TTL)});
        System.out.println("[stub sms] to " + phone + ": verification code " + code);
        return Reply.json(200, obj("Flag", 1, "msg", "验证码已发送"));
    }

    /** Flag 1 + ticket; Flag 2 for a wrong or expired code; Flag 0 + message otherwise (taken phone, missing field). */
    private Reply register(Request req) {
        for (String name : new String[] {"Phone", "VerifyCode", "NickName", "Password"}) {
            if (empty(req.field(name))) return profile(0, "缺少参数 " + name, null);
        }
        String phone = req.field("Phone");
        if (!phone.matches("1\\d{10}")) return profile(0, "手机号无效", null);
        if (users.containsKey(phone)) return profile(0, "该手机号已注册", null);
        String[] sms = smsCodes.get(phone);
        if (sms == null || !sms[0].equals(req.field("VerifyCode")) || Long.parseLong(sms[1]) < System.currentTimeMillis()) {
            return profile(2, "验证码错误或已过期", null);
        }
        smsCodes.remove(phone);
        Records.User user = addUser(phone, req.fields.get("Password"), req.field("NickName"));
        return profile(1, newTicket(user), user);
    }

    // ---------------------------------------------------------------- service host

    /** A Token header for a known ticket; 403 (not 401, which would re-enter the authenticator) otherwise. */
    private Reply ssoLogin(Request req) {
        Records.User user = tickets.get(String.valueOf(req.field("stp")));
        if (user == null) return Reply.json(403, fail(403, "unknown ticket"));
        String token = "tk" + hex(20);
        tokens.put(token, new Session(user, System.currentTimeMillis() + TOKEN_TTL));
        Reply reply = Reply.json(200, obj("status", 1, "code", 0, "msg", "ok"));
        reply.headers().put("Token", token);
        return reply;
    }

    /** The ID record (name, number, two images), or, when the only part is sign_image, the signature. */
    private Reply realName(Request req, Records.User user) throws IOException {
        long now = System.currentTimeMillis();
        Wire.Part sign = req.part("sign_image");
        if (sign != null && req.parts.size() == 1) {
            if (sign.data().length == 0) return Reply.json(200, fail(400, "签名图片为空"));
            java.awt.image.BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(sign.data()));
            if (image == null) return Reply.json(200, fail(400, "无法识别的签名图片"));
            user.signImage = sign.data();
            user.signState = hasInk(image) ? 1 : 3;
            user.messages.add(new Records.Message(4, user.signState == 1 ? "手写签名已通过审核" : "手写签名为空白，未通过审核", now));
            return ok(null);
        }
        Wire.Part name = req.part("real_name"), number = req.part("id_number");
        Wire.Part front = req.part("front_image"), back = req.part("back_image");
        if (name == null || number == null || front == null || back == null
            || front.data().length == 0 || back.data().length == 0) {
            return Reply.json(200, fail(400, "缺少姓名、身份证号或证件照片"));
        }
        if (user.idState == 1) return Reply.json(200, fail(409, "已通过实名认证"));
        String realName = name.text().trim(), idNumber = number.text().trim().toUpperCase();
        user.id = new Records.IdRecord(realName, idNumber, front.data(), back.data(), now);
        boolean valid = !realName.isEmpty() && realName.length() <= 30 && validIdNumber(idNumber);
        user.idState = valid ? 1 : 3;
        user.messages.add(valid ? new Records.Message(1, "实名认证已通过：" + realName, now)
            : new Records.Message(2, "实名认证未通过：身份证号码无效", now));
        return ok(null);
    }

    /** 18 characters: 17 digits, a valid birth date (yyyyMMdd at 7..14) and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.getYear() < 1900 || birth.isAfter(LocalDate.now())) return false;
        } catch (RuntimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** True when some opaque pixel is clearly darker than white. */
    private static boolean hasInk(java.awt.image.BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int alpha = argb >>> 24, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
                if (alpha > 128 && (r + g + b) / 3 < 200) return true;
            }
        }
        return false;
    }

    /** Stores the part "file" and certifies it for UPLOAD_COST credits; code 20007 when credits are short. */
    private Reply upload(Request req, Records.User user) {
        Wire.Part part = req.part("file");
        if (part == null || part.filename() == null) return Reply.json(200, fail(400, "缺少文件"));
        if (part.data().length > MAX_UPLOAD) return Reply.json(200, fail(413, "文件超过 10MB"));
        if (user.points < UPLOAD_COST) return Reply.json(200, fail(20007, "积分不足"));
        String name = part.filename().replaceAll(".*[/\\\\]", "");
        if (name.isEmpty() || name.equals(".") || name.equals("..")) name = "file";
        long now = System.currentTimeMillis();
        Records.StoredFile file = new Records.StoredFile(String.valueOf(++lastFid), user.phone, name, part.data(),
            sha256(part.data()), now, hex(12));
        files.put(file.fid(), file);
        user.files.add(file);
        user.points -= UPLOAD_COST;
        user.messages.add(new Records.Message(3, "文件《" + name + "》已存证，SHA-256 " + file.sha256(), now));
        return ok(null);
    }

    /** The page (from 1, PAGE_SIZE items, newest first) of a list. */
    private static <T> List<T> page(Request req, List<T> all) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(req.field("page"))));
        } catch (NumberFormatException ignored) {
            // no or bad page: the first
        }
        List<T> newest = new ArrayList<>(all);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), (page - 1) * PAGE_SIZE);
        return newest.subList(from, Math.min(newest.size(), from + PAGE_SIZE));
    }

    private Reply fileList(Request req, Records.User user) {
        List<Object> list = new ArrayList<>();
        for (Records.StoredFile f : page(req, user.files)) {
            list.add(obj("fid", f.fid(), "name", f.name(), "status", 1, "create_at", time(f.time())));
        }
        return ok(obj("list", list));
    }

    /** The certificate URLs on this server (served by certificateFile), reached without a Token through a per-file key. */
    private Reply certificationInfo(Request req, Records.User user) {
        Records.StoredFile f = files.get(String.valueOf(req.field("fid")));
        if (f == null || !f.owner().equals(user.phone)) return Reply.json(200, fail(404, "没有这个存证"));
        String base = (req.host == null ? url() : "http://" + req.host + "/") + "cert/" + f.key() + "/" + f.fid();
        return ok(obj("info", obj("fid", f.fid(), "name", f.name(),
            "pre_jpg", base + "-pre.jpg", "jpg", base + ".jpg", "pdf", base + ".pdf")));
    }

    /** Certificate files may be stored by a client's cache, stale at once (asked again when online). */
    private static final Map<String, String> STORABLE = Map.of("Cache-Control", "max-age=0");

    /** /cert/KEY/FID-pre.jpg (small), /cert/KEY/FID.jpg, /cert/KEY/FID.pdf. */
    private Reply certificateFile(String path) throws IOException {
        String[] seg = path.split("/");
        if (seg.length == 4) {
            String fid = seg[3].replaceAll("(-pre)?\\.(jpg|pdf)$", "");
            Records.StoredFile f = files.get(fid);
            if (f != null && f.key().equals(seg[2])) {
                if (seg[3].equals(fid + "-pre.jpg")) return new Reply(200, "image/jpeg", Certificate.jpg(f, 420), STORABLE);
                if (seg[3].equals(fid + ".jpg")) return new Reply(200, "image/jpeg", Certificate.jpg(f, 1240), STORABLE);
                if (seg[3].equals(fid + ".pdf")) return new Reply(200, "application/pdf", Certificate.pdf(f), STORABLE);
            }
        }
        return Reply.json(404, fail(404, "no such certificate"));
    }

    private Reply messageList(Request req, Records.User user) {
        List<Object> list = new ArrayList<>();
        for (Records.Message m : page(req, user.messages)) {
            list.add(obj("mtype", m.type(), "message", m.text(), "create_at", time(m.time())));
        }
        return ok(obj("list", list));
    }

    /** E14: an unpaid order for 100, 300 or 1000 credits and its prepay fields (PayRequest, plain in data). */
    private Reply payment(Request req, Records.User user) {
        Integer points = null;
        try {
            points = Integer.valueOf(String.valueOf(req.field("point")));
        } catch (NumberFormatException ignored) {
            // not a number: refused below
        }
        if (points == null || !PRICES.containsKey(points)) return Reply.json(200, fail(400, "无效的积分数"));
        long now = System.currentTimeMillis();
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", orders.size() + 1);
        Map<String, String> fields = new TreeMap<>();
        fields.put("partnerid", "1000000001");
        fields.put("prepayid", "wx" + hex(14));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(now / 1000));
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        String sign = digest("MD5", signed.append("key=").append(payKey).toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
        orders.add(new Records.Order(orderId, user.phone, points, PRICES.get(points), fields.get("prepayid"),
            fields.get("noncestr"), fields.get("timestamp"), sign));
        Map<String, Object> data = obj("partnerid", fields.get("partnerid"), "prepayid", fields.get("prepayid"),
            "package", fields.get("package"), "noncestr", fields.get("noncestr"), "timestamp", fields.get("timestamp"),
            "sign", sign);
        return ok(data);
    }

    // ---------------------------------------------------------------- envelopes and helpers

    /** ApiResponse/ApiResult success: status 1; data given as is (null: no data member). */
    private static Reply ok(Object data) {
        Map<String, Object> body = obj("status", 1, "code", 0, "msg", "ok");
        if (data != null) body.put("data", data);
        return Reply.json(200, body);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return obj("status", 0, "code", code, "msg", msg);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(byte[] data) {
        return digest("SHA-256", data);
    }

    static String sha256(String s) {
        return digest("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
