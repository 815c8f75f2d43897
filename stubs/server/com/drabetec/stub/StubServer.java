// Stand-in for the app's backend (API under ApiBase.HOST), its SMS gateway, WeChat's code exchange and the
// Aliyun OSS storage: one in-memory HTTP server on 127.0.0.1, seeded from seed.json beside this class (test scope).
package com.drabetec.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private String base;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // token -> user id
    private final Map<String, String> codes = new HashMap<>();      // phone|type -> SMS code
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last SMS code
    private final Map<String, String> wxCodes = new HashMap<>();    // WeChat auth code -> openid
    private final Map<String, String> wxTokens = new HashMap<>();   // openid -> WeChat access token
    private final Map<String, String> stsKeys = new HashMap<>();    // AccessKeyId -> SecurityToken
    private final Map<String, byte[]> objects = new HashMap<>();    // path (bucket/key, files/..) -> bytes
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private JsonObject seed;
    private int nextId;

    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    /** The last SMS code sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** Bytes stored under a path, e.g. an uploaded OSS object "bucket/key". */
    public synchronized byte[] object(String path) { return objects.get(path); }

    /** Test hook: adds a user (password abc123, pid "" or a leader id) with this member gift state; returns its id. */
    public synchronized String addUser(String phone, String pid, String memberGiftState) {
        JsonObject u = newUser(phone, "abc123", pid);
        u.addProperty("memberGiftState", memberGiftState);
        return u.get("id").getAsString();
    }

    /** Test hook: the live video list behind sysVideo/listByPage; a test removes what it adds. */
    public synchronized JsonArray videos() { return seed.getAsJsonArray("videos"); }

    /** Test hook: the live article list behind sysContent/listByPage and yulan; a test undoes its changes. */
    public synchronized JsonArray articles() { return seed.getAsJsonArray("articles"); }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.baseUrl());
    }

    private void load() throws IOException {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the classpath (stubs/server-resources)");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("\\{base\\}([\\w./-]+)").matcher(text);
        while (m.find()) objects.put(m.group(1), fileBytes(m.group(1)));
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("id").getAsString(), u);
            nextId = Math.max(nextId, u.get("id").getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wxCodes").entrySet()) wxCodes.put(e.getKey(), e.getValue().getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) objects.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] fileBytes(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(path.hashCode() | 0x404040);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
            ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
            return out.toByteArray();
        }
        byte[] b = new byte[64 * 1024];
        new Random(path.hashCode()).nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
            if (!host.startsWith("127.") && !host.equals("localhost") && host.contains(".")) {
                path = host.substring(0, host.indexOf('.')) + "/" + path;   // OSS virtual-host style
            }
            System.out.println("[stub] " + method + " /" + path);
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject r;
            synchronized (this) {
                r = api(method, path, p, ex.getRequestHeaders().getFirst("authorization"));
                if (r == null) {
                    if ("PUT".equals(method)) {
                        putObject(ex, path, body);
                    } else {
                        byte[] b = objects.get(path);
                        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        else send(ex, 200, type(path), b);
                    }
                    return;
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".html")) return "text/html;charset=UTF-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static Map<String, String> params(String query, byte[] body, String contentType) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || (contentType != null && contentType.contains("json") && !text.isEmpty())) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (contentType == null || contentType.contains("form")) {
            form(text, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String arg(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.trim().isEmpty() && !"null".equals(v)) return v.trim();
        }
        return "";
    }

    private static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "success");
        r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", null);
        return r;
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String method, String path, Map<String, String> p, String token) {
        JsonObject me = token == null ? null : users.get(tokens.get(token));
        switch (path) {
            case "dx/sendMessage": return sendCode(arg(p, "phone", "mobile"), arg(p, "type"));
            case "sys/user/register": return register(p);
            case "sys/user/registerNoCode": return setPassword(p);
            case "sys/user/login": return login(p);
            case "weiXin/login": return wxLogin(arg(p, "code"));
            case "weiXin/loginNoCode": return bindPhone(p);
            case "sys/userInfo": return me == null ? fail(401, "请先登录") : userInfo(me, arg(p, "id", "userId"));
            case "sys/user":
                if (!"PUT".equals(method)) return null;
                return me == null ? fail(401, "请先登录") : updateUser(me, p);
            case "sys/user/findGiftTime": return ok(seed.getAsJsonObject("gift"));
            case "giftAddress/add": return me == null ? fail(401, "请先登录") : prize(me, p);
            case "sysComplaint/add": return complaint(me, p);
            case "app/findNewestApp": return newestApp();
            case "sysContent/listByPage": return page(seed.getAsJsonArray("articles"), p, true);
            case "sysContent/yulan": return view(arg(p, "id"));
            case "sysImage/listByPage": return page(seed.getAsJsonArray("banners"), p, false);
            case "sysVideo/listByPage": return page(seed.getAsJsonArray("videos"), p, false);
            case "sysDictDetail/listByPage": return page(seed.getAsJsonArray("classes"), p, false);
            case "alyun/getParameter": return stsToken();
            default: return null;
        }
    }

    private JsonObject sendCode(String phone, String type) {
        if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
        if (!type.matches("[123]")) return fail(1, "验证码类型错误");
        JsonObject u = byPhone(phone);
        if ("1".equals(type) && u != null) return fail(1, "该手机号已注册");
        if ("2".equals(type) && u == null) return fail(1, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] to " + phone + " (type " + type + "): 您的验证码是" + code);
        return ok(null);
    }

    private boolean useCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) return false;
        codes.remove(phone + "|" + type);
        return true;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(u.get("username").getAsString())) return u;
        return null;
    }

    private JsonObject newUser(String phone, String pwd, String shareCode) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++nextId));
        u.addProperty("pid", shareCode);
        u.addProperty("username", phone);
        u.addProperty("password", pwd);
        u.addProperty("nickName", "");
        u.addProperty("email", "");
        u.addProperty("headUrl", "");
        u.addProperty("birthday", "");
        u.addProperty("sex", 0);
        u.addProperty("leaderGiftState", "4");
        u.addProperty("memberGiftState", "4");
        u.addProperty("openid", "");
        users.put(u.get("id").getAsString(), u);
        JsonObject leader = users.get(shareCode);
        if (leader != null && team(shareCode).size() >= 4 && "4".equals(leader.get("leaderGiftState").getAsString())) {
            leader.addProperty("leaderGiftState", "6");
        }
        return u;
    }

    private JsonObject register(Map<String, String> p) {
        String phone = arg(p, "mobile", "phone"), pwd = arg(p, "pwd", "password"), share = arg(p, "shareCode");
        if (!phone.matches("1\\d{10}") || pwd.isEmpty()) return fail(1, "手机号或密码不能为空");
        if (byPhone(phone) != null) return fail(1, "该手机号已注册");
        if (!share.isEmpty() && !users.containsKey(share)) return fail(1, "邀请码无效");
        if (!useCode(phone, "1", arg(p, "code"))) return fail(1, "验证码错误");
        return ok(loginData(newUser(phone, pwd, share)));
    }

    private JsonObject setPassword(Map<String, String> p) {
        String phone = arg(p, "phone", "mobile"), pwd = arg(p, "pwd", "password"), share = arg(p, "shareCode");
        if (!phone.matches("1\\d{10}") || pwd.isEmpty()) return fail(1, "手机号或密码不能为空");
        JsonObject u = byPhone(phone);
        if (u == null) {
            if (!share.isEmpty() && !users.containsKey(share)) return fail(1, "邀请码无效");
            u = newUser(phone, pwd, share);
        }
        u.addProperty("password", pwd);
        return ok(null);
    }

    private JsonObject loginData(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("id").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", token);
        d.addProperty("id", u.get("id").getAsString());
        return d;
    }

    private JsonObject login(Map<String, String> p) {
        String phone = arg(p, "mobile", "phone", "username"), pwd = arg(p, "pwd", "password"), code = arg(p, "code");
        JsonObject u = byPhone(phone);
        if (u == null) return fail(1, "该手机号未注册");
        if (pwd.isEmpty() && !code.isEmpty()) {
            return useCode(phone, "2", code) ? ok(loginData(u)) : fail(1, "验证码错误");
        }
        return !pwd.isEmpty() && pwd.equals(u.get("password").getAsString()) ? ok(loginData(u)) : fail(1, "账号或密码错误");
    }

    private JsonObject wxLogin(String code) {
        if (code.isEmpty()) return fail(1, "授权失败");
        // Unlike WeChat, whose authorization codes are single-use and expire after a few minutes,
        // a code here can be sent any number of times and always gives the same openid. A code not
        // seeded from seed.json is accepted too, and its openid is derived from the code's MD5.
        String openid = wxCodes.computeIfAbsent(code, c -> "o" + hex(md5(c.getBytes(StandardCharsets.UTF_8))).substring(0, 27));
        String wxToken = wxTokens.computeIfAbsent(openid, o -> UUID.randomUUID().toString().replace("-", ""));
        for (JsonObject u : users.values()) {
            if (openid.equals(u.get("openid").getAsString())) return ok(loginData(u));
        }
        JsonObject r = fail(2, "请先绑定手机号");
        JsonObject d = new JsonObject();
        d.addProperty("openid", openid);
        d.addProperty("accessToken", wxToken);
        r.add("data", d);
        return r;
    }

    private JsonObject bindPhone(Map<String, String> p) {
        String openid = arg(p, "openid"), phone = arg(p, "mobile", "phone"), pwd = arg(p, "pwd", "password"), share = arg(p, "shareCode");
        if (!wxTokens.containsKey(openid)) return fail(1, "微信授权无效");
        if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
        if (!share.isEmpty() && !users.containsKey(share)) return fail(1, "邀请码无效");
        if (!useCode(phone, "3", arg(p, "code"))) return fail(1, "验证码错误");
        for (JsonObject u : users.values()) if (openid.equals(u.get("openid").getAsString())) u.addProperty("openid", "");
        JsonObject u = byPhone(phone);
        if (u == null) u = newUser(phone, pwd, share);
        else if (!pwd.isEmpty()) u.addProperty("password", pwd);
        u.addProperty("openid", openid);
        return ok(loginData(u));
    }

    private List<JsonObject> team(String id) {
        List<JsonObject> t = new ArrayList<>();
        for (JsonObject u : users.values()) if (id.equals(u.get("pid").getAsString())) t.add(u);
        return t;
    }

    private JsonObject userInfo(JsonObject me, String id) {
        JsonObject u = id.isEmpty() ? me : users.get(id);
        if (u == null) return fail(1, "用户不存在");
        JsonObject d = u.deepCopy();
        d.remove("password");
        d.remove("openid");
        JsonArray list = new JsonArray();
        for (JsonObject m : team(u.get("id").getAsString())) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "username", "nickName", "headUrl", "memberGiftState"}) r.add(k, m.get(k));
            list.add(r);
        }
        d.add("recommendList", list);
        return ok(d);
    }

    private JsonObject updateUser(JsonObject me, Map<String, String> p) {
        String sex = arg(p, "sex");
        if (arg(p, "headUrl", "nickName", "sex", "birthday", "signature", "email").isEmpty()) return fail(1, "修改内容不能为空");
        if (!sex.isEmpty() && !sex.matches("\\d+")) return fail(1, "性别错误");
        if (!arg(p, "birthday").isEmpty() && !arg(p, "birthday").matches("\\d{4}-\\d{2}-\\d{2}")) return fail(1, "生日格式错误");
        for (String k : new String[]{"headUrl", "nickName", "birthday"}) if (!arg(p, k).isEmpty()) me.addProperty(k, arg(p, k));
        if (!sex.isEmpty()) me.addProperty("sex", Integer.parseInt(sex));
        String sign = arg(p, "signature", "email");
        if (!sign.isEmpty()) me.addProperty("email", sign);
        return ok(null);
    }

    private JsonObject prize(JsonObject me, Map<String, String> p) {
        String name = arg(p, "userName"), phone = arg(p, "phone"), address = arg(p, "address");
        if (name.isEmpty() || !phone.matches("1\\d{10}") || address.isEmpty()) return fail(1, "收货信息不完整");
        if (!arg(p, "userId").isEmpty() && !arg(p, "userId").equals(me.get("id").getAsString())) return fail(1, "用户不匹配");
        boolean leader = "1".equals(arg(p, "giftType"));
        String state = leader ? "leaderGiftState" : "memberGiftState", num = leader ? "leaderGiftNum" : "memberGiftNum";
        if (!"6".equals(me.get(state).getAsString())) return fail(1, "暂无可领取的奖励");
        JsonObject g = seed.getAsJsonObject("gift");
        if (g.get(num).getAsInt() <= 0) return fail(1, "奖品已领完");
        g.addProperty(num, g.get(num).getAsInt() - 1);
        me.addProperty(state, "7");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"userName", "phone", "address", "giftType", "status", "phoneMac", "androidId"}) a.addProperty(k, arg(p, k));
        a.addProperty("userId", me.get("id").getAsString());
        addresses.add(a);
        System.out.println("[stub] gift address: " + a);
        return ok(null);
    }

    private JsonObject complaint(JsonObject me, Map<String, String> p) {
        String content = arg(p, "content"), contact = arg(p, "contact");
        if (content.isEmpty() || contact.isEmpty()) return fail(1, "内容和联系方式不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("content", content);
        c.addProperty("contact", contact);
        c.addProperty("userId", me == null ? "" : me.get("id").getAsString());
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        complaints.add(c);
        System.out.println("[stub] feedback: " + c);
        return ok(null);
    }

    private JsonObject newestApp() {
        JsonObject best = null;
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (best == null || compareVersions(a.get("versionNo").getAsString(), best.get("versionNo").getAsString()) > 0) best = a;
        }
        return ok(best);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JsonObject page(JsonArray all, Map<String, String> p, boolean articles) {
        String cls = arg(p, "className"), top = arg(p, "isTop"), dict = arg(p, "dictName");
        int index = Math.max(1, Integer.parseInt(arg(p, "pageIndex", "page", "current").isEmpty() ? "1" : arg(p, "pageIndex", "page", "current")));
        int size = Integer.parseInt(arg(p, "pageSize", "size").isEmpty() ? "10" : arg(p, "pageSize", "size"));
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (articles && !cls.isEmpty() && !cls.equals(o.get("className").getAsString())) continue;
            if (articles && !top.isEmpty() && !top.equals(o.get("isTop").getAsString())) continue;
            if (!dict.isEmpty() && o.has("dictName") && !dict.equals(o.get("dictName").getAsString())) continue;
            hits.add(o);
        }
        JsonArray records = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++) records.add(hits.get(i));
        JsonObject d = new JsonObject();
        d.add("records", records);
        d.addProperty("total", hits.size());
        d.addProperty("size", size);
        d.addProperty("current", index);
        return ok(d);
    }

    private JsonObject view(String id) {
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) {
                a.addProperty("pageview", a.get("pageview").getAsInt() + 1);
                return ok(a);
            }
        }
        return fail(1, "内容不存在");
    }

    // ---------------------------------------------------------------- OSS

    private JsonObject stsToken() {
        String ak = "STS." + hex(bytes(12)), token = hex(bytes(32));
        stsKeys.put(ak, token);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject c = new JsonObject();
        c.addProperty("StatusCode", 200);
        c.addProperty("AccessKeyId", ak);
        c.addProperty("AccessKeySecret", hex(bytes(20)));
        c.addProperty("SecurityToken", token);
        c.addProperty("Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
        JsonObject r = ok(c);
        for (Map.Entry<String, JsonElement> e : c.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        // Only the AccessKeyId named in the Authorization header and its matching security token
        // are checked. The signature after the last colon is never verified, whereas OSS rejects a
        // request whose signature does not match the request.
        String ak = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
        String token = stsKeys.get(ak);
        if (token == null || !token.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // as OSS does: an upload callback (base64 JSON) must name the callbackUrl it calls
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        // Only the presence of a callbackUrl field is checked. Unlike OSS, which posts to that url
        // after storing the object and returns the callback's reply to the uploader, nothing is
        // called here and the response body stays empty.
        if (callback != null && !new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8).contains("\"callbackUrl\"")) {
            send(ex, 400, "application/xml", "<Error><Code>InvalidArgument</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put(path, body);
        System.out.println("[oss] stored /" + path + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", hex(bytes(12)));
        send(ex, 200, "application/xml", new byte[0]);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
