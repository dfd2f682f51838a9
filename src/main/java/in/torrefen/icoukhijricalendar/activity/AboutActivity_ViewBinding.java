/*
 * Connects AboutActivity's four TextView fields to the layout and routes taps on the company mail
 * view to onEmailClick through a debounced listener. The mail view is also kept here, so unbind()
 * can remove its listener after the activity's fields are nulled. unbind() then defers to the base
 * binding, and it throws if called a second time.
 */
package in.torrefen.icoukhijricalendar.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  private View tvCompanyMailView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if tvCompanyMail is missing or, in castView, is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvCompanyMail, "field 'tvCompanyMail' and method 'onEmailClick'");
    target.tvCompanyMail = Utils.castView(view, R.id.tvCompanyMail, "field 'tvCompanyMail'", TextView.class);
    tvCompanyMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    // These three fields get no listeners, so no separate view reference is needed for them.
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyMail = null;
    target.tvCopyright = null;
    target.tvNotice = null;
    target.tvDisclaimer = null;

    // Removing the listener releases the anonymous class, which holds the activity.
    tvCompanyMailView.setOnClickListener(null);
    tvCompanyMailView = null;

    super.unbind();
  }
}
