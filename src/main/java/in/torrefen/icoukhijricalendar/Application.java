/*
 * Sets up the whole process before any screen opens: onCreate starts sync support and sets Realm's
 * default database, and attachBaseContext gives the base context the saved locale.
 */
package in.torrefen.icoukhijricalendar;

import android.content.Context;

import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;
import in.torrefen.icoukhijricalendar.sync.SyncUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SyncUtils.init(this);
        Realm.init(this);
        // A schema change deletes the stored data instead of migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("Hijri.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}
