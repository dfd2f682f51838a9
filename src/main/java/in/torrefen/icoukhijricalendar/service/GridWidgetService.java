/*
 * Feeds a home-screen calendar grid widget. The service gives each bound widget a factory. The
 * factory's onDataSetChanged loads from Realm 42 day records covering six Sunday-first weeks
 * around a Hijri month, then getViewAt turns each record into one styled cell. The month and year
 * shown come from CALENDAR_WIDGET_MONTH and CALENDAR_WIDGET_YEAR in default shared preferences.
 * When no month is saved, the month of the record from Utils.getDataFromRealm is used and written
 * back. Fields set during the load (displayed month, today's date) are read later by getViewAt to
 * pick colours, so cells are only styled correctly after a load has run.
 */
package in.torrefen.icoukhijricalendar.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Supplies the day cells of the calendar grid widget through a RemoteViewsFactory.
 */
public class GridWidgetService extends RemoteViewsService {

    /**
     * Builds a new factory on the application context for each bind request, passing on the intent
     * so the factory can read the widget id.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(getApplicationContext(), intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the grid state for one widget: onDataSetChanged fills the cell list and the month
     * fields, and getCount and getViewAt read them.
     */
    private class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        /**
         * Cells in display order, row by row from Sunday: detached Realm copies, or null for a day
         * with no stored row. Rebuilt from scratch on every load.
         */
        private List<HijriCalendar> mWidgetItems = new ArrayList<HijriCalendar>();

        private Context mContext;
        private int mAppWidgetId;
        /**
         * Arabic month name of the displayed month; cells whose month differs are the spill-over
         * days of neighbouring months and get muted colours.
         */
        private String currentMonth;
        /**
         * Month position and year as saved in preferences, compared with today's month and year to
         * shade cells.
         */
        private int currentMonthPosition;
        private int currentYear;
        /**
         * Today's Arabic month, year and date, taken from the Utils.getDataFromRealm record; they
         * keep their previous values when that record is null.
         */
        private String todayArabicMonth;
        private int todayYear;
        private int currentDay;

