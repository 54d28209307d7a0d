// Stand-in for the app's backend: user center (passport.*), VIP orders (pay.*, never paid), the ad
// configuration and feedback, in memory, on 127.0.0.1. The app reaches it through remind.server.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixravo.remindauto.ads.ADConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers the app's backend calls from memory on a loopback port: a signed user-center endpoint
 * that dispatches on the service parameter, a signed feedback endpoint, a fixed ad configuration,
 * and an HTML page for each created order. handle merges query and body parameters, picks the
 * route by exact path, and builds the reply while holding the instance lock, which feedback() and
 * lastCode() also take so other threads can read the shared maps. checkSignature removes the four
 * signing keys from the map it is given, so whatever is stored afterwards, feedback or orders, no
 * longer holds them. Users, codes, orders and feedback live only as long as the instance.
 */
public class StubServer {
    /** The key HttpUtils and feedback/model/UserData sign with. */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Paths are compared exactly with the request path, so a trailing slash or an extra segment
     * falls through to the 404 branch.
     */
    private static final String USER_CENTER = "/usercenter/api";
    private static final String FEEDBACK = "/usercenter/public/feedback";
    private static final String PAY_PAGE = "/pay/page";
    /**
     * Only the path part of the ad configuration URL is kept, so a request matches whatever host
     * and port it was sent to.
     */
    private static final String AD_CONFIG = URI.create(ADConstants.YTK_ADCONFIG).getPath();
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    /**
     * Insertion order makes the stream lookups in byMobile and loginThird return the oldest
     * matching user.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** mobile -> the verification code last sent to it */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Maps an order id to a copy of its createOrder parameters, with the signing keys already
     * removed; the pay page reads subject, money and type from it.
     */
    private final Map<Integer, Map<String, String>> orders = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /**
     * User ids count up from 10001 and order ids from 1, so the -1 that toInt returns for a
     * missing or bad number never names a user or an order.
     */
    private int nextUserId = 10001;
    private int nextOrderId = 1;

    /**
     * The fields start as empty strings, so the equals calls in the lookups never meet null; a
     * third-party user keeps an empty mobile and password.
     */
    private static class User {
        int id;
        String mobile = "";
        String password = "";
        /** third-party account: login type ("qq") + ":" + openId */
        String third = "";
    }

