// Stand-in for the game's pay server (pay-server.example:8998, mapped to this machine by stubs/hosts).
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PayServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8998), 0);
        server.createContext("/payBd", ex -> reply(ex, params(ex.getRequestURI().getRawQuery()).containsKey("orderid") ? "success" : "fail"));
        server.createContext("/alisign", ex -> reply(ex, aliOrder(params(ex.getRequestURI().getRawQuery()).get("value"))));
        server.start();
        return server;
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** the order for Alipay, from the Base64 request; "" when there is none */
    static String aliOrder(String value) {
        try {
            Map<String, String> req = params(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
            return "out_trade_no=" + System.currentTimeMillis() + "&total_fee=" + Integer.parseInt(req.get("payPrice")) / 100.0
                    + "&subject=" + req.get("paySubject");
        } catch (Exception e) {
            return "";
        }
    }

    static void reply(HttpExchange ex, String body) throws IOException {
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }
}
