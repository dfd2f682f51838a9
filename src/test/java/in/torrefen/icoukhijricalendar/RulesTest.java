/*
 * Tests of the calendar rules in HijriUtils, Utils, AppUtils and PreferenceUtils, run against data
 * loaded over the network. They cover day adjustment, how service months become one Realm row per
 * Gregorian day, and when month data is reloaded. They also cover repeated events, month-name
 * positions, parsing of stored objects, roll-over to the next year, and server errors. Most tests
 * start with load, which calls both loaders and waits for all queued requests, so the Realm reads
 * that follow see the stored results.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.models.MonthResponse;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;
import io.realm.Realm;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    private void load() {
        HijriUtils.isLastDateGreaterThanToday(app());
        HijriUtils.loadEvents(app());
        awaitLoads();
    }

    /**
     * Rows are keyed by englishDate at local midnight, so the query date must be built the same
     * way in the system zone. A day outside the stored range gives null.
     */
    private static HijriCalendar row(LocalDate date) {
        return Realm.getDefaultInstance().where(HijriCalendar.class).equalTo("englishDate", date(date)).findFirst();
    }

    private static Date date(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void adjustDaysMovesHijriFieldsAndHolidaysMoveGregorianFields() {
        load();
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm returns an unmanaged copy, so adjustDays can change it without a
        // transaction and without touching the stored row. With no adjustment set, the same object
        // comes back, and null passes through as null.
        HijriCalendar today = realm.copyFromRealm(row(LocalDate.now()));
        HijriCalendar tomorrow = row(LocalDate.now().plusDays(1));
        assertSame(today, Utils.adjustDays(app(), today));
        assertNull(Utils.adjustDays(app(), null));

        // With an adjustment of "1", today's Hijri fields come from tomorrow's row while the
        // Gregorian date stays today.
        PreferenceUtils.setAdjustDays(app(), "1");
        HijriCalendar adjusted = Utils.adjustDays(app(), realm.copyFromRealm(row(LocalDate.now())));
        assertEquals(tomorrow.getArabicDate(), adjusted.getArabicDate());
        assertEquals(tomorrow.getArabicMonth(), adjusted.getArabicMonth());
        assertEquals(date(LocalDate.now()), adjusted.getEnglishDate());

        LocalDate last = LocalDate.parse(PreferenceUtils.getLastArabicDate(app()));
        // The last stored day has no next row to take Hijri fields from, so adjusting it by one
        // day yields null.
        assertNull(Utils.adjustDays(app(), realm.copyFromRealm(row(last))));

        // adjustDaysHoliday goes the other way. It keeps tomorrow's Hijri date but moves its
        // Gregorian date, and the day-of-month string, back to today.
        HijriCalendar holiday = Utils.adjustDaysHoliday(app(), realm.copyFromRealm(tomorrow));
        assertEquals(date(LocalDate.now()), holiday.getEnglishDate());
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), holiday.getEnglishDay());
        assertEquals(tomorrow.getArabicDate(), holiday.getArabicDate());
    }

    @Test
    public void storedDaysFollowTheServiceMonthsAcrossMonthEnds() {
        load();
        Realm realm = Realm.getDefaultInstance();
        int total = 0;
        // Take a 29-day month that starts on day S. Row S has Hijri day 1, row S+28 has day 29,
        // and both carry the month name for that position. Summing the days and comparing with the
        // row count shows there are no gaps or duplicates between months.
        for (Hijrimonth month : PreferenceUtils.getHijriMonthList(app())) {
            int days = Integer.parseInt(month.getDays());
            LocalDate start = LocalDate.parse(month.getStartDate());
            String name = AppUtils.getMonthFromPosition(Integer.parseInt(month.getMonth()));
            assertEquals(1, row(start).getArabicDate());
            assertEquals(name, row(start).getArabicMonth());
            assertEquals(days, row(start.plusDays(days - 1)).getArabicDate());
            assertEquals(name, row(start.plusDays(days - 1)).getArabicMonth());
            assertEquals(days, row(start).getDaysInMonth());
            total += days;
        }
        assertEquals(total, realm.where(HijriCalendar.class).count());
        assertNull(row(LocalDate.parse(PreferenceUtils.getLastArabicDate(app())).plusDays(1)));
    }

    @Test
    public void serviceMonthsReloadOnlyWhenTheCurrentMonthChanged() {
        load();
        // A known magrib time serves as a marker. Comparing against unchanged months must leave it
        // alone, while a reload resets it to "".
        PreferenceUtils.setMagribTime(app(), "18:00");
        MonthResponse months = PreferenceUtils.getHijriMonthResponse(app());
        HijriUtils.compareRealmData(app(), Utils.getDataFromRealm(app()), months);
        assertEquals("18:00", PreferenceUtils.getMagribTime(app()));

        // The month list is zero-based while getMonthPositionFromMonthName is one-based, hence the
        // -1. Moving this month's start date by one day makes the current month differ from what
        // is stored.
        Hijrimonth current = months.getHijrimonths().get(AppUtils.getMonthPositionFromMonthName(Utils.getDataFromRealm(app()).getArabicMonth()) - 1);
        current.setStartDate(LocalDate.parse(current.getStartDate()).plusDays(1).toString());
        HijriUtils.compareRealmData(app(), Utils.getDataFromRealm(app()), months);
        awaitLoads();
        assertEquals("", PreferenceUtils.getMagribTime(app()));
        // At least 354 rows, the length of a short Hijri year, shows that a whole year was
        // reloaded.
        assertTrue(Realm.getDefaultInstance().where(HijriCalendar.class).count() >= 354);
        assertTrue(PreferenceUtils.getHijriMonthList(app()).stream().anyMatch(m -> m.getStartDate().equals(current.getStartDate())));
    }

    @Test
    public void everyMonthEventsRepeatInAllMonthsButRamadan() {
        load();
        // Event keys are Hijri month and day as MM-dd. "05-13" is outside Ramadan and "09-13"
        // falls in Ramadan, where the every-month events are left out. The count is written as 3 +
        // 3 * 11 = 36, tying it to the eleven months other than Ramadan.
        assertEquals(1, Utils.getEvent("05-13").size());
        assertEquals(0, Utils.getEvent("09-13").size());
        assertEquals(3 + 3 * 11, Realm.getDefaultInstance().where(Event.class).equalTo("evName", "White day").count());
    }

    @Test
    public void monthPositions() {
        // getMonthPosition gives two-digit, one-based strings and "" for an unknown name.
        // getMonthPositionFromMonthName gives a one-based int and -1 for null.
        // Hijrimonth.getMonthPosition is unpadded and gives "0" for a spelling it does not know.
        assertEquals("02", AppUtils.getMonthPosition("Safar"));
        assertEquals("12", AppUtils.getMonthPosition("Dhul-Hijjah"));
        assertEquals("", AppUtils.getMonthPosition(""));
        assertEquals(7, AppUtils.getMonthPositionFromMonthName("Rajab"));
        assertEquals(-1, AppUtils.getMonthPositionFromMonthName(null));
        assertEquals("Sha'ban", AppUtils.getMonthName(app(), "Sha'ban"));
        assertEquals("9", Hijrimonth.getMonthPosition("Ramadan"));
        assertEquals("0", Hijrimonth.getMonthPosition("Ramadhan"));
    }

    @Test
    public void storedObjectOfAnotherClassIsRefused() {
        // An empty string gives null. A JSON array read as an object class must throw
        // IllegalArgumentException, so fail() is reached only if nothing is thrown.
        assertNull(PreferenceUtils.getObject("", MonthResponse.class));
        try {
            PreferenceUtils.getObject("[1, 2]", MonthResponse.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void outdatedCalendarLoadsTheNextYear() {
        // A last stored date of yesterday makes the calendar outdated, so the check must load year
        // HIJRIYEAR + 1.
        PreferenceUtils.setLastArabicDate(app(), LocalDate.now().minusDays(1).toString());
        HijriUtils.isLastDateGreaterThanToday(app());
        awaitLoads();

        assertTrue(Realm.getDefaultInstance().where(HijriCalendar.class).equalTo("arabicYear", HijriCalendar.HIJRIYEAR + 1).count() >= 354);
    }

    @Test
    public void serverErrorShowsTheErrorToastAndFlagsAnUpdate() {
        // Year 99999 is outside what HijrahDate supports, and the hijristart handler in
        // CalendarServiceStub answers that with status 500. The error toast and the update flag
        // are then expected.
        HijriUtils.loadCalendar(app(), 99999);
        awaitLoads();

        assertEquals(app().getString(R.string.error_500_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtils.needToUpdateDateOnServer(app()));
    }
}
