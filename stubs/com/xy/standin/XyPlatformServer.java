package com.xy.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.mchsdk.open.MCApi;
import com.xy.gson.Gson;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.AesUtil;
import com.xy.mid_common.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the XY platform server and the game's update server, on a free loopback port (the
 * platform itself cannot be had here). It answers, by path, every request the app sends through
 * Soul (point Soul at it with the system property soul.base = url()), decrypting the AES
 * parameters with the app's keys, and keeps its state in memory: sessions, cancel requests,
 * invitation codes, orders, role logs, players online and praise. Under /update/ it serves the game's version
 * (gameVersion) and a zip of gameFolder (a folder; a file is served as it is).
 */
public class XyPlatformServer {
    public String isLogin = "1";
    public String isPay = "1";
    public String agreementSet = "2";
    /** When false, the /fasdk/ login reply carries the user unsealed, which the app cannot decrypt. */
    public boolean sealFaLogin = true;
    /** The invitation codes verifyCode accepts. */
    public final Set<String> invitationCodes = new HashSet<>(Collections.singleton("XY2025"));
    public String gameVersion = "1.0.0";
    public File gameFolder;

    /** Every request answered, as "path params". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> cancelRequests = new HashSet<>();
    private final Set<String> boundUsers = new HashSet<>();
    private final Set<String> online = new HashSet<>();
    private final Map<String, Integer> praise = new HashMap<>();
    /** Order id -> amount of each order placed. */
    public final Map<String, String> orders = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private int nextOrder = 1;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public XyPlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            if (path.startsWith("/update/")) {
                reply = update(path.substring("/update/".length()));
            } else if (path.endsWith(".html")) {
                reply = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> p = params(path, exchange.getRequestURI().getRawQuery());
                requests.add(path + " " + p);
                String json = gson.toJson(answer(path, p));
                System.out.println("platform server: " + path + " " + p + " -> " + json);
                reply = json.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("platform server: " + path + " failed: " + e);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    /** The query's parameters, with the AES-encrypted "o" (offset "t") opened into its own. */
    private static Map<String, String> params(String path, String query) {
        Map<String, String> p = new LinkedHashMap<>();
        split(query, p, true);
        String data = p.remove("o");
        if (data != null) {
            boolean account = path.matches("/mgsdk/account/(createRole|playlog|updateLevel|loginGame)");
            String plain = decrypt(data, account ? XyConfig.A_KEY : ApiService.funsion_aesKey, p.remove("t"));
            if (plain == null) {
                throw new IllegalArgumentException("parameters do not decrypt");
            }
            split(plain, p, false);
        }
        return p;
    }

    private static String decrypt(String data, String key, String offset) {
        try {
            return AesUtil.Decrypt(data, key, offset);
        } catch (Exception e) {
            return null;
        }
    }

    private static void split(String text, Map<String, String> into, boolean decode) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                into.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object result) {
        return map("errno", "success", "msg", "success", "result", result);
    }

