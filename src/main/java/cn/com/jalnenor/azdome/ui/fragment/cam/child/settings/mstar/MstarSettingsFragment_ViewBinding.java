/*
 * Connects four rows of MstarSettingsFragment's layout to its onViewClicked method. Each id is
 * looked up as a required view, given a debounced click listener, and kept in a field so unbind()
 * can remove the listener. The fragment receives clicks only; this binding fills none of its view
 * fields.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class MstarSettingsFragment_ViewBinding implements Unbinder {
  private MstarSettingsFragment target;

  private View resolutionSetView;

  private View exposureSetView;

  private View ssidSetView;

  private View formatSetView;

  /**
   * The parameter target shadows the field, and the listeners capture the parameter, so they reach
   * the fragment until unbind() detaches them. An id missing from the layout makes
   * findRequiredView throw.
   */
  public MstarSettingsFragment_ViewBinding(final MstarSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mstar_resolution_set, "method 'onViewClicked'");
    resolutionSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_exposure_set, "method 'onViewClicked'");
    exposureSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_ssid_set, "method 'onViewClicked'");
    ssidSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_format_set, "method 'onViewClicked'");
    formatSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls target first so a second call throws, then detaches and drops each of the four stored
   * views.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    resolutionSetView.setOnClickListener(null);
    resolutionSetView = null;
    exposureSetView.setOnClickListener(null);
    exposureSetView = null;
    ssidSetView.setOnClickListener(null);
    ssidSetView = null;
    formatSetView.setOnClickListener(null);
    formatSetView = null;
  }
}
