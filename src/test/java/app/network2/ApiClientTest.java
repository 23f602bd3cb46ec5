/*
 * Robolectric tests of the ApiClient repository against two kinds of server: the shared test
 * server started before the class's tests, and throwaway loopback sockets that answer with
 * hand-written HTTP replies and record each request's header lines. Callbacks land in Reply, whose
 * await waits until a result or a failure arrives, so each test reads the outcome in line. The
 * tests check model parsing, the failure codes for an HTTP error, an empty body and a refused
 * connection, single error reporting from addToCart, and the headers and cookie every call sends.
 */
package app.network2;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dto.CountResult;
import app.dto.ItemListResponse;
import app.model.ProductOption;
import app.model2.Counter;
import app.model2.ProductCard;
import app.util.DeviceUtils;
import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Records what the client hands to a ResultCallback. */
    private static final class Reply implements ApiClient.ResultCallback {
        /**
         * Volatile so that a write from whichever thread runs the callback is seen by the test
         * thread polling in await.
         */
        volatile Object value;
        volatile Integer failure;

        @Override public void onResult(Object o) { value = o; }
        @Override public void onFailure(int code) { failure = code; }
        @Override public void onCancel() { }

        Reply await() throws InterruptedException {
            ShopServerRule.await(() -> value != null || failure != null);
            return this;
        }
    }

    /** Answers one connection per reply, in turn, and keeps each request's header lines. */
    private static List<String> serve(ServerSocket socket, String... replies) {
        // A copy-on-write list because the server thread adds to it while the test thread reads
        // it.
        List<String> heads = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            for (String reply : replies) {
                // Each reply consumes one accepted connection, so replies must be listed in the
                // order the test sends its requests; the Connection: close header that http adds
                // makes every request open a fresh connection.
                try (Socket c = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), UTF_8));
                    StringBuilder head = new StringBuilder();
                    // Reads header lines up to the blank line that ends them. Any request body is
                    // never read, and the reply is written at once.
                    for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) head.append(l).append('\n');
                    heads.add(head.toString());
                    c.getOutputStream().write(reply.getBytes(UTF_8));
                } catch (IOException e) {
                    // An accept or I/O failure, such as the socket closing at the end of the
                    // test's try block, ends the thread quietly, and any later replies are not
                    // served.
                    return;
                }
            }
        }).start();
        return heads;
    }

    private static String http(String status, String header, String body) {
        // Content-Length counts UTF-8 bytes, not characters, so the client reads exactly the body;
        // the 30-character count reply below gives Content-Length: 30.
        return "HTTP/1.1 " + status + "\r\n" + header + "Content-Length: " + body.getBytes(UTF_8).length
                + "\r\nConnection: close\r\n\r\n" + body;
    }

    @Test
    public void sortListIsReadIntoItsModel() throws Exception {
        Reply reply = new Reply();
        ApiClient.getInstance(app).getRepository().loadSortOptions(reply);

        ItemListResponse sorts = (ItemListResponse) reply.await().value;
        assertEquals(6, sorts.getData().size());
        assertEquals("NEW", sorts.getData().get(0).getSort());
        assertEquals("Newest", sorts.getData().get(0).getSortTitle());
    }

    @Test
    public void serverErrorAndUnreachableServerReachTheFailureBranch() throws Exception {
        String base;
        // Port 0 lets the system pick a free port, and backlog 1 queues one pending connection.
        // The socket is open only inside this block.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            serve(socket, http("503 Service Unavailable", "", ""), http("200 OK", "Content-Type: application/json\r\n", ""));
            Reply reply = new Reply();
            ApiClient.create(app, base).getRepository().loadSortOptions(reply);
            assertEquals(Integer.valueOf(503), reply.await().failure);
            // An empty body where a count is expected fails too.
            Reply empty = new Reply();
            ApiClient.create(app, base).getRepository().fetchCartCount(empty);
            // The second queued reply is a 200 with an empty body; fetchCartCount reports it as
            // failure -1, not as a result.
            assertEquals(Integer.valueOf(-1), empty.await().failure);
        }

        // The socket is closed by now, so the connection is refused; this also ends in failure -1,
        // the same code as the empty body.
        Reply reply = new Reply();
        ApiClient.create(app, base).getRepository().loadSortOptions(reply);
        assertEquals(Integer.valueOf(-1), reply.await().failure);
    }

    /** A size the basket refuses with an HTTP error is reported once, with the server's status. */
    @Test
    public void basketRefusalIsReportedOnce() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            serve(socket, http("500 Internal Server Error", "", ""));
            ProductOption size = new Gson().fromJson("{\"op_uid\":\"1001_95\",\"op_em_size\":\"95\"}", ProductOption.class);
            List<String> told = new CopyOnWriteArrayList<>();
            ApiClient.create(app, "http://127.0.0.1:" + socket.getLocalPort() + "/").getRepository().addToCart("1001", "", List.of(new Counter(new ProductCard(size))), new ApiClient.AuthListener() {
                @Override public void onToken(String msg) { told.add(msg); }
                @Override public void onCancel() { }
                @Override public void onError(String msg, String indexes) { told.add(msg); }
            });
            ShopServerRule.await(() -> !told.isEmpty());
            // Comparing the whole list checks both that the text carries the status 500 and that
            // exactly one message had arrived when the wait ended.
            assertEquals(List.of(app.getString(R.string.optionNotAddRetry, 500)), told);
        }
    }

    @Test
    public void requestsCarryUserAgentCsrfTokenAndTheServersCookie() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            List<String> heads = serve(socket,
                    http("200 OK", "Set-Cookie: nextokmallweb_session=abc; Path=/\r\n", ""),
                    http("200 OK", "Content-Type: application/json\r\n", "{\"result\":\"SUCCESS\",\"count\":2}"));

            // The connection check gets an empty body: it still counts as reached.
            Reply blank = new Reply();
            ApiClient.create(app, base).getRepository().checkConnection(blank);
            assertEquals("", blank.await().value);

            // The token is stored only after the first request, which is why the first head must
            // lack X-CSRF-TOKEN and the second must carry it.
            PrefsUtils.putStringPref(app, "CSRF_TOKEN", "tok1");
            Reply count = new Reply();
            ApiClient.create(app, base).getRepository().fetchCartCount(count);
            assertEquals(2, ((CountResult) count.await().value).getCount());

            // The expected header joins the OS release, a codename and sdk=35 written as literals,
            // the app version and the device UUID. It ends in a newline because serve rebuilt each
            // head line by line.
            String userAgent = "User-Agent: android : " + Build.VERSION.RELEASE + " : VANILLA_ICE_CREAM : sdk=35 : "
                    + UrlConfig.appVersion + " ||" + DeviceUtils.getDeviceUuid(app) + "\n";
            assertTrue(heads.get(0), heads.get(0).contains(userAgent));
            assertFalse(heads.get(0), heads.get(0).contains("X-CSRF-TOKEN"));
            assertTrue(heads.get(1), heads.get(1).contains(userAgent));
            assertTrue(heads.get(1), heads.get(1).contains("X-CSRF-TOKEN: tok1\n"));
            // The cookie set by the first reply comes back on a client created afresh, so the
            // cookie store outlives a single ApiClient.
            assertTrue(heads.get(1), heads.get(1).contains("Cookie: nextokmallweb_session=abc\n"));
        }
    }
}
