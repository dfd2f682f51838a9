/*
 * Stand-in for the proxy interface that Realm's annotation processor makes for the Help model.
 */
package io.realm;

public interface in_torrefen_icoukhijricalendar_models_HelpRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$heName();
    void realmSet$heName(String heName);
    String realmGet$heDescription();
    void realmSet$heDescription(String heDescription);
    String realmGet$heTranslationAr();
    void realmSet$heTranslationAr(String heTranslationAr);
    String realmGet$heActive();
    void realmSet$heActive(String heActive);
}
