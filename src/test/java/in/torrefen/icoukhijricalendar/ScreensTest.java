/*
 * UI tests that call startApp, build an activity with Robolectric, and read its views. The About
 * screen must show the current year, its notice and disclaimer, and start a mail intent on click.
 * The holidays screen must show the holidays of HIJRIYEAR, each with a formatted Gregorian date,
 * followed by a note.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import in.torrefen.icoukhijricalendar.activity.AboutActivity;
import in.torrefen.icoukhijricalendar.activity.IsalamicHolidayActivity;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import java.text.DateFormat;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsCopyrightNoticeDisclaimerAndMailsSupport() {
        startApp();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertTrue(text(about.findViewById(R.id.tvCopyright)).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(text(about.findViewById(R.id.tvNotice)).startsWith("The Hijri dates follow"));
        assertTrue(text(about.findViewById(R.id.tvDisclaimer)).startsWith("The dates are given for guidance"));
        // Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity reads it back. The test expects an ACTION_SENDTO intent with a
        // mailto URI.
        about.findViewById(R.id.tvCompanyMail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@app.example"));
    }

    @Test
    public void holidaysOfTheCurrentYearWithGregorianDatesAndNote() {
        startApp();
        IsalamicHolidayActivity holidays = Robolectric.buildActivity(IsalamicHolidayActivity.class).setup().get();

        Toolbar toolbar = holidays.findViewById(R.id.toolbar);
        assertEquals(app().getString(R.string.islamic_holiday) + " " + HijriCalendar.HIJRIYEAR, toolbar.getTitle());
        RecyclerView list = holidays.findViewById(R.id.mRecyclerView);
        // Exactly two holidays, with Eid al-Fitr first. Eid al-Fitr is 1 Shawwal, which is Hijri
        // month 10.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHolidayName);
        TextView date = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEnglishDate);
        assertEquals("Eid al-Fitr", name.getText().toString());
        // The expected text is 1 Shawwal converted by HijrahDate and formatted in the default
        // locale's FULL style. The comparison is exact, so the locale and time zone both shape the
        // result.
        LocalDate eid = LocalDate.from(HijrahDate.of(HijriCalendar.HIJRIYEAR, 10, 1));
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(Date.from(eid.atStartOfDay(ZoneId.systemDefault()).toInstant())),
                date.getText().toString());
        assertTrue(text(holidays.findViewById(R.id.tvNote)).startsWith("The Gregorian dates are computed"));
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
