/*
 * Connects DomesticMainActivity's inflated layout to the activity. The constructor looks up views
 * in source by resource ID, writes five of them into the activity's fields, and gives six views a
 * debounced click listener that forwards to the single target.onViewClicked(v), which must tell
 * the buttons apart by v. unbind() undoes this and may run only once. The private view fields
 * exist so unbind() can reach every clickable view, including those the activity keeps no field
 * for.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class DomesticMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value means the bindings are already
   * cleared.
   */
  private DomesticMainActivity target;

  private View viewAccDown;

  private View viewDomesticWifi;

  private View viewDevicePic;

  private View viewUpdate;

  private View viewLocalAlbum;

  private View viewAbout;

  public DomesticMainActivity_ViewBinding(final DomesticMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the ID is absent from source or the
    // view is of another class, and the quoted text names the field in that message, so a bad
    // layout fails here during binding.
    target.unConnection = Utils.findRequiredViewAsType(source, R.id.cv_domestic_disconnect, "field 'unConnection'", ConstraintLayout.class);
    target.onConnection = Utils.findRequiredViewAsType(source, R.id.cv_domestic_connect, "field 'onConnection'", ConstraintLayout.class);
    target.mCalveRelWiFi = Utils.findRequiredViewAsType(source, R.id.tv_domestic_device, "field 'mCalveRelWiFi'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_domestic_device, "field 'ivDevice'", ImageView.class);
    // This view is both the accDown field and a click source, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.acc_down, "field 'accDown' and method 'onViewClicked'");
    target.accDown = Utils.castView(view, R.id.acc_down, "field 'accDown'", ImageView.class);
    viewAccDown = view;
    // The listener captures target, not view, so reusing view for the next lookup does not change
    // who receives the click; the debouncing base class drops clicks that arrive before the
    // re-enable it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_wifi, "method 'onViewClicked'");
    viewDomesticWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_device_pic, "method 'onViewClicked'");
    viewDevicePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_update, "method 'onViewClicked'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_local_album, "method 'onViewClicked'");
    viewLocalAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_domestic_about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DomesticMainActivity target = this.target;
    // Clearing this.target first makes a second unbind() fail at this check instead of touching
    // fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unConnection = null;
    target.onConnection = null;
    target.mCalveRelWiFi = null;
    target.ivDevice = null;
    target.accDown = null;

    // Listeners are removed so that a click on a view after unbind() no longer calls into the
    // activity.
    viewAccDown.setOnClickListener(null);
    viewAccDown = null;
    viewDomesticWifi.setOnClickListener(null);
    viewDomesticWifi = null;
    viewDevicePic.setOnClickListener(null);
    viewDevicePic = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewLocalAlbum.setOnClickListener(null);
    viewLocalAlbum = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
