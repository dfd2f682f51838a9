/*
 * Main settings screen for the Hijri calendar widgets. onCreate binds the views, may show the
 * showcase tutorial, and loads help texts and events into Realm when they are missing. Each row
 * opens a dialog (language, Maghrib time, day offset, month adjustment, background and foreground
 * colour). The choice is saved through PreferenceUtils and pushed to the widgets with
 * Utils.updateWidget. The realm and helps fields are opened in onCreate and read later by the menu
 * and help handlers, so those handlers depend on onCreate having run first. Setting the Maghrib
 * time also schedules a daily repeating broadcast to AlarmReceiver.
 */
package in.torrefen.icoukhijricalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tooltip.Tooltip;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import in.torrefen.icoukhijricalendar.activity.AboutActivity;
import in.torrefen.icoukhijricalendar.activity.IsalamicHolidayActivity;
import in.torrefen.icoukhijricalendar.base.BaseActivity;
import in.torrefen.icoukhijricalendar.dialog.AdjustMonthDialog;
import in.torrefen.icoukhijricalendar.dialog.ShowcaseDialog;
import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.models.Link;
import in.torrefen.icoukhijricalendar.receiver.AlarmReceiver;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llMainLayout)
    LinearLayout llMainLayout;
    @BindView(R.id.llMonth)
    RelativeLayout llMonth;
    Unbinder unbinder;

    @BindView(R.id.llPrayerTime)
    RelativeLayout llPrayerTime;
    @BindView(R.id.llDays)
    RelativeLayout llDays;
    @BindView(R.id.llBackground)
    RelativeLayout llBackground;
    @BindView(R.id.llForeground)
    RelativeLayout llForeground;
    @BindView(R.id.llLanguage)
    RelativeLayout llLanguage;
    /**
     * Default Realm instance opened in onCreate; rateApp, shareApplication and helpClick use it to
     * copy Realm results into plain lists before indexing them.
     */
    Realm realm;
    /**
     * Seed colour for the colour picker. The background or foreground click handler sets it before
     * showColorPickerDialog runs, and the picker's OK callback overwrites it.
     */
    int currentColor;
    ArrayList<Hijrimonth> arrayList;
    /**
     * Live Realm results of the help texts, read through this activity's own instance. onCreate
     * checks whether they are empty, and helpClick reads them by fixed position.
     */
    RealmResults<Help> helps;
    /**
     * Static, so the count survives the activity being recreated within the same process. It rises
     * by one on each create carrying ACTION_ON_SETTINGS_CLICK == 1. From the starting value of 1,
     * the fourth such launch reaches 5, shows the rating prompt and resets the count to 0; after
     * that, five more launches are needed.
     */
    public static int settingsClick=1;

    /**
     * Shows the tutorial whenever neither widget is enabled. When at least one widget is enabled,
     * it shows only if PreferenceUtils.isFirstOpen returns false.
     */
    private void showTutorial() {
        boolean isTutorialShown = PreferenceUtils.isFirstOpen(this);
        boolean isWidgetEnabled = PreferenceUtils.isCalendarWidgetEnabled(this)
                || PreferenceUtils.isDateWidgetEnabled(this);
        if (!isWidgetEnabled) {
            ShowcaseDialog.getIntsance().show(getSupportFragmentManager(), ShowcaseDialog.TAG);
        }
        else if(isTutorialShown== false){
            ShowcaseDialog.getIntsance().show(getSupportFragmentManager(), ShowcaseDialog.TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(true);
        setDisplayShowTitleEnabled(false);
        showTutorial();
        realm = Realm.getDefaultInstance();
        helps = realm.where(Help.class).findAll();

        // Seed the help texts and events only when Realm has none, so repeated launches don't load
        // them again.
        if (helps.size() == 0) {
            HijriUtils.loadHelpData(this);
        }
        if (Utils.getEvents().size() == 0) {
            HijriUtils.loadEvents(this);
        }
        // HijriUtils.isLastDateGreaterThanToday runs only when Utils.getDataFromRealm returns
        // null; its return value is not used here.
        if (Utils.getDataFromRealm(this) == null) {
            HijriUtils.isLastDateGreaterThanToday(this);
        }
        if (PreferenceUtils.needToUpdateDateOnServer(this)) {
            showSnackbar();
        }
        // Greys out the month row when the day offset is "0", matching onMonthClick, which ignores
        // taps in that case.
        if (PreferenceUtils.getAdjustDays(this).equals("0")) {
            llMonth.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
        } else {
            llMonth.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        int intExtra = getIntent().getIntExtra("ACTION_ON_SETTINGS_CLICK",0);
        if(intExtra==1){
            settingsClick+=1;
            if(settingsClick==5){
                showRatingAlert();
                settingsClick=0;
            }
        }
    }
    /**
     * The OK button goes to rateApp, which does nothing when no rate-us link is stored.
     */
    private void showRatingAlert() {

        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.rate_us_now))
                .setMessage(getString(R.string.rating_popup_msg))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        rateApp();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation first and checks the network only after OK is pressed: with no
     * connection it shows an error dialog, otherwise it calls refreshData.
     */
    @OnClick(R.id.ivRefresh)
    public void onRefreshClick() {

        new android.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.refresh))
                .setMessage(getString(R.string.refresh_msg))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(!Utils.isNetworkAvailable(MainActivity.this)){
                            new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setTitle(getString(R.string.network_error_title))
                                    .setMessage(getString(R.string.network_error_msg))
                                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        else{
                            refreshData();
                        }

                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();

    }
    /**
     * deleteAll is queued as an asynchronous Realm transaction, while Utils.refreshRealmData is
     * called straight away on this thread. The progress indicator is hidden by a fixed 900 ms
     * timer, not when either of these finishes.
     */
    private void refreshData() {
        showProgress();
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransactionAsync(new Realm.Transaction(){
            @Override
            public void execute(@NonNull Realm realm) {
                realm.deleteAll();
            }
        });
        mRealm.close();
        Utils.refreshRealmData(this);
        new Handler().postDelayed(new Runnable () {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 900);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    /**
     * Handled menu items return true; any other item, such as the home button, falls through to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_rateus:
                rateApp();
                return true;
            case R.id.action_share:
                shareApplication();
                return true;
            case R.id.action_how_use_app:
                howToUseApp();
                return true;
            case R.id.action_holiday:
                Intent filterIntent = new Intent(this, IsalamicHolidayActivity.class);
                startActivity(filterIntent);
                return true;
            case R.id.action_send_hilal_report:
                sendHilalReport();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendHilalReport() {
        if (Utils.getSendReport() == null) {
            return;
        }
        Link sendReport = Utils.getSendReport();
        Uri webpage = Uri.parse(sendReport.getEvLink());
        if (!sendReport.getEvLink().startsWith("http://") && !sendReport.getEvLink().startsWith("https://")) {
            webpage = Uri.parse("http://" + sendReport.getEvLink());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    /**
     * Same null check and scheme handling as sendHilalReport, for the how-to-use link.
     */
    private void howToUseApp() {
        if (Utils.getHowToUseApp() == null) {
            return;
        }
        Link howToUseApp = Utils.getHowToUseApp();
        Uri webpage = Uri.parse(howToUseApp.getEvLink());
        if (!howToUseApp.getEvLink().startsWith("http://") && !howToUseApp.getEvLink().startsWith("https://")) {
            webpage = Uri.parse("http://" + howToUseApp.getEvLink());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    /**
     * Uses the first of the rate-us links, which come copied out of Realm. If no app can open the
     * link, the ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void rateApp() {
        if (Utils.getRateUs().size() == 0) {
            return;
        }
        Link rateUsLink = Utils.getRateUs().get(0);
        Uri webpage = Uri.parse(rateUsLink.getEvLink());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(this, " unable to find market app");
        }
    }

    /**
     * Puts the first rate-us link into the share_message string and sends it as plain text through
     * a system chooser. Like rateApp, it does nothing when no link is stored.
     */
    private void shareApplication() {
        if (Utils.getRateUs().size() == 0) {
            return;
        }
        Link rateUsLink = Utils.getRateUs().get(0);
        String text = getString(R.string.share_message, rateUsLink.getEvLink());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_title)));
    }


    /**
     * Shown from onCreate when PreferenceUtils.needToUpdateDateOnServer is true, on a red
     * background so it stands apart from normal messages.
     */
    private void showSnackbar() {
        Snackbar snackbar = Snackbar
                .make(llMainLayout, "The data shown is not valid. Please refersh the data", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#cc0000"));
        snackbar.show();

    }

    /**
     * Maps the saved language code to the preselected row: "ar" selects 0, "en" selects 1, and any
     * other code selects -1 (no preselection). The tapped row is then matched by comparing its
     * text with the localized labels, not by its index.
     */
    @OnClick(R.id.llLanguage)
    public void onLanguageClick() {
        int selection = -1;
        String language = LocaleManager.getLanguage(this);
        switch (language) {
            case "ar":
                selection = 0;
                break;
            case "en":
                selection = 1;
                break;
        }

        ArrayList<CharSequence> items = new ArrayList<>();
        items.add(getString(R.string.arabic));
        items.add(getString(R.string.english));
        new MaterialDialog.Builder(this)
                .title(R.string.change_language)
                .items(items)
                .itemsCallbackSingleChoice(selection, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String english = getString(R.string.english);
                        String arabic = getString(R.string.arabic);
                        final String selectedOption = text.toString();
                        if (selectedOption.equals(arabic)) {
                            setNewLocale("ar", false);
                        } else if (selectedOption.equals(english)) {
                            setNewLocale("en", false);
                        }
                        return false;
                    }
                })
                .negativeText(getString(android.R.string.cancel))
                .positiveText(getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .show();


    }

    /**
     * Saves the language and restarts MainActivity as a new task, clearing the old one, so the
     * screen is rebuilt under the new locale. The calls shown pass false, so System.exit is not
     * reached from them.
     */
    private void setNewLocale(String language, boolean restartProcess) {
        LocaleManager.setNewLocale(this, language);
        Intent i = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        if (restartProcess) {
            System.exit(0);
        }

        Utils.updateWidget(this);
    }


    /**
     * Starts the picker at the saved "HH:mm" Maghrib time. If that time is empty or can't be
     * parsed, the picker starts at the current time. Only the hour and minute of the parsed
     * calendar are read, so the 1970 date that parse produces doesn't matter.
     */
    @OnClick(R.id.llPrayerTime)
    public void onPrayerTimeClick() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            if (!TextUtils.isEmpty(PreferenceUtils.getMagribTime(this))) {
                calendar.setTime(sdf.parse(PreferenceUtils.getMagribTime(this)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int theme = 1;
        boolean is24HourMode = false;
        if (PreferenceUtils.getBgColor(this) != 0) {
            theme = PreferenceUtils.getBgColor(this);
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                hour, minute, is24HourMode
        );
        tpd.show(getFragmentManager(), "TimePickerDialog");

    }

    /**
     * Maps the saved offset strings "-2" to "2" onto rows 0 to 4; an empty or unknown value
     * selects nothing (-1).
     */
    @OnClick(R.id.llDays)
    public void onDaysClick() {

        int position = -1;
        if (!TextUtils.isEmpty(PreferenceUtils.getAdjustDays(this))) {
            String selectedValue = PreferenceUtils.getAdjustDays(this);
            switch (selectedValue) {
                case "-2":
                    position = 0;
                    break;
                case "-1":
                    position = 1;
                    break;
                case "0":
                    position = 2;
                    break;
                case "1":
                    position = 3;
                    break;
                case "2":
                    position = 4;
                    break;

            }
        }

        new MaterialDialog.Builder(this)
                .title(R.string.adjust_days)
                .items(getResources().getStringArray(R.array.adjust_days))
                .itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String selectedDays = text.toString();

                        // Row 2 is the zero offset: it disables the month row and always stores
                        // "0". Any other row enables the month row and stores that row's label
                        // text exactly as shown, so the labels in R.array.adjust_days become the
                        // saved offset values.
                        if (which != 2) {
                            llMonth.setEnabled(true);
                            llMonth.setClickable(true);
                            llMonth.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        }
                        if (which == 2) {
                            llMonth.setEnabled(false);
                            llMonth.setClickable(false);
                            llMonth.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.grey_200));
                            selectedDays = "0";
                        }
                        PreferenceUtils.setAdjustDays(MainActivity.this, selectedDays);
                        Utils.updateWidget(MainActivity.this);
                        return false;
                    }
                })
                .negativeText(getString(android.R.string.cancel))
                .positiveText(getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * A stored value of 0 counts as unset and falls back to green, so a colour whose int value is
     * 0 can never be kept as a choice.
     */
    @OnClick(R.id.llBackground)
    public void onBackgroundClick() {
        currentColor = ContextCompat.getColor(this, R.color.green);
        if (PreferenceUtils.getBgColor(this) != 0) {
            currentColor = PreferenceUtils.getBgColor(this);
        }
        showColorPickerDialog(1);
    }

    /**
     * Same as for the background, with white as the fallback foreground colour.
     */
    @OnClick(R.id.llForeground)
    public void onForegroundClick() {
        currentColor = ContextCompat.getColor(this, R.color.white);
        if (PreferenceUtils.getFgColor(this) != 0) {
            currentColor = PreferenceUtils.getFgColor(this);
        }
        showColorPickerDialog(2);
    }

    /**
     * type 1 writes the background colour; any other value writes the foreground colour. The false
     * argument creates the AmbilWarna dialog without an alpha slider. Cancelling leaves the
     * preferences and widgets unchanged.
     */
    private void showColorPickerDialog(final int type) {
        AmbilWarnaDialog.OnAmbilWarnaListener listener = new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                currentColor = color;
                if (type == 1) {
                    PreferenceUtils.setBgColor(MainActivity.this, color);
                } else {
                    PreferenceUtils.setFgColor(MainActivity.this, color);
                }

                Utils.updateWidget(MainActivity.this);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        };
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, false, listener);
        dialog.getDialog().setTitle(getString(type == 1 ? R.string.background : R.string.foreground));
        dialog.show();
    }

    /**
     * Pads the hour and minute to two digits before saving, so 7 and 5 become "07:05", the same
     * "HH:mm" form that onPrayerTimeClick parses. A previously stored alarm code is cancelled
     * before the new alarm is set.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String min = minute < 10 ? "0" + minute : "" + minute;
        String sec = second < 10 ? "0" + second : "" + second;
        PreferenceUtils.setMagribTime(this, hour + ":" + min);
        if (PreferenceUtils.getAlarmRequestCode(this) != 0) {
            cancelAlarm();
        }
        setAlarm(hourOfDay,minute);
        String message = "You picked the following time: " + hour + ":" + min + ":" + sec;

    }

    /**
     * Does nothing when the offset is "0" or the saved month list is null or empty; otherwise it
     * passes the saved list to AdjustMonthDialog.
     */
    @OnClick(R.id.llMonth)
    public void onMonthClick() {
        if (PreferenceUtils.getAdjustDays(this).equals("0")) {
            return;
        }
        if (PreferenceUtils.getHijriMonthList(this) != null && PreferenceUtils.getHijriMonthList(this).size() > 0) {
            arrayList = PreferenceUtils.getHijriMonthList(this);
            AdjustMonthDialog newInstance = AdjustMonthDialog.newInstance(arrayList);
            newInstance.show(getSupportFragmentManager(), "AdjustMonthDialog");
        }
    }

    /**
     * Each help icon reads a fixed position in the help results, from 0 to 5. The stored help
     * entries must therefore be in that order and number at least six, or get() throws for the
     * higher positions.
     */
    public void helpClick(View v) {
        if (helps.size() == 0) {
            return;
        }
        List<Help> copiedFromRealm = realm.copyFromRealm(helps);
        switch (v.getId()) {
            case R.id.ivLanguage:
                showTooltip(v, copiedFromRealm.get(0).getHelpText());
                break;
            case R.id.ivSunset:
                showTooltip(v, copiedFromRealm.get(1).getHelpText());
                break;
            case R.id.ivAdjustDays:
                showTooltip(v, copiedFromRealm.get(2).getHelpText());
                break;
            case R.id.ivAdjustMonth:
                showTooltip(v, copiedFromRealm.get(3).getHelpText());
                break;
            case R.id.ivBackground:
                showTooltip(v, copiedFromRealm.get(4).getHelpText());
                break;
            case R.id.ivForeground:
                showTooltip(v, copiedFromRealm.get(5).getHelpText());
                break;
        }
    }

    /**
     * Tooltip anchored above the tapped icon; tapping it or outside it dismisses it.
     */
    private void showTooltip(View v, String helpText) {
        new Tooltip.Builder(v, R.style.Tooltip)
                .setText(helpText)
                .setCancelable(true)
                .setGravity(Gravity.TOP)
                .setDismissOnClick(true)
                .show();
    }

    /**
     * Releases the ButterKnife view bindings and the Realm instance made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        realm.close();
    }

    /**
     * Sets the trigger to today at the chosen hour and minute, keeping the current seconds. If
     * that time has already passed, AlarmManager fires at once and then repeats about daily. The
     * trigger time in milliseconds is saved as the alarm request code, which onTimeSet checks for
     * being non-zero. The PendingIntent itself uses request code 0.
     */
    private void setAlarm(int hour, int minute){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        PreferenceUtils.setAlarmRequestCode(this,calendar.getTimeInMillis());
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * AlarmManager.cancel removes only alarms whose PendingIntent matches this one: the same
     * AlarmReceiver intent and request code 0, as setAlarm uses.
     */
    private void cancelAlarm(){
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }
}
