/*
 * Binds the layout's recycler view into MstarDynamicSettingFragment.mRecyclerView, and unbind
 * clears it once, throwing if called again.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MstarDynamicSettingFragment_ViewBinding implements Unbinder {
  private MstarDynamicSettingFragment target;

  public MstarDynamicSettingFragment_ViewBinding(MstarDynamicSettingFragment target, View source) {
    this.target = target;

    // The lookup is required: it throws if rv_recycler_view is absent or is not an XRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MstarDynamicSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
