/*
 * Base of the app's screens: gives each screen the saved language, makes the support action bar
 * from the layout's toolbar, closes the screen on the up button and shows a progress dialog.
 */
package in.torrefen.icoukhijricalendar.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.localehelper.LocaleManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * The layout's toolbar, bound when the subclass calls ButterKnife.bind; it becomes the support
     * action bar the first time a display option is set.
     */
    @BindView(R.id.toolbar)
    Toolbar actionBarToolbar;
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    private ActionBar getToolbarActionBar() {
        if (getSupportActionBar() == null && actionBarToolbar != null) {
            setSupportActionBar(actionBarToolbar);
        }
        return getSupportActionBar();
    }

    protected void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getToolbarActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    protected void setDisplayShowTitleEnabled(boolean enabled) {
        ActionBar actionBar = getToolbarActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
