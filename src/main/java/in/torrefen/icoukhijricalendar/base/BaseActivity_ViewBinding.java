/*
 * Binds BaseActivity's toolbar field to the R.id.toolbar view found under the source view, which
 * by default is the window's decor view. unbind clears both the field and the binding's own
 * target. Calling unbind a second time therefore throws.
 */
package in.torrefen.icoukhijricalendar.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.torrefen.icoukhijricalendar.R;

/**
 * Binds BaseActivity's toolbar; the screens' bindings extend this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Throws when no view with that id exists or it is not a Toolbar; the quoted field name is
    // used in that error message.
    target.actionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'actionBarToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // The target was nulled by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarToolbar = null;
  }
}
