/*
 * Stand-in for the payout server that RedeemActivity posts to, which cannot be had here. It answers
 * POST /index.php/paymentprocess/PostData on loopback, records the form fields amount,
 * mobileNumber and paymentType of each request, and replies {"Id": n} with a new id each time.
 * It speaks plain HTTP; the tests send the app's unchanged https URL to it on loopback.
 */
package example.redeem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayoutServer {

    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<>();

    /** Starts on the given port, or on a free one when it is 0. */
    public PayoutServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/paymentprocess/PostData", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The form fields of each request received, oldest first. */
    public synchronized List<Map<String, String>> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : readBody(exchange.getRequestBody()).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        int id;
        synchronized (this) {
            requests.add(fields);
            id = requests.size();
        }
        byte[] reply = ("{\"Id\": " + id + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** java example.redeem.PayoutServer [port]: runs until the process is ended. */
    public static void main(String[] args) throws IOException {
        PayoutServer payoutServer = new PayoutServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Payout server stand-in on 127.0.0.1:" + payoutServer.getPort());
    }
}
