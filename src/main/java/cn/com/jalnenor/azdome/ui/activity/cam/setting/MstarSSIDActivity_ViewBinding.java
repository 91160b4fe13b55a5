/*
 * Connects MstarSSIDActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each required view by id, writes it into the activity's fields and routes
 * taps on the back and settings views to onViewClicked, which switches on the view id. unbind
 * reverses this: it clears the fields and listeners, and it may run only once per binding.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class MstarSSIDActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MstarSSIDActivity target;

  private View ssidBackView;

  private View ssidSettingsView;

  public MstarSSIDActivity_ViewBinding(final MstarSSIDActivity target, View source) {
    this.target = target;

    View view;
    target.ssid_edit_pass = Utils.findRequiredViewAsType(source, R.id.ssid_edit_pass, "field 'ssid_edit_pass'", EditText.class);
    target.ssid_text_pass = Utils.findRequiredViewAsType(source, R.id.ssid_text_pass, "field 'ssid_text_pass'", TextView.class);
    // ssid_toast_text is bound from the layout id ssid_pass_text, not an id matching the field
    // name.
    target.ssid_toast_text = Utils.findRequiredViewAsType(source, R.id.ssid_pass_text, "field 'ssid_toast_text'", TextView.class);
    target.ssid_edit_renew = Utils.findRequiredViewAsType(source, R.id.ssid_edit_renew, "field 'ssid_edit_renew'", EditText.class);
    target.ssid_text_renew = Utils.findRequiredViewAsType(source, R.id.ssid_text_renew, "field 'ssid_text_renew'", TextView.class);
    target.tvTitle=Utils.findRequiredViewAsType(source,R.id.tv_ssid_title,"field 'tvTitle'",TextView.class);
    target.tvComplete=Utils.findRequiredViewAsType(source,R.id.tv_ssid_complete,"field 'tvComplete'",TextView.class);
    view = Utils.findRequiredView(source, R.id.ssid_back, "method 'onViewClicked'");
    ssidBackView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on
    // settings cannot open two confirm dialogs at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssid_settings, "method 'onViewClicked'");
    ssidSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MstarSSIDActivity target = this.target;
    // A second unbind call throws here instead of failing on the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssid_edit_pass = null;
    target.ssid_text_pass = null;
    target.ssid_toast_text = null;
    target.ssid_edit_renew = null;
    target.ssid_text_renew = null;
    target.tvComplete=null;
    target.tvTitle=null;

    // Listeners are removed before the view references are dropped, so the views no longer hold a
    // path back to the activity.
    ssidBackView.setOnClickListener(null);
    ssidBackView = null;
    ssidSettingsView.setOnClickListener(null);
    ssidSettingsView = null;
  }
}
