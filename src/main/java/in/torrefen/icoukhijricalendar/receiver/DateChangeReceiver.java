package in.torrefen.icoukhijricalendar.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import java.util.Calendar;
import java.util.Random;

/**
 * Driven by a self-rescheduled alarm at each local midnight; it refreshes widget month and event
 * state and arms the day-29 alarm.
 */
public class DateChangeReceiver extends BroadcastReceiver {
    static final String ACTION_DATE_CHANGED = "in.torrefen.icoukhijricalendar.receiver.DATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ACTION_DATE_CHANGED.equals(intent.getAction())) {
            HijriCalendar dateModel = Utils.getDataFromRealm(context);
            if (dateModel == null) {
                HijriUtils.isLastDateGreaterThanToday(context);
                scheduleDateChangedEvent(context);
                return;
            }

            int arabicDate = dateModel.getArabicDate();
            // Day 29 is when the month may or may not get a 30th day, so the late-evening refresh
            // is armed.
            if (arabicDate == 29) {
                long requestCode = PreferenceUtils.getAlarmRequestCode(context);
                // Zero means no alarm was ever stored. The stored value is a timestamp; the alarm
                // itself is found by request code 0, as setAlarm uses.
                if (requestCode != 0) {
                    cancelAlarm(context);
                }
                setAlarm(context);
            }

            PreferenceUtils.setMonthArabic(context, dateModel.getArabicMonth());
            PreferenceUtils.setCalendarWidgetMonthAndYear(context, dateModel.getArabicMonth(), dateModel.getArabicYear());
        }

        // schedule next alarm
        scheduleDateChangedEvent(context);

        // Only widgets that saved an event day get it advanced to today.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref.contains(PreferenceUtils.CALENDAR_WIDGET_EVENT_DAY)) {
            HijriCalendar dateModelArabic = Utils.getDataFromRealm(context);
            if (dateModelArabic != null) {
                // Key format is "<month position>-<two-digit day>", e.g. Safar day 5 gives "2-05".
                String eventDay = AppUtils.getMonthPosition(dateModelArabic.getArabicMonth()) + "-" + AppUtils.dateAppendZeroToLessThanTen(dateModelArabic.getArabicDate());
                PreferenceUtils.setCalendarWidgetEventDay(context, eventDay);
            }
        }

        // update widgets
        Utils.updateWidget(context);
    }

    /**
     * Schedules AlarmReceiver for today between 23:45 and 23:55. The minute is picked uniformly
     * from 45 to 55 inclusive (nextInt(11) + 45).
     */
    private static void setAlarm(Context context) {
        Random random = new Random();
        int maxMinute = 55;
        int minMinute = 45;
        int minute = random.nextInt((maxMinute - minMinute) + 1) + minMinute;

        Calendar alertTime = Calendar.getInstance();
        alertTime.set(Calendar.HOUR_OF_DAY, 23);
        alertTime.set(Calendar.MINUTE, minute);

        // Stores the trigger time in millis; a non-zero value tells that an alarm was set.
        PreferenceUtils.setAlarmRequestCode(context, alertTime.getTimeInMillis());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with no flags, so any later call with the same intent returns the same
        // PendingIntent and replaces the earlier alarm.
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime.getTimeInMillis(), pendingAlarmIntent);
    }

    private void cancelAlarm(Context context) {
        // Request code 0, as in setAlarm, so the PendingIntent matches the armed alarm.
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null)
            alarmManager.cancel(pendingAlarmIntent);
    }

    /**
     * Arms the next-midnight broadcast and, on day 29, the late-evening alarm. It runs again on
     * every date change, keeping the chain going.
     */
    public static void scheduleDateChangedEvent(Context context) {

        HijriCalendar dateModel = Utils.getDataFromRealm(context);

        if (dateModel != null) {

            int arabicDate = dateModel.getArabicDate();
            if (arabicDate == 29) setAlarm(context);
        }

        // Create intent to schedule date changed,
        // 1. get the current time.
        // 2. set the time to 24:00:00, which rolls over to the next day.
        //    this creates an alarm event to be fired at next midnight.

        // Use calendar to set the time to midnight
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Setting hour 24 on a lenient Calendar rolls over to 00:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Get alarm manager
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Create intent to trigger this event
        Intent startIntent = new Intent(context, DateChangeReceiver.class);
        startIntent.setAction(ACTION_DATE_CHANGED);

        // Flag so any previous calls are overwritten.
        startIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        startIntent,
                        0
                );

        // RTC does not wake the device, so the broadcast may arrive after midnight, once the
        // device wakes.
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }
}
