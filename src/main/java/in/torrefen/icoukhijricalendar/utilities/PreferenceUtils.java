/*
 * Wraps the app's default SharedPreferences store behind static getter and setter pairs, each pair
 * tied to one key constant declared at the top. Every setter opens an editor, writes its value and
 * calls apply(), so the change is visible in memory at once and written to disk in the background.
 * Getters read back with a fixed default when the key was never written. The Hijri month response
 * is kept as one Gson JSON string and rebuilt through getObject. clearSharedPreferencData drops
 * cached calendar, colour and widget state but keeps the first-open, server-status, alarm, refresh
 * and widget-enabled flags.
 */
package in.torrefen.icoukhijricalendar.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.models.MonthResponse;

import java.util.ArrayList;

public class PreferenceUtils {

    /**
     * Keys are public because other classes, such as Utils.getIslamicYear, read entries directly;
     * changing a key's text leaves data already stored under the old text unreachable.
     */
    public static final String PREF_IS_FIRST_OPEN = "PREF_IS_FIRST_OPEN";
    public static final String DATE_SERVER_STATUS_KEY = "DATE_SERVER_STATUS_KEY";
    public static final String PREF_MONTH_ARABIC = "PREF_MONTH_ARABIC";
    public static final String PREF_YEAR_ARABIC = "PREF_YEAR_ARABIC";
    public static final String PREF_ADJUST_DAYS = "PREF_ADJUST_DAYS";
    public static final String PREF_BG_COLOR = "PREF_BG_COLOR";
    public static final String PREF_FG_COLOR = "PREF_FG_COLOR";
    public static final String PREF_LAST_ARABIC_DATE = "PREF_LAST_ARABIC_DATE";
    public static final String PREF_MONTH = "PREF_MONTH";
    public static final String PREF_MAGRIB_TIME = "PREF_MAGRIB_TIME";
    public static final String PREF_ALARM_REQUEST_CODE = "PREF_ALARM_REQUEST_CODE";
    public static final String IS_DATE_WIDGET_ENABLED = "IS_DATE_WIDGET_ENABLED";
    public static final String IS_CALENDAR_WIDGET_ENABLED = "IS_CALENDAR_WIDGET_ENABLED";
    public static final String PREF_IS_REFRESH = "PREF_IS_REFRESH";

    // Calendar widget
    public static final String CALENDAR_WIDGET_MONTH = "CALENDAR_WIDGET_MONTH";
    public static final String CALENDAR_WIDGET_EVENT_DAY = "CALENDAR_WIDGET_EVENT_DAY";
    /**
     * Utils reads this entry with getInt and compares it to HijriCalendar.HIJRIYEAR, so it must
     * always be written as an int, which setCalendarWidgetMonthAndYear does.
     */
    public static final String CALENDAR_WIDGET_YEAR = "CALENDAR_WIDGET_YEAR";

