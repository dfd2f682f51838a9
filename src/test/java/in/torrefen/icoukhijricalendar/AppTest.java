package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import calendarservice.CalendarServiceStub;
import com.android.volley.RequestQueue;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.chrono.HijrahDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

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
    }

    @Before
    public void countRequests() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Robolectric also hands an explicit broadcast to each receiver whose filter takes its
        // action, which Android does not: each widget keeps to the updates addressed to it.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider) {
                wrapper.intentFilter = new IntentFilter();
            }
        }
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
            idle();
        } while (pending.get() > 0 && System.currentTimeMillis() < end);
        assertEquals("requests still pending", 0, pending.get());
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's requests at a port where nothing answers. */
    protected static void serviceUnreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /** Opens the settings screen as the launcher does and waits for the loads it starts. */
    protected MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitLoads();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scheduled alarm that broadcasts to the given receiver, or null. */
    protected static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        return alarms.getScheduledAlarms().stream().filter(alarm ->
                receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null);
    }

    protected static int addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = shadowOf(AppWidgetManager.getInstance(app())).createWidget(provider, layout);
        idle();
        return id;
    }

    protected static String widgetText(int widgetId, int viewId) {
        idle();
        View view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    /** The newest shown dialog of the given class. */
    protected static <T extends Dialog> T latestDialog(Class<T> type) {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    protected static HijrahDate today() {
        return HijrahDate.now();
    }
}
