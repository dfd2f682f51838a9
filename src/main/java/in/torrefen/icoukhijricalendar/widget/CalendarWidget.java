/*
 * Drives a home-screen month calendar of Hijri dates. Taps on the previous, next, today and
 * grid-day controls come back as broadcasts to onReceive, which stores the displayed month, year
 * and selected day in shared preferences and then calls updateWidget. updateWidget broadcasts an
 * update to every instance, so onUpdate runs updateAppWidget for each id, and it can also tell the
 * grid's remote adapter to reload. updateAppWidget rebuilds each widget from that stored state,
 * from Realm rows, and from the colour, adjust-day and refresh preferences, while the day cells
 * come from GridWidgetService.
 */
package in.torrefen.icoukhijricalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.RemoteViews;

import in.torrefen.icoukhijricalendar.MainActivity;
import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.receiver.DateChangeReceiver;
import in.torrefen.icoukhijricalendar.service.GridWidgetService;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class CalendarWidget extends AppWidgetProvider {
    /**
     * Custom actions carried by this provider's own PendingIntents, so every button tap is
     * delivered back to onReceive, where the action string alone tells them apart.
     */
    public static final String ACTION_ON_TODAY_CLICK = "in.torrefen.icoukhijricalendar.widget.CalendarWidget.ACTION_ON_TODAY_CLICK";
    public static final String ACTION_ON_NEXT_CLICK = "in.torrefen.icoukhijricalendar.widget.CalendarWidget.ACTION_ON_CLICK_NEXT";
    public static final String ACTION_ON_PREVIOUS_CLICK = "in.torrefen.icoukhijricalendar.widget.CalendarWidget.ACTION_ON_CLICK_PREVIOUS";
    public static final String ACTION_ITEM_CLICK = "in.torrefen.icoukhijricalendar.widget.ACTION_ITEM_CLICK";
    /**
     * These two match the framework's enable and disable broadcast actions, letting onReceive
     * handle them by string after super.onReceive has run.
     */
    public static final String ACTION_APPWIDGET_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";
    public static final String ACTION_APPWIDGET_DISABLED = "android.appwidget.action.APPWIDGET_DISABLED";
    /**
     * Used as both the action and an extra key on the intent that opens MainActivity from the
     * settings icon.
     */
    public static final String ACTION_ON_SETTINGS_CLICK = "ACTION_ON_SETTINGS_CLICK";

    /**
     * super.onReceive runs first, so framework broadcasts such as the update sent by updateWidget
     * still reach onUpdate before the custom actions are checked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_ON_PREVIOUS_CLICK.equals(action) || ACTION_ON_NEXT_CLICK.equals(action)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to month 1 and HijriCalendar.HIJRIYEAR when nothing has been stored yet.
            int currentMonth = sp.getInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, 1);
            int currentYear = sp.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR);
            if (ACTION_ON_PREVIOUS_CLICK.equals(action)) {
                // Wraps across the year boundary: previous from month 1 of 1445 gives month 12 of
                // 1444, and next from month 12 of 1444 gives month 1 of 1445.
                if (currentMonth == 1) {
                    currentYear--;
                    currentMonth = 12;
                } else {
                    currentMonth--;
                }
            } else if (ACTION_ON_NEXT_CLICK.equals(action)) {
                if (currentMonth == 12) {
                    currentYear++;
                    currentMonth = 1;
                } else {
                    currentMonth++;
                }
            }
            sp.edit().putInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, currentMonth).putInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, currentYear).apply();
            // Clears the selected day, so the events line shows the no-event text until a day in
            // the new month is tapped.
            PreferenceUtils.setCalendarWidgetEventDay(context, "");
            updateWidget(context);
        } else if (ACTION_ON_TODAY_CLICK.equals(action)) {
            // Jumps back to today's month and selects today's day; if no row for today exists, the
            // stored month is kept and only a redraw happens.
            HijriCalendar todayCalender = Utils.getDataFromRealm(context);
            if (todayCalender != null) {
                PreferenceUtils.setCalendarWidgetMonthAndYear(context, todayCalender.getArabicMonth(), todayCalender.getArabicYear());
                // The day key joins the month position and the padded date with a hyphen; this is
                // the string later handed to Utils.getEvent.
                PreferenceUtils.setCalendarWidgetEventDay(context, AppUtils.getMonthPosition(todayCalender.getArabicMonth())
                        + "-" + AppUtils.dateAppendZeroToLessThanTen(todayCalender.getArabicDate()));
            }
            updateWidget(context);
        } else if (ACTION_ITEM_CLICK.equals(action)) {
            // The day key comes from the "day" extra carried by grid clicks, which are sent
            // through the click template set in updateAppWidget.
            String day = intent.getStringExtra("day");
            PreferenceUtils.setCalendarWidgetEventDay(context, day);
            updateWidget(context);
        } else if (ACTION_APPWIDGET_ENABLED.equals(action)) {
            PreferenceUtils.setCalendarWidgetEnabled(context, true);
            if (Utils.getDataFromRealm(context) == null) {
                HijriUtils.isLastDateGreaterThanToday(context);
            }
            if (Utils.getHelpText().size() == 0) {
                HijriUtils.loadHelpData(context);
            }
            if (Utils.getEvents().size() == 0) {
                HijriUtils.loadEvents(context);
            }
            DateChangeReceiver.scheduleDateChangedEvent(context);
        } else if (ACTION_APPWIDGET_DISABLED.equals(action)) {
            PreferenceUtils.setCalendarWidgetEnabled(context, false);
        }
    }

    /**
     * Left empty; enable and disable work is done in onReceive by action string.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Redraws every instance and also reloads the day grid.
     */
    public static void updateWidget(Context context) {
        updateWidget(context, true);
    }

    /**
     * Rebuilds all instances by broadcasting ACTION_APPWIDGET_UPDATE with every id, which
     * onReceive passes to onUpdate; when updateGrid is true, the grid's remote adapter is also
     * told to requery its data.
     */
    public static void updateWidget(Context context, boolean updateGrid) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, CalendarWidget.class));
        Intent widgetUpdateIntent = new Intent(context, CalendarWidget.class);
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(widgetUpdateIntent);
        if (updateGrid) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.calendar_grid);
        }
    }

    /**
     * Builds the complete RemoteViews for one instance from stored preferences and Realm, wires
     * every click, and pushes the result with updateAppWidget.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Seeds the displayed month and year from today's row on the first render, when no month
        // has been stored.
        if (!sp.contains(PreferenceUtils.CALENDAR_WIDGET_MONTH)) {
            final HijriCalendar todayCalender = Utils.getDataFromRealm(context);
            if (todayCalender != null) {
                PreferenceUtils.setCalendarWidgetMonthAndYear(context, todayCalender.getArabicMonth(), todayCalender.getArabicYear());
            }
        }
        // Likewise selects today as the event day when no selection key exists; an empty stored
        // key counts as present and is left alone.
        if (!sp.contains(PreferenceUtils.CALENDAR_WIDGET_EVENT_DAY)) {
            HijriCalendar todayCalender = Utils.getDataFromRealm(context);
            if (todayCalender != null) {
                PreferenceUtils.setCalendarWidgetEventDay(context, AppUtils.getMonthPosition(todayCalender.getArabicMonth()) + "-" + AppUtils.dateAppendZeroToLessThanTen(todayCalender.getArabicDate()));
            }
        }
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_widget);
        // Set up the intent that starts the GridWidgetService, which will
        // provide the views for this collection.
        Intent intent = new Intent(context, GridWidgetService.class);
        // Add the app widget ID to the intent extras.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes intents for different widget ids
        // unequal, since intent equality ignores extras; without this, instances could share one
        // adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.calendar_grid, intent);
        Intent clickIntentTemplate = new Intent(context, CalendarWidget.class);
        clickIntentTemplate.setAction(ACTION_ITEM_CLICK);
        clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // One template serves all grid cells; FLAG_UPDATE_CURRENT refreshes its stored extras on
        // each rebuild.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0,
                clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.calendar_grid, clickPendingIntentTemplate);

        Intent intentPrevClick = new Intent(context, CalendarWidget.class);
        intentPrevClick.setAction(ACTION_ON_PREVIOUS_CLICK);
        // Request code 0 is shared by several PendingIntents here; they stay distinct because
        // their actions differ.
        PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(context, 0, intentPrevClick, 0);
        views.setOnClickPendingIntent(R.id.calendar_prev_button, pendingIntentPrev);

        Intent intentNextClick = new Intent(context, CalendarWidget.class);
        intentNextClick.setAction(ACTION_ON_NEXT_CLICK);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 0, intentNextClick, 0);
        views.setOnClickPendingIntent(R.id.calendar_next_button, pendingIntentNext);

        // Reads the month and year after the seeding above, with the same defaults onReceive uses.
        int currentMonth = sp.getInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, 1);
        int currentYear = sp.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR);
        views.setTextViewText(R.id.ar_calendar_month_display, AppUtils.getMonthFromPosition(context, currentMonth) + " " + String.valueOf(currentYear));
        Realm defaultInstance = Realm.getDefaultInstance();
        // Finds day 1 of the displayed month, then uses its days-in-month count to find the last
        // day, so the English label spans the Gregorian months the Hijri month covers, shaped as
        // "(MMM year / MMM year)". If either row is missing, the English label is not set.
        HijriCalendar firstHijriCalender = defaultInstance.where(HijriCalendar.class).equalTo("arabicDate", 1).equalTo(
                "arabicMonth", AppUtils.getMonthFromPosition(currentMonth)).equalTo("arabicYear", currentYear).findFirst();
        if (firstHijriCalender != null) {
            HijriCalendar lastHijriCalender = defaultInstance.where(HijriCalendar.class).equalTo("arabicDate",
                    firstHijriCalender.getDaysInMonth()).equalTo("arabicMonth", AppUtils.getMonthFromPosition(currentMonth)).equalTo("arabicYear", currentYear).findFirst();
            if (lastHijriCalender != null) {
                String fromMonth = (String) DateFormat.format("MMM", firstHijriCalender.getEnglishDate());
                String toMonth = (String) DateFormat.format("MMM", lastHijriCalender.getEnglishDate());

                views.setTextViewText(R.id.en_calendar_month_display, "(" + fromMonth + " " + firstHijriCalender.getEnglishYear()
                        + " / " + toMonth + " " + lastHijriCalender.getEnglishYear() + ")");
            }
        }
        // The Realm rows are read before this close; moving their getters below it would fail,
        // because managed objects become unusable once their instance is closed.
        defaultInstance.close();
        views.setTextViewText(R.id.tvToday, AppUtils.getTodayText(context));
        // Weekday headers run from index 0 for Sunday to 6 for Saturday, matching the order of the
        // views.
        views.setTextViewText(R.id.tvSun, AppUtils.getDayNameShort(context, 0));
        views.setTextViewText(R.id.tvMon, AppUtils.getDayNameShort(context, 1));
        views.setTextViewText(R.id.tvTue, AppUtils.getDayNameShort(context, 2));
        views.setTextViewText(R.id.tvWed, AppUtils.getDayNameShort(context, 3));
        views.setTextViewText(R.id.tvThu, AppUtils.getDayNameShort(context, 4));
        views.setTextViewText(R.id.tvFri, AppUtils.getDayNameShort(context, 5));
        views.setTextViewText(R.id.tvSat, AppUtils.getDayNameShort(context, 6));
        Intent intentTodayClick = new Intent(context, CalendarWidget.class);
        intentTodayClick.setAction(ACTION_ON_TODAY_CLICK);
        PendingIntent pendingIntentTodayClick = PendingIntent.getBroadcast(context, 0, intentTodayClick, 0);
        views.setOnClickPendingIntent(R.id.tvToday, pendingIntentTodayClick);
        views.setOnClickPendingIntent(R.id.tvAdjustDays, pendingIntentTodayClick);
        Intent settingIntentClick = new Intent(context, MainActivity.class);
        settingIntentClick.setAction(ACTION_ON_SETTINGS_CLICK);
        settingIntentClick.putExtra(ACTION_ON_SETTINGS_CLICK, 1);
        PendingIntent pendingIntentSettingClick = PendingIntent.getActivity(context, 0, settingIntentClick, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_Settings, pendingIntentSettingClick);
        // A stored colour of 0 means no custom colour, so the layout's defaults stay.
        if (PreferenceUtils.getBgColor(context) != 0) {
            views.setInt(R.id.llMainCalendar, "setBackgroundColor", PreferenceUtils.getBgColor(context));
        }
        if (PreferenceUtils.getFgColor(context) != 0) {
            int fgColor = PreferenceUtils.getFgColor(context);
            views.setTextColor(R.id.tvToday, fgColor);
            views.setTextColor(R.id.ar_calendar_month_display, fgColor);
            views.setTextColor(R.id.en_calendar_month_display, fgColor);
            views.setTextColor(R.id.tvSun, fgColor);
            views.setTextColor(R.id.tvMon, fgColor);
            views.setTextColor(R.id.tvTue, fgColor);
            views.setTextColor(R.id.tvWed, fgColor);
            views.setTextColor(R.id.tvThu, fgColor);
            views.setTextColor(R.id.tvFri, fgColor);
            views.setTextColor(R.id.tvSat, fgColor);
            // Image buttons take the foreground colour through setColorFilter rather than through
            // a text colour.
            views.setInt(R.id.calendar_next_button, "setColorFilter", fgColor);
            views.setInt(R.id.calendar_prev_button, "setColorFilter", fgColor);
            views.setInt(R.id.iv_Settings, "setColorFilter", fgColor);
            views.setTextColor(R.id.tvAdjustDays, fgColor);
            views.setTextColor(R.id.tvEvents, fgColor);
        }
        // Sets the default ticked label first; it is replaced below only when a non-empty, non-"0"
        // adjustment is stored.
        views.setTextViewText(R.id.tvAdjustDays, context.getString(R.string.icouk_with_tick));
        if (!TextUtils.isEmpty(PreferenceUtils.getAdjustDays(context))
                && !TextUtils.equals("0", PreferenceUtils.getAdjustDays(context))) {
            String adjustedDay = PreferenceUtils.getAdjustDays(context);
            // Only "1" and "2" gain a plus sign; any other value, such as "-1", is shown as
            // stored.
            views.setTextViewText(R.id.tvAdjustDays, context.getString(R.string.icouk, (adjustedDay.equals("1") || adjustedDay.equals("2")) ? "+" + adjustedDay : adjustedDay));
        }
        // When the refresh flag is clear, the events line lists the selected day's events; when it
        // is set, the line shows the refresh message in red and the adjust label gets a
        // highlighted question mark.
        if (!PreferenceUtils.isRefresh(context)) {
            // Uses the foreground preference, or white when none is set.
            views.setTextColor(R.id.tvEvents, PreferenceUtils.getFgColor(context) != 0 ? PreferenceUtils.getFgColor(context) : ContextCompat.getColor(context, R.color.white));
            String dateMonthSelect = PreferenceUtils.getCalendarWidgetEventDay(context);
            ArrayList<Event> event;
            if (!TextUtils.isEmpty(dateMonthSelect)) {
                event = Utils.getEvent(PreferenceUtils.getCalendarWidgetEventDay(context));
                if (event.size() != 0) {
                    String arabicMonth = "";
                    StringBuilder builder = new StringBuilder();
                    // Show at most the first two events of the day
                    for (int i = 0; i < event.size(); i++) {
                        // The first event sets the month label; the second is appended after a
                        // comma and the loop stops, so events A, B and C give "A, B (month of A)".
                        if (i > 0) {
                            builder.append(", ");
                            builder.append(event.get(i).getEvent());
                            break;
                        }
                        arabicMonth = event.get(i).getEventMonth();
                        builder.append(event.get(i).getEvent());
                    }
                    views.setTextViewText(R.id.tvEvents, builder + " (" + arabicMonth + ")");
                } else {
                    views.setTextViewText(R.id.tvEvents, AppUtils.getNoEventText(context));
                }
            } else {
                views.setTextViewText(R.id.tvEvents, AppUtils.getNoEventText(context));
            }
        } else {
            // The spans start at the label's length, so only the appended " ?" is enlarged by 10%,
            // bolded and coloured red.
            String adjustLabel = context.getString(R.string.icouk_with_question_mark);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            SpannableStringBuilder refreshPrompt = new SpannableStringBuilder(adjustLabel + " ?");
            refreshPrompt.setSpan(new RelativeSizeSpan(1.1f), adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            refreshPrompt.setSpan(boldSpan, adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            refreshPrompt.setSpan(new ForegroundColorSpan(Color.RED), adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            views.setTextViewText(R.id.tvAdjustDays, refreshPrompt);
            views.setTextViewText(R.id.tvEvents, context.getString(R.string.is_refresh));
            views.setTextColor(R.id.tvEvents, ContextCompat.getColor(context, R.color.red));
        }
        HijriCalendar todayCalender = Utils.getDataFromRealm(context);
        if (todayCalender != null) {
            // The grid is tinted light_orage_90 when the displayed month lies after today's,
            // meaning a later year, or the same year with a later month position. The current
            // month and any earlier month keep a white background. For example, if today is in
            // month 3, showing month 4 of the same year gives the tint.
            boolean isBefore = (AppUtils.getMonthPositionFromMonthName(todayCalender.getArabicMonth()) < currentMonth && todayCalender.getArabicYear() < currentYear)
                    || (todayCalender.getArabicYear() == currentYear && AppUtils.getMonthPositionFromMonthName(todayCalender.getArabicMonth()) < currentMonth);
            boolean isYearBefore = todayCalender.getArabicYear() < currentYear;
            views.setInt(R.id.calendar_grid, "setBackgroundColor", (!isBefore && !isYearBefore) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.light_orage_90));
            views.setInt(R.id.llCalendarView, "setBackgroundColor", (!isBefore && !isYearBefore) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.light_orage_90));
        }

        // Arabic aligns the events row to the end; English and any other language align it to the
        // start.
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                views.setInt(R.id.llEvent, "setGravity", Gravity.END);
                break;
            case "en":
            default:
                views.setInt(R.id.llEvent, "setGravity", Gravity.START);
                break;
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Rebuilds each requested instance, then lets the base class run.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
