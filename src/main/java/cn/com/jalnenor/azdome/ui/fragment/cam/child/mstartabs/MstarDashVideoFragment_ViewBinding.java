/*
 * Binds the views of a MstarDashVideoFragment. The constructor finds each required view in source,
 * stores it in the fragment's field and sets up the two click listeners. unbind undoes all of
 * this. The two clickable views are kept here only so that unbind can remove their listeners. Each
 * binding can be unbound once, because the first call clears target.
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

/**
 * Fills MstarDashVideoFragment's view fields from fragment_ijk_video and sends clicks on lien_down
 * and lien_del to onViewClicked. The fragment keeps no field for those two.
 */
public class MstarDashVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private MstarDashVideoFragment target;

  private View lienDownView;
  private View lienDelView;

  public MstarDashVideoFragment_ViewBinding(final MstarDashVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when source lacks the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lien_down, "method 'onViewClicked'");
    lienDownView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's posted re-enable, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lien_del, "method 'onViewClicked'");
    lienDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MstarDashVideoFragment target = this.target;
    // A second unbind throws rather than touching fields again; target is copied to a local first
    // so the fields can still be cleared after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_preview = null;
    target.rv_ijk_error = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;

    lienDownView.setOnClickListener(null);
    lienDownView = null;
    lienDelView.setOnClickListener(null);
    lienDelView = null;
  }
}
