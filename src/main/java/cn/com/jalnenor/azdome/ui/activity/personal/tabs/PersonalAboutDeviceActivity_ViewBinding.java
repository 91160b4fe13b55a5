/*
 * Binds the about-device screen to its layout. The constructor finds the required ijk_back view,
 * casts it into the activity's field and routes its clicks to onViewClicked. unbind reverses this
 * once and keeps its own reference to the view so it can remove the listener after the activity
 * field is cleared.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class PersonalAboutDeviceActivity_ViewBinding implements Unbinder {
  private PersonalAboutDeviceActivity target;

  private View viewIjkBack;

  public PersonalAboutDeviceActivity_ViewBinding(final PersonalAboutDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no ijk_back view, so a layout change fails when
    // the screen binds rather than later on a click.
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalAboutDeviceActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijk_back = null;

    // The listener's anonymous class holds target, so it is removed to drop that reference.
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
  }
}
