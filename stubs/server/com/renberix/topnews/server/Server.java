// Stands in for the app's server (its backend is not available): a small HTTP server that answers
// every path the app calls under /health-mobile-web/ (whatever host the app wrote; the app sends its
// calls here when the system property topnews.server is set), its article and share pages, and
// placeholder images. Content from a JSON data file (stubs/server/data.json by default), state in
// memory. Run: java -cp <test class path> com.renberix.topnews.server.Server PORT [data.json]
package com.renberix.topnews.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A plain HTTP/1.1 loop on a socket (one answer per connection), not com.sun.net.httpserver: the app
 * opens its pages as html_url?json={userId:U,deviceId:D} with the braces unescaped, which that
 * server refuses before any handler runs.
 */
public final class Server {
    static final String PREFIX = "/health-mobile-web";
    private final ServerSocket socket;
    private final Store st;
    private final Api api;
    private final Pages pages;

    private Server(int port, String dataFile) throws IOException {
        st = new Store(dataFile == null ? "stubs/server/data.json" : dataFile);
        api = new Api(st);
        pages = new Pages(st);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "topnews-server");
        t.start();
    }

    /** port 0 = a free port; dataFile null = stubs/server/data.json */
    public static Server start(int port, String dataFile) throws IOException {
        return new Server(port, dataFile);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        String host = socket.getInetAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port();
    }

    /** for tests (no SMS gateway here): the unused login code last sent to phone, or null */
    public synchronized String smsCode(String phone) {
        return st.smsCodes.containsKey(phone) ? st.smsCodes.get(phone).getString("code") : null;
    }

    /** Adds an article (a row as in the data file) as the newest one, as an editor publishing it now. */
    public synchronized void publish(String article) {
        JSONObject a = JSON.parseObject(article);
        st.rows.add(0, a);
        st.byId.put(a.getString("uu_id"), a);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** the feedback received, oldest first: user_id, content, contact_way, time, images (name -> bytes) */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(st.feedback);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket c = socket.accept();
                Thread t = new Thread(() -> serve(c), "topnews-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return b;
    }

    private void serve(Socket c) {
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] start = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    body.write(read(in, n));
                }
            } else if (headers.containsKey("content-length")) {
                body.write(read(in, Integer.parseInt(headers.get("content-length"))));
            }
            String target = start[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? null : target.substring(q + 1);
            Object[] reply;
            synchronized (this) {
                reply = handle(path, query, new String(body.toByteArray(), StandardCharsets.UTF_8), headers.get("host"));
            }
            byte[] b = (byte[]) reply[2];
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + "\r\nContent-Type: " + reply[1] + "\r\nContent-Length: " + b.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(b);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** the request: a raw JSON body (a JSON string such as "" counts as empty), else form fields, plus query parameters */
    static JSONObject request(String body, String rawQuery) throws IOException {
        JSONObject req = new JSONObject();
        String b = body.trim();
        if (b.startsWith("{")) {
            req.putAll(JSON.parseObject(b));
        } else if (!b.startsWith("\"")) {
            for (Map.Entry<String, String> e : Pages.query(b).entrySet()) {
                String v = e.getValue().trim();
                if (v.startsWith("{")) {
                    req.putAll(JSON.parseObject(v));
                } else {
                    req.put(e.getKey(), v);
                }
            }
        }
        for (Map.Entry<String, String> e : Pages.query(rawQuery).entrySet()) {
            if (!req.containsKey(e.getKey())) {
                req.put(e.getKey(), e.getValue());
            }
        }
        return req;
    }

    private static Object[] answer(String status, String type, String text) {
        return new Object[]{status, type, text.getBytes(StandardCharsets.UTF_8)};
    }

    /** {status line, content type, body} */
    private Object[] handle(String path, String query, String body, String host) throws IOException {
        try {
            String sub = path.startsWith(PREFIX + "/") ? path.substring(PREFIX.length()) : "";
            Function<JSONObject, Object> route = api.routes.get(path);
            String html;
            if (route != null) {
                return answer("200 OK", "application/json;charset=utf-8", JSON.toJSONString(route.apply(request(body, query))));
            } else if (sub.startsWith("/article/") && sub.endsWith(".html")
                    && (html = pages.article(sub.substring(9, sub.length() - 5), query)) != null) {
                return answer("200 OK", "text/html;charset=utf-8", html);
            } else if (path.equals("/app/detailsShare.html")) {
                return answer("200 OK", "text/html;charset=utf-8", pages.shareApp("http://" + host + path));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                return new Object[]{"200 OK", "image/png", pages.image(path)};
            }
            return answer("404 Not Found", "text/plain;charset=utf-8", "no such path: " + path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return answer("500 Internal Server Error", "text/plain;charset=utf-8", String.valueOf(e));
        }
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Stand-in for the app's server: " + s.baseUrl() + PREFIX + "/ (use -Dtopnews.server=" + s.baseUrl() + ")");
    }
}
