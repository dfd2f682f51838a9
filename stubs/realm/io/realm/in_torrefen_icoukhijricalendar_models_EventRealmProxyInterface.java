/*
 * Stand-in for the proxy interface that Realm's annotation processor makes for the Event model.
 */
package io.realm;

public interface in_torrefen_icoukhijricalendar_models_EventRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$evName();
    void realmSet$evName(String evName);
    String realmGet$evHoliday();
    void realmSet$evHoliday(String evHoliday);
    String realmGet$evDay();
    void realmSet$evDay(String evDay);
    String realmGet$evMonth();
    void realmSet$evMonth(String evMonth);
    String realmGet$evNameAr();
    void realmSet$evNameAr(String evNameAr);
    String realmGet$evMonthAr();
    void realmSet$evMonthAr(String evMonthAr);
}
