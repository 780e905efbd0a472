package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvenor.huaweisdk.SignatureHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's own server, which can't be had here: a small HTTP server on this
 * machine's loopback. "huaweiconfig" answers with the ad config kept in its data file
 * (ad-config.json beside this file); "huaweifeedback" records an ad activation by oaid and answers
 * code 0 for a new one, -1 for one already recorded, 1 for a missing field and 2 for a bad
 * signature. Every request must be signed as the app signs: the signature header is
 * SignatureHelper.sign("SIGN_PREFIX" + body + "SIGN_SUFFIX").
 */
public class AdServer {
    public static final Path DEFAULT_CONFIG = Paths.get("stubs/server/ad-config.json");

    private final HttpServer server;
    private final Path configFile;
    private final Set<String> activatedOaids = ConcurrentHashMap.newKeySet();

    public AdServer(int port, Path configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/huaweiconfig", this::answerConfig);
        server.createContext("/huaweifeedback", this::recordActivation);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!signed(exchange, body)) {
            answer(exchange, 403, "");
            return;
        }
        answer(exchange, 200, Files.readString(configFile, StandardCharsets.UTF_8));
    }

    private void recordActivation(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int code;
        if (!signed(exchange, body)) {
            code = 2;
        } else if (isBlank(form.get("appid")) || isBlank(form.get("oaid")) || isBlank(form.get("conversion_type"))) {
            code = 1;
        } else {
            code = activatedOaids.add(form.get("oaid")) ? 0 : -1;
        }
        answer(exchange, 200, "{\"response\":{\"code\":" + code + "}}");
    }

    private static boolean signed(HttpExchange exchange, String body) {
        String signature = exchange.getRequestHeaders().getFirst("signature");
        return SignatureHelper.sign("SIGN_PREFIX" + body + "SIGN_SUFFIX").equals(signature);
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
