/*
 * Stand-in for the maker's config server (not rebuilt): a small HTTP server on the loopback
 * address, on a free port, answering the app's config requests from config-data.json beside it.
 *
 *   GET  /carrack/config?pkg=<package>   the Carrack SDK's configs for that app
 *        -> {"code":0,"enc":true,"data":"<Base64 of the UTF-8 text of INNER>"}
 *           or, where the app's entry has "enc": false, {"code":0,"enc":false,"data":INNER}
 *        INNER = {"referrer":"...","params":{"name":"value",...},
 *                 "spaces":{"<space id>":{"mediation":"<mediation config text>",
 *                                         "function":"<function config text>"},...}}
 *   POST /trace/config   body {"token","identifier","appId","packageName","version"}
 *        -> {"code":0,"data":{<the app's trace settings>,"appId":<the request's>,"lastSyncTime":<now>}}
 *   An app (package) that the data file doesn't hold, or a body that isn't JSON, gets
 *   {"code":1,"msg":"..."}.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

public class ConfigServerStandIn {
    private static final String LOOPBACK = "127.0.0.1";

    private interface Answer {
        JSONObject answer(String query, String body) throws JSONException;
    }

    private final JSONObject data;
    private HttpServer server;

    /** Answers from config-data.json. */
    public ConfigServerStandIn() throws IOException, JSONException {
        this(readData());
    }

    /** Answers from the given data, in the format of config-data.json. */
    public ConfigServerStandIn(String dataJson) throws JSONException {
        data = new JSONObject(dataJson);
    }

    private static String readData() throws IOException {
        try (InputStream in = ConfigServerStandIn.class.getResourceAsStream("config-data.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts serving; returns the base address, "http://127.0.0.1:PORT". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.createContext("/carrack/config", exchange -> serve(exchange, this::carrackConfig));
        server.createContext("/trace/config", exchange -> serve(exchange, this::traceConfig));
        server.start();
        return "http://" + LOOPBACK + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange, Answer answer) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String text;
        try {
            text = answer.answer(exchange.getRequestURI().getRawQuery(), body).toString();
        } catch (JSONException e) {
            text = "{\"code\":1,\"msg\":\"bad request\"}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject failure(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private JSONObject carrackConfig(String query, String body) throws JSONException {
        String pkg = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("pkg=")) {
                    pkg = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        JSONObject app = pkg == null ? null : data.getJSONObject("carrack").optJSONObject(pkg);
        if (app == null) {
            return failure("unknown app: " + pkg);
        }
        JSONObject spaces = new JSONObject();
        JSONObject appSpaces = app.getJSONObject("spaces");
        for (Iterator<String> ids = appSpaces.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject space = appSpaces.getJSONObject(id);
            spaces.put(id, new JSONObject()
                    .put("mediation", space.getJSONObject("mediation").toString())
                    .put("function", space.getJSONObject("function").toString()));
        }
        JSONObject inner = new JSONObject()
                .put("referrer", app.getString("referrer"))
                .put("params", app.getJSONObject("params"))
                .put("spaces", spaces);
        JSONObject result = new JSONObject().put("code", 0);
        if (app.optBoolean("enc", false)) {
            String encoded = Base64.getEncoder().encodeToString(inner.toString().getBytes(StandardCharsets.UTF_8));
            return result.put("enc", true).put("data", encoded);
        }
        return result.put("enc", false).put("data", inner);
    }

    private JSONObject traceConfig(String query, String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        JSONObject settings = data.getJSONObject("trace").optJSONObject(request.optString("packageName"));
        if (settings == null) {
            return failure("unknown app: " + request.optString("packageName"));
        }
        JSONObject answer = new JSONObject(settings.toString())
                .put("appId", request.optString("appId"))
                .put("lastSyncTime", System.currentTimeMillis());
        return new JSONObject().put("code", 0).put("data", answer);
    }
}
