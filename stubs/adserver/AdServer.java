// Stand-in for the ad-config server (the host behind AppUtils.adsManageUrl / halfUrl): answers the
// app's config request for an app id from DATA_DIR/<app_id>.json and serves the images the config names.
// Run: java stubs/adserver/AdServer.java PORT DATA_DIR   (binds 127.0.0.1:PORT)
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AdServer on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port (read it from getAddress()). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        final File root = dataDir.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Ads/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file;
            String type;
            if (path.equals("/Ads/Services/app_services.php")) {
                file = new File(root, param(exchange.getRequestURI().getRawQuery(), "app_id") + ".json");
                type = "application/json";
            } else {
                file = new File(root, path.substring("/Ads/".length()));
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            }
            file = file.getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
                    || !file.getParentFile().equals(root)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
