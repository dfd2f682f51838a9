/*
 * Shows today's Hijri day name, date, month and year in a small home-screen widget that opens
 * MainActivity when tapped. When the widget is enabled, onReceive seeds any missing calendar, help
 * and event data and schedules the date-change alarm. updateWidget broadcasts an update for every
 * instance, which reaches onUpdate and then updateAppWidget. Each rebuild reads today's row and
 * the adjust-day, refresh and colour preferences; if today's row is missing, it asks HijriUtils to
 * load data and pushes no views.
 */
package in.torrefen.icoukhijricalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import in.torrefen.icoukhijricalendar.MainActivity;
import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.receiver.DateChangeReceiver;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;

/**
 * Implementation of App Widget functionality.
 */
public class DateWidget extends AppWidgetProvider {

    /**
     * Same strings as the framework enable and disable broadcasts, compared by value in onReceive.
     */
    public static final String ACTION_APPWIDGET_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";
    public static final String ACTION_APPWIDGET_DISABLED = "android.appwidget.action.APPWIDGET_DISABLED";
    /**
     * Static, so shared by every instance in the process; updateAppWidget overwrites each only
     * when the matching preference is non-zero and applies it at once.
     */
    private static int currentForegroundColor = Color.WHITE;
    private static int currentBackgroundColor = 16711936;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Seeds calendar rows, help text and events only when each is empty, so enabling again
        // does not reload existing data.
        if (ACTION_APPWIDGET_ENABLED.equals(action)) {
            PreferenceUtils.setDateWidgetEnabled(context, true);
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
            PreferenceUtils.setDateWidgetEnabled(context, false);
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Unlike the calendar widget there is no collection to reload, so a plain update broadcast
     * carrying every id is enough.
     */
    public static void updateWidget(Context context) {
        Intent intent = new Intent(context, DateWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DateWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // This Realm instance is closed at the end on both branches.
        Realm realm = Realm.getDefaultInstance();
        HijriCalendar todayCalender = Utils.getDataFromRealm(context);
        // Without a row for today, the load call is made and no views are pushed, so the widget
        // keeps its previous content.
        if (todayCalender == null) {
            HijriUtils.isLastDateGreaterThanToday(context);
        } else {
            // Records today's Arabic month in preferences on each successful render.
            PreferenceUtils.setMonthArabic(context, todayCalender.getArabicMonth());
            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.date_widget);
            String hijriDayName = AppUtils.getDayName(context, todayCalender.getArabicDayName());
            views.setTextViewText(R.id.tvDay, hijriDayName);
            String hijriMonth = AppUtils.getDayMonthName(context, todayCalender.getArabicMonth());
            String hijriYear = String.valueOf(todayCalender.getArabicYear());
            views.setTextViewText(R.id.tvDate, String.valueOf(todayCalender.getArabicDate()));
            views.setTextViewText(R.id.tvMonth, hijriMonth);
            views.setTextViewText(R.id.tvYear, hijriYear);
            views.setTextViewText(R.id.tvAdDays, context.getString(R.string.icouk_with_tick));
            // Shows the adjustment, with a plus only for "1" and "2"; "0" or an empty value keeps
            // the ticked default label.
            if (!TextUtils.isEmpty(PreferenceUtils.getAdjustDays(context))
                    && !TextUtils.equals("0", PreferenceUtils.getAdjustDays(context))) {
                String adjustedDay = PreferenceUtils.getAdjustDays(context);
                views.setTextViewText(R.id.tvAdDays, context.getString(R.string.icouk, (adjustedDay.equals("1") || adjustedDay.equals("2")) ? "+" + adjustedDay : adjustedDay));
            }
            // The refresh prompt replaces any adjust label set above; its spans style only the
            // trailing " ?".
            if (PreferenceUtils.isRefresh(context)) {
                String adjustLabel = context.getString(R.string.icouk_with_question_mark);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                SpannableStringBuilder refreshPrompt = new SpannableStringBuilder(adjustLabel + " ?");
                refreshPrompt.setSpan(new RelativeSizeSpan(1.1f), adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refreshPrompt.setSpan(boldSpan, adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refreshPrompt.setSpan(new ForegroundColorSpan(Color.RED), adjustLabel.length(), refreshPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                views.setTextViewText(R.id.tvAdDays, refreshPrompt);
            }
            // Zero means no custom colour, leaving the layout defaults.
            if (PreferenceUtils.getBgColor(context) != 0) {
                currentBackgroundColor = PreferenceUtils.getBgColor(context);
                views.setInt(R.id.flMainLayout, "setBackgroundColor", currentBackgroundColor);
            }
            if (PreferenceUtils.getFgColor(context) != 0) {
                currentForegroundColor = PreferenceUtils.getFgColor(context);
                views.setTextColor(R.id.tvDay, currentForegroundColor);
                views.setTextColor(R.id.tvDate, currentForegroundColor);
                views.setTextColor(R.id.tvMonth, currentForegroundColor);
                views.setTextColor(R.id.tvYear, currentForegroundColor);
                views.setTextColor(R.id.tvAdDays, currentForegroundColor);
            }

            // Tapping anywhere on the widget opens MainActivity.
            views.setOnClickPendingIntent(R.id.flMainLayout, buildButtonPendingIntent(context));
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        realm.close();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT, so repeated calls return the same PendingIntent
     * with refreshed extras.
     */
    public static PendingIntent buildButtonPendingIntent(Context context) {
        Intent startActivityIntent = new Intent(context, MainActivity.class);
        return PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Applies one RemoteViews to every instance of this provider at once, without going through
     * updateAppWidget.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, DateWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }
}
