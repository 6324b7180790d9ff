// Stand-in for the log upload endpoint (https://sdk-log.example/, which cannot be had): takes the AES-encrypted batches
// that analytics.LogUploader posts, decrypts them and keeps each record (one JSON object a line) in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LogRoutes {
    private static final String KEY = "abcdefghijklmnop";
    private static final List<String> records = new ArrayList<>();
    private static int batches;
    /** While above 0, each upload is refused with 500 and not kept, counting down. */
    public static final AtomicInteger failUploads = new AtomicInteger();

    private LogRoutes() {
    }

    public static void install() {
        ApiServer.register("/", LogRoutes::upload);
    }

    public static synchronized void clear() {
        records.clear();
        batches = 0;
        failUploads.set(0);
    }

    /** The records received so far, in order. */
    public static synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    /** How many uploads were kept. */
    public static synchronized int batches() {
        return batches;
    }

    private static void upload(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            ApiServer.send(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
            return;
        }
        String body = ApiServer.readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body.isEmpty()) {
            ApiServer.send(exchange, 400, "{\"code\":400,\"message\":\"empty upload\"}");
            return;
        }
        if (failUploads.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
            ApiServer.send(exchange, 500, "{\"code\":500,\"message\":\"try later\"}");
            return;
        }
        String text;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            text = new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ApiServer.send(exchange, 400, "{\"code\":400,\"message\":\"cannot decrypt\"}");
            return;
        }
        synchronized (LogRoutes.class) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) records.add(line.trim());
            }
            batches++;
        }
        ApiServer.send(exchange, 200, "{\"code\":200,\"message\":\"ok\"}");
    }
}
