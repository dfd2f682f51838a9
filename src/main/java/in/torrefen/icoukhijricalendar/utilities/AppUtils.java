/*
 * Lookup tables and small converters that turn Hijri month positions, month names and day-of-week
 * indexes into display text. Where a Context is passed, the converter picks Arabic or English
 * strings from the language LocaleManager reports. The parallel arrays share index order, so a
 * position found in ARABIC_MONTHS_IN_ENGLISH selects the matching entry in ARABIC_MONTHS. The
 * transliterated English names act as the lookup keys. Index bases differ: month positions and
 * day-of-week values are 1-based, while getEnglishMonth and getDayNameShort take 0-based indexes.
 */
package in.torrefen.icoukhijricalendar.utilities;

import android.content.Context;
import android.text.TextUtils;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;

import java.util.Arrays;
import java.util.List;

public class AppUtils {

    /**
     * Day arrays start with Sunday, so a Calendar.DAY_OF_WEEK value (Sunday is 1) minus one
     * indexes them. The Arabic and transliterated arrays keep the same order as ENGLISH_WEEKS.
     */
    public static String[] ARABIC_WEEKS = {"الأحد", "الإثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
    /**
     * Twelve Hijri months in calendar order, index-aligned with ARABIC_MONTHS_IN_ENGLISH, which
     * serves as the lookup key for both.
     */
    public static String[] ARABIC_MONTHS = {"مُحَرَّم", "صَفَر", "رَبيع الأوّل", "رَبيع الثاني", "جُمادى الأولى", "جُمادى الآخرة", "رَجَب", "شَعْبان", "رَمَضان", "شَوّال", "ذو القعدة", "ذو الحجة"};
    public static String[] ARABIC_MONTHS_IN_ENGLISH = {"Muharram", "Safar", "Rabi-I", "Rabi-II", "Jumada-I", "Jumada-II", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul-Qa'dah", "Dhul-Hijjah"};
    public static String[] ARABIC_WEEKS_IN_ENGLISH = {"Ahad", "Ithnain", "Thulatha", "Arbaa", "Khamis", "Jumuah", "Sabt"};
    public static String[] ENGLISH_WEEKS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    public static String[] ARABIC_WEEKS_SHORT = {"أحد", "إثنين", "ثلاثاء", "أربعاء", "خميس", "جمعة", "سبت"};
    public static String[] ENGLISH_WEEKS_SHORT = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    public static String[] ENGLISH_MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Takes a 1-based position, so 1 gives "Muharram" and 12 gives "Dhul-Hijjah"; 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthFromPosition(int monthPosition) {
        return ARABIC_MONTHS_IN_ENGLISH[monthPosition - 1];
    }

    /**
     * Returns a zero-padded two-character position. "Ramadan" is at index 8, plus one gives 9,
     * returned as "09"; "Shawwal" gives "10". A name not in the table makes indexOf return -1, so
     * the result is "00".
     */
    public static String getMonthPosition(String monthName) {
        if (TextUtils.isEmpty(monthName)) return "";

        String position;
        int monthPosition =  Arrays.asList(ARABIC_MONTHS_IN_ENGLISH).indexOf(monthName) + 1;
        if (monthPosition >= 10) {
            position = String.valueOf(monthPosition);
        } else {
            position = "0" + monthPosition;
        }
        return position;
    }

    /**
     * Same lookup as getMonthPosition but numeric: an unknown name gives 0, while null or empty
     * gives -1.
     */
    public static int getMonthPositionFromMonthName(String monthName) {
        if (TextUtils.isEmpty(monthName)) return -1;

        return Arrays.asList(ARABIC_MONTHS_IN_ENGLISH).indexOf(monthName) + 1;
    }

    public static String getMonthFromPosition(Context context, int monthPosition) {
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                return ARABIC_MONTHS[monthPosition - 1];
            default:
                return ARABIC_MONTHS_IN_ENGLISH[monthPosition - 1];
        }
    }

    /**
     * Uses the 0-based index directly, so a name missing from the table gives -1 and the array
     * access throws.
     */
    public static String getMonthName(Context context, String monthName) {
        if (TextUtils.isEmpty(monthName)) return "";

        int monthPosition =  Arrays.asList(ARABIC_MONTHS_IN_ENGLISH).indexOf(monthName);
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                return ARABIC_MONTHS[monthPosition];
            default:
                return ARABIC_MONTHS_IN_ENGLISH[monthPosition];
        }
    }

