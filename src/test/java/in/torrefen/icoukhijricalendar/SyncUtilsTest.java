/*
 * Tests of SyncUtils, the app's Volley wrapper. One test follows the listener callbacks for a
 * request id and checks that an id still running is not sent twice. The other checks that a JSON
 * object request carries its headers to the server. That second test starts a loopback HttpServer
 * and points the JVM's HTTP proxy port at it, so a request to the service URL is answered locally.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import in.torrefen.icoukhijricalendar.models.MonthResponse;
import in.torrefen.icoukhijricalendar.sync.SyncListener;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;

public class SyncUtilsTest extends AppTest {

    /**
     * %d takes the Hijri year. The test uses 1448, which is answered with 12 months, and 99999,
     * which is answered with status 500.
     */
    private static final String MONTHS = "http://www.calendar-service.example/scripts/hijristart.php?hijriyear=%d&country=GB";

    @Test
    public void listenersFollowAnIdFromSendToCompleteAndARunningIdIsNotSentTwice() {
        List<String> seen = new ArrayList<>();
        SyncUtils.get().addSyncListener(new SyncListener() {
            // Each callback appends one line, so the final list records both order and content.
            // onError reads networkResponse, so it expects an error that carries an HTTP status.
            public void onSend(int requestId) { seen.add("send " + requestId); }
            public void onComplete(int requestId) { seen.add("complete " + requestId); }
            public void onError(int requestId, VolleyError error) { seen.add("error " + requestId + " " + error.networkResponse.statusCode); }
            public void onSuccess(int requestId, Map<String, String> params, Object data) {
                seen.add("success " + requestId + " " + ((MonthResponse) data).getHijrimonths().size());
            }
        });

        // The first send of id 7 returns a request. The second, made while id 7 is still running,
        // returns null and adds no second "send 7".
        assertNotNull(SyncUtils.get().sendRequest(MonthResponse.class, Request.Method.GET, String.format(MONTHS, 1448), 7, null));
        assertNull(SyncUtils.get().sendRequest(MonthResponse.class, Request.Method.GET, String.format(MONTHS, 1448), 7, null));
        awaitLoads();
        SyncUtils.get().sendRequest(MonthResponse.class, Request.Method.GET, String.format(MONTHS, 99999), 8, null);
        awaitLoads();

        // For each id, send comes first and complete comes last, with success or error in between.
        assertEquals(List.of("send 7", "success 7 12", "complete 7", "send 8", "error 8 500", "complete 8"), seen);
    }

    @Test
    public void jsonObjectRequestSendsItsHeaders() throws Exception {
        List<String> headers = new ArrayList<>();
        // Port 0 picks a free loopback port. The handler records the X-Api-Key header and answers
        // with a fixed JSON body.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders().getFirst("X-Api-Key"));
            byte[] body = "{\"status\":\"OK\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        // Only the port is set here, to the echo server's port, so proxied HTTP goes to it.
        System.setProperty("http.proxyPort", String.valueOf(echo.getAddress().getPort()));
        List<JSONObject> answers = new ArrayList<>();
        try {
            // Errors are ignored, so a failed request shows up at the asserts as an empty list,
            // and answers.get(0) then throws.
            SyncUtils.get().addToRequestQueue(SyncUtils.get().createJSONObjectRequest(Request.Method.GET,
                    "http://www.calendar-service.example/scripts/status.php", Collections.singletonMap("X-Api-Key", "key-1"), null,
                    answers::add, error -> { }), null);
            awaitLoads();
        } finally {
            // The finally block stops the server even if awaiting the loads throws.
            echo.stop(0);
        }
        assertEquals(List.of("key-1"), headers);
        assertEquals("OK", answers.get(0).getString("status"));
    }
}
