/*
 * Collects app-wide helpers: toasts, locale-fixed formatting, a network check, widget refresh, and
 * Realm queries over stored HijriCalendar, Event, Help, About and Link records. Today's Hijri date
 * is found by matching a midnight-truncated Gregorian date in Realm and then shifting it by the
 * user's adjust-days offset read through PreferenceUtils. adjustDays moves the Hijri fields
 * forward by that offset, while adjustDaysHoliday moves the Gregorian fields back by it, so both
 * directions agree on which Hijri day falls on which Gregorian day. Year selection falls back to
 * the calendar-widget year stored in preferences. refreshRealmData clears cached preferences
 * before calling the HijriUtils loaders.
 */
package in.torrefen.icoukhijricalendar.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import in.torrefen.icoukhijricalendar.models.About;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Link;
import in.torrefen.icoukhijricalendar.widget.CalendarWidget;
import in.torrefen.icoukhijricalendar.widget.DateWidget;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Shows a long toast with the specified text
     * @param message to show as a toast
     * @return toast object
     */
    public static Toast showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * Shows a long toast with the specified text resource
     * @param messageResId text resource Id to show as a toast
     * @return toast object
     */
    public static Toast showToast(Context context, @StringRes int messageResId) {
        Toast toast = Toast.makeText(context, messageResId, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    public static String format(String format, Object... args) {
        // Locale.ENGLISH makes numbers come out in ASCII digits whatever the device locale, so the
        // output can be parsed back with Integer.parseInt.
        return String.format(Locale.ENGLISH, format, args);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void updateWidget(Context context) {
        DateWidget.updateWidget(context);
        CalendarWidget.updateWidget(context);
    }

    public static HijriCalendar getDataFromRealm(Context context) {
        Realm realm = Realm.getDefaultInstance();
        Calendar calendar = Calendar.getInstance();
        // englishDate is matched by exact equality, so the current instant is cut to local
        // midnight first; leftover hours or milliseconds would match no row.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        HijriCalendar hijriCalendar = realm.where(HijriCalendar.class).
                equalTo("englishDate", calendar.getTime()).
                findFirst();
        if (hijriCalendar != null) {
            // copyFromRealm hands adjustDays a detached object, whose setters work without a Realm
            // write transaction. The result is null when no row exists for today.
            hijriCalendar = Utils.adjustDays(context, realm.copyFromRealm(hijriCalendar));
        }
        realm.close();

        return hijriCalendar;
    }

    public static int getAdjustDays(Context context) {
        // Reads the stored text twice; an empty string gives 0, and "2" gives 2.
        return !TextUtils.isEmpty(PreferenceUtils.getAdjustDays(context)) ?
                Integer.parseInt(PreferenceUtils.getAdjustDays(context)) : 0;
    }

    /**
     * Worked example: with offset 1, a record for Gregorian day D looks up the row for D+1 and
     * copies that row's Arabic year, month and date onto D's object, so D shows the next Hijri
     * day. Gregorian fields are never changed. Returns null when the shifted date has no row, so a
     * non-null input can still give null.
     */
    public static HijriCalendar adjustDays(Context context, HijriCalendar hijriCalendar) {
        if (hijriCalendar != null) {
            int adjustDays = Utils.getAdjustDays(context);
            if (adjustDays != 0) {
                Realm realm = Realm.getDefaultInstance();
                // refresh brings this instance up to date with writes committed on other threads
                // before the query runs.
                realm.refresh();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(hijriCalendar.getEnglishDate());
                calendar.add(Calendar.DAY_OF_MONTH, adjustDays);

                HijriCalendar adjustedHijriCalendar = realm.where(HijriCalendar.class).
                        equalTo("englishDate", calendar.getTime()).
                        findFirst();

                if (adjustedHijriCalendar == null) {
                    realm.close();
                    return null;
                }

                // Both objects are detached before the Hijri fields are copied, because setting
                // fields on a managed Realm object outside a write transaction throws
                // IllegalStateException.
                if(adjustedHijriCalendar.isManaged()) {
                    adjustedHijriCalendar = realm.copyFromRealm(adjustedHijriCalendar);
                }

                if(hijriCalendar.isManaged()) {
                    hijriCalendar = realm.copyFromRealm(hijriCalendar);
                }

                hijriCalendar.setArabicYear(adjustedHijriCalendar.getArabicYear());
                hijriCalendar.setArabicMonth(adjustedHijriCalendar.getArabicMonth());
                hijriCalendar.setArabicDate(adjustedHijriCalendar.getArabicDate());
                realm.close();
            }
        }
        return hijriCalendar;
    }

    public static ArrayList<Event> getEvent(String evDay){
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();

        RealmResults<Event> event = realm.where(Event.class).
                equalTo("evDay", evDay).
                findAll();

        ArrayList<Event> list = null;
        // findAll returns an empty result rather than null, so this branch always runs and callers
        // get an empty list when nothing matches. The events are copied out, since the realm is
        // closed below.
        if(event != null){
            list = new ArrayList<>();
            list.addAll(realm.copyFromRealm(event));
        }
        realm.close();
        return list;
    }

    public static ArrayList<Event> getHolidays(){
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();

        // Holidays are flagged by evHoliday holding the string "1", not by a boolean field.
        RealmResults<Event> event = realm.where(Event.class).
                equalTo("evHoliday", "1").
                findAll();

        ArrayList<Event> list = null;
        if(event != null){
            list = new ArrayList<>();
            list.addAll(realm.copyFromRealm(event));
        }
        realm.close();
        return list;
    }

    public static List<Event> getEvents(){
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        List<Event> events = realm.copyFromRealm(realm.where(Event.class).
                findAll());
        realm.close();
        return events;
    }

    public static List<Help> getHelpText(){
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();

        List<Help> help = realm.copyFromRealm(realm.where(Help.class).
                findAll());

        realm.close();
        return help;
    }

    public static About getAboutData(){
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();

        About about = realm.where(About.class).
                findFirst();
        if (about != null) about = realm.copyFromRealm(about);

        realm.close();
        return about;
    }

    public static List<Link> getRateUs(){
        Realm realm = Realm.getDefaultInstance();
        // Unlike getSendReport and getHowToUseApp, which take only the first match, this returns
        // every Link named "RateUs".
        List<Link> link = realm.copyFromRealm(realm.where(Link.class).
                equalTo("evName","RateUs").
                findAll());

        realm.close();
        return link;
    }

    public static Link getSendReport(){
        Realm realm = Realm.getDefaultInstance();
        Link link = realm.where(Link.class).
                equalTo("evName","SendReport").
                findFirst();
        if (link != null) link = realm.copyFromRealm(link);

        realm.close();
        return link;
    }

    public static Link getHowToUseApp(){
        Realm realm = Realm.getDefaultInstance();
        Link link = realm.where(Link.class).
                equalTo("evName","HowToUseApp").
                findFirst();
        if (link != null) link = realm.copyFromRealm(link);

        realm.close();
        return link;
    }

    public static void refreshRealmData(Context context) {
        // Preferences are cleared before the HijriUtils calls, so those calls see defaults such as
        // adjust days "0" and no cached month response or last Arabic date.
        PreferenceUtils.setRefresh(context, false);
        PreferenceUtils.clearSharedPreferencData(context);
        HijriUtils.isLastDateGreaterThanToday(context);
        HijriUtils.loadHelpData(context);
        HijriUtils.loadEvents(context);
    }

    // Perceived brightness check: dark when darkness is at least one half
    public static boolean isColorDark(int color) {
        // The weights 0.299, 0.587 and 0.114 are the Rec. 601 luma coefficients. White gives 1 -
        // 255/255 = 0, which is light; pure red gives 1 - 0.299 = 0.701, which is dark; grey 128
        // gives about 0.498, which is just light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /**
     * Each event's evDay must be "month-day" with a numeric month position first: "9-1" looks up
     * Hijri month position 9, day 1, in arabicYear. Events with no matching row in that year are
     * skipped, so the list can be shorter than events; a value without a dash or with non-numeric
     * parts throws.
     */
    public static List<HijriCalendar> getEnglishDateFromEvent(Context context,
                                                              int arabicYear,
                                                              ArrayList<Event> events) {
        List<HijriCalendar> dates = new ArrayList<>();
        if (events == null || events.isEmpty()) {
            return dates;
        }

        Realm realm = Realm.getDefaultInstance();
        for (Event event : events) {
            String arabicDate = event.getEvDay();
            String day[] = arabicDate.split("-");
            HijriCalendar hijriCalendar = realm.where(HijriCalendar.class).
                    equalTo("arabicMonth", AppUtils.getMonthFromPosition(Integer.parseInt(day[0]))).
                    equalTo("arabicDate", Integer.parseInt(day[1])).
                    equalTo("arabicYear", arabicYear).
                    findFirst();

            if(hijriCalendar != null) {
                hijriCalendar = realm.copyFromRealm(hijriCalendar);
                // The row is copied before adjustDaysHoliday mutates it, since that method sets
                // fields without a transaction.
                hijriCalendar = Utils.adjustDaysHoliday(context, hijriCalendar);
                dates.add(hijriCalendar);
            }
        }
        realm.close();

        return dates;
    }

    public static int getIslamicYear(Context context) {
        int hijriYear = HijriCalendar.HIJRIYEAR;

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is missing, getInt returns HIJRIYEAR and the test fails, so the result is
        // the stored widget year if present, otherwise HIJRIYEAR.
        if (sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR) !=
                HijriCalendar.HIJRIYEAR) {
            hijriYear = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR,
                    HijriCalendar.HIJRIYEAR);
        }

        return hijriYear;
    }

    /**
     * Priority order: the Hijri year of today's Realm row after the offset is applied; then
     * HIJRIYEAR + 1 if the stored last Arabic date is already past; then the stored widget year;
     * then HIJRIYEAR.
     */
    public static int getCurrentIslamicYear(Context context) {
        int hijriYear = HijriCalendar.HIJRIYEAR;
        HijriCalendar hijriCalendar = getDataFromRealm(context);
        if (hijriCalendar != null) {
            return hijriCalendar.getArabicYear();
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getLastArabicDate(context))) {
            try {
                String arabicDate = PreferenceUtils.getLastArabicDate(context);
                final SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                cal.setTime(simpleDateFormat.parse(arabicDate));
                Calendar today = Calendar.getInstance();
                // The parsed date sits at midnight while today holds the current time, so a stored
                // date equal to today's date already compares as earlier and yields HIJRIYEAR + 1.
                if (cal.compareTo(today) < 0) {
                    return hijriYear + 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR) !=
                HijriCalendar.HIJRIYEAR) {
            hijriYear = sharedPreferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR,
                    HijriCalendar.HIJRIYEAR);
        }

        return hijriYear;
    }

    /**
     * Worked example: with offset 1, a row at Gregorian day D is moved to D-1, and its day number,
     * day name, month name and year are all recomputed from the shifted calendar. Hijri fields are
     * left alone, and the caller must pass a detached object.
     */
    public static HijriCalendar adjustDaysHoliday(Context context, HijriCalendar hijriCalendar) {
        if (hijriCalendar != null) {
            int adjustDays = Utils.getAdjustDays(context);
            if (adjustDays != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(hijriCalendar.getEnglishDate());
                calendar.add(Calendar.DAY_OF_MONTH, - adjustDays);

                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                int year = calendar.get(Calendar.YEAR);

                hijriCalendar.setEnglishDay(String.valueOf(date));
                hijriCalendar.setEnglishDate(calendar.getTime());
                hijriCalendar.setEnglishDayName(AppUtils.getEnglishWeek(dayOfWeek));
                hijriCalendar.setEnglishMonth(AppUtils.getEnglishMonth(month));
                hijriCalendar.setEnglishYear(year);
            }
        }
        return hijriCalendar;
    }
}
