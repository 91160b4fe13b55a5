/*
 * Connects MstarDashEmerFragment's view fields and its download click to the inflated layout, in
 * the manner of ButterKnife's generated bindings. The constructor looks up each id in source with
 * a type check and fills the fragment's fields, so a missing or mistyped view throws at
 * construction; mRefreshLayout comes from the rv_ijk_swipere id. unbind clears those fields and
 * the click listener, and can run only once.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MstarDashEmerFragment_ViewBinding implements Unbinder {
  private MstarDashEmerFragment target;

  private View lienDownView;

  public MstarDashEmerFragment_ViewBinding(final MstarDashEmerFragment target, View source) {
    this.target = target;

    View view;
    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    // Clicks on lien_down go through a debouncing listener to onViewClicked; the view is kept so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.lien_down, "method 'onViewClicked'");
    lienDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MstarDashEmerFragment target = this.target;
    // A second unbind throws, because the first one clears target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_preview = null;
    target.rv_ijk_error = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;
    target.lien_del = null;

    lienDownView.setOnClickListener(null);
    lienDownView = null;
  }
}
