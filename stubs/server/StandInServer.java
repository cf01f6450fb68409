// Stand-in, on this machine, for the app's config script (POST, pak = Base64 of the package name)
// and the YouTube playlist page, answering from config/<package>.json and playlist/<id>.tsv (id,
// title, duration; an empty duration is a removed video) under stubs/server/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String KEYSTORE = "target/standin.p12", PASSWORD = "standin";
    /** Where the data files are read from, at each request. */
    public static volatile Path data = Paths.get("stubs", "server");
    /** The form of each config request, in order. */
    public static final List<Map<String, String>> configRequests = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start();
    }

    public static void start() throws Exception {
        Files.createDirectories(Paths.get("target"));
        if (!new File(KEYSTORE).exists() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=localhost",
                "-ext", "SAN=dns:script.google.com,dns:www.youtube.com,ip:127.0.0.1").start().waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance(new File(KEYSTORE), PASSWORD.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/a/", StandInServer::config);
        server.createContext("/playlist", StandInServer::playlist);
        server.start();
    }

    private static void config(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        synchronized (configRequests) {
            configRequests.add(form);
        }
        String pak = form.getOrDefault("pak", "");
        Path file = data.resolve("config").resolve(
                new String(Base64.getDecoder().decode(pak), StandardCharsets.UTF_8) + ".json");
        if (Files.isRegularFile(file))
            answer(exchange, 200, "application/json", Files.readString(file));
        else answer(exchange, 404, "application/json", "{\"error\":\"no config for this package\"}");
    }

    private static void playlist(HttpExchange exchange) throws IOException {
        Path file = data.resolve("playlist").resolve(
                form(exchange.getRequestURI().getRawQuery()).getOrDefault("list", "") + ".tsv");
        if (!Files.isRegularFile(file)) {
            answer(exchange, 404, "text/html", "No such playlist");
            return;
        }
        // The page holds only one table row per video, with its id, title and duration, and none
        // of the rest of a real YouTube page.
        StringBuilder page = new StringBuilder("<html><body><table>\n");
        for (String line : Files.readAllLines(file)) {
            String[] video = (line + "\t\t").split("\t", -1);
            page.append("<tr class=\"pl-video\" data-video-id=\"").append(escape(video[0]))
                    .append("\" data-title=\"").append(escape(video[1]))
                    .append("\"><td class=\"pl-video-time\">").append(escape(video[2]))
                    .append("</td></tr>\n");
        }
        answer(exchange, 200, "text/html; charset=utf-8", page.append("</table></body></html>").toString());
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
