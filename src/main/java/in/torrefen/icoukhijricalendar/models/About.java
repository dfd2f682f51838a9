/*
 * Realm-stored record of the app's About notice and disclaimer, each kept in English and Arabic.
 * The fields are filled from the JSON keys named in the SerializedName annotations. Two getters
 * choose the text by the language of the device's default locale.
 */
package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

public class About extends RealmObject {
    /**
     * Primary key: Realm keeps at most one About row per id value.
     */
    @PrimaryKey
    int id;
    @SerializedName("About-Notice_en")
    @Expose
    private String aboutNoticeEn;
    @SerializedName("About-Notice_ar")
    @Expose
    private String aboutNoticeAr;
    @SerializedName("About-Disclaimer_en")
    @Expose
    private String aboutDisclaimerEn;
    @SerializedName("About-Disclaimer_ar")
    @Expose
    private String aboutDisclaimerAr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAboutNoticeEn() {
        return aboutNoticeEn;
    }

    public void setAboutNoticeEn(String aboutNoticeEn) {
        this.aboutNoticeEn = aboutNoticeEn;
    }

    public String getAboutNoticeAr() {
        return aboutNoticeAr;
    }

    public void setAboutNoticeAr(String aboutNoticeAr) {
        this.aboutNoticeAr = aboutNoticeAr;
    }

    public String getAboutDisclaimerEn() {
        return aboutDisclaimerEn;
    }

    public void setAboutDisclaimerEn(String aboutDisclaimerEn) {
        this.aboutDisclaimerEn = aboutDisclaimerEn;
    }

    public String getAboutDisclaimerAr() {
        return aboutDisclaimerAr;
    }

    public void setAboutDisclaimerAr(String aboutDisclaimerAr) {
        this.aboutDisclaimerAr = aboutDisclaimerAr;
    }

    /**
     * Returns the Arabic notice only when the language code is "ar". "en" and any other language,
     * such as "fr", get the English text. If the chosen field is null, null is returned, with no
     * fallback to the other language.
     */
    public String getaboutNotice() {
        switch (Locale.getDefault().getLanguage()) {
            case "ar":
                return getAboutNoticeAr();
            case "en":
            default:
                return getAboutNoticeEn();
        }
    }

    /**
     * Uses the same language rule as getaboutNotice, here for the disclaimer text.
     */
    public String getAboutDisclaimer() {
        switch (Locale.getDefault().getLanguage()) {
            case "ar":
                return getAboutDisclaimerAr();
            case "en":
            default:
                return getAboutDisclaimerEn();
        }

    }
}
