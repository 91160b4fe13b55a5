/*
 * Binds the photo viewer's pager, hint and two buttons to its fields by view id, and routes clicks
 * on both buttons to onViewClicked, which tells them apart by id. The button views are kept here
 * so that unbind can detach their listeners as well as clear the fields.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.calverel.vietmap.R;

public class CameraImageBrowseActivity_ViewBinding implements Unbinder {
    private CameraImageBrowseActivity target;

    private View downView;
    private View delView;

    public CameraImageBrowseActivity_ViewBinding(CameraImageBrowseActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.image_hint, "field 'mHint'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.image_down, "field 'mDown' and method 'onViewClicked'");
        target.mDown = Utils.castView(view, R.id.image_down, "field 'mDown'", TextView.class);
        downView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers the
        // action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_del, "field 'mDel' and method 'onViewClicked'");
        target.mDel = Utils.castView(view, R.id.image_del, "field 'mDel'", TextView.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraImageBrowseActivity target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mHint = null;
        target.mDown = null;
        target.mDel = null;

        // Removing the listeners also drops the activity reference that the anonymous listener
        // classes hold.
        downView.setOnClickListener(null);
        downView = null;
        delView.setOnClickListener(null);
        delView = null;
    }
}
