/*
 * Connects a HiDashVideoFragment to the views of its inflated layout. The constructor looks up
 * each required view by id under source and stores it in the fragment's field. ButterKnife's Utils
 * fails at once if an id is missing or the view has a different type. lien_down and lien_del also
 * get click listeners that forward to target.onViewClicked. unbind reverses all of this and may
 * run only once per binding.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HiDashVideoFragment_ViewBinding implements Unbinder {
  private HiDashVideoFragment target;

  /**
   * Raw references to the two clickable views, kept only so unbind can detach their listeners
   * after the fragment's fields are nulled.
   */
  private View lienDownView;
  private View lienDelView;

  public HiDashVideoFragment_ViewBinding(final HiDashVideoFragment target, View source) {
    this.target = target;

    View view;
    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    // The view is fetched as a plain View and then cast, because it serves both as a field and as
    // a click target; the uncast reference is what lienDownView keeps.
    view = Utils.findRequiredView(source, R.id.lien_down, "field 'lien_down' and method 'onViewClicked'");
    target.lien_down = Utils.castView(view, R.id.lien_down, "field 'lien_down'", LinearLayout.class);
    lienDownView = view;
    // The debounced listener ignores a repeat tap that arrives before the first click has been
    // handled, so onViewClicked runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lien_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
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
    HiDashVideoFragment target = this.target;
    // The binding is single-use: the first unbind nulls target, so a second call throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_preview = null;
    target.rv_ijk_error = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;
    target.lien_down = null;
    target.lien_del = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // fragment reachable after unbind.
    lienDownView.setOnClickListener(null);
    lienDownView = null;
    lienDelView.setOnClickListener(null);
    lienDelView = null;
  }
}
