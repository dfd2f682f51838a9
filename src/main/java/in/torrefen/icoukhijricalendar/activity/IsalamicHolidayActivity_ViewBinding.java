/*
 * Assigns IsalamicHolidayActivity's list, note and toolbar fields from the layout and fails at
 * bind time if any id is missing or has the wrong type. unbind() nulls them, then defers to the
 * base binding. No click listeners are attached, so this object keeps no views of its own.
 */
package in.torrefen.icoukhijricalendar.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.base.BaseActivity_ViewBinding;

public class IsalamicHolidayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IsalamicHolidayActivity target;

  @UiThread
  public IsalamicHolidayActivity_ViewBinding(IsalamicHolidayActivity target) {
    // Uses the decor view as root, so binding must come after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IsalamicHolidayActivity_ViewBinding(IsalamicHolidayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    IsalamicHolidayActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvNote = null;
    target.toolbar = null;

    super.unbind();
  }
}
