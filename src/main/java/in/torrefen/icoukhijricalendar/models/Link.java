/*
 * Stores an event's name and its link as a Realm row, with fields mapped by Gson from the ev_name
 * and ev_link JSON keys.
 */
package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Link extends RealmObject {

    @SerializedName("ev_name")
    @Expose
    private String evName;

    @SerializedName("ev_link")
    @Expose
    private String evLink;

    /**
     * Realm needs a public no-argument constructor.
     */
    public Link() {
    }

    public String getEvName() {
        return evName;
    }

    public void setEvName(String evName) {
        this.evName = evName;
    }

    public String getEvLink() {
        return evLink;
    }

    public void setEvLink(String evLink) {
        this.evLink = evLink;
    }
}
