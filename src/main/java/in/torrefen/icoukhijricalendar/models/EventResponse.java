package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply of the events script: the events and, when asked for, the app's links.
 */
public class EventResponse {

    @SerializedName("event")
    @Expose
    private List<Event> event;

    @SerializedName("links")
    @Expose
    private List<Link> links;

    public List<Event> getEvent() {
        return event;
    }

    public List<Link> getLinks() {
        return links;
    }
}
