/*
 * Models one Hijri month as read from JSON, with year, month name, start date, day count and
 * country kept as strings. It can be passed between Android components as a Parcelable. It also
 * maps month names to their positions. Equality looks only at the month name.
 */
package in.torrefen.icoukhijricalendar.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hijrimonth implements Parcelable {

    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("month")
    @Expose
    private String month;
    /**
     * Kept as the raw JSON text. No parsing into a date or a number happens here.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Reads the fields in the order writeToParcel writes them, so changing either order alone
     * would swap values between fields.
     */
    protected Hijrimonth(Parcel in) {
        year = in.readString();
        month = in.readString();
        startDate = in.readString();
        days = in.readString();
        country = in.readString();
    }

    /**
     * Used by Android, and by MonthResponse's typed list, to rebuild instances; newArray returns
     * an array of the given size filled with nulls.
     */
    public static final Creator<Hijrimonth> CREATOR = new Creator<Hijrimonth>() {
        @Override
        public Hijrimonth createFromParcel(Parcel in) {
            return new Hijrimonth(in);
        }

        @Override
        public Hijrimonth[] newArray(int size) {
            return new Hijrimonth[size];
        }
    };

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(startDate);
        dest.writeString(days);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the month's 1-based position as a string, so "Ramadan" gives "9". A name must match
     * exactly, including case and punctuation, and any other name gives "0". A null name throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static String getMonthPosition(String monthName) {
        switch (monthName) {
            case "Muharram": return "1";
            case "Safar": return "2";
            case "Rabi-I": return "3";
            case "Rabi-II": return "4";
            case "Jumada-I": return "5";
            case "Jumada-II": return "6";
            case "Rajab": return "7";
            case "Sha'ban": return "8";
            case "Ramadan": return "9";
            case "Shawwal": return "10";
            case "Dhul-Qa'dah": return "11";
            case "Dhul-Hijjah": return "12";
            default: return "0";
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two months are equal when their month strings match, and year and country are ignored,
        // so Ramadan of two different years compares equal. A null month on this object throws.
        if (obj instanceof Hijrimonth)
            return (this.month.equals(((Hijrimonth) obj).month));
        return false;
    }
}
