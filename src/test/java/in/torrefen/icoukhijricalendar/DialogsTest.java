/*
 * Robolectric tests of two dialogs opened from the settings screen. The first checks that the
 * tutorial stores its flag only on OK with the box ticked. The second checks that the adjust-month
 * dialog lists the right months and that a changed length rebuilds the stored calendar.
 */
package in.torrefen.icoukhijricalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import in.torrefen.icoukhijricalendar.dialog.AdjustMonthDialog;
import in.torrefen.icoukhijricalendar.dialog.ShowcaseDialog;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import io.realm.Realm;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import org.junit.Test;

public class DialogsTest extends AppTest {

    @Test
    public void tutorialCloseStoresNothingAndOkWithBoxTickedStoresFlag() {
        ShowcaseDialog tutorial = tutorial(startApp());
        tutorial.getView().findViewById(R.id.ivShocaseClose).performClick();
        idle();
        assertFalse(tutorial.isAdded());
        // Closing with the X stores nothing, so the tutorial appears again on the next start.
        assertFalse(PreferenceUtils.isFirstOpen(app()));

        tutorial = tutorial(startApp());
        ((CheckBox) tutorial.getView().findViewById(R.id.cbIsShowAgain)).setChecked(true);
        tutorial.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertFalse(tutorial.isAdded());
        // Only OK with the box ticked sets the stored flag.
        assertTrue(PreferenceUtils.isFirstOpen(app()));
    }

    private static ShowcaseDialog tutorial(MainActivity activity) {
        return (ShowcaseDialog) activity.getSupportFragmentManager().findFragmentByTag(ShowcaseDialog.TAG);
    }

    @Test
    public void adjustMonthListsPreviousAndCurrentMonthAndRebuildsCalendar() {
        MainActivity activity = startApp();
        // Sets a non-zero adjustment before opening the month row; a zero adjustment disables that
        // row.
        PreferenceUtils.setAdjustDays(app(), "1");
        int current = AppUtils.getMonthPositionFromMonthName(
                in.torrefen.icoukhijricalendar.utilities.Utils.getDataFromRealm(app()).getArabicMonth());

        activity.findViewById(R.id.llMonth).performClick();
        idle();
        AdjustMonthDialog dialog = (AdjustMonthDialog) activity.getSupportFragmentManager().findFragmentByTag("AdjustMonthDialog");
        RecyclerView list = dialog.getView().findViewById(R.id.mRecyclerView);
        // Measuring and laying out makes the RecyclerView create its rows; without this,
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Month 1 has no previous month in the list, so only one row is shown; any other month
        // shows the previous and the current month.
        assertEquals(current == 1 ? 1 : 2, list.getAdapter().getItemCount());

        // change the length of the first month shown; the month after it moves with it
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // current - 2 is the zero-based index of the previous month: current 5 gives index 3,
        // which is month 4. For month 1 the index is clamped to 0, the month itself.
        Hijrimonth first = PreferenceUtils.getHijriMonthList(app()).get(Math.max(current - 2, 0));
        int month = Integer.parseInt(first.getMonth());
        // Picks the other length, so the click always changes something: stored "29" gives 30,
        // anything else gives 29.
        int days = "29".equals(first.getDays()) ? 30 : 29;
        ((RadioButton) row.itemView.findViewById(days == 29 ? R.id.rbDays29 : R.id.rbDays30)).performClick();
        dialog.getView().findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals(String.valueOf(days), PreferenceUtils.getHijriMonthList(app()).get(month - 1).getDays());
        HijriCalendar next = Realm.getDefaultInstance().where(HijriCalendar.class).equalTo("arabicDate", 1)
                .equalTo("arabicMonth", AppUtils.getMonthFromPosition(month + 1)).findFirst();
        // The next month must start that many days after this month's start, for example day D
        // plus 30.
        LocalDate expected = LocalDate.parse(first.getStartDate()).plusDays(days);
        // Realm stores the date at local midnight in the system zone, so the expected date is
        // built the same way.
        assertEquals(Date.from(expected.atStartOfDay(ZoneId.systemDefault()).toInstant()), next.getEnglishDate());
    }
}
