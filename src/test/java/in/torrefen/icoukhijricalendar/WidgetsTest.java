/*
 * Widget tests. The date widget's enable broadcast must load the data, fill in today's Hijri day,
 * month, year and weekday, and schedule the midnight receiver. With the refresh flag set, its text
 * gains a trailing " ?". The calendar widget must show the month header and a 42-cell grid from
 * GridWidgetService with exactly today marked. The test also checks 1 Muharram's column,
 * navigation from Dhul-Hijjah into the next year, and the event text for a tapped day.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.receiver.DateChangeReceiver;
import in.torrefen.icoukhijricalendar.service.GridWidgetService;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.widget.CalendarWidget;
import in.torrefen.icoukhijricalendar.widget.DateWidget;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetsTest extends AppTest {

    @Test
    public void enabledDateWidgetLoadsDataAndShowsTodaysHijriDate() {
        int widget = addWidget(DateWidget.class, R.layout.date_widget);
        // No startApp is called here, so the data must come from this enable broadcast, sent
        // explicitly to DateWidget.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app(), DateWidget.class)));
        awaitLoads();

        assertTrue(PreferenceUtils.isDateWidgetEnabled(app()));
        assertEquals(String.valueOf(today().get(ChronoField.DAY_OF_MONTH)), widgetText(widget, R.id.tvDate));
        assertEquals(AppUtils.ARABIC_MONTHS_IN_ENGLISH[today().get(ChronoField.MONTH_OF_YEAR) - 1], widgetText(widget, R.id.tvMonth));
        assertEquals(String.valueOf(today().get(ChronoField.YEAR)), widgetText(widget, R.id.tvYear));
        // getValue runs from Monday = 1 to Sunday = 7, so % 7 turns Sunday into 0 and leaves
        // Saturday at 6, for example.
        int dayOfWeek = LocalDate.now().getDayOfWeek().getValue() % 7; // Sunday first
        assertEquals(AppUtils.ARABIC_WEEKS_IN_ENGLISH[dayOfWeek], widgetText(widget, R.id.tvDay));
        assertEquals(app().getString(R.string.icouk_with_tick), widgetText(widget, R.id.tvAdDays));
        assertNotNull(alarmFor(DateChangeReceiver.class));

        // Sets the flag, then redraws the widget by hand, since nothing else triggers a redraw
        // here.
        PreferenceUtils.setRefresh(app(), true);
        DateWidget.updateWidget(app());
        assertTrue(widgetText(widget, R.id.tvAdDays).endsWith(" ?"));
    }

    @Test
    public void calendarWidgetShowsMonthGridNavigatesAcrossYearsAndShowsTappedEvents() {
        startApp();
        int widget = addWidget(CalendarWidget.class, R.layout.calendar_widget);
        int month = today().get(ChronoField.MONTH_OF_YEAR);
        assertEquals(AppUtils.ARABIC_MONTHS_IN_ENGLISH[month - 1] + " " + HijriCalendar.HIJRIYEAR,
                widgetText(widget, R.id.ar_calendar_month_display));

        // The factory is built for this widget's id. onDataSetChanged fills the cells, so it must
        // run before getCount and getViewAt.
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.setupService(GridWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        grid.onDataSetChanged();
        // 42 is six weeks of seven days, a fixed grid size.
        assertEquals(42, grid.getCount());
        int marked = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getViewAt(i).apply(app(), null);
            // Today is the one cell whose background is colorPrimary, and its tvArabic text must
            // be today's Hijri day.
            if (((ColorDrawable) cell.findViewById(R.id.llCalendarMain).getBackground()).getColor()
                    == ContextCompat.getColor(app(), R.color.colorPrimary)) {
                marked++;
                assertEquals(String.valueOf(today().get(ChronoField.DAY_OF_MONTH)),
                        ((TextView) cell.findViewById(R.id.tvArabic)).getText().toString());
            }
        }
        assertEquals(1, marked);

        // Only today's year is stored: the days before 1 Muharram are blank and keep its column.
        PreferenceUtils.setCalendarWidgetMonthAndYear(app(), "Muharram", HijriCalendar.HIJRIYEAR);
        grid.onDataSetChanged();
        assertEquals(42, grid.getCount());
        // If 1 Muharram falls on a Wednesday, getValue is 3, so cells 0 to 2 are blank and cell 3
        // shows "1".
        int column = LocalDate.from(HijrahDate.of(HijriCalendar.HIJRIYEAR, 1, 1)).getDayOfWeek().getValue() % 7;
        assertEquals("1", ((TextView) grid.getViewAt(column).apply(app(), null).findViewById(R.id.tvArabic)).getText().toString());

        // Starting from Dhul-Hijjah of HIJRIYEAR, the next action must wrap to Muharram of the
        // following year.
        PreferenceUtils.setCalendarWidgetMonthAndYear(app(), "Dhul-Hijjah", HijriCalendar.HIJRIYEAR);
        click(CalendarWidget.ACTION_ON_NEXT_CLICK, null);
        assertEquals("Muharram " + (HijriCalendar.HIJRIYEAR + 1), widgetText(widget, R.id.ar_calendar_month_display));

        // The day extra is a Hijri MM-dd key, so "10-01" is 1 Shawwal. Its event shows with the
        // month name in parentheses.
        click(CalendarWidget.ACTION_ITEM_CLICK, "10-01");
        assertEquals("Eid al-Fitr (Shawwal)", widgetText(widget, R.id.tvEvents));
    }

    /**
     * Sends the action explicitly to CalendarWidget, with day possibly null, then idles so the
     * widget updates before the caller reads it.
     */
    private static void click(String action, String day) {
        app().sendBroadcast(new Intent(action).setComponent(new ComponentName(app(), CalendarWidget.class)).putExtra("day", day));
        idle();
    }
}