    /**
     * Returns false when the key was never written, so a fresh install reports false until the
     * boolean overload stores a value.
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences mSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreferences.getBoolean(PREF_IS_FIRST_OPEN, false);
    }

    /**
     * Same name as the reader; the extra boolean argument is what makes this the writer.
     */
    public static void isFirstOpen(Context context, boolean isOpen) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putBoolean(PREF_IS_FIRST_OPEN, isOpen).
                apply();
    }

    /**
     * Defaults to false, so no server update is requested until the setter has stored true.
     */
    public static boolean needToUpdateDateOnServer(Context context) {
        SharedPreferences mSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreferences.getBoolean(DATE_SERVER_STATUS_KEY, false);
    }

    public static void needToUpdateDateOnServer(Context context, boolean needUpdate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putBoolean(DATE_SERVER_STATUS_KEY, needUpdate).
                apply();
    }

    /**
     * Returns an empty string, not null, when unset; callers checking TextUtils.isEmpty treat both
     * alike.
     */
    public static String getMonthArabic(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_MONTH_ARABIC, "");
    }

    public static void setMonthArabic(Context context, String arabicMonth) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(PREF_MONTH_ARABIC, arabicMonth).
                apply();
    }

    public static String getArabicCurrentYear(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_YEAR_ARABIC, "");
    }

    public static void setArabicCurrentYear(Context context, String year) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(PREF_YEAR_ARABIC, year).
                apply();
    }

    /**
     * Stored as text, but Utils.getAdjustDays runs Integer.parseInt on any non-empty value, so
     * only signed decimal integers such as "-1" or "2" may be stored; other text makes that parse
     * throw NumberFormatException.
     */
    public static void setAdjustDays(Context context, String adjustDays) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(PREF_ADJUST_DAYS, adjustDays).
                apply();
    }

    public static String getAdjustDays(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The default "0" becomes offset 0 in Utils.getAdjustDays, and Utils.adjustDays then
        // returns records unchanged.
        return sharedPreferences.getString(PREF_ADJUST_DAYS, "0");
    }

    public static void setBgColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putInt(PREF_BG_COLOR, color).
                apply();
    }

    public static int getBgColor(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The default 0 is the int for fully transparent black, so an unset colour cannot be told
        // apart from one stored as 0.
        return sharedPreferences.getInt(PREF_BG_COLOR, 0);
    }

    public static void setFgColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putInt(PREF_FG_COLOR, color).
                apply();
    }

    public static int getFgColor(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(PREF_FG_COLOR, 0);
    }

    /**
     * Utils.getCurrentIslamicYear parses this value with the pattern yyyy-MM-dd; a value in any
     * other shape throws ParseException there, which is caught, and the value is ignored.
     */
    public static String getLastArabicDate(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_LAST_ARABIC_DATE, "");
    }

    public static void setLastArabicDate(Context context, String date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(PREF_LAST_ARABIC_DATE, date).
                apply();
    }

    /**
     * A fresh Gson serialises the whole response; a null argument is written as the JSON text
     * "null", which getObject later decodes back to null.
     */
    public static void setHijriMonthResponse(Context context, MonthResponse monthResponse) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        sharedPreferences.edit().
                putString(PREF_MONTH, gson.toJson(monthResponse)).
                apply();
    }

    public static MonthResponse getHijriMonthResponse(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The null default sends a missing entry through getObject's empty check, which returns
        // null; stored text that Gson cannot map to MonthResponse surfaces as
        // IllegalArgumentException.
        return getObject(sharedPreferences.getString(PREF_MONTH, null),
                MonthResponse.class);
    }

    public static ArrayList<Hijrimonth> getHijriMonthList(Context context) {
        MonthResponse monthResponse = PreferenceUtils.getHijriMonthResponse(context);
        // Yields null, not an empty list, when nothing is cached, so callers must null-check
        // before iterating.
        ArrayList<Hijrimonth> list = monthResponse != null ? monthResponse.getHijrimonths() : null;
        return list;
    }

    /**
     * The month is stored as the int from Hijrimonth.getMonthPosition, not as the name passed in;
     * both entries share one editor, so a single apply writes them together.
     */
    public static void setCalendarWidgetMonthAndYear(Context context, String arabicMonth, int year) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putInt(CALENDAR_WIDGET_MONTH, Integer.valueOf(Hijrimonth.getMonthPosition(arabicMonth))).
                putInt(CALENDAR_WIDGET_YEAR, year).
                apply();
    }

    /**
     * Stored as raw text; no format is checked here.
     */
    public static void setMagribTime(Context context, String magribTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(PREF_MAGRIB_TIME, magribTime).
                apply();
    }

    public static String getMagribTime(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_MAGRIB_TIME, "");
    }

    /**
     * Written with putLong and read with getLong; writing this key with another type elsewhere
     * would make getLong throw ClassCastException.
     */
    public static void setAlarmRequestCode(Context context, long code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putLong(PREF_ALARM_REQUEST_CODE, code).
                apply();
    }

    public static long getAlarmRequestCode(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(PREF_ALARM_REQUEST_CODE, 0);
    }

    public static void setCalendarWidgetEventDay(Context context, String arabicDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(CALENDAR_WIDGET_EVENT_DAY, arabicDate).
                apply();
    }

    /**
     * Returns an empty string when no event day has been stored.
     */
    public static String getCalendarWidgetEventDay(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(CALENDAR_WIDGET_EVENT_DAY, "");
    }

    /**
     * Utils.refreshRealmData sets this back to false before it reloads data.
     */
    public static void setRefresh(Context context, boolean isRefresh) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putBoolean(PREF_IS_REFRESH, isRefresh).
                apply();
    }

    public static boolean isRefresh(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_IS_REFRESH, false);
    }

    /**
     * Neither widget-enabled flag is removed by clearSharedPreferencData, so they survive a data
     * refresh.
     */
    public static void setDateWidgetEnabled(Context context, boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putBoolean(IS_DATE_WIDGET_ENABLED, isEnabled).
                apply();
    }

    public static boolean isDateWidgetEnabled(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_DATE_WIDGET_ENABLED, false);
    }

    public static void setCalendarWidgetEnabled(Context context, boolean isEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putBoolean(IS_CALENDAR_WIDGET_ENABLED, isEnabled).
                apply();
    }

    public static boolean isCalendarWidgetEnabled(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_CALENDAR_WIDGET_ENABLED, false);
    }

    /**
     * Empty or null JSON returns null before any parsing; every exception Gson throws, whether for
     * malformed text or a type mismatch, is rethrown as IllegalArgumentException without the
     * original cause.
     */
    public static <T> T getObject(String json, Class<T> objectClass) {
        Gson gson = new Gson();
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, objectClass);
        } catch (Exception e) {
            throw new IllegalArgumentException("Object storage is instanceof other class");
        }
    }

    /**
     * Once this runs, getters return their defaults: getAdjustDays gives "0",
     * getHijriMonthResponse null, and Utils.getIslamicYear falls back to HijriCalendar.HIJRIYEAR
     * because CALENDAR_WIDGET_YEAR is gone. Each key is removed through its own editor and apply
     * call.
     */
    public static void clearSharedPreferencData(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().remove(PREF_ADJUST_DAYS).apply();
        sharedPreferences.edit().remove(PREF_MAGRIB_TIME).apply();
        sharedPreferences.edit().remove(PREF_MONTH).apply();
        sharedPreferences.edit().remove(PREF_LAST_ARABIC_DATE).apply();
        sharedPreferences.edit().remove(PREF_FG_COLOR).apply();
        sharedPreferences.edit().remove(PREF_BG_COLOR).apply();
        sharedPreferences.edit().remove(PREF_ADJUST_DAYS).apply();
        sharedPreferences.edit().remove(PREF_YEAR_ARABIC).apply();
        sharedPreferences.edit().remove(PREF_MONTH_ARABIC).apply();
        sharedPreferences.edit().remove(CALENDAR_WIDGET_MONTH).apply();
        sharedPreferences.edit().remove(CALENDAR_WIDGET_YEAR).apply();
        sharedPreferences.edit().remove(CALENDAR_WIDGET_EVENT_DAY).apply();
    }
}