    private StubServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at the root receives every path, and handle does the routing.
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:34567", the value for remind.server. */
    public String url() {
        // The port is read from the bound address, so the value is known only after the server has
        // started.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every feedback stored so far: its parameters without service, timestamp, nonce, signature. */
    public synchronized List<Map<String, String>> feedback() {
        // The result is a new list, so later posts don't change it, but the maps inside are the
        // same objects the server holds.
        return new ArrayList<>(feedback);
    }

    /** The verification code last sent to mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Query parameters are read first, then body parameters overwrite any of the same name:
        // "?a=1" with the body "a=2" gives a=2.
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        String type = JSON;
        String body;
        // Only routing and reply building run under the lock; reading the body and writing the
        // response stay outside it.
        synchronized (this) {
            if (path.equals(USER_CENTER)) {
                body = gson.toJson(userCenter(params));
            } else if (path.equals(FEEDBACK)) {
                // checkSignature removes service, timestamp, nonce and signature from params, so
                // the stored map holds only the remaining fields.
                boolean signed = checkSignature(params);
                if (signed) {
                    feedback.add(params);
                    log("feedback " + params);
                } else {
                    status = 403;
                }
                body = "{\"code\":\"" + (signed ? "200" : "403") + "\",\"data\":{},\"msg\":\"" + (signed ? "OK" : "签名错误") + "\"}";
            } else if (path.equals(AD_CONFIG)) {
                body = adConfig();
            } else if (path.equals(PAY_PAGE) && orders.containsKey(toInt(params.get("order")))) {
                type = "text/html; charset=utf-8";
                Map<String, String> order = orders.get(toInt(params.get("order")));
                body = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>订单 " + params.get("order")
                        + "</h3><p>" + order.get("subject") + " ￥" + order.get("money") + "（" + order.get("type")
                        + "）</p><p>测试环境：不接入支付，订单保持未支付。</p></body></html>";
            } else {
                status = 404;
                body = "{\"msg\":\"Not Found\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is the byte count of the UTF-8 encoding, not the character count, because
        // each Chinese character takes several bytes.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Replies {"msg":"OK","data":{...}} or {"msg":"<error>"}. */
    private Map<String, Object> userCenter(Map<String, String> p) {
        // The service is read before checkSignature, which removes it from p.
        String service = p.get("service");
        if (!checkSignature(p)) {
            return reply("签名错误", null);
        }
        String mobile = p.getOrDefault("mobile", "");
        User user;
        // String.valueOf turns a missing service into "null", which reaches the default reply
        // instead of throwing in the switch.
        switch (String.valueOf(service)) {
            case "passport.sendCode":
                // Eleven digits, a 1 and then 3 to 9, e.g. "13812345678".
                if (!mobile.matches("^1[3-9]\\d{9}$")) {
                    return reply("手机号格式不正确", null);
                }
                // Six digits with leading zeros: a draw of 42 gives "000042". A new code for the
                // same mobile replaces the old one.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                log("verification code for " + mobile + ": " + code);
                return reply("OK", null);
            case "passport.register":
                // The code is checked before the duplicate test, so a wrong code on a registered
                // number reports the code error.
                if (!codeMatches(p)) {
                    return reply("验证码错误", null);
                }
                if (byMobile(mobile) != null) {
                    return reply("该手机号已注册", null);
                }
                user = newUser();
                user.mobile = mobile;
                user.password = p.getOrDefault("password", "");
                return reply("OK", userData(user));
            case "passport.resetPassword":
                if (!codeMatches(p)) {
                    return reply("验证码错误", null);
                }
                user = byMobile(mobile);
                if (user == null) {
                    return reply("该手机号未注册", null);
                }
                user.password = p.getOrDefault("password", "");
                return reply("OK", userData(user));
            case "passport.loginMobile":
                user = byMobile(mobile);
                if (user == null) {
                    return reply("该手机号未注册", null);
                }
                // A missing password gives null, which equals never matches, so the login fails.
                if (!user.password.equals(p.get("password"))) {
                    return reply("密码错误", null);
                }
                return reply("OK", userData(user));
            case "passport.loginThird":
                String openId = p.getOrDefault("openId", "");
                if (openId.isEmpty()) {
                    return reply("授权信息无效", null);
                }
                // A missing type becomes "null" in the key, e.g. "null:abc"; the same type and
                // openId always lead to the same user, who is created on the first login.
                String third = p.get("type") + ":" + openId;
                user = users.values().stream().filter(u -> u.third.equals(third)).findFirst().orElse(null);
                if (user == null) {
                    user = newUser();
                    user.third = third;
                }
                return reply("OK", userData(user));
            case "passport.unregister":
                // Only the user entry goes; codes and orders made for it stay.
                if (users.remove(toInt(p.get("id"))) == null) {
                    return reply("用户不存在", null);
                }
                return reply("OK", null);
            case "pay.createOrder":
                // A missing userId gives -1 from toInt, which is never a key.
                if (!users.containsKey(toInt(p.get("userId")))) {
                    return reply("请先登录", null);
                }
                if (p.getOrDefault("goodsCode", "").isEmpty()) {
                    return reply("请选择会员套餐", null);
                }
                int orderId = nextOrderId++;
                // The copy keeps subject, money and type for the pay page; the signing keys were
                // removed earlier.
                orders.put(orderId, new HashMap<>(p));
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderId", orderId);
                // The pay URL points back at this server's own pay page.
                order.put("payUrl", url() + PAY_PAGE + "?order=" + orderId);
                return reply("OK", order);
            default:
                return reply("未知的服务", null);
        }
    }

    private User newUser() {
        User user = new User();
        user.id = nextUserId++;
        users.put(user.id, user);
        return user;
    }

    private User byMobile(String mobile) {
        // The emptiness test is on the argument, so an empty mobile never matches the third-party
        // users, whose mobile is "".
        return users.values().stream().filter(u -> u.mobile.equals(mobile) && !mobile.isEmpty()).findFirst().orElse(null);
    }

    private boolean codeMatches(Map<String, String> p) {
        String sent = codes.get(p.getOrDefault("mobile", ""));
        // A code is not removed after a match, so it passes again until a new one is sent to that
        // mobile.
        return sent != null && sent.equals(p.get("code"));
    }

    /** The user as the app's UserBean reads it. Orders are never paid, so no one is a VIP. */
    private static Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("mobile", user.mobile);
        data.put("isvip", false);
        data.put("vipexptime", "");
        return data;
    }

