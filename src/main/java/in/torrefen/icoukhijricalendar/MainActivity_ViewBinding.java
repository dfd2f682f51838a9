/*
 * Wires MainActivity's layout into its fields and click handlers. The constructor looks up each
 * required view under the given root, casts it, stores it on the activity and attaches a debounced
 * listener that calls the matching on...Click method. The refresh icon gets a listener but no
 * field. The views that carry listeners are also kept in this object so unbind() can detach them
 * later. unbind() clears the activity's fields, drops every listener and then hands off to
 * BaseActivity_ViewBinding, and it may run only once.
 */
package in.torrefen.icoukhijricalendar;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind(); a null value afterwards is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Each of these keeps the raw view a listener was attached to, so unbind() can remove the
   * listener after the activity's own field has been cleared.
   */
  private View llLanguageView;
  private View llPrayerTimeView;
  private View llDaysView;
  private View llMonthView;
  private View llBackgroundView;
  private View llForegroundView;
  private View refreshView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so whatever it binds is in place before this class binds its
    // own views.
    super(target, source);

    this.target = target;

    View view;
    target.llMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'llMainLayout'", LinearLayout.class);
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // RelativeLayout, so a mismatched layout fails here rather than on first use.
    view = Utils.findRequiredView(source, R.id.llLanguage, "field 'llLanguage' and method 'onLanguageClick'");
    target.llLanguage = Utils.castView(view, R.id.llLanguage, "field 'llLanguage'", RelativeLayout.class);
    llLanguageView = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap calls onLanguageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrayerTime, "field 'llPrayerTime' and method 'onPrayerTimeClick'");
    target.llPrayerTime = Utils.castView(view, R.id.llPrayerTime, "field 'llPrayerTime'", RelativeLayout.class);
    llPrayerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrayerTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDays, "field 'llDays' and method 'onDaysClick'");
    target.llDays = Utils.castView(view, R.id.llDays, "field 'llDays'", RelativeLayout.class);
    llDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDaysClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMonth, "field 'llMonth' and method 'onMonthClick'");
    target.llMonth = Utils.castView(view, R.id.llMonth, "field 'llMonth'", RelativeLayout.class);
    llMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llBackground, "field 'llBackground' and method 'onBackgroundClick'");
    target.llBackground = Utils.castView(view, R.id.llBackground, "field 'llBackground'", RelativeLayout.class);
    llBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llForeground, "field 'llForeground' and method 'onForegroundClick'");
    target.llForeground = Utils.castView(view, R.id.llForeground, "field 'llForeground'", RelativeLayout.class);
    llForegroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForegroundClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Only the listener is bound here; MainActivity gets no field for ivRefresh, so refreshView is
    // the only reference kept.
    view = Utils.findRequiredView(source, R.id.ivRefresh, "method 'onRefreshClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() fails fast because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainLayout = null;
    target.llLanguage = null;
    target.llPrayerTime = null;
    target.llDays = null;
    target.llMonth = null;
    target.llBackground = null;
    target.llForeground = null;
    target.toolbar = null;

    // Removing listeners releases the anonymous listener objects, which capture the activity.
    llLanguageView.setOnClickListener(null);
    llLanguageView = null;
    llPrayerTimeView.setOnClickListener(null);
    llPrayerTimeView = null;
    llDaysView.setOnClickListener(null);
    llDaysView = null;
    llMonthView.setOnClickListener(null);
    llMonthView = null;
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;
    llForegroundView.setOnClickListener(null);
    llForegroundView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    // The base class is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
