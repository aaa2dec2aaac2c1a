// Backend replacement: an in-memory stand-in for the app's HTTP servers (not part of the app), on
// 127.0.0.1, started in-process by the tests and the start command. Every answer is the envelope
// {"code":"0","msg":"…","data":[…]}; a refusal carries another code and a message the app shows.
// It knows one signed-in doctor and refuses any other id or token. Each area of the app registers
// its endpoints from its own class; their state lives in memory, seeded from the JSON files here.
// The app's own web pages (/h5/…), which its web views open without the doctor's id and token, are
// answered as the plainest HTML built from the same state.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final String DOCTOR_ID = "20001";
    public static final String TOKEN = "tk-20001-signed-in";

    /** One endpoint: returns the envelope's data array, or throws Refusal. */
    public interface Api {
        JSONArray handle(Request request) throws Exception;
    }

    /** What the app sent: method, path, query and form params, JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The file parts of a multipart request, by name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String key) {
            return params.get(key);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body == null || body.isEmpty() ? "{}" : body);
        }
    }

    /** A refusal the app shows: a code other than "0" and a message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One of the app's web pages: its HTML, given what follows its address (an id, or ""). */
    public interface Page {
        String html(String rest) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext("/h5/", this::servePage);
        route("/time.jsp", request -> new JSONArray().put(System.currentTimeMillis()));
        AccountApi.register(this);
        DoctorApi.register(this);
        FollowUpApi.register(this);
        PrescriptionApi.register(this);
        CommonPrescriptionApi.register(this);
        PatientApi.register(this);
        TcmApi.register(this);
        ChatApi.register(this);
        HomeApi.register(this);
        PrescribingApi.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** Serves a web page at every address that starts with prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** The plainest page: a title and plain lines. */
    public static String html(String title, List<String> lines) {
        StringBuilder body = new StringBuilder();
        for (String line : lines) body.append("<p>").append(escape(line)).append("</p>\n");
        return document(title, body.toString());
    }

    /** A page of this title around the given body HTML. */
    public static String document(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body><h1>"
                + escape(title) + "</h1>\n" + body + "</body></html>\n";
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads a seed file that lies beside this class. */
    public static JSONArray seed(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed/" + name)) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            Request request = read(exchange);
            Api api = routes.get(request.path);
            if (api == null) {
                throw new Refusal("404", "接口不存在：" + request.path);
            }
            if (!DOCTOR_ID.equals(request.param("doctorId")) || !TOKEN.equals(request.param("token"))) {
                throw new Refusal("10001", "登录已失效，请重新登录");
            }
            JSONArray data = api.handle(request);
            envelope.put("code", "0").put("msg", "成功").put("data", data == null ? new JSONArray() : data);
        } catch (Refusal refusal) {
            put(envelope, refusal.code, refusal.getMessage());
        } catch (Exception e) {
            put(envelope, "500", "服务器错误：" + e);
        }
        send(exchange, 200, "application/json", envelope.toString());
    }

    /** A web page: the page whose prefix the address starts with; what it refuses is a plain page that says so. */
    private void servePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            for (Map.Entry<String, Page> page : pages.entrySet()) {
                if (path.startsWith(page.getKey())) {
                    send(exchange, 200, "text/html", page.getValue().html(path.substring(page.getKey().length())));
                    return;
                }
            }
            throw new Refusal("404", "页面不存在：" + path);
        } catch (Refusal refusal) {
            send(exchange, 404, "text/html", html("页面不存在", List.of(refusal.getMessage())));
        } catch (Exception e) {
            send(exchange, 500, "text/html", html("服务器错误", List.of(e.toString())));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void put(JSONObject envelope, String code, String msg) {
        try {
            envelope.put("code", code).put("msg", msg).put("data", new JSONArray());
        } catch (Exception ignored) {
            // plain strings always go in
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String text = body.toString(StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), text);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9), request);
        }
        return request;
    }

    /** Text parts go to params, file parts (those with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=\"")) {
                request.files.put(key, value);
            } else {
                request.params.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
