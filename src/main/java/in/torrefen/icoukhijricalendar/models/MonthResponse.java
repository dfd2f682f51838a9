/*
 * Wraps a server reply as a list of Hijri months plus a message, and is filled by Gson from the
 * hijrimonths and msg keys. It is Parcelable so a whole reply can pass between components, with
 * the list written and read through Hijrimonth's parcel methods.
 */
package in.torrefen.icoukhijricalendar.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonthResponse implements Parcelable {

    /**
     * Stays null when the JSON has no hijrimonths key, so callers must check before iterating.
     */
    @SerializedName("hijrimonths")
    @Expose
    private ArrayList<Hijrimonth> hijrimonths = null;

    @SerializedName("msg")
    @Expose
    private String msg;

    protected MonthResponse(Parcel in) {
        // Must read in the order writeToParcel writes; a null list written there comes back as
        // null here.
        hijrimonths = in.createTypedArrayList(Hijrimonth.CREATOR);
        msg = in.readString();
    }

    public static final Creator<MonthResponse> CREATOR = new Creator<MonthResponse>() {
        @Override
        public MonthResponse createFromParcel(Parcel in) {
            return new MonthResponse(in);
        }

        @Override
        public MonthResponse[] newArray(int size) {
            return new MonthResponse[size];
        }
    };

    public ArrayList<Hijrimonth> getHijrimonths() {
        return hijrimonths;
    }

    public void setHijrimonths(ArrayList<Hijrimonth> hijrimonths) {
        this.hijrimonths = hijrimonths;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hijrimonths);
        dest.writeString(msg);
    }

    public MonthResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
