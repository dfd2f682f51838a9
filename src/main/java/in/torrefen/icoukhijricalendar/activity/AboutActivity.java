package in.torrefen.icoukhijricalendar.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.cketti.mailto.EmailIntentBuilder;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.base.BaseActivity;
import in.torrefen.icoukhijricalendar.models.About;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvCompanyMail)
    TextView tvCompanyMail;
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.tvDisclaimer)
    TextView tvDisclaimer;
    About about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the annotated views exist for the steps below.
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(true);
        setDisplayShowTitleEnabled(true);

        about = Utils.getAboutData();
        // This calls the private no-argument overload, not Activity's; it must run after about is
        // loaded and the views are bound.
        setContentView();

    }

    private void setContentView() {
        // The year is read at runtime from the device calendar and passed as the argument to the
        // copy_write format string.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvCopyright.setText(Utils.format(getString(R.string.copy_write), year));

        // With no About data, the disclaimer and notice keep whatever text the layout gives them.
        if (about != null) {
            tvDisclaimer.setText(about.getAboutDisclaimer());
            tvNotice.setText(about.getaboutNotice());
        }
    }

    @OnClick(R.id.tvCompanyMail)
    public void onEmailClick() {
        // Builds a mailto intent with a fixed recipient and subject and starts it from this
        // activity.
        EmailIntentBuilder.from(this)
                .to("support@app.example")
                .subject("Example App")
                .start();
    }
}
