/*
 * Wires ShowcaseDialog's four fields to views in its inflated layout for ButterKnife.bind, and
 * routes taps on the close icon and the OK button to onShowcaseClose and onOKClick. Each view is
 * looked up by ID, and the lookup fails if the view is missing. The two clickable views are kept
 * in their own fields so unbind can remove their listeners; the checkbox and the container get no
 * listener. unbind sets every field to null and throws if it is called a second time.
 */
package in.torrefen.icoukhijricalendar.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.torrefen.icoukhijricalendar.R;

public class ShowcaseDialog_ViewBinding implements Unbinder {
  private ShowcaseDialog target;

  private View ivShocaseCloseView;

  private View btnOkView;

  @UiThread
  public ShowcaseDialog_ViewBinding(ShowcaseDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivShocaseClose, "field 'ivShocaseClose' and method 'onShowcaseClose'");
    target.ivShocaseClose = Utils.castView(view, R.id.ivShocaseClose, "field 'ivShocaseClose'", ImageView.class);
    ivShocaseCloseView = view;
    // DebouncingOnClickListener drops a tap that follows too closely on an earlier one, so a rapid
    // double tap fires the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowcaseClose();
      }
    });
    target.cbIsShowAgain = Utils.findRequiredViewAsType(source, R.id.cbIsShowAgain, "field 'cbIsShowAgain'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onOKClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", AppCompatButton.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick();
      }
    });
    target.rlContain = Utils.findRequiredViewAsType(source, R.id.rlContain, "field 'rlContain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowcaseDialog target = this.target;
    // The first unbind sets target to null, so a repeated call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShocaseClose = null;
    target.cbIsShowAgain = null;
    target.btnOk = null;
    target.rlContain = null;

    ivShocaseCloseView.setOnClickListener(null);
    ivShocaseCloseView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