        public GridRemoteViewsFactory(Context mContext, Intent intent) {
            this.mContext = mContext;
            // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id.
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onDataSetChanged() {

            // Cleared first so that every early exit below leaves an empty grid rather than the
            // previous month's cells.
            mWidgetItems.clear();
            Realm realm = Realm.getDefaultInstance();
            // Brings this Realm instance up to the latest committed data before querying.
            realm.refresh();

            HijriCalendar data = Utils.getDataFromRealm(mContext);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Defaults to HijriCalendar.HIJRIYEAR when no year has been saved yet.
            int savedYear = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR);

            // Taken when the saved year differs from today's year and has no 1 Muharram row,
            // meaning that year's data is not in Realm. The grid stays empty and
            // HijriUtils.isLastDateGreaterThanToday is called instead.
            if (data != null && savedYear != data.getArabicYear() && realm.where(HijriCalendar.class).equalTo("arabicDate", 1).equalTo("arabicMonth", "Muharram").equalTo("arabicYear", savedYear).findAll().size() == 0) {
                HijriUtils.isLastDateGreaterThanToday(mContext);
                realm.close();
            } else {
                HijriCalendar storedFirstDayOfConfiguredMonth;
                // A saved month position is turned into its Arabic name to find day 1 of that
                // month in the saved year.
                if (sharedPreferences.contains(PreferenceUtils.CALENDAR_WIDGET_MONTH)) {
                    int month = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, 1);
                    int year = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR);
                    storedFirstDayOfConfiguredMonth = realm.where(HijriCalendar.class).equalTo("arabicDate", 1).equalTo("arabicMonth", AppUtils.getArabicMonthNameFromPosition(month)).equalTo("arabicYear", year).findFirst();
                } else {
                    // With nothing saved and no record to fall back on, there is no month to show,
                    // so the grid stays empty.
                    if (data == null) {
                        realm.close();
                        return;
                    }
                    storedFirstDayOfConfiguredMonth = realm.where(HijriCalendar.class).equalTo("arabicDate", 1).equalTo("arabicMonth", data.getArabicMonth()).equalTo("arabicYear", data.getArabicYear()).findFirst();
                    // Saves the month both through the helper and as a numeric position, so the
                    // reads of CALENDAR_WIDGET_MONTH and CALENDAR_WIDGET_YEAR just below find
                    // values in either branch.
                    PreferenceUtils.setCalendarWidgetMonthAndYear(mContext, data.getArabicMonth(), data.getArabicYear());
                    sharedPreferences.edit().putInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, Integer.valueOf(Hijrimonth.getMonthPosition(data.getArabicMonth()))).putInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, data.getArabicYear()).apply();
                }
                // If day 1 of the month is not stored, the list stays empty and getCount returns
                // 0.
                if (storedFirstDayOfConfiguredMonth != null) {
                    // Detached so the record can still be read after realm.close().
                    HijriCalendar hijriCalendarForFirstDayOfConfiguredMonth = realm.copyFromRealm(storedFirstDayOfConfiguredMonth);
                    this.currentMonth = hijriCalendarForFirstDayOfConfiguredMonth.getArabicMonth();
                    currentMonthPosition = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_MONTH, 1);
                    currentYear = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, 1);

                    if (data != null) {
                        currentDay = data.getArabicDate();
                        todayArabicMonth = data.getArabicMonth();
                        todayYear = data.getArabicYear();
                    }

                    // The Gregorian start is moved back by Utils.getAdjustDays; for example, with
                    // an adjustment of 1, a first day stored on the 10th starts the grid from the
                    // 9th.
                    int adjustDays = Utils.getAdjustDays(mContext);
                    Calendar calendar = Calendar.getInstance();
                    // Weeks run Sunday to Saturday, so each grid column is a fixed weekday.
                    int firstDayOfWeek = Calendar.SUNDAY;
                    calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
                    calendar.setFirstDayOfWeek(firstDayOfWeek);
                    calendar.setTime(hijriCalendarForFirstDayOfConfiguredMonth.getEnglishDate());
                    calendar.add(Calendar.DAY_OF_MONTH, -adjustDays);

                    // Grid starts on the first day of the week containing the month's first day
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
                    startCalendar.setTime(calendar.getTime());
                    startCalendar.setFirstDayOfWeek(firstDayOfWeek);

                    // Moves back to the Sunday of that same week; for example, a month starting on
                    // a Wednesday starts the grid three days earlier.
                    startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getFirstDayOfWeek());
                    // Six weeks of cells: 42 cells is 6 rows of 7 days, one per day, so each day
                    // keeps its weekday column. A day with no stored row (its year is not loaded)
                    // gets null, which getViewAt draws as a blank cell.
                    for (int i = 0; i < 42; i++, startCalendar.add(Calendar.DAY_OF_MONTH, 1)) {
                        // The match is on the exact Date, time of day included. startCalendar
                        // keeps the time of day of the stored first-day date through each one-day
                        // step.
                        HijriCalendar hijriCalendar = realm.where(HijriCalendar.class)
                                .equalTo("englishDate", startCalendar.getTime())
                                .findFirst();
                        mWidgetItems.add(hijriCalendar == null ? null : realm.copyFromRealm(hijriCalendar));
                    }

                }
                // Closed only after every cell has been copied out.
                realm.close();
            }

        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            // Returns 0 before any load, and after a load that exited early.
            return mWidgetItems == null ? 0 : mWidgetItems.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            HijriCalendar data;

            // A position past the end of the list gives the same blank cell as a day with no data.
            if (getCount() == 0 || position >= getCount()) {
                data = null;
            } else {
                data = mWidgetItems.get(position);
                // Each cell passes through Utils.adjustDays before drawing; a null result also
                // gives a blank cell.
                data = Utils.adjustDays(mContext, data);
            }
            if (data == null) {
                RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.item_calendar_day);
                // Cell without data stays invisible
                rv.setFloat(R.id.llCalendarMain, "setAlpha", 0);
                return rv;
            }


            // Short month name of the Gregorian date, added only to the label of a Gregorian
            // month's first day.
            String monthShortName = (String) DateFormat.format("MMM", data.getEnglishDate());

            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.item_calendar_day);

            // Adds the short month name only for Gregorian day "1" inside the displayed Hijri
            // month, so a month change shows as "1 Mar" and other days show the bare number.
            rv.setTextViewText(R.id.tvEnglish, (TextUtils.equals(currentMonth, data.getArabicMonth()) && TextUtils.equals("1", data.getEnglishDay())) ? data.getEnglishDay() + " " + monthShortName : data.getEnglishDay());
            rv.setTextViewText(R.id.tvArabic, String.valueOf(data.getArabicDate()));

            // Days of the displayed month get strong text colours; spill-over days from
            // neighbouring months get muted ones.
            rv.setTextColor(R.id.tvEnglish, TextUtils.equals(currentMonth, data.getArabicMonth()) ? ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.mdtp_circle_background_dark_theme));
            rv.setTextColor(R.id.tvArabic, TextUtils.equals(currentMonth, data.getArabicMonth()) ? ContextCompat.getColor(mContext, R.color.blue_text_color) : ContextCompat.getColor(mContext, R.color.grey_text_color));

            // A non-zero saved background colour replaces the blue Arabic text colour, but only
            // for cells in the displayed month.
            if (PreferenceUtils.getBgColor(mContext) != 0) {
                int col = PreferenceUtils.getBgColor(mContext);
                rv.setTextColor(R.id.tvArabic, !TextUtils.equals(currentMonth, data.getArabicMonth()) ? ContextCompat.getColor(mContext, R.color.grey_text_color) : col);
            }

            // Today is marked only when its month is the displayed month, so a matching date in a
            // spill-over cell is not highlighted.
            boolean isToday = todayYear == data.getArabicYear() && currentDay == data.getArabicDate() && TextUtils.equals(todayArabicMonth, data.getArabicMonth()) && TextUtils.equals(currentMonth, data.getArabicMonth());
            // True for every non-today cell when today's month position is below the displayed
            // month's and today's year is not after the displayed year. For example, today in
            // month 3 with month 5 of the same year shown marks all cells.
            boolean isPrevDate = (!isToday && AppUtils.getMonthPositionFromMonthName(todayArabicMonth) < currentMonthPosition) && (todayYear < currentYear || todayYear == currentYear);
            // True for every cell whenever the displayed year is later than today's year.
            boolean isPrevYear = todayYear < currentYear;


            // Priority: today gets the primary colour, otherwise cells flagged by isPrevDate or
            // isPrevYear get light orange, otherwise white.
            rv.setInt(R.id.llCalendarMain, "setBackgroundColor", isToday ? ContextCompat.getColor(mContext, R.color.colorPrimary) : (isPrevDate || isPrevYear) ? ContextCompat.getColor(mContext, R.color.light_orage_90) : ContextCompat.getColor(mContext, R.color.white));
            rv.setInt(R.id.llContent, "setBackgroundColor", (isPrevDate || isPrevYear) ? ContextCompat.getColor(mContext, R.color.light_orage_90) : ContextCompat.getColor(mContext, R.color.white));
            rv.setInt(R.id.tvEnglish, "setBackgroundColor", (TextUtils.equals(currentMonth, data.getArabicMonth())) ? ContextCompat.getColor(mContext, R.color.grey_text_color) : ContextCompat.getColor(mContext, R.color.divider));
            // Key in the form "<month position>-<date>" (the date passed through
            // AppUtils.dateAppendZeroToLessThanTen). It is used for the saved event-day highlight,
            // the event lookup and the click extras.
            String day = AppUtils.getMonthPosition(data.getArabicMonth()) + "-" + AppUtils.dateAppendZeroToLessThanTen(data.getArabicDate());
            // The saved event day takes priority over the orange shading on the Arabic date.
            rv.setInt(R.id.tvArabic, "setBackgroundColor", TextUtils.equals(day, PreferenceUtils.getCalendarWidgetEventDay(mContext)) ? ContextCompat.getColor(mContext, R.color.light_blue_90) : (isPrevDate || isPrevYear) ? ContextCompat.getColor(mContext, R.color.light_orage_90) : ContextCompat.getColor(mContext, R.color.white));
            // The event marker shows only when Utils.getEvent returns at least one entry for this
            // day key.
            if (Utils.getEvent(day).size() != 0) {
                rv.setViewVisibility(R.id.tv_event_available, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.tv_event_available, View.GONE);
            }
             rv.setTextColor(R.id.tv_event_available, !TextUtils.equals(currentMonth, data.getArabicMonth()) ? ContextCompat.getColor(mContext, R.color.grey_text_color) : ContextCompat.getColor(mContext, R.color.blue_text_color));

            // Fill-in extras carry the cell position and its day key. On a tap, the platform
            // merges them into the collection's pending-intent template.
            Bundle extras = new Bundle();
            extras.putInt("in.torrefen.icoukhijricalendar.widget.ACTION_ITEM_CLICK", position);
            extras.putString("day", day);
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            rv.setOnClickFillInIntent(R.id.llCalendarMain, fillInIntent);


            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Blank and filled cells both use item_calendar_day, so one view type is enough.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as a stable id, because the grid always has the same 42 slots once
            // loaded.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Nothing is prepared here; all loading is deferred to onDataSetChanged.
         */
        @Override
        public void onCreate() {
        }

    }
}
