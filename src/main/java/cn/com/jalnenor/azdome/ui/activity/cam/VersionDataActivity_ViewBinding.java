/*
 * Binds VersionDataActivity's two view fields to their layout views by id and clears them on
 * unbind. A view that is missing or of the wrong type makes binding fail, and a second unbind
 * throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class VersionDataActivity_ViewBinding implements Unbinder {

  private VersionDataActivity target;

  public VersionDataActivity_ViewBinding(VersionDataActivity target, View source) {
    this.target = target;

    target.tvVersionData = Utils.findRequiredViewAsType(source, R.id.tv_version_data, "field 'tvVersionData'", TextView.class);
    target.ijk_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'ijk_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VersionDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionData = null;
    target.ijk_back = null;

  }
}
