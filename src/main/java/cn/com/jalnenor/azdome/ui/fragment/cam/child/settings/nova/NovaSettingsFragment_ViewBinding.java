/*
 * Looks up rv_setting in the given view by R.id.rv_setting and stores it in the fragment's field,
 * failing if it is absent or of another type. unbind clears the field and the target; a second
 * call throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NovaSettingsFragment_ViewBinding implements Unbinder {
  private NovaSettingsFragment target;

  public NovaSettingsFragment_ViewBinding(NovaSettingsFragment target, View source) {
    this.target = target;

    target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rv_setting'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    NovaSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_setting = null;
  }
}
