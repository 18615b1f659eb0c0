package stubs;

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
import java.util.List;

/**
 * Stand-in for the servers the SDK talks to, on a free loopback port: the ad-report server
 * (newAd/...). It keeps every body it receives and answers as those servers' clients expect.
 */
public class StubServer {

    /** Bodies posted to newAd/event and newAd/gameRole/roleInfo, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> roles = Collections.synchronizedList(new ArrayList<String>());
    /** The next this many event posts get HTTP 500. */
    public volatile int failEvents;

    private final HttpServer server;

    /**
     * Starts the server and points the SDK's address setting (ld.popularize.url) at it.
     */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        System.setProperty("ld.popularize.url", stub.url());
        return stub;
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
