package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.torrefen.icoukhijricalendar.dialog.ShowcaseDialog;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Link;
import io.realm.Realm;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startWithEmptyDatabaseLoadsEverythingAndShowsTutorial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitLoads();

        Realm realm = Realm.getDefaultInstance();
        long days = realm.where(HijriCalendar.class).equalTo("arabicYear", HijriCalendar.HIJRIYEAR).count();
        assertTrue("days " + days, days == 354 || days == 355);
        assertTrue(realm.where(Event.class).count() > 0);
        assertEquals(3, realm.where(Link.class).count());
        assertTrue(realm.where(Help.class).count() >= 8);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShowcaseDialog.TAG));
    }
}
