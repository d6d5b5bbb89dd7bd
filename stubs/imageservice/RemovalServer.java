// Stand-in for the background-removal web service that removebg.BackgroundRemover.fetchMatte
// calls (POST https://imageservice.example/predict, multipart part "image"), which can't be
// reached here. It does the work for real: it decodes the picture it gets, clears the region
// joined to the borders whose colour is close to the borders' colour, and answers a PNG of the
// same size with that region transparent.
//
// Start: RemovalServer.start(443) from a JVM that hosts the app under Robolectric with NATIVE
// graphics (it decodes and encodes with android.graphics, as the app does); the cutout tests
// start it themselves. The host name reaches it through the JVM's host file: surefire runs with
// -Djdk.net.hosts.file=stubs/hosts, which maps imageservice.example to 127.0.0.1. It speaks TLS
// with the self-signed key in stubs/imageservice/server.p12, which surefire also makes the JVM's
// trust store (-Djavax.net.ssl.trustStore), so the app's client trusts this server alone.
package imageservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RemovalServer {
    /** How far (largest channel difference) a pixel may be from the border colour to be cleared. */
    static final int TOLERANCE = 40;

    private RemovalServer() {
    }

    /** Listens on the loopback address at port; stop it with server.stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/predict", RemovalServer::predict);
        server.start();
        return server;
    }

    /** The key and certificate from the JVM's trust store file. */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void predict(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] image = imagePart(exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            Bitmap picture = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
            if (picture == null) {
                answer(exchange, 400, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            clearBackground(picture).compress(Bitmap.CompressFormat.PNG, 100, png);
            answer(exchange, 200, "image/png", png.toByteArray());
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The content of the multipart/form-data part named "image", or null. */
    static byte[] imagePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"image\"")) {
                // The content ends with the CRLF before the next delimiter.
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The border colour is the per-channel median of the edge pixels. Every pixel reachable from
     * an edge pixel through neighbours (4 ways) within TOLERANCE of that colour turns transparent.
     */
    static Bitmap clearBackground(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);

        int edgeCount = 0;
        int[] edge = new int[2 * (w + h)];
        for (int x = 0; x < w; x++) {
            edge[edgeCount++] = x;
            edge[edgeCount++] = (h - 1) * w + x;
        }
        for (int y = 0; y < h; y++) {
            edge[edgeCount++] = y * w;
            edge[edgeCount++] = y * w + w - 1;
        }
        int[][] channels = new int[3][edgeCount];
        for (int i = 0; i < edgeCount; i++) {
            int p = pixels[edge[i]];
            channels[0][i] = (p >> 16) & 0xff;
            channels[1][i] = (p >> 8) & 0xff;
            channels[2][i] = p & 0xff;
        }
        int[] border = new int[3];
        for (int c = 0; c < 3; c++) {
            Arrays.sort(channels[c]);
            border[c] = channels[c][edgeCount / 2];
        }

        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < edgeCount; i++) {
            if (!seen[edge[i]] && near(pixels[edge[i]], border)) {
                seen[edge[i]] = true;
                queue.add(edge[i]);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            pixels[i] = 0;
            int x = i % w;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !seen[n] && near(pixels[n], border)) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static boolean near(int pixel, int[] colour) {
        return Math.abs(((pixel >> 16) & 0xff) - colour[0]) <= TOLERANCE
                && Math.abs(((pixel >> 8) & 0xff) - colour[1]) <= TOLERANCE
                && Math.abs((pixel & 0xff) - colour[2]) <= TOLERANCE;
    }
}
