/*
 * Connects the setting list screen's three view fields to the views in its layout by id, failing
 * if any of them is missing; unbind clears the fields again.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class NovaSettinglistActivity_ViewBinding implements Unbinder {
    private NovaSettinglistActivity target;

    public NovaSettinglistActivity_ViewBinding(NovaSettinglistActivity target, View source) {
        this.target = target;

        // The recycler field is bound to the view with id rv.
        target.rv_recycler = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv_recycler'", RecyclerView.class);
        target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);
    }

    @Override
    public void unbind() {
        NovaSettinglistActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_recycler = null;
        target.ijk_back = null;
        target.hi_setting_text = null;
    }
}