    public static String getArabicMonthNameFromPosition(int monthPosition) {
        return ARABIC_MONTHS_IN_ENGLISH[monthPosition - 1];
    }

    public static String getArabicWeek(int dayOfWeek) {
        return ARABIC_WEEKS_IN_ENGLISH[dayOfWeek - 1];
    }

    public static String getEnglishWeek(int dayOfWeek) {
        return ENGLISH_WEEKS[dayOfWeek - 1];
    }

    /**
     * Takes the 0-based Calendar.MONTH value, so 0 gives "January".
     */
    public static String getEnglishMonth(int month) {
        return ENGLISH_MONTHS[month];
    }

    /**
     * The index is 0-based with Sunday first, unlike the 1-based getEnglishWeek.
     */
    public static String getDayNameShort(Context context, int dayNameIndex) {
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                return ARABIC_WEEKS_SHORT[dayNameIndex];
            default:
                return ENGLISH_WEEKS_SHORT[dayNameIndex];
        }
    }

    /**
     * The "ar" case falls through into the "en" break after swapping the transliterated name for
     * its Arabic form. Every other language returns the input unchanged.
     */
    public static String getDayName(Context context, String dayName) {

        List arabicWeeks = Arrays.asList(ARABIC_WEEKS_IN_ENGLISH);

        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                dayName = ARABIC_WEEKS[arabicWeeks.indexOf(dayName)];
            case "en":
                break;
            default:
                break;
        }

        return dayName;
    }

    /**
     * Same pattern as getDayName but for month names; under Arabic, a name absent from the
     * transliterated table throws.
     */
    public static String getDayMonthName(Context context, String monthName) {

        List arabicMonths = Arrays.asList(ARABIC_MONTHS_IN_ENGLISH);

        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                monthName = ARABIC_MONTHS[arabicMonths.indexOf(monthName)];
            case "en":
                break;
            default:
                break;
        }

        return monthName;
    }

    public static String getTodayText(Context context) {
        // Arabic gets a literal string, and every other language reads the localized resource.
        String todayText = "اليوم";
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                todayText = "اليوم";
                break;
            case "en":
                todayText = context.getString(R.string.today);
                break;
            default:
                todayText = context.getString(R.string.today);
        }
        return todayText;
    }

    /**
     * month is a numeric string such as "09", parsed with Integer.valueOf and used 1-based;
     * non-numeric text throws NumberFormatException.
     */
    public static String getMonth(Context context, String month) {
        String text = "";
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                text = ARABIC_MONTHS[Integer.valueOf(month) - 1];
                break;
            case "en":
            default:
                text = ARABIC_MONTHS_IN_ENGLISH[Integer.valueOf(month) - 1];
                break;
        }
        return text;
    }

    /**
     * Builds two-digit prefixes, e.g. 3 becomes "03" and 12 stays "12".
     */
    public static String dateAppendZeroToLessThanTen(int date) {
        return date < 10 ? "0" + date : String.valueOf(date);
    }

    public static String getNoEventText(Context context) {
        // As in getTodayText, Arabic uses the literal text and other languages use the localized
        // resource.
        String noEventsFound = "لا أحداث";
        switch (LocaleManager.getLanguage(context)) {
            case "ar":
                noEventsFound = "لا أحداث";
                break;
            case "en":
                noEventsFound = context.getString(R.string.no_events);
                break;
            default:
                noEventsFound = context.getString(R.string.no_events);
        }
        return noEventsFound;
    }
}
