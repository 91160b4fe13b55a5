/*
 * Looks up ijk_back and recyclerView in source and stores them in DongleDataActivity's fields,
 * throwing IllegalStateException if either is missing or of another type; unbind() nulls both and
 * throws if it is called a second time.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class DongleDataActivity_ViewBinding implements Unbinder {
  private DongleDataActivity target;

  public DongleDataActivity_ViewBinding(DongleDataActivity target, View source) {
    this.target = target;

    target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DongleDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijk_back = null;
    target.mRecyclerView = null;
  }
}
