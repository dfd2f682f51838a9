/*
 * Realm-stored help entry with a name, an English description, an Arabic translation and an active
 * flag, filled from the JSON keys in the SerializedName annotations. getHelpText returns the text
 * that matches the device language.
 */
package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

public class Help extends RealmObject {
    /**
     * Primary key: Realm keeps at most one Help row per id.
     */
    @PrimaryKey
    int id;
    @SerializedName("he_name")
    @Expose
    private String heName;
    @SerializedName("he_description")
    @Expose
    private String heDescription;
    @SerializedName("he_translation_ar")
    @Expose
    private String heTranslationAr;
    /**
     * The active flag is kept as a string, not a boolean.
     */
    @SerializedName("he_active")
    @Expose
    private String heActive;

    public String getHeName() {
        return heName;
    }

    public void setHeName(String heName) {
        this.heName = heName;
    }

    public String getHeDescription() {
        return heDescription;
    }

    public void setHeDescription(String heDescription) {
        this.heDescription = heDescription;
    }

    public String getHeTranslationAr() {
        return heTranslationAr;
    }

    public void setHeTranslationAr(String heTranslationAr) {
        this.heTranslationAr = heTranslationAr;
    }

    public String getHeActive() {
        return heActive;
    }

    public void setHeActive(String heActive) {
        this.heActive = heActive;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Returns heTranslationAr for language "ar" and heDescription for every other language; heName
     * plays no part in the choice.
     */
    public String getHelpText(){
        switch (Locale.getDefault().getLanguage()) {
            case "ar":
                return  getHeTranslationAr();
            case "en":
            default:
                return  getHeDescription();
        }

    }
}
