/*
 * Stand-in for the proxy interface that Realm's annotation processor makes for the About model.
 */
package io.realm;

public interface in_torrefen_icoukhijricalendar_models_AboutRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$aboutNoticeEn();
    void realmSet$aboutNoticeEn(String aboutNoticeEn);
    String realmGet$aboutNoticeAr();
    void realmSet$aboutNoticeAr(String aboutNoticeAr);
    String realmGet$aboutDisclaimerEn();
    void realmSet$aboutDisclaimerEn(String aboutDisclaimerEn);
    String realmGet$aboutDisclaimerAr();
    void realmSet$aboutDisclaimerAr(String aboutDisclaimerAr);
}
