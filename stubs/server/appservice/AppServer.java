// Stands in for the app's AppService server (https://203.0.113.10:8443/AppService/), which can't be had: the *.do endpoints on 127.0.0.1, state in memory.
package appservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routing and envelope: a form POST to /AppService/X.do carries jsonParam, request_locale and signOrKey;
 * the answer is JSON with errCode/errMsg and a header "sign" = md5hex(body + KEY). The pages
 * ShowCustomerOrders.do and ShowOrderInfo.do are GETs with jsonParam in the query; driver photos are
 * PNGs under /photos/. HTTP/1.1 is spoken over a plain ServerSocket, one request per connection:
 * com.sun.net.httpserver refuses those page URLs (its java.net.URI rejects the raw '{' and '"').
 */
public class AppServer {

    public static final String KEY = "YOUR_SIGN_KEY";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AppServer");
        t.setDaemon(true);
        return t;
    });
    private final AppState state = new AppState(this);
    private volatile boolean badSign;
    private volatile boolean noSign;

    private AppServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static AppServer start(int port) throws IOException {
        // Listens on loopback only and speaks plain HTTP, not the HTTPS the app's service uses;
        // port 0 gives each run its own URL, which must then be read from url().
        AppServer server = new AppServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.workers.execute(() -> {
            while (!server.socket.isClosed()) {
                try {
                    Socket client = server.socket.accept();
                    server.workers.execute(() -> server.serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    /** Forgets every customer, code, order and feedback, and restores the default switches. */
    public void reset() {
        state.reset();
        badSign = false;
        noSign = false;
    }

    // ---- switches and accessors for tests ----

    /** When on, every JSON answer carries a sign header that does not match its body. */
    public void setBadSign(boolean bad) {
        badSign = bad;
    }

    /** When on, JSON answers carry no sign header at all. */
    public void setNoSign(boolean none) {
        noSign = none;
    }

    /** When on, tracking polls no longer move orders on; advance() still does. */
    public void setHold(boolean hold) {
        state.hold = hold;
    }

    /** What CheckVersion answers (defaults 1 and 1, so a version-1 app is current). */
    public void setVersion(int minVersion, int curVersion, String url) {
        state.setVersion(minVersion, curVersion, url);
    }

    /** The last verify code issued for this mobile, or null. */
    public String codeFor(String mobile) {
        return state.codeFor(mobile);
    }

    /** Moves an order one step on (WAITINGCARS→DISPATCHED→CUSTOMER_GOTON→PAYING); returns its status name. */
    public String advance(long orderId) {
        return state.advance(orderId);
    }

    /** Marks a PAYING order paid with its fee, as PaySuccess does: it becomes COMPLATED. */
    public void markPaid(long orderId) {
        state.markPaid(orderId);
    }

    public AppState.Order order(long orderId) {
        return state.order(orderId);
    }

    public List<AppState.Order> orders() {
        return state.orders();
    }

    public AppState.Customer customer(String mobile) {
        return state.customer(mobile);
    }

    /** Each FeedBack request as sent: mobile, content, type. */
    public List<JsonObject> feedback() {
        return state.feedback();
    }

    // ---- HTTP ----

    /** One connection, one request: read it, answer it, close (Connection: close). */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            int q = request[1].indexOf('?');
            String path = q < 0 ? request[1] : request[1].substring(0, q);
            respond(s.getOutputStream(), request[0], path, q < 0 ? null : request[1].substring(q + 1), body);
        } catch (IOException | RuntimeException e) {
            // a broken connection or request: nothing more to answer on it
        }
    }

    private void respond(OutputStream out, String method, String path, String rawQuery, String body) throws IOException {
        try {
            if (path.startsWith("/photos/") && path.endsWith(".png")) {
                send(out, 200, "image/png", Pages.photo(path), null);
                return;
            }
            String name = path.startsWith("/AppService/") && path.endsWith(".do")
                    ? path.substring("/AppService/".length(), path.length() - 3) : "";
            if ("GET".equals(method)) {
                String page = Pages.page(state, name, queryJson(rawQuery));
                if (page != null) {
                    send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
            } else if ("POST".equals(method)) {
                String jsonParam = form(body).get("jsonParam");
                JsonObject req = jsonParam == null || jsonParam.isEmpty()
                        ? new JsonObject() : JsonParser.parseString(jsonParam).getAsJsonObject();
                Map<String, Object> answer = state.answer(name, req);
                if (answer != null) {
                    String json = GSON.toJson(answer);
                    String sign = DigestUtils.md5Hex((json + KEY).getBytes(StandardCharsets.UTF_8));
                    send(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8),
                            noSign ? null : badSign ? sign.substring(1) + "0" : sign);
                    return;
                }
            }
            send(out, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            send(out, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(OutputStream out, int code, String type, byte[] body, String sign) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + (sign == null ? "" : "\r\nsign: " + sign) + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    /** A CRLF- or LF-ended line; "" at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The page URLs put the JSON into the query unencoded (a browser may encode it), then &signOrKey=. */
    private static JsonObject queryJson(String rawQuery) {
        if (rawQuery == null || !rawQuery.startsWith("jsonParam=")) {
            return new JsonObject();
        }
        String value = rawQuery.substring("jsonParam=".length());
        int sign = value.indexOf("&signOrKey=");
        if (sign >= 0) {
            value = value.substring(0, sign);
        }
        return JsonParser.parseString(URLDecoder.decode(value, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join(); // the server's threads are daemons: keep the JVM up
    }
}
