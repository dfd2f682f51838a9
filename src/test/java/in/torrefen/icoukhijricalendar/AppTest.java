package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import calendarservice.CalendarServiceStub;
import com.android.volley.RequestQueue;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: the calendar service stand-in reached through the JVM's proxy settings, and
 * a count of the app's requests, so that each test waits for the loads it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static CalendarServiceStub server;
    private final AtomicInteger pending = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new CalendarServiceStub(0, Paths.get("stubs/calendar-service/data"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Before
    public void countRequests() {
        SyncUtils.get().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    @After
    public void finishRequests() {
        awaitLoads();
        SyncUtils.get().getRequestQueue().stop();
    }

    /** Idles the main looper until every request sent so far is answered and delivered. */
    protected void awaitLoads() {
        long end = System.currentTimeMillis() + 20000;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (pending.get() > 0 && System.currentTimeMillis() < end);
        assertEquals("requests still pending", 0, pending.get());
    }

    protected android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
