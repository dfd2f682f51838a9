package in.torrefen.icoukhijricalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

/**
 * Runs when the late-evening alarm for Hijri day 29 fires. Offline, it flags a pending refresh and
 * redraws the widget. With no stored day it takes the first-load path, and otherwise it reloads
 * the calendar for the stored Hijri year.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!Utils.isNetworkAvailable(context)) {
            // The pending-refresh flag lets a later run redo the reload that is skipped here.
            PreferenceUtils.setRefresh(context, true);
            Utils.updateWidget(context);
            return;
        }
        HijriCalendar dateModel = Utils.getDataFromRealm(context);
        if (dateModel == null) {
            HijriUtils.isLastDateGreaterThanToday(context);
            return;
        }
        HijriUtils.loadCalendar(context, dateModel.getArabicYear());
    }

}
