// Stand-in for the game's account server, with its log, third-party (WeChat) and carrier
// (one-key token) sides: an HTTP server on 127.0.0.1 that keeps everything in memory and
// computes each answer from the request. Captcha and SMS codes are "sent" by printing them.
package com.dalsalia.protostar.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class AccountServer {
    public static class User {
        public int userId;
        public String token = UUID.randomUUID().toString();
        public String phone;
        public String unionid;
        public boolean guest;
        final long created = System.currentTimeMillis();
    }

    public final List<User> users = new ArrayList<>();
    /** Captcha key to the code it expects, and phone to the SMS code last sent to it. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** What the log calls posted. */
    public final List<String> logs = new ArrayList<>();
    /** Settings: the WeChat config's popType and registerPath; a newer APK that failures name. */
    public int popType;
    public int registerPath;
    public String apkUrl;
    public String apkVersion;
    private final Set<String> spentTokens = new HashSet<>();
    private final Random random = new Random();
    private final HttpServer http;

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A guest account, as the game makes one outside the login module. */
    public synchronized User guest() {
        User user = newUser(null, null);
        user.guest = true;
        return user;
    }

    public synchronized User find(Predicate<User> which) {
        return users.stream().filter(which).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        return find(u -> phone.equals(u.phone));
    }

    private User newUser(String phone, String unionid) {
        User user = new User();
        user.userId = 10000 + users.size();
        user.phone = phone;
        user.unionid = unionid;
        users.add(user);
        return user;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String token = exchange.getRequestHeaders().getFirst("token");
        byte[] answer = answer(exchange.getRequestURI().getPath(), in, find(u -> u.token.equals(token)))
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private JsonObject answer(String path, JsonObject in, User me) throws IOException {
        String phone = text(in, "phone");
        String unionid = text(in, "unionid");
        switch (path) {
            case "/captcha": {
                String key = UUID.randomUUID().toString();
                captchas.put(key, code());
                System.out.println("[account server] captcha " + key + " expects " + captchas.get(key));
                return answer(0, "ok", json("key", key, "image", image()));
            }
            case "/sms/send": {
                if (!text(in, "code").equals(captchas.remove(text(in, "key")))) {
                    return fail(1001, "wrong captcha");
                }
                smsCodes.put(phone, code());
                System.out.println("[account server] SMS to " + phone + ": " + smsCodes.get(phone));
                return json("errCode", "0", "errDesc", "sent", "data", "");
            }
            case "/phone/login":
                return !smsChecked(in) ? fail(1002, "wrong SMS code") : user(orNew(byPhone(phone), phone, null), true);
            case "/phone/verify": {
                boolean known = byPhone(phone) != null;
                return answer(known ? 6043 : 2000, known ? "phone has an account" : "phone is new",
                        json("meta", known ? "registered" : "new"));
            }
            case "/visitor/intercept":
                return me != null && me.guest ? answer(0, "ok", null) : fail(1005, "not a guest");
            case "/phone/normalize":
                return !smsChecked(in) ? fail(1002, "wrong SMS code") : normalize(me, phone, null);
            case "/phone/check": {
                User user = byId(in);
                return user == null ? fail(1003, "unknown user") : answer(0, "ok", json("phone", user.phone));
            }
            case "/phone/bind":
                return bind(in);
            case "/protostar/login":
                return me == null ? fail(1003, "unknown token") : answer(0, "ok", json("registerDay",
                        "" + ((System.currentTimeMillis() - me.created) / 86_400_000 + 1), "isRegister", me.guest ? "0" : "1", "isGuest", me.guest ? "1" : "0"));
            case "/wechat/config": {
                User user = find(u -> unionid.equals(u.unionid));
                return answer(0, "ok", json("isNewUser", "" + (user == null), "needBindPhone", user == null || user.phone == null ? "1" : "0",
                        "popType", "" + popType, "registerPath", "" + registerPath));
            }
            case "/wechat/login":
                return user(orNew(find(u -> unionid.equals(u.unionid)), null, unionid), true);
            case "/wechat/normalize":
                return normalize(me, null, unionid);
            case "/flash/login":
            case "/flash/normalize": {
                String number = carrierPhone(in);
                return number == null ? fail(1006, "unknown one-key token") : path.equals("/flash/login")
                        ? user(orNew(byPhone(number), number, null), true) : normalize(me, number, null);
            }
            case "/wx/userinfo": {
                String account = accountOf(text(in, "code"));
                return account == null ? fail(1007, "unknown WeChat code") : answer(0, "ok", json("openid", "openid-" + account,
                        "unionid", "unionid-" + account, "assToken", UUID.randomUUID().toString(), "refreshToken", UUID.randomUUID().toString()));
            }
            case "/log/upload":
            case "/log/data":
                logs.add(in.toString());
                return answer(0, "ok", null);
            default:
                return fail(404, "no such call: " + path);
        }
    }

    /** Binds the phone of an SMS code or of a one-key token to the user that userId names. */
    private JsonObject bind(JsonObject in) {
        User user = byId(in);
        JsonObject sms = in.has("sms") ? in.getAsJsonObject("sms") : null;
        String phone = sms != null ? (smsChecked(sms) ? text(sms, "phone") : null) : carrierPhone(in);
        if (user == null || phone == null) {
            return fail(1003, user == null ? "unknown user" : sms != null ? "wrong SMS code" : "unknown one-key token");
        }
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            return fail(1004, "phone is bound to another account");
        }
        user.phone = phone;
        return answer(0, "ok", json("phone", phone));
    }

    /** The signed-in guest takes the phone or the WeChat account over and keeps its token. */
    private JsonObject normalize(User me, String phone, String unionid) {
        if (me == null || !me.guest) {
            return fail(1005, "not a guest");
        }
        if (phone != null && byPhone(phone) != null) {
            return fail(1004, "phone is bound to another account");
        }
        me.phone = phone != null ? phone : me.phone;
        me.unionid = unionid != null ? unionid : me.unionid;
        me.guest = false;
        return user(me, false);
    }

    private User orNew(User user, String phone, String unionid) {
        return user != null ? user : newUser(phone, unionid);
    }

    private JsonObject user(User user, boolean withToken) {
        JsonObject result = new JsonObject();
        result.add("data", json("accessToken", withToken ? user.token : null, "userId", "" + user.userId, "isGuest", user.guest ? "1" : "0"));
        return answer(0, "ok", result);
    }

    /** An SMS code is good once, for the phone it was sent to. */
    private boolean smsChecked(JsonObject in) {
        return smsCodes.remove(text(in, "phone"), text(in, "code"));
    }

    /** The carrier's side: a one-key token is good once and names the number it was issued for. */
    private String carrierPhone(JsonObject in) {
        String token = in.has("chuanglanInfo") ? text(in.getAsJsonObject("chuanglanInfo"), "token") : "";
        return spentTokens.add(token) ? accountOf(token) : null;
    }

    private static String accountOf(String code) {
        int colon = code.lastIndexOf(':');
        return colon < 0 || colon == code.length() - 1 ? null : code.substring(colon + 1);
    }

    private User byId(JsonObject in) {
        int id = in.has("userId") ? in.get("userId").getAsInt() : -1;
        return find(u -> u.userId == id);
    }

    private String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    private String image() throws IOException {
        BufferedImage image = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 96 * 32; i++) {
            image.setRGB(i % 96, i / 96, random.nextInt());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject json(String... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private JsonObject fail(int err, String message) {
        JsonObject answer = answer(err, message, null);
        if (apkUrl != null) {
            answer.addProperty("apkUrl", apkUrl);
            answer.addProperty("apkVersion", apkVersion);
        }
        return answer;
    }

    private static JsonObject answer(int err, String message, JsonObject data) {
        JsonObject answer = json("errCode", String.valueOf(err), "errDesc", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
