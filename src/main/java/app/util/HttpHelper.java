package app.util;

import com.mivivel.net.NetWorkInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP helper: GET when the body is empty, else a POST of JSON, on a worker thread;
 * the callback runs on that worker thread. When the system property "app.server" is set, every
 * request goes to that address instead, keeping path and query. onFailed gets the HTTP status of
 * an error reply (with its text), or -2 when the server cannot be reached.
 */
public class HttpHelper {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });

    public static void request(String url, Map<String, String> headers, String body, NetWorkInterface cb) {
        WORKERS.execute(() -> run(url, headers, body, cb));
    }

    static String target(String url) throws IOException {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URL u = new URL(url);
        String path = u.getPath().isEmpty() ? "/" : u.getPath();
        return server + path + (u.getQuery() == null ? "" : "?" + u.getQuery());
    }

    private static void run(String url, Map<String, String> headers, String body, NetWorkInterface cb) {
        int status;
        String text;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null && !body.isEmpty()) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            text = in == null ? "" : readText(in);
            conn.disconnect();
        } catch (IOException e) {
            cb.onFailed(-2, String.valueOf(e.getMessage()));
            return;
        }
        if (status >= 200 && status < 300) {
            cb.onSuccess(text);
        } else {
            cb.onFailed(status, text);
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
