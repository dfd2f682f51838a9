package in.torrefen.icoukhijricalendar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_torrefen_icoukhijricalendar_models_HelpRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Locale;

/**
 * Realm-stored help entry; the English description and the Arabic translation are separate fields,
 * and the active flag is kept as a string.
 */
public class Help extends RealmObject implements in_torrefen_icoukhijricalendar_models_HelpRealmProxyInterface {
    /**
     * The id is filled by code, not by Gson, since it carries no JSON annotation.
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
    @SerializedName("he_active")
    @Expose
    private String heActive;

    public Help() {
        // Only a Realm proxy needs this context injection; a plainly constructed Help skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getHeName() {
        return realmGet$heName();
    }

    public void setHeName(String heName) {
        realmSet$heName(heName);
    }

    public String getHeDescription() {
        return realmGet$heDescription();
    }

    public void setHeDescription(String heDescription) {
        realmSet$heDescription(heDescription);
    }

    public String getHeTranslationAr() {
        return realmGet$heTranslationAr();
    }

    public void setHeTranslationAr(String heTranslationAr) {
        realmSet$heTranslationAr(heTranslationAr);
    }

    public String getHeActive() {
        return realmGet$heActive();
    }

    public void setHeActive(String heActive) {
        realmSet$heActive(heActive);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }
    /**
     * Returns the Arabic translation for the "ar" language code and the English description for
     * all others. A null Arabic value is returned as it is, with no fallback.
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

    @Override
    public String realmGet$heActive() {
        return heActive;
    }

    @Override
    public String realmGet$heDescription() {
        return heDescription;
    }

    @Override
    public String realmGet$heName() {
        return heName;
    }

    @Override
    public String realmGet$heTranslationAr() {
        return heTranslationAr;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$heActive(String heActive) {
        this.heActive = heActive;
    }

    @Override
    public void realmSet$heDescription(String heDescription) {
        this.heDescription = heDescription;
    }

    @Override
    public void realmSet$heName(String heName) {
        this.heName = heName;
    }

    @Override
    public void realmSet$heTranslationAr(String heTranslationAr) {
        this.heTranslationAr = heTranslationAr;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
