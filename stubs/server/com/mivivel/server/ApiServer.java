// Part of the server replacement (stubs/server, test sources only): a small in-process HTTP server
// that answers the app's API and the outside services it calls, so no run or test leaves this machine.
package com.mivivel.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Serves every path on a loopback port the system picks and publishes its base URL in the
 * app.server system property. Routes are matched by exact path only, and the HTTP method is never
 * checked. A request whose token names another account gets 401 before its route runs. reset swaps
 * in a new account with a fresh token and then runs every hook registered through onReset.
 */
public class ApiServer {
    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    public static class Request {
        public String method, path, body, remoteAddress;
        public Map<String, String> query = new HashMap<>();
        /** Header names in lower case. */
        public Map<String, String> headers = new HashMap<>();
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class Account {
        public int id;
        public String name, token;
        public int type;
        public long vipExpiry;
        public int gold, diamond, goldTotal, dailyGoldTotal;
    }

    /** A request whose "token" header names another token than the account's gets HTTP 401; user info issues it. */
    public static final String USER_INFO_PATH = "/user/info";
    public static final Gson GSON = new Gson();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final List<Runnable> resetHooks = new ArrayList<>();
    private static HttpServer server;
    private static String base;
    private static Account account;
    private static int nextId = 1234;

    public static synchronized String start() {
        if (server != null) {
            System.setProperty("app.server", base);
            return base;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("app.server", base);
        for (String area : new String[]{"App", "Sign", "Trade", "Speech", "Package", "VoiceSend"}) {
            try {
                Class.forName("com.mivivel.server." + area + "Routes").getMethod("register").invoke(null);
            } catch (ClassNotFoundException ignore) {
            } catch (Exception e) {
                throw new IllegalStateException(area + "Routes", e);
            }
        }
        reset();
        return base;
    }

    public static String base() {
        return base;
    }

    public static synchronized void reset() {
        Account a = new Account();
        a.id = nextId++;
        a.name = "用户" + a.id;
        a.token = UUID.randomUUID().toString();
        account = a;
        List<Runnable> hooks;
        synchronized (resetHooks) {
            hooks = new ArrayList<>(resetHooks);
        }
        for (Runnable r : hooks) {
            r.run();
        }
    }

    public static void onReset(Runnable r) {
        synchronized (resetHooks) {
            resetHooks.add(r);
        }
    }

    public static void route(String path, Route r) {
        routes.put(path, r);
    }

    public static synchronized Account account() {
        return account;
    }

    public static synchronized void setVipExpiry(long seconds) {
        account.vipExpiry = seconds;
    }

    public static Reply ok(Object data) {
        return envelope(0, "成功", data instanceof String ? (String) data : GSON.toJson(data));
    }

    public static Reply fail(int error, String message) {
        return envelope(error, message, "");
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public static Reply json(String text) {
        return raw(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(int error, String message, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.addProperty("data", data);
        return json(o.toString());
    }

    private static void serve(HttpExchange ex) {
        Reply reply;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Route route = routes.get(req.path);
            String token = req.headers.get("token");
            if (route != null && token != null && !token.isEmpty() && !token.equals(account().token)
                    && !req.path.equals(USER_INFO_PATH)) {
                reply = raw(401, "text/plain", "401".getBytes(StandardCharsets.UTF_8));
            } else if (route == null) {
                reply = raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply = route.handle(req);
            }
        } catch (Exception e) {
            reply = raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } catch (Exception ignore) {
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
