/*
 * Binds MstarDynamicLicensePlateActivity's four view fields by id and routes clicks on the
 * settings and back views to its onViewClicked. unbind clears the fields, removes both listeners
 * and drops the held views. The target and the two views are kept only so unbind can undo the
 * binding, and a second unbind throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.calverel.vietmap.R;

public class MstarDynamicLicensePlateActivity_ViewBinding implements Unbinder {
    private MstarDynamicLicensePlateActivity target;

    public MstarDynamicLicensePlateActivity_ViewBinding(MstarDynamicLicensePlateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent; castView then
        // checks the view's type.
        view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete = Utils.castView(view, R.id.ijk_settings, "field 'mComplete'", RelativeLayout.class);
        this.settingsView = view;
        // The debouncing listener ignores further clicks until the current one is handled and the
        // main thread moves on, so a quick double tap on complete sends at most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        this.backView = view;
        // The back view gets the same debounced routing, and onViewClicked tells the two apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", TextView.class);
    }

    @Override
    public void unbind() {
        MstarDynamicLicensePlateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mComplete = null;
        target.mBack = null;
        target.input_edit = null;
        target.edit_text = null;

        // Removing the listeners stops the released views from calling into the cleared activity.
        this.settingsView.setOnClickListener(null);
        this.settingsView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View settingsView;
    private View backView;
}
