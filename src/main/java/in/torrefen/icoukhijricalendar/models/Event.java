/*
 * Realm-stored calendar event with English and Arabic names and month names, plus day and holiday
 * values. All of these are strings mapped from the JSON keys in the SerializedName annotations.
 * getEvent and getEventMonth pick the Arabic or English text by the language of the default
 * locale.
 */
package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

public class Event extends RealmObject {
    /**
     * Primary key: Realm holds at most one Event row per id.
     */
    @PrimaryKey
    int id;
    @SerializedName("ev_name")
    @Expose
    private String evName;
    @SerializedName("ev_holiday")
    @Expose
    private String evHoliday;
    /**
     * Day and month are stored as strings, not numbers, so a caller that needs a number must parse
     * them.
     */
    @SerializedName("ev_day")
    @Expose
    private String evDay;
    @SerializedName("ev_month")
    @Expose
    private String evMonth;
    @SerializedName("ev_name_ar")
    @Expose
    private String evNameAr;
    @SerializedName("ev_month_ar")
    @Expose
    private String evMonthAr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvName() {
        return evName;
    }

    public void setEvName(String evName) {
        this.evName = evName;
    }

    public String getEvDay() {
        return evDay;
    }

    public void setEvDay(String evDay) {
        this.evDay = evDay;
    }

    public String getEvHoliday() {
        return evHoliday;
    }

    public void setEvHoliday(String evHoliday) {
        this.evHoliday = evHoliday;
    }

    public String getEvMonth() {
        return evMonth;
    }

    public void setEvMonth(String evMonth) {
        this.evMonth = evMonth;
    }

    public String getEvNameAr() {
        return evNameAr;
    }

    public void setEvNameAr(String evNameAr) {
        this.evNameAr = evNameAr;
    }

    public String getEvMonthAr() {
        return evMonthAr;
    }

    public void setEvMonthAr(String evMonthAr) {
        this.evMonthAr = evMonthAr;
    }

    /**
     * Language "ar" gives the Arabic name, and every other language, "en" included, gives the
     * English one. If the chosen field is null, null is returned with no fallback.
     */
    public String getEvent() {
        switch (Locale.getDefault().getLanguage()) {
            case "ar":
                return getEvNameAr();
            case "en":
            default:
                return getEvName();
        }

    }

    /**
     * Uses the same rule for the month: a device set to "ur", for example, gets evMonth.
     */
    public String getEventMonth() {
        switch (Locale.getDefault().getLanguage()) {
            case "ar":
                return  getEvMonthAr();
            case "en":
            default:
                return  getEvMonth();
        }

    }
}
