/*
 * The constructor binds an HttpServer to port 0 on loopback, so the system picks the port, and
 * registers the two ad-report handlers, which keep raw bodies; accountServer uses route for the
 * account and pay paths. A routed handler parses the body as a flat JSON object of strings and
 * treats a missing or empty body as an empty map. It then sends its Api's fields with status 200
 * in the code/message/data envelope built by result. Successful login and codeLogin calls put a
 * new UUID session id in sessions, which bindPhone, realAuth, verify, enterGame and logout look
 * up. A verification code is removed once codeLogin or bindPhone accepts it.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers the SDK talks to, on a free loopback port: the ad-report server
 * (newAd/...), the account server (account/..., accounts in memory) and the billing service
 * (pay/order). It keeps what it receives and answers as those servers' clients expect; it texts
 * nobody (the codes it makes are in codes) and charges nobody: an order is unpaid unless a test
 * put its id in paidOrders.
 */
public class StubServer {

    /** Bodies posted to newAd/event and newAd/gameRole/roleInfo, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> roles = Collections.synchronizedList(new ArrayList<String>());
    /** The next this many event posts get HTTP 500. */
    public volatile int failEvents;
    /** The last verification code made for each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Notices handed with every login. */
    public final List<String> notices = new CopyOnWriteArrayList<>();
    /** The code a login that goes through answers with. */
    public volatile int loginCode = 1000;
    /** Roles entered (account/enterGame) and orders taken (pay/order), as sent. */
    public final List<Map<String, String>> entered = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** Order ids a test marked paid. */
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private static class Account {
        String name;
        String password;
        String phone;
        boolean realName;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private static final Gson GSON = new Gson();
    private final HttpServer server;

    /**
     * Starts the server and points the SDK's address settings (ld.popularize.url, ld.account.url,
     * ld.pay.url) at it.
     */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        System.setProperty("ld.popularize.url", stub.url());
        System.setProperty("ld.account.url", stub.url());
        System.setProperty("ld.pay.url", stub.url());
        return stub;
    }

    /** A JSON call: its body's fields in, the answer's fields out. */
    private interface Api {
        Map<String, Object> answer(Map<String, String> in);
    }

    private void route(String path, final Api api) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = GSON.fromJson(read(exchange), new TypeToken<Map<String, String>>() {
                }.getType());
                answer(exchange, 200, GSON.toJson(api.answer(in == null ? new HashMap<String, String>() : in)));
            }
        });
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> out = new HashMap<>();
        out.put("code", code);
        out.put("message", message);
        out.put("data", data);
        return out;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private boolean codeMatches(Map<String, String> in) {
        String code = in.get("code");
        return code != null && code.equals(codes.get(in.get("phone")));
    }

    private Map<String, Object> login(Account account, boolean firstLogin, String newPassword) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, account);
        Map<String, Object> session = new HashMap<>();
        session.put("sessionId", sessionId);
        session.put("userName", account.name);
        session.put("password", newPassword);
        session.put("mobile", account.phone);
        session.put("hasPhone", account.phone != null);
        session.put("firstlogin", firstLogin);
        session.put("notice", new ArrayList<>(notices));
        session.put("isShowNotice", !notices.isEmpty());
        return result(loginCode, "登录成功", session);
    }

    private void accountServer() {
        route("/account/init", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                Map<String, Object> init = new HashMap<>();
                init.put("feedbackUrl", url() + "feedback?gameId=" + in.get("gameId"));
                return result(1000, "ok", init);
            }
        });
        route("/account/login", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                String name = in.get("userName");
                String password = in.get("password");
                if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                    return result(1001, "账号或密码不能为空", null);
                }
                Account account = accounts.get(name);
                if (account == null) {
                    account = new Account();
                    account.name = name;
                    account.password = password;
                    accounts.put(name, account);
                    return login(account, true, null);
                }
                if (!account.password.equals(password)) {
                    return result(1002, "密码错误", null);
                }
                return login(account, false, null);
            }
        });
        route("/account/codeLogin", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                String phone = in.get("phone");
                if (!isPhone(phone)) {
                    return result(1004, "手机号格式错误", null);
                }
                if (!codeMatches(in)) {
                    return result(1003, "验证码错误", null);
                }
                codes.remove(phone);
                for (Account account : accounts.values()) {
                    if (phone.equals(account.phone)) {
                        return login(account, false, null);
                    }
                }
                Account account = new Account();
                account.name = phone;
                account.phone = phone;
                account.password = String.valueOf(10000000 + random.nextInt(90000000));
                accounts.put(account.name, account);
                return login(account, true, account.password);
            }
        });
        route("/account/sendCode", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                if (!isPhone(in.get("phone"))) {
                    return result(1004, "手机号格式错误", null);
                }
                codes.put(in.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
                return result(1000, "验证码已发送", null);
            }
        });
        route("/account/bindPhone", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                Account account = sessions.get(String.valueOf(in.get("sessionId")));
                if (account == null) {
                    return result(1001, "请先登录", null);
                }
                if (!isPhone(in.get("phone"))) {
                    return result(1004, "手机号格式错误", null);
                }
                if (!codeMatches(in)) {
                    return result(1003, "验证码错误", null);
                }
                codes.remove(in.get("phone"));
                account.phone = in.get("phone");
                return result(1000, "绑定成功", null);
            }
        });
        route("/account/realAuth", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                Account account = sessions.get(String.valueOf(in.get("sessionId")));
                return account == null ? result(1001, "请先登录", null) : result(1000, "ok", account.realName);
            }
        });
        route("/account/verify", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                Account account = sessions.get(String.valueOf(in.get("sessionId")));
                if (account == null) {
                    return result(1001, "请先登录", null);
                }
                String name = in.get("name");
                String idCard = in.get("idCard");
                if (name == null || name.isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                    return result(1004, "姓名或身份证号码有误", null);
                }
                account.realName = true;
                return result(1000, "认证成功", null);
            }
        });
        route("/account/enterGame", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                if (!sessions.containsKey(String.valueOf(in.get("sessionId")))) {
                    return result(1001, "请先登录", null);
                }
                entered.add(in);
                return result(1000, "进入游戏", null);
            }
        });
        route("/pay/order", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                orders.add(in);
                return paidOrders.contains(in.get("orderId")) ? result(1000, "支付成功", null) : result(2001, "未支付", null);
            }
        });
        route("/account/logout", new Api() {
            public Map<String, Object> answer(Map<String, String> in) {
                sessions.remove(String.valueOf(in.get("sessionId")));
                return result(1000, "ok", null);
            }
        });
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/newAd/event", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange);
                if (failEvents > 0) {
                    failEvents--;
                    answer(exchange, 500, "{\"code\":500,\"message\":\"busy\"}");
                    return;
                }
                events.add(body);
                answer(exchange, 200, "{\"code\":200,\"data\":true}");
            }
        });
        server.createContext("/newAd/gameRole/roleInfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                roles.add(read(exchange));
                answer(exchange, 200, "{\"code\":200,\"data\":true}");
            }
        });
        accountServer();
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
