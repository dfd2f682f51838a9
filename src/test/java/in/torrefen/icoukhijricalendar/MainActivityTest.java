/*
 * Robolectric tests of the settings screen against the calendar service. They cover the first
 * load, the language, Maghrib time, day adjustment and colour settings, and how each reaches the
 * stored preferences and the date widget. They also cover the help tooltip, refresh when offline
 * and online, the menu links and the rating prompt. Each test starts the activity through
 * AppTest.startApp and waits for its requests. The choose and find helpers drive single-choice
 * dialogs and search view trees.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import in.torrefen.icoukhijricalendar.dialog.ShowcaseDialog;
import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Link;
import in.torrefen.icoukhijricalendar.receiver.AlarmReceiver;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.widget.DateWidget;
import io.realm.Realm;
import java.time.Duration;
import java.time.temporal.ChronoField;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void startWithEmptyDatabaseLoadsEverythingAndShowsTutorialAndPendingUpdateSnackbar() {
        // Set before start so that the first load shows the red pending-update snackbar.
        PreferenceUtils.needToUpdateDateOnServer(app(), true);
        MainActivity activity = startApp();

        Realm realm = Realm.getDefaultInstance();
        long days = realm.where(HijriCalendar.class).equalTo("arabicYear", HijriCalendar.HIJRIYEAR).count();
        // A Hijri year of 29- and 30-day months usually totals 354 or 355 days; either count is
        // accepted.
        assertTrue("days " + days, days == 354 || days == 355);
        assertTrue(realm.where(Event.class).count() > 0);
        assertEquals(3, realm.where(Link.class).count());
        assertTrue(realm.where(Help.class).count() >= 8);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShowcaseDialog.TAG));
        // The snackbar has no id of its own, so it is found by walking the window's views.
        View snackbar = find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class::isInstance);
        assertEquals(Color.parseColor("#cc0000"), ((ColorDrawable) snackbar.getBackground()).getColor());
    }

    /** The first view in the tree that passes the test, or null. */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        // Depth-first, parent before children; a leaf that fails the test yields null.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void choosingArabicSavesItRestartsAndRedrawsWidgetsInArabic() {
        MainActivity activity = startApp();
        // The widget exists before the change, so the test can check that it is redrawn.
        int widget = addWidget(DateWidget.class, R.layout.date_widget);

        // Index 0 in the language dialog stores "ar", as the next assertion checks.
        choose(activity, R.id.llLanguage, 0);

        assertEquals("ar", LocaleManager.getLanguage(app()));
        // The activity restarts itself with a new MainActivity intent; the test builds that
        // activity from the intent as the system would.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The refresh button's text in Arabic shows that the new resources reached the restarted
        // screen.
        assertEquals("تحديث", ((TextView) restarted.findViewById(R.id.ivRefresh)).getText().toString());
        // MONTH_OF_YEAR runs 1 to 12 and the array index runs 0 to 11, so month 3 reads
        // ARABIC_MONTHS[2].
        assertEquals(AppUtils.ARABIC_MONTHS[today().get(ChronoField.MONTH_OF_YEAR) - 1], widgetText(widget, R.id.tvMonth));
    }

    @Test
    public void maghribTimeIsSavedAndSetsDailyAlarm() {
        MainActivity activity = startApp();

        // Hour 7 and minute 5 are stored zero-padded as "07:05".
        activity.onTimeSet(null, 7, 5, 0);

        assertEquals("07:05", PreferenceUtils.getMagribTime(app()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats once a day and targets AlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void adjustDaysShiftsTheDateWidgetAndZeroGreysTheMonthRow() {
        MainActivity activity = startApp();
        int widget = addWidget(DateWidget.class, R.layout.date_widget);

        // Index 3 in the days dialog stores "1".
        choose(activity, R.id.llDays, 3);
        assertEquals("1", PreferenceUtils.getAdjustDays(app()));
        // With "1" stored, the widget shows tomorrow's Hijri day of month, for example 14 becomes
        // 15; at a month's end it wraps to 1.
        assertEquals(String.valueOf(today().plus(1, java.time.temporal.ChronoUnit.DAYS).get(ChronoField.DAY_OF_MONTH)),
                widgetText(widget, R.id.tvDate));
        assertEquals(app().getString(R.string.icouk, "+1"), widgetText(widget, R.id.tvAdDays));

        // Index 2 disables the month row and paints it grey_200.
        choose(activity, R.id.llDays, 2);
        View month = activity.findViewById(R.id.llMonth);
        assertFalse(month.isEnabled());
        assertEquals(ContextCompat.getColor(app(), R.color.grey_200), ((ColorDrawable) month.getBackground()).getColor());
    }

    /** Opens a settings row's single-choice dialog, picks a row and presses OK. */
    private static void choose(MainActivity activity, int settingsRow, int choice) {
        activity.findViewById(settingsRow).performClick();
        MaterialDialog dialog = latestDialog(MaterialDialog.class);
        dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void colourPickersSaveColoursThatTheDateWidgetTakes() {
        MainActivity activity = startApp();
        int widget = addWidget(DateWidget.class, R.layout.date_widget);

        // Each picker is accepted with its preselected colour.
        for (int row : new int[]{R.id.llBackground, R.id.llForeground}) {
            activity.findViewById(row).performClick();
            latestDialog(android.app.AlertDialog.class).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }

        View view = shadowOf(android.appwidget.AppWidgetManager.getInstance(app())).getViewFor(widget);
        int background = PreferenceUtils.getBgColor(app());
        // A non-zero background shows that a colour was stored.
        assertTrue(background != 0);
        assertEquals(background, ((ColorDrawable) view.findViewById(R.id.flMainLayout).getBackground()).getColor());
        assertEquals(PreferenceUtils.getFgColor(app()), ((TextView) view.findViewById(R.id.tvDate)).getCurrentTextColor());
        // The foreground picker's accepted colour is white.
        assertEquals(ContextCompat.getColor(app(), R.color.white), PreferenceUtils.getFgColor(app()));
    }

    @Test
    public void helpIconShowsTheServiceHelpTextInTooltip() {
        MainActivity activity = startApp();

        // The sunset help icon opens a popup whose text is the description of the second stored
        // Help entry.
        activity.findViewById(R.id.ivSunset).performClick();
        idle();

        View tooltip = shadowOf(app()).getLatestPopupWindow().getContentView();
        String expected = Realm.getDefaultInstance().where(Help.class).findAll().get(1).getHeDescription();
        assertNotNull(find(tooltip, view -> view instanceof TextView && expected.equals(((TextView) view).getText().toString())));
    }

    @Test
    public void refreshOfflineShowsNetworkErrorAndOnlineReloads() {
        MainActivity activity = startApp();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ivRefresh).performClick();
        // Refresh first asks for confirmation; pressing positive continues to the network check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        android.support.v7.app.AlertDialog error = latestDialog(android.support.v7.app.AlertDialog.class);
        assertEquals(app().getString(R.string.network_error_msg), ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A non-zero value here lets the next assertion prove that refresh resets it to "0".
        PreferenceUtils.setAdjustDays(app(), "1");
        activity.findViewById(R.id.ivRefresh).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", PreferenceUtils.getAdjustDays(app()));
        // awaitLoads waits for the reload's requests; the extra second runs main-thread work that
        // was posted with a delay.
        awaitLoads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the links are stored without a key: three, not six, shows the old data went first
        assertEquals(3, Realm.getDefaultInstance().where(Link.class).count());
        assertTrue(Realm.getDefaultInstance().where(HijriCalendar.class).count() >= 354);
    }

    @Test
    public void menuLinksOpenTheServiceLinks() {
        MainActivity activity = startApp();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateus));
        // Rate us opens the stored store link.
        assertEquals("https://store.calendar-host.example/apps/hijri-calendar", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share wraps its intent in a chooser, so the text is read from the inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://store.calendar-host.example/apps/hijri-calendar"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_how_use_app));
        assertEquals("https://www.calendar-host.example/how-to-use", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_hilal_report));
        assertEquals("http://www.calendar-host.example/hilal-report", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuLinksDoNothingWithoutStoredLinks() throws Exception {
        // Nothing answers at the service's port, so no links are stored and no menu item starts
        // anything.
        serviceUnreachable();
        MainActivity activity = startApp();

        for (int item : new int[]{R.id.action_rateus, R.id.action_share, R.id.action_how_use_app, R.id.action_send_hilal_report}) {
            activity.onOptionsItemSelected(new RoboMenuItem(item));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fourthSettingsOpeningFromWidgetShowsRatingPrompt() {
        // With the counter set to 1, the first three openings from the widget show no prompt and
        // the fourth does.
        MainActivity.settingsClick = 1;
        Intent fromWidget = new Intent(app(), MainActivity.class).putExtra("ACTION_ON_SETTINGS_CLICK", 1);
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(MainActivity.class, fromWidget).setup();
            // Each opening's loads finish before the next starts, so no earlier dialog is counted.
            awaitLoads();
            assertNull(latestDialog(android.support.v7.app.AlertDialog.class));
        }
        Robolectric.buildActivity(MainActivity.class, fromWidget).setup();

        android.support.v7.app.AlertDialog prompt = latestDialog(android.support.v7.app.AlertDialog.class);
        assertEquals(app().getString(R.string.rating_popup_msg), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }
}
