/*
 * Holds one day of the calendar as a Realm-stored row that pairs a Gregorian date with its Hijri
 * day, month name and year, along with day names and the month's length. The receivers read such a
 * row through Utils.getDataFromRealm, compare its Hijri day with 29, and pass its Hijri year on to
 * reload the calendar.
 */
package in.torrefen.icoukhijricalendar.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Date;

public class HijriCalendar extends RealmObject {

    /**
     * Today's Hijri year (Umm al-Qura), taken once as the class loads. Mutable static and not
     * persisted: it is class state, not a Realm column, so changes are lost on process restart.
     */
    public static int HIJRIYEAR = HijrahDate.now().get(ChronoField.YEAR);

    /**
     * Realm primary key, so each stored row needs a distinct id, and rows can be looked up or
     * replaced by it.
     */
    @PrimaryKey
    private long id;
    private Date englishDate;
    /**
     * Day of the Hijri month as a number; the receivers treat 29 as the day to arm the
     * late-evening refresh alarm.
     */
    private int arabicDate;
    private String englishDayName;
    private String arabicDayName;
    private String englishMonth;
    /**
     * Hijri month held as a name, not a number; AppUtils.getMonthPosition turns it into a position
     * for the widget's event day.
     */
    private String arabicMonth;
    /**
     * Hijri year; AlarmReceiver passes it to HijriUtils.loadCalendar to fetch that year's data.
     */
    private int arabicYear;
    private String englishDay;
    private int daysInMonth;
    private int englishYear;


    /**
     * Realm needs a public no-argument constructor to build its managed instances.
     */
    public HijriCalendar() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getEnglishDate() {
        return englishDate;
    }

    public void setEnglishDate(Date englishDate) {
        this.englishDate = englishDate;
    }

    public int getArabicDate() {
        return arabicDate;
    }

    public void setArabicDate(int arabicDate) {
        this.arabicDate = arabicDate;
    }

    public String getEnglishDayName() {
        return englishDayName;
    }

    public void setEnglishDayName(String englishDayName) {
        this.englishDayName = englishDayName;
    }

    public String getArabicDayName() {
        return arabicDayName;
    }

    public void setArabicDayName(String arabicDayName) {
        this.arabicDayName = arabicDayName;
    }

    public String getEnglishMonth() {
        return englishMonth;
    }

    public void setEnglishMonth(String englishMonth) {
        this.englishMonth = englishMonth;
    }

    public String getArabicMonth() {
        return arabicMonth;
    }

    public void setArabicMonth(String arabicMonth) {
        this.arabicMonth = arabicMonth;
    }

    public int getArabicYear() {
        return arabicYear;
    }

    public void setArabicYear(int arabicYear) {
        this.arabicYear = arabicYear;
    }

    public String getEnglishDay() {
        return englishDay;
    }

    public void setEnglishDay(String englishDay) {
        this.englishDay = englishDay;
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    public void setDaysInMonth(int daysInMonth) {
        this.daysInMonth = daysInMonth;
    }

    public int getEnglishYear() {
        return englishYear;
    }

    public void setEnglishYear(int englishYear) {
        this.englishYear = englishYear;
    }
}