    private static Map<String, Object> fail(String msg) {
        return map("errno", "fail", "msg", msg, "result", null);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private boolean signedIn(Map<String, String> p) {
        return !empty(p.get("token")) && p.get("token").equals(sessions.get(p.get("uid")));
    }

    private Object answer(String path, Map<String, String> p) {
        String[] parts = path.split("/");
        String endpoint = parts.length > 3 ? parts[3] : "";
        if (path.startsWith("/fusion/sdk/init") || path.startsWith("/fasdk/sdk/init")) {
            return ok(map("is_login", Integer.parseInt(isLogin), "is_pay", Integer.parseInt(isPay)));
        }
        if (endpoint.equals("loginVerify")) {
            String uid = p.get("ly_uid");
            if (empty(uid) || empty(p.get("ly_token")) || !p.get("ly_token").equals(MCApi.tokenOf(uid))) {
                return fail("token invalid");
            }
            String xyuid = uid;
            String token = Md5Util.MD5(xyuid + ":" + p.get("ly_token") + ":" + System.nanoTime());
            sessions.put(xyuid, token);
            Map<String, Object> user = map("xyuid", xyuid, "token", token, "uid", uid, "user_name", uid,
                    "overtime", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400), "isreg", "0",
                    "plat_id", p.get("pgid"), "pf_params", map("channel", parts[4]));
            if (path.startsWith("/fusion/")) {
                return ok(user);
            }
            String offset = String.valueOf(System.currentTimeMillis());
            try {
                String sealed = sealFaLogin ? AesUtil.Encrypt(gson.toJson(user), XyConfig.verify_KEY, offset) : gson.toJson(user);
                return ok(map("o", sealed, "t", offset));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (endpoint.equals("getCancelAccount") || endpoint.equals("cancelAccount")) {
            if (!signedIn(p)) {
                return fail("请重新登录");
            }
            if (endpoint.equals("getCancelAccount")) {
                return ok(map("is_add", cancelRequests.contains(p.get("uid")) ? "1" : "0"));
            }
            if ("1".equals(p.get("type"))) {
                cancelRequests.add(p.get("uid"));
            } else {
                cancelRequests.remove(p.get("uid"));
            }
            return ok("");
        }
        if (endpoint.equals("createOrder")) {
            String money = p.get("money");
            if (!sessions.containsKey(p.get("uid")) || money == null || !money.matches("[1-9][0-9]*")) {
                return map("code", -1, "msg", "订单参数错误");
            }
            String orderId = "XY" + System.currentTimeMillis() + (nextOrder++);
            orders.put(orderId, money);
            return map("code", 0, "msg", "success", "data", map("order_id", orderId, "order_amount", money,
                    "notify_url", url() + "/fusion/pay/notify/" + orderId, "product_name", p.get("product_name")));
        }
        if (path.equals("/mgsdk/sdk/getSdkConfig")) {
            return ok(map("agreementSet", agreementSet, "agreementUrl", url() + "/agreement.html",
                    "privacyUrl", url() + "/privacy.html", "guideUrl", url() + "/guide.html"));
        }
        if (path.equals("/mgsdk/account/userActStatus") || path.equals("/mgsdk/account/verifyCode")) {
            if (!signedIn(p)) {
                return fail("请重新登录");
            }
            if (path.endsWith("userActStatus")) {
                return ok(map("code_status", boundUsers.contains(p.get("uid")) ? 1 : 0));
            }
            if (!invitationCodes.contains(p.get("code"))) {
                return fail("邀请码无效");
            }
            boundUsers.add(p.get("uid"));
            return ok(map("code_status", 1));
        }
        if (path.startsWith("/mgsdk/praise/")) {
            return praise(endpoint, p);
        }
        if (path.equals("/mgsdk/push/addRegId")) {
            return empty(p.get("vivopush_regid")) ? fail("no reg id") : ok("");
        }
        if (path.equals("/mgsdk/account/online")) {
            if (empty(p.get("uid"))) {
                return fail("no user");
            }
            if ("1".equals(p.get("online"))) {
                online.add(p.get("uid"));
            } else {
                online.remove(p.get("uid"));
            }
            return ok(map("online", online.size()));
        }
        if (path.matches("/mgsdk/account/(createRole|playlog|updateLevel|loginGame)|/fasdk/role/(playlog|updateLevel)")) {
            return role(p, endpoint.equals("createRole") || "1".equals(p.get("Is_create")), p.get("role_id"), p.get("role_name"));
        }
        if (path.matches("//h5/platformapi/(sendcreatrole|sendlog)")) {
            if (!Md5Util.MD5(p.get("uid") + p.get("time") + XyConfig.DANA_KEY).equals(p.get("sign"))) {
                return fail("sign error");
            }
            return role(p, path.endsWith("sendcreatrole"), p.get("roleid"), p.get("rolename"));
        }
        return fail("unknown api " + path);
    }

    /** A player's role on a server: created once, then entered and levelled up. */
    private Object role(Map<String, String> p, boolean create, String roleId, String roleName) {
        String key = p.get("uid") + "@" + p.get("sid");
        if (empty(p.get("uid")) || (create && empty(roleId))) {
            return fail("no user or role");
        }
        if (!create && !roles.containsKey(key)) {
            return fail("unknown role " + key);
        }
        String role = create ? roleId + " " + roleName : roles.get(key).replaceAll(" lv.*", "");
        roles.put(key, role + (p.get("level") == null ? "" : " lv" + p.get("level")));
        return ok(map("role", roles.get(key)));
    }

    /** Praise of a role: 0 nothing, 1 image submitted, 2 gift taken. */
    private Object praise(String action, Map<String, String> p) {
        String role = p.get("role_id");
        int status = praise.getOrDefault(role, 0);
        switch (action) {
            case "status":
                return ok(map("submit_image", status >= 1, "get_gift", status == 2, "status", String.valueOf(status)));
            case "link":
                return ok(map("channel_url", url() + "/praise/" + p.get("praise_channel") + ".html"));
            case "submit":
                if (!signedIn(p) || empty(p.get("image"))) {
                    return fail("提交失败");
                }
                praise.put(role, Math.max(status, 1));
                return ok(map("status", "1"));
            case "gift":
                if (!signedIn(p) || status != 1) {
                    return fail(status == 2 ? "礼包已领取" : "请先提交好评截图");
                }
                praise.put(role, 2);
                return ok(map("gift_code", Md5Util.MD5(role + p.get("uid")).substring(0, 8).toUpperCase()));
            default:
                return fail("unknown praise api");
        }
    }

    private byte[] update(String name) throws IOException {
        if (name.equals("version")) {
            return gameVersion.getBytes(StandardCharsets.UTF_8);
        }
        if (!name.equals("game.zip") || gameFolder == null) {
            return null;
        }
        if (gameFolder.isFile()) {
            return Files.readAllBytes(gameFolder.toPath());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(gameFolder.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    zip.putNextEntry(new ZipEntry(gameFolder.toPath().relativize(file).toString().replace('\\', '/')));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
