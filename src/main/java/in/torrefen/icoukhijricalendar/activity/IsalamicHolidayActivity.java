/*
 * Shows the Islamic holidays for the current Islamic year. It reads that year once and titles the
 * toolbar with it. It then fills a vertical, divided list through HolidayAdapter, using
 * Utils.getHolidays() and the same year. One help text is shown as a note below.
 * currentIslamicYear must be set before initToolbar and setContentView, because both read it.
 */
package in.torrefen.icoukhijricalendar.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.adapter.HolidayAdapter;
import in.torrefen.icoukhijricalendar.base.BaseActivity;
import in.torrefen.icoukhijricalendar.models.Help;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;

import java.util.List;

public class IsalamicHolidayActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set once in onCreate from Utils and shared by the toolbar title and the adapter.
     */
    int currentIslamicYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isalamic_holiday);
        ButterKnife.bind(this);
        // Read before the toolbar and list are set up because both use it.
        currentIslamicYear = Utils.getCurrentIslamicYear(this);
        initToolbar();
        // This is the private list setup overload, not Activity.setContentView.
        setContentView();
        // The instance is held while the help texts are read, then closed.
        Realm realm = Realm.getDefaultInstance();
        List<Help> helpList = Utils.getHelpText();
        // An empty help list leaves the note untouched; otherwise the entry at index 7, the eighth
        // one, supplies the note text.
        if (helpList.size() != 0) {
            Help helpModel = helpList.get(7);
            tvNote.setText(helpModel.getHelpText());
        }
        realm.close();
    }

    private void initToolbar() {
        // The title is the localized holiday label, then a space, then the year.
        toolbar.setTitle(getString(R.string.islamic_holiday) + " " + currentIslamicYear);
        // The toolbar has to be installed as the action bar before getSupportActionBar() can
        // return it for the up button and title settings.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    private void setContentView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Vertical dividers match the LinearLayoutManager's default vertical orientation; the
        // custom drawable replaces the default divider look.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_item_divider));
        mRecyclerView.addItemDecoration(decoration);
        HolidayAdapter adapter = new HolidayAdapter(this, Utils.getHolidays(), currentIslamicYear);
        mRecyclerView.setAdapter(adapter);
    }
}
