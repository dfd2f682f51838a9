package in.torrefen.icoukhijricalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

/**
 * When connectivity changes, loads whatever data is still missing, but only when the network is up
 * and a server update is flagged as needed.
 */
public class NetworkChangeReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!Utils.isNetworkAvailable(context) || !PreferenceUtils.needToUpdateDateOnServer(context))
            return;

        // Each check stands alone, so an empty help list or event list triggers its own load even
        // when calendar rows exist.
        if (Utils.getDataFromRealm(context) == null) HijriUtils.isLastDateGreaterThanToday(context);

        if (Utils.getHelpText().size() == 0) HijriUtils.loadHelpData(context);

        if (Utils.getEvents().size() == 0) HijriUtils.loadEvents(context);
    }
}
