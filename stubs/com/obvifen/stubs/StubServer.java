package com.obvifen.stubs;

import com.quicksdk.QuickChannel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the servers the SDK talks to, which can't be had here: the common backend (login
 * validation, order numbers, role data, phone numbers) and the Webus status endpoint. It runs on
 * 127.0.0.1 and serves by path, so the SDK's URLs stay as written once useAsProxy() points the
 * JVM's http.proxyHost/http.proxyPort at it.
 */
public class StubServer {

    private final String comsdkKey;
    private final Map<String, String> gameKeys = new ConcurrentHashMap<String, String>();
    private final Map<String, Boolean> webusOn = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, String> uidsByPlatformUser = new ConcurrentHashMap<String, String>();
    /** comtoken -> "uid|comtime" of each session issued */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> orderedByUid = new ConcurrentHashMap<String, Integer>();
    public final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, String> phones = new ConcurrentHashMap<String, String>();
    /** the most a user may order in all while the client has the pay limit on */
    public int payLimitCap = 1000;
    /** whether the common layer shows its own views (open_pview) for the users it logs in */
    public boolean openPview = false;
    private int orderSeq = 0;
    private HttpServer server;

    /**
     * @param comsdkKey the key that signs the common backend's tickets
     */
    public StubServer(String comsdkKey) {
        this.comsdkKey = comsdkKey;
    }

    /**
     * Knows gameId with the key that signs its Webus requests, switched on or off.
     */
    public void setGame(String gameId, String key, boolean on) {
        gameKeys.put(gameId, key);
        webusOn.put(gameId, on);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer;
                try {
                    answer = route(exchange.getRequestURI().getPath(), readParams(exchange));
                } catch (Exception e) {
                    answer = null;
                }
                byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Sends every http:// request of this JVM to this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject route(String path, Map<String, String> params) throws Exception {
        if (path.equals("/api/check_status.php")) {
            return checkStatus(params);
        }
        if (path.equals("/api/user/validate.php")) {
            return validate(params);
        }
        if (path.equals("/api/pay/order.php") || path.equals("/api/user/role.php") || path.equals("/api/user/phone.php")) {
            String uid = sessionUid(params);
            if (uid == null) {
                return fail(1, "bad ticket or session");
            }
            JSONObject data = new JSONObject(params.get("data"));
            if (path.equals("/api/pay/order.php")) {
                return order(uid, data);
            }
            if (path.equals("/api/user/role.php")) {
                roles.add(data.getJSONObject("roleInfo").put("uid", uid));
            } else {
                phones.put(uid, data.getJSONObject("userInfo").getString("phoneNumber"));
            }
            return new JSONObject().put("code", 0).put("msg", "ok");
        }
        return null;
    }

    private JSONObject checkStatus(Map<String, String> params) throws Exception {
        String gameId = params.get("gameid");
        String key = gameKeys.get(gameId);
        if (key == null || !md5(gameId + params.get("pid") + params.get("ditchid") + key).equals(params.get("sign"))) {
            return fail(1, "bad sign");
        }
        return new JSONObject().put("status", webusOn.get(gameId) ? "1" : "0");
    }

    private boolean ticketOk(Map<String, String> params) {
        String ticket = md5("comsdk_time=" + params.get("comsdk_time") + "&comsdk_token=" + params.get("comsdk_token")
                + "&data=" + params.get("data") + "&key=" + comsdkKey);
        return ticket.equals(params.get("ticket"));
    }

    private String sessionUid(Map<String, String> params) {
        String session = params.get("comsdk_token") == null ? null : sessions.get(params.get("comsdk_token"));
        if (!ticketOk(params) || session == null || !session.endsWith("|" + params.get("comsdk_time"))) {
            return null;
        }
        return session.substring(0, session.indexOf('|'));
    }

    private JSONObject validate(Map<String, String> params) throws Exception {
        if (!ticketOk(params)) {
            return fail(1, "bad ticket");
        }
        JSONObject user = new JSONObject(params.get("data")).getJSONObject("userInfo");
        String platformUserId = user.optString("platformUserId");
        if (!QuickChannel.checkToken(platformUserId, user.optString("tokenId"))) {
            return fail(2, "platform login refused");
        }
        String uid = uidsByPlatformUser.get(platformUserId);
        if (uid == null) {
            uid = String.valueOf(100000 + uidsByPlatformUser.size());
            uidsByPlatformUser.put(platformUserId, uid);
        }
        String comtoken = md5(UUID.randomUUID().toString());
        String comtime = String.valueOf(System.currentTimeMillis() / 1000);
        sessions.put(comtoken, uid + "|" + comtime);
        JSONObject data = new JSONObject().put("uid", uid).put("comtoken", comtoken).put("comtime", comtime)
                .put("open_pview", openPview ? "1" : "0");
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private synchronized JSONObject order(String uid, JSONObject data) throws Exception {
        int price = Integer.parseInt(data.getJSONObject("payInfo").getString("price"));
        int ordered = orderedByUid.containsKey(uid) ? orderedByUid.get(uid) : 0;
        if ("1".equals(data.optString("payLimit")) && ordered + price > payLimitCap) {
            return fail(2, "pay limit reached");
        }
        orderedByUid.put(uid, ordered + price);
        String order = "CO" + (++orderSeq);
        JSONObject answer = new JSONObject().put("order", order).put("ext1", uid).put("ext2", String.valueOf(price))
                .put("ext3", md5(order + uid + price + comsdkKey));
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", answer);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[]{query, body.toString("UTF-8")}) {
            if (form == null || form.equals("")) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
