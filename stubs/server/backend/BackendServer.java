package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's web backend (the interface/*.aspx form handlers) and its sign-in service
 * (oauth2/authorize). It loads a data file into memory at start, answers the handlers the app posts
 * to with the backend's JSON envelope, and keeps every change for later reads. Run by hand:
 * {@code BackendServer <data.json> <port>}; tests start it on 127.0.0.1, port 0.
 */
public class BackendServer {

    /** One servlet of a handler: takes the form fields, answers a JSON object. */
    public interface Servlet {
        JsonObject handle(Map<String, String> form);
    }

    /** A web page at a path of its own (e.g. a result page the app opens in a WebView): query fields in, HTML out. */
    public interface Page {
        String html(Map<String, String> query);
    }

    public final JsonObject data;
    private final Map<String, Servlet> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** One-time sign-in codes, each bound to a USER_ID. */
    final Map<String, String> codes = new HashMap<>();
    /** Files served by path: the courseware files and the uploads. */
    final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;

    public BackendServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        route("JsonAjaxNew.aspx", "update", this::update);
        StartServlets.register(this);
        SettingsServlets.register(this);
        ProfileServlets.register(this);
        ExamsServlets.register(this);
        SocialServlets.register(this);
        RecordsServlets.register(this);
        OnlineServlets.register(this);
        TrainingServlets.register(this);
        NewsServlets.register(this);
        QuestionnaireServlets.register(this);
        ListsServlets.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args[0]);
        server.start(Integer.parseInt(args[1]));
        System.out.println("backend stand-in on " + server.baseUrl());
    }

    public void route(String handler, String servletName, Servlet servlet) {
        routes.put(handler.toLowerCase() + "?" + servletName, servlet);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.equals("/oauth2/authorize")) {
            authorize(exchange, form);
            return;
        }
        if (files.containsKey(path)) {
            exchange.sendResponseHeaders(200, files.get(path).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(files.get(path));
            }
            return;
        }
        String handler = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        String servletName = query.containsKey("servletName") ? query.get("servletName") : form.get("servletName");
        Servlet servlet = routes.get(handler + "?" + servletName);
        Page page = pages.get(path);
        JsonObject reply = page != null ? null : servlet == null ? error("1", "未知接口 " + handler + " " + servletName) : servlet.handle(form);
        byte[] body = (page != null ? page.html(query) : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Sign-in: checks the name and password and redirects with a one-time code, or with an
     * access token and the user's OPEN_ID; a wrong password gets 403.
     */
    private void authorize(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject user = findBy("users", "USER_NAME", form.get("username"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String secret = UUID.randomUUID().toString().replace("-", "");
        codes.put(secret, user.get("USER_ID").getAsString());
        String location = "token".equals(form.get("response_type"))
                ? "ztxy://result?access_token=" + secret + "&expires_in=7200&openid=" + user.get("OPEN_ID").getAsString()
                        + "&refresh_token=" + UUID.randomUUID().toString().replace("-", "")
                : form.get("redirect_uri") + "?code=" + secret + "&state=" + encode(form.get("state"));
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** JsonAjaxNew update: changes the profile field that the request carries. */
    private JsonObject update(Map<String, String> form) {
        JsonObject user = findBy("users", "USER_ID", form.get("userid"));
        if (user == null) {
            return error("1", "用户不存在");
        }
        if (form.containsKey("cnname")) {
            user.addProperty("STU_CNNAME", form.get("cnname"));
        } else if (form.containsKey("pid")) {
            return ProfileServlets.move(this, user, "positions", "P_ID", form.get("pid"), "P_NAME");
        } else if (form.containsKey("depid")) {
            return ProfileServlets.move(this, user, "departments", "DEP_ID", form.get("depid"), "DEP_NAME");
        } else {
            return error("1", "没有要修改的内容");
        }
        return ok("修改成功");
    }

    public JsonObject findBy(String table, String key, String value) {
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject ok(String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", "0");
        reply.addProperty("errDesc", desc);
        return reply;
    }

    public static JsonObject error(String code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", code);
        reply.addProperty("errDesc", desc);
        return reply;
    }

    /** One page of rows (pageNum from 1) under "data", with total and subtotal. */
    public static JsonObject page(JsonArray rows, Map<String, String> form) {
        int size = Integer.parseInt(form.get("pageSize"));
        int from = (Integer.parseInt(form.get("pageNum")) - 1) * size;
        JsonArray part = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            part.add(rows.get(i));
        }
        JsonObject reply = ok("");
        reply.add("data", part);
        reply.addProperty("total", rows.size());
        reply.addProperty("subtotal", part.size());
        return reply;
    }

    static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
