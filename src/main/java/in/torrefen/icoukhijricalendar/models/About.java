package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_torrefen_icoukhijricalendar_models_AboutRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Locale;

/**
 * Realm-stored About texts in two languages, filled from JSON through the Gson names below.
 */
public class About extends RealmObject implements in_torrefen_icoukhijricalendar_models_AboutRealmProxyInterface {
    /**
     * The primary key has no Gson annotation, so it is never read from JSON and must be set by
     * code before insert.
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

    public About() {
        // When Realm creates this object as a proxy, this step ties it to its Realm context; a
        // plain instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        // Accessors go through realmGet$/realmSet$ so that a managed proxy can read and write the
        // database instead of the fields.
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getAboutNoticeEn() {
        return realmGet$aboutNoticeEn();
    }

    public void setAboutNoticeEn(String aboutNoticeEn) {
        realmSet$aboutNoticeEn(aboutNoticeEn);
    }

    public String getAboutNoticeAr() {
        return realmGet$aboutNoticeAr();
    }

    public void setAboutNoticeAr(String aboutNoticeAr) {
        realmSet$aboutNoticeAr(aboutNoticeAr);
    }

    public String getAboutDisclaimerEn() {
        return realmGet$aboutDisclaimerEn();
    }

    public void setAboutDisclaimerEn(String aboutDisclaimerEn) {
        realmSet$aboutDisclaimerEn(aboutDisclaimerEn);
    }

    public String getAboutDisclaimerAr() {
        return realmGet$aboutDisclaimerAr();
    }

    public void setAboutDisclaimerAr(String aboutDisclaimerAr) {
        realmSet$aboutDisclaimerAr(aboutDisclaimerAr);
    }

    /**
     * Only the language code "ar" selects Arabic; "en" and every other locale fall back to
     * English.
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
     * Same rule as getaboutNotice: an Arabic locale gets the Arabic text, any other language gets
     * English.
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

    @Override
    public String realmGet$aboutDisclaimerAr() {
        return aboutDisclaimerAr;
    }

    @Override
    public String realmGet$aboutDisclaimerEn() {
        return aboutDisclaimerEn;
    }

    @Override
    public String realmGet$aboutNoticeAr() {
        return aboutNoticeAr;
    }

    @Override
    public String realmGet$aboutNoticeEn() {
        return aboutNoticeEn;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$aboutDisclaimerAr(String aboutDisclaimerAr) {
        this.aboutDisclaimerAr = aboutDisclaimerAr;
    }

    @Override
    public void realmSet$aboutDisclaimerEn(String aboutDisclaimerEn) {
        this.aboutDisclaimerEn = aboutDisclaimerEn;
    }

    @Override
    public void realmSet$aboutNoticeAr(String aboutNoticeAr) {
        this.aboutNoticeAr = aboutNoticeAr;
    }

    @Override
    public void realmSet$aboutNoticeEn(String aboutNoticeEn) {
        this.aboutNoticeEn = aboutNoticeEn;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
