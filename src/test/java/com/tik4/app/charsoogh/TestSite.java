package com.tik4.app.charsoogh;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The site for tests, on this machine, with the app's site_url pointed at it. It answers a path
 * and query with the text put in answers for it, anything else with 404, and keeps each request
 * it received as "path?query body".
 */
public class TestSite {

    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final String address;

    public TestSite() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading '/' is dropped, so keys look like "adverts?page=1".
            String key = exchange.getRequestURI().toString().substring(1);
            // The body is recorded too, so a report shows as "report id=7&reason=Spam".
            received.add(key + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] answer = answers.getOrDefault(key, "").getBytes(UTF_8);
            // An unknown key gets a 404, which General reports as a failure. A length of -1 means
            // no body.
            exchange.sendResponseHeaders(answers.containsKey(key) ? 200 : 404, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // This writes the same settings file General reads, so app requests reach this server.
        new AppSettings(RuntimeEnvironment.getApplication()).setSiteUrl(address);
    }

    /**
     * Runs the main thread until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make the ten seconds. Each round runs the main-thread tasks that
        // request threads have posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
