package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_torrefen_icoukhijricalendar_models_EventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Locale;

/**
 * Realm-stored event with English and Arabic names and months; the day, month and holiday flag are
 * kept as strings exactly as the JSON gives them.
 */
public class Event extends RealmObject implements in_torrefen_icoukhijricalendar_models_EventRealmProxyInterface {
    /**
     * The id is not read from JSON, so every event keeps the same key unless code sets it;
     * duplicate keys collide on insert.
     */
    @PrimaryKey
    int id;
    @SerializedName("ev_name")
    @Expose
    private String evName;
    @SerializedName("ev_holiday")
    @Expose
    private String evHoliday;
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

    public Event() {
        // A managed proxy gets its Realm context here; for an unmanaged instance this does
        // nothing.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        // The getters and setters go through the realm accessors so that a proxy can override them
        // and reach stored values.
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getEvName() {
        return realmGet$evName();
    }

    public void setEvName(String evName) {
        realmSet$evName(evName);
    }

    public String getEvDay() {
        return realmGet$evDay();
    }

    public void setEvDay(String evDay) {
        realmSet$evDay(evDay);
    }

    public String getEvHoliday() {
        return realmGet$evHoliday();
    }

    public void setEvHoliday(String evHoliday) {
        realmSet$evHoliday(evHoliday);
    }

    public String getEvMonth() {
        return realmGet$evMonth();
    }

    public void setEvMonth(String evMonth) {
        realmSet$evMonth(evMonth);
    }

    public String getEvNameAr() {
        return realmGet$evNameAr();
    }

    public void setEvNameAr(String evNameAr) {
        realmSet$evNameAr(evNameAr);
    }

    public String getEvMonthAr() {
        return realmGet$evMonthAr();
    }

    public void setEvMonthAr(String evMonthAr) {
        realmSet$evMonthAr(evMonthAr);
    }

    /**
     * Chooses the Arabic name only when the device language is "ar"; every other language gets the
     * English name.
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
     * Same fallback as getEvent, applied to the month label.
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

    @Override
    public String realmGet$evDay() {
        return evDay;
    }

    @Override
    public String realmGet$evHoliday() {
        return evHoliday;
    }

    @Override
    public String realmGet$evMonth() {
        return evMonth;
    }

    @Override
    public String realmGet$evMonthAr() {
        return evMonthAr;
    }

    @Override
    public String realmGet$evName() {
        return evName;
    }

    @Override
    public String realmGet$evNameAr() {
        return evNameAr;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$evDay(String evDay) {
        this.evDay = evDay;
    }

    @Override
    public void realmSet$evHoliday(String evHoliday) {
        this.evHoliday = evHoliday;
    }

    @Override
    public void realmSet$evMonth(String evMonth) {
        this.evMonth = evMonth;
    }

    @Override
    public void realmSet$evMonthAr(String evMonthAr) {
        this.evMonthAr = evMonthAr;
    }

    @Override
    public void realmSet$evName(String evName) {
        this.evName = evName;
    }

    @Override
    public void realmSet$evNameAr(String evNameAr) {
        this.evNameAr = evNameAr;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
