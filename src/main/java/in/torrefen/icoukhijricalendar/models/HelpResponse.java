package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply of the help script: the help entries in display order and, when asked for, the
 * About texts.
 */
public class HelpResponse {

    @SerializedName("help")
    @Expose
    private List<Help> help;

    @SerializedName("about")
    @Expose
    private About about;

    public List<Help> getHelp() {
        return help;
    }

    public About getAbout() {
        return about;
    }
}
