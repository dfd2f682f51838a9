/*
 * Robolectric tests that drive the app's broadcast receivers end to end. Each test sends an intent
 * to DateChangeReceiver or AlarmReceiver, or sends the system connectivity broadcast. It then
 * either idles or waits with awaitLoads for the network loads to finish. Finally it checks
 * preferences, Realm rows, widget text and the alarms that were scheduled. The helpers startApp,
 * app, idle, awaitLoads, addWidget, widgetText, alarmFor and today are inherited from AppTest.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.receiver.AlarmReceiver;
import in.torrefen.icoukhijricalendar.receiver.DateChangeReceiver;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;
import in.torrefen.icoukhijricalendar.widget.DateWidget;
import io.realm.Realm;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReceiversTest extends AppTest {

    /**
     * The Hijri month name for today comes from the JDK's HijrahDate, which counts months from 1,
     * so month 1 maps to index 0. It is computed once, when the class loads.
     */
    private static final String TODAY_MONTH = AppUtils.ARABIC_MONTHS_IN_ENGLISH[HijrahDate.now().get(ChronoField.MONTH_OF_YEAR) - 1];

    @Test
    public void midnightUpdateStoresTodaysMonthAndSchedulesTheNextOne() {
        startApp();
        // The explicit component routes the broadcast straight to DateChangeReceiver, whatever its
        // intent filters say.
        send(new Intent("in.torrefen.icoukhijricalendar.receiver.DATE_CHANGED"), DateChangeReceiver.class);

        assertEquals(TODAY_MONTH, PreferenceUtils.getMonthArabic(app()));
        assertEquals(today().get(ChronoField.MONTH_OF_YEAR),
                PreferenceManager.getDefaultSharedPreferences(app()).getInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, 0));
        ShadowAlarmManager.ScheduledAlarm next = alarmFor(DateChangeReceiver.class);
        // The next run must fire at the coming local midnight: today's start of day in the system
        // zone, plus one day, as epoch milliseconds.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), next.triggerAtTime);
    }

    @Test
    public void midnightWithNoRowForTodayLoadsTodaysYearOnceAndSchedulesTheNextOne() {
        AtomicInteger yearLoads = new AtomicInteger();
        // The listener is registered before the broadcast, so no request is missed. It counts only
        // queued requests whose URL carries hijriyear=, so the final count of 1 shows the year was
        // fetched exactly once.
        SyncUtils.get().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("hijriyear=")) {
                yearLoads.incrementAndGet();
            }
        });
        // startApp is not called here, and the stored widget month points at the previous year's
        // last month. So there is no row for today, and the receiver itself has to fetch the
        // current year.
        PreferenceUtils.setCalendarWidgetMonthAndYear(app(), "Dhul-Hijjah", HijriCalendar.HIJRIYEAR - 1);
        send(new Intent("in.torrefen.icoukhijricalendar.receiver.DATE_CHANGED"), DateChangeReceiver.class);
        awaitLoads();

        assertNotNull(alarmFor(DateChangeReceiver.class));
        assertNotNull(Utils.getDataFromRealm(app()));
        assertEquals(1, yearLoads.get());
    }

    @Test
    public void dayTwentyNineAlarmFlagsRefreshOfflineAndReloadsChangedMonthOnline() {
        startApp();
        int widget = addWidget(DateWidget.class, R.layout.date_widget);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The original NetworkInfo is kept so it can be restored later. Setting null makes the
        // device look offline, so the alarm can only flag a refresh.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(new Intent(), AlarmReceiver.class);
        assertTrue(PreferenceUtils.isRefresh(app()));
        // While the refresh flag is set, the date widget's text ends in " ?".
        assertTrue(widgetText(widget, R.id.tvAdDays).endsWith(" ?"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        HijriCalendar first = firstDayOfTodaysMonth();
        int days = first.getDaysInMonth();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Flips the stored length of today's month to the other possible value inside a Realm
        // transaction, 29 to 30 or 30 to 29. This gives the online alarm a difference to detect.
        // The asserts below expect the service's length to be back and the flag cleared.
        first.setDaysInMonth(days == 29 ? 30 : 29);
        realm.commitTransaction();
        send(new Intent(), AlarmReceiver.class);
        awaitLoads();

        assertEquals(days, firstDayOfTodaysMonth().getDaysInMonth());
        assertFalse(PreferenceUtils.isRefresh(app()));
    }

    /**
     * findFirst returns null when today's month is not stored, so callers need the data loaded
     * first.
     */
    private static HijriCalendar firstDayOfTodaysMonth() {
        return Realm.getDefaultInstance().where(HijriCalendar.class).equalTo("arabicDate", 1)
                .equalTo("arabicMonth", TODAY_MONTH).findFirst();
    }

    @Test
    public void connectivityBackWithUpdatePendingLoadsMissingEvents() {
        // Flags a pending server update so the connectivity broadcast has something to do. Unlike
        // send, no component is set, so delivery depends on receivers that listen for
        // CONNECTIVITY_ACTION.
        PreferenceUtils.needToUpdateDateOnServer(app(), true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitLoads();

        assertTrue(Realm.getDefaultInstance().where(Event.class).count() > 0);
    }

    /**
     * Targets the given receiver explicitly, then idles so the receiver's work finishes before the
     * caller asserts.
     */
    private static void send(Intent intent, Class<?> receiver) {
        app().sendBroadcast(intent.setComponent(new ComponentName(app(), receiver)));
        idle();
    }
}