    private static Map<String, Object> reply(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("msg", msg);
        // Null data leaves the key out, so an error reply carries only msg.
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /**
     * Takes service, timestamp, nonce and signature out of p and checks the signature the way the
     * app makes it: md5(key + timestamp + nonce + service + the other values sorted and joined).
     */
    private static boolean checkSignature(Map<String, String> p) {
        // These removals change the caller's map, which handle then stores for feedback.
        String service = p.remove("service");
        String timestamp = p.remove("timestamp");
        String nonce = p.remove("nonce");
        String signature = p.remove("signature");
        // Only the values are signed, sorted as strings, and the keys are not: with a=2 and b=1
        // the joined part is "12".
        List<String> values = new ArrayList<>(p.values());
        Collections.sort(values);
        // SortMapUtil gives null for no values, which the app concatenates as "null".
        String joined = values.isEmpty() ? null : String.join("", values);
        // Example: with timestamp "t", nonce "n", service "s" and values "b" and "a", the hash
        // covers key + "tns" + "ab"; a missing timestamp or nonce also becomes "null".
        return signature != null && signature.equals(md5(SIGN_KEY + timestamp + nonce + service + joined));
    }

    /** Same bytes as the app's Md5Util: the platform charset, lowercase hex. */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // b & 0xff turns each byte into 0 to 255, so %02x gives exactly two lowercase digits,
            // 32 in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One configuration, shaped as ads/AdsConfig and TypeBean read it. */
    private String adConfig() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("start_page", page("spread_screen", "toutiao"));
        data.put("home_page", page("native_screen", "toutiao"));
        data.put("list_page", page("native_screen", "toutiao"));
        data.put("category_page", page("native_screen", "toutiao"));
        data.put("release_event_page", page("native_screen", "gdt"));
        data.put("exit_page", page("native_screen", "gdt"));
        data.put("setting_page", page("incentive_video", "toutiao"));
        // The entries alternate name and value: 22 strings that become 11 entries below.
        String[] keys = {"kTouTiaoAppKey", ADConstants.TOUTIAO_ID, "kTouTiaoKaiPing", ADConstants.TOUTIAO_SPLASH_ID,
                "kTouTiaoBannerKey", ADConstants.TOUTIAO_BANNER_ID, "kTouTiaoChaPingKey", ADConstants.TOUTIAO_INSERT_ID,
                "kTouTiaoJiLiKey", ADConstants.TOUTIAO_JILI, "kTouTiaoSeniorKey", ADConstants.TOUTIAO_NATIVE,
                "kGDTMobSDKAppKey", ADConstants.GDT_APP_KEY, "kGDTMobSDKChaPingKey", ADConstants.GDT_INSERT_ID,
                "kGDTMobSDKKaiPingKey", ADConstants.GDT_SPLASH_ID, "kGDTMobSDKBannerKey", ADConstants.GDT_BANNER_ID,
                "kGDTMobSDKNativeKey", ADConstants.GDT_NATIVE_ID};
        Map<String, String> advertisement = new LinkedHashMap<>();
        // The key is at i and its value at i + 1, so the array must have an even length.
        for (int i = 0; i < keys.length; i += 2) {
            advertisement.put(keys[i], keys[i + 1]);
        }
        data.put("advertisement", advertisement);
        // The result looks like
        // {"data":{"start_page":{"spread_screen":{"status":true,"ad_origin":"toutiao"}},...,"advertisement":{...}}},
        // with keys in insertion order.
        return gson.toJson(Collections.singletonMap("data", data));
    }

    /** {"<slot>":{"status":true,"ad_origin":"<origin>"}} */
    private static Map<String, Object> page(String slot, String origin) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("status", true);
        ad.put("ad_origin", origin);
        return Collections.singletonMap(slot, ad);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        // A request without a query or body gives an empty map here.
        if (query == null || query.isEmpty()) {
            return map;
        }
        // A pair without "=" gets an empty value, and a repeated key keeps its last value:
        // "a=1&b&a=2" gives a=2 and b="". URLDecoder also turns "+" into a space.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int toInt(String s) {
        try {
            // parseInt throws NumberFormatException for null as well, so a missing parameter also
            // gives -1.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void log(String text) {
        System.out.println("[StubServer] " + text);
    }
}
