/*
 * Downloads Hijri year data, events and help text from a web service, stores them in Realm and
 * keeps them current. isLastDateGreaterThanToday picks the year to fetch and calls loadCalendar.
 * The response then fills an empty or other-year database through dataInsertToDatabase, or goes to
 * compareRealmData, which wipes and reloads everything when the server's month data changed. The
 * static isFetchingData flag, shared by loadCalendar and its listeners, lets only one calendar
 * request run at a time. The last inserted Gregorian date is saved to preferences and read back on
 * the next check to decide whether to move on to the next year.
 */
package in.torrefen.icoukhijricalendar.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.models.About;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.EventResponse;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.models.HelpResponse;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.models.MonthResponse;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HijriUtils {

    /**
     * Set when a calendar request starts and cleared in both listeners of that request; while it
     * is set, loadCalendar returns at once.
     */
    private static boolean isFetchingData;

    /**
     * Starts from HijriCalendar.HIJRIYEAR and adds one when the stored last day of the downloaded
     * year is earlier than now. The stored date parses to midnight and is compared with the
     * current instant, so a last date equal to today already counts as passed. A missing
     * preference or an unparsable date keeps the base year.
     */
    public static void isLastDateGreaterThanToday(final Context context) {
        int arabicYear = HijriCalendar.HIJRIYEAR;
        if (!TextUtils.isEmpty(PreferenceUtils.getLastArabicDate(context))) {
            try {
                String lastDateString = PreferenceUtils.getLastArabicDate(context);
                Log.e("lastDate", lastDateString);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                Calendar lastDate = Calendar.getInstance();
                lastDate.setTime(sdf.parse(lastDateString));

                Log.e("lastDate", sdf.format(lastDate.getTime()));

                //check this today date is greater than last date
                Calendar today = Calendar.getInstance();
                Log.e("now", sdf.format(today.getTime()));
                if (lastDate.compareTo(today) < 0) {
                    // Then it means, Calendar is out dated
                    // Next year data should download
                    arabicYear = arabicYear + 1;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // calendar widget year is newly selected
        // saved to preference; it is loaded only while today has a row, so that a caller with no
        // row for today loads the year that holds today
        int year = preferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR);

        // The widget year wins only when it differs from the base year and Realm already returns a
        // row. Otherwise the year computed above is used, even when a widget year is saved.
        arabicYear = year != HijriCalendar.HIJRIYEAR && Utils.getDataFromRealm(context) != null ?
                preferences.getInt(PreferenceUtils.CALENDAR_WIDGET_YEAR, HijriCalendar.HIJRIYEAR) : arabicYear;

        loadCalendar(context, arabicYear);

    }

    /**
     * Fetches one Hijri year as a MonthResponse, with the year filling the %d slot of the URL.
     * Results are handled in the listeners, so this method returns before any data is stored.
     */
    public static void loadCalendar(final Context context, final int year) {
        // Return if already data fetching in progress
        // Prevent multiple server hit
        if (isFetchingData) return;

        // Set before sending, so a second call made while this request is pending stops at the
        // guard above.
        isFetchingData = true;

        String CALENDAR_URL = "http://www.calendar-host.example/scripts/hijristart.php?hijriyear=%d&country=GB&apikey=YOUR_API_KEY";
        SyncUtils.get().sendRequest(MonthResponse.class, Request.Method.GET, Utils.format(CALENDAR_URL, year), null, new Response.Listener<MonthResponse>() {
            @Override
            public void onResponse(MonthResponse monthResponse) {
                //check null pointer exception
                if (monthResponse != null) {
                    // Cleared here and set back to true in the error listener, so it records
                    // whether the latest calendar request failed.
                    PreferenceUtils.needToUpdateDateOnServer(context, false);
                    // when stored data has the same year as the response, compare them
                    HijriCalendar calendar = Utils.getDataFromRealm(context);
                    // Taken from the first month in the response, so the list must hold at least
                    // one month.
                    int responseYear = Integer.valueOf(monthResponse.getHijrimonths().get(0).getYear());
                    // For the same year, only server-side changes are checked; with no stored data
                    // or a different year, the whole response is inserted.
                    if (calendar != null && calendar.getArabicYear() == responseYear) compareRealmData(context, calendar, monthResponse);
                    else {
                        dataInsertToDatabase(context, monthResponse.getHijrimonths());
                        // Save month response to preference to make it available to all app
                        PreferenceUtils.setHijriMonthResponse(context, monthResponse);
                    }
                }
                // make fetching data as false
                isFetchingData = false;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared first so that a later call can retry.
                isFetchingData = false;
                error.printStackTrace();
                PreferenceUtils.needToUpdateDateOnServer(context, true);
                // Without a network response, a connection toast is shown; a 500 shows its own
                // message, and other HTTP statuses show nothing.
                if (error == null || error.networkResponse == null) {
                    Utils.showToast(context, "No network connection found. Check your connection or try again");
                } else if (error.networkResponse.statusCode == 500) {
                    Utils.showToast(context, context.getString(R.string.error_500_msg));
                }
            }
        });
    }

    /**
     * Uses the stored row's Hijri month and year to find day 1 of that month, then compares its
     * length and Gregorian start date with the matching month in the response. Any difference
     * deletes everything in Realm, clears preferences, refetches help and events, and stores the
     * response year again.
     */
    public static void compareRealmData(final Context context, HijriCalendar calendar, MonthResponse response) {

        // Reload all data when the server changed the start date or length of the stored month
        int localArabicMonthPosition = AppUtils.getMonthPositionFromMonthName(calendar.getArabicMonth());
        int localArabicYear = calendar.getArabicYear();

        Realm realm = Realm.getDefaultInstance();
        HijriCalendar deltaCalendar = realm.where(HijriCalendar.class)
                .equalTo("arabicDate", 1)
                .equalTo("arabicMonth", AppUtils.getMonthFromPosition(localArabicMonthPosition))
                .equalTo("arabicYear", localArabicYear)
                .findFirst();

        // With no day-1 row for that month there is nothing to compare, and the stored data is
        // kept.
        if (deltaCalendar != null) {
            Date deltaEnglishDate = deltaCalendar.getEnglishDate();

            int deltaDays = deltaCalendar.getDaysInMonth();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            for (Hijrimonth hijrimonth : response.getHijrimonths()) {
                // The response month is text compared with the unpadded position, so month 7
                // matches "7" but not "07".
                if (String.valueOf(localArabicMonthPosition).equals(hijrimonth.getMonth())) {
                    // Example: the stored day 1 row says 30 days and a given start day. If the
                    // server now reports 29 days, or a start one day later, either test is true
                    // and a full reload follows.
                    if (deltaDays != Integer.valueOf(hijrimonth.getDays()) || !sdf.format(deltaEnglishDate).equals(hijrimonth.getStartDate())) {
                        // Synchronous, so the delete is done before the year is stored again below
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                realm.deleteAll();
                            }
                        });
                        // These resets come before the insert and setHijriMonthResponse below, so
                        // the values those calls write land after the clear.
                        PreferenceUtils.setRefresh(context, false);
                        PreferenceUtils.clearSharedPreferencData(context);
                        // Help and events are requested asynchronously and arrive after this
                        // method returns.
                        loadHelpData(context);
                        loadEvents(context);
                        dataInsertToDatabase(context, response.getHijrimonths());
                        PreferenceUtils.setHijriMonthResponse(context, response);
                        // Only the first differing month triggers a reload.
                        break;
                    }
                }
            }
        }
        // Closes the instance opened at the top on every path.
        realm.close();
    }

    /**
     * Rebuilds a Hijri year with one Realm row per day, walking forward one Gregorian day for each
     * Hijri day from the first month's start date. Example with months of 30 and 29 days: the
     * first 30 rows are Muharram 1-30 starting on the start date. The next row, start date plus 30
     * days, is Safar 1.
     */
    public static void dataInsertToDatabase(Context context, ArrayList<Hijrimonth> hijrimonth) {
        Realm realm = Realm.getDefaultInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar deltaEnglishDate = Calendar.getInstance();

        ArrayList<Integer> days = new ArrayList<>();
        // Ends as the last month's year, which every row is stamped with.
        String responseYear = "0";

        // An empty month list throws here; a start date that fails to parse leaves the calendar at
        // the current time.
        String startDate = hijrimonth.get(0).getStartDate();
        try {
            deltaEnglishDate.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        for (Hijrimonth month : hijrimonth) {
            days.add(Integer.valueOf(month.getDays()));
            responseYear = month.getYear();
        }

        for (int i = 0; i < days.size(); i++) {
            int arabicDate = days.get(i);
            for (int j = 0; j < arabicDate; j++) {
                // The very first day is the start date itself; every later day, including each
                // month's first, is one day after the previous row.
                if (!(i == 0 && j == 0)) {
                    deltaEnglishDate.add(Calendar.DAY_OF_MONTH, 1);
                }

                // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching the 1-based getEnglishWeek and
                // getArabicWeek; MONTH is 0-based, matching getEnglishMonth.
                int englishDayOfWeekIndex = deltaEnglishDate.get(Calendar.DAY_OF_WEEK);
                int englishMonth = deltaEnglishDate.get(Calendar.MONTH);
                int englishDate = deltaEnglishDate.get(Calendar.DATE);
                int englishYear = deltaEnglishDate.get(Calendar.YEAR);

                PreferenceUtils.setArabicCurrentYear(context, responseYear);

                // Each day is committed in its own transaction.
                realm.beginTransaction();
                HijriCalendar calendar = new HijriCalendar();

                // The id is the instant in milliseconds, so copyToRealmOrUpdate overwrites a row
                // already holding that instant instead of adding a second one.
                calendar.setId(deltaEnglishDate.getTimeInMillis());
                calendar.setEnglishDay(String.valueOf(englishDate));
                calendar.setEnglishDate(deltaEnglishDate.getTime());
                calendar.setArabicDate(j + 1);
                calendar.setEnglishDayName(AppUtils.getEnglishWeek(englishDayOfWeekIndex));
                calendar.setArabicDayName(AppUtils.getArabicWeek(englishDayOfWeekIndex));
                calendar.setEnglishMonth(AppUtils.getEnglishMonth(englishMonth));
                // Month names come from list position, so the response months must be ordered
                // Muharram first.
                calendar.setArabicMonth(AppUtils.getArabicMonthNameFromPosition(i + 1));

                calendar.setArabicYear(Integer.valueOf(responseYear));
                calendar.setEnglishYear(englishYear);
                calendar.setDaysInMonth(days.get(i));

                realm.copyToRealmOrUpdate(calendar);
                realm.commitTransaction();
            }
        }

        // After the loop the calendar holds the last inserted day; isLastDateGreaterThanToday
        // reads this value to decide when to fetch the next year.
        PreferenceUtils.setLastArabicDate(context, sdf.format(deltaEnglishDate.getTimeInMillis()));
        realm.close();
        Utils.updateWidget(context);
    }

    /**
     * This method loads Help and About data from help url
     */
    public static void loadHelpData(final Context context) {
        // The instance opened here is closed by whichever listener runs, on success or on error.
        final Realm realm = Realm.getDefaultInstance();
        String HELP_URL = "http://www.calendar-host.example/scripts/helptext.php?apikey=YOUR_API_KEY&about=1";

        SyncUtils.get().sendRequest(HelpResponse.class, Request.Method.GET, HELP_URL, null, new Response.Listener<HelpResponse>() {
            @Override
            public void onResponse(HelpResponse helpResponse) {
                //check null pointer exception
                if (helpResponse != null) {
                    List<Help> helpList = helpResponse.getHelp();
                    About about = helpResponse.getAbout();

                    // Ids are assigned 1 to n by list position, so a new download overwrites help
                    // rows with the same ids rather than adding beside them.
                    for (int i = 0; i < helpList.size(); i++) {
                        Help helpItem = helpList.get(i);
                        helpItem.setId(i + 1);
                    }

                    // all data directly insert to realm
                    realm.beginTransaction();

                    if (helpList != null) realm.copyToRealmOrUpdate(helpList);
                    if (about != null) realm.copyToRealmOrUpdate(about);

                    realm.commitTransaction();
                }
                realm.close();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                realm.close();
                // Without a network response, a toast appears only for NetworkError or
                // NoConnectionError; a 500 gets its own message.
                if (error == null || error.networkResponse == null) {
                    if (error instanceof NetworkError || error instanceof NoConnectionError) {
                        Utils.showToast(context, "No network connection found. Check your connection or try again");
                    }
                } else if (error.networkResponse.statusCode == 500) {
                    Utils.showToast(context, context.getString(R.string.error_500_msg));
                }
            }
        });
    }

    /**
     * Fetches events and links together; a response whose event list is empty is ignored, links
     * included.
     */
    public static void loadEvents(final Context context) {
        String EVENTS_URL = "http://www.calendar-host.example/scripts/event.php?link=1&apikey=YOUR_API_KEY";

        SyncUtils.get().sendRequest(EventResponse.class, Request.Method.GET, EVENTS_URL, null, new Response.Listener<EventResponse>() {
            @Override
            public void onResponse(EventResponse eventResponse) {
                // Check Null pointer exception
                if (eventResponse != null) {
                    if (eventResponse.getEvent().size() != 0) {

                        insertEventsToRealm(context, eventResponse);

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", "VolleyError ==>" + error);
                if (error == null || error.networkResponse == null) {
                    if (error instanceof NetworkError || error instanceof NoConnectionError) {
                        Utils.showToast(context, "No network connection found. Check your connection or try again");
                    }
                } else if (error.networkResponse.statusCode == 500) {
                    Utils.showToast(context, context.getString(R.string.error_500_msg));
                }
            }
        });
    }

    /**
     * Writes all events and links in a single transaction. Events whose day starts with "00-" act
     * as templates that are copied into each month, and the templates themselves stay in the list.
     */
    public static void insertEventsToRealm(Context context, EventResponse eventResponse) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        if (eventResponse.getEvent().size() != 0) {
            String eventDay = "";
            List<Event> eventList = eventResponse.getEvent();
            // Templates are gathered first because eventList grows as the copies are appended
            // below.
            ArrayList<Event> events = new ArrayList<Event>();

            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).getEvDay().startsWith("00-")) {
                    events.add(eventList.get(i));
                }
            }

            // Repeat the "00-" events for every month except the ninth
            for (int i = 1; i <= 12; i++) {
                if (i != 9) {
                    for (int j = 0; j < events.size(); j++) {

                        eventDay = events.get(j).getEvDay();
                        Event event = new Event();

                        event.setEvName(events.get(j).getEvName());
                        // Example: template day "00-15" with i = 3 becomes "03-15", since
                        // substring(3) keeps everything after the "00-" prefix.
                        event.setEvDay(AppUtils.dateAppendZeroToLessThanTen(i) + "-" + eventDay.substring(3, eventDay.length()));
                        event.setEvHoliday(events.get(j).getEvHoliday());
                        event.setEvMonth(events.get(j).getEvMonth());
                        event.setEvNameAr(events.get(j).getEvNameAr());
                        event.setEvMonthAr(events.get(j).getEvMonthAr());

                        // Copies are appended to the response's own list, after the downloaded
                        // events.
                        eventList.add(event);
                    }
                }
            }

            // Ids follow final list order, so copies come after the downloaded events: 5 events
            // with 2 templates give 2 × 11 = 22 copies and ids 1 to 27.
            for (int k = 0; k < eventList.size(); k++) {
                eventList.get(k).setId(k + 1);
            }

            if (eventList != null) realm.copyToRealmOrUpdate(eventList);
        }

        if (eventResponse.getLinks().size() != 0) {
            // Links use copyToRealm rather than the update variant, so they are inserted as new
            // objects.
            realm.copyToRealm(eventResponse.getLinks());
        }

        realm.commitTransaction();
        realm.close();
    }
}
