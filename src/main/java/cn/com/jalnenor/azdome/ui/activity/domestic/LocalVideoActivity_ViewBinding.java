/*
 * Binds LocalVideoActivity's eight view fields from a source view through ButterKnife's Utils, and
 * later clears them. The constructor looks up each id with findRequiredViewAsType, which throws if
 * a view is absent or of another type. unbind drops the activity reference and nulls the same
 * fields.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.calverel.vietmap.R;
import com.flyco.tablayout.CommonTabLayout;

public class LocalVideoActivity_ViewBinding implements Unbinder {
    /**
     * Only the activity is kept, not the source view, and it stays non-null from construction
     * until the first unbind.
     */
    private LocalVideoActivity target;

    public LocalVideoActivity_ViewBinding(LocalVideoActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message when this lookup fails.
        target.tlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tlTabs'", CommonTabLayout.class);
        target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", BanViewPager.class);
        target.line_display = Utils.findRequiredViewAsType(source, R.id.line_display, "field 'line_display'", LinearLayout.class);
        target.re_select = Utils.findRequiredViewAsType(source, R.id.re_select, "field 're_select'", RelativeLayout.class);
        target.txt_select = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'txt_select'", TextView.class);
        target.text_digital = Utils.findRequiredViewAsType(source, R.id.text_digital, "field 'text_digital'", TextView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", RelativeLayout.class);
        target.base_text = Utils.findRequiredViewAsType(source, R.id.base_text, "field 'base_text'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalVideoActivity target = this.target;
        // Because the first unbind nulls target, a second call throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTabs = null;
        target.vpFragment = null;
        target.line_display = null;
        target.re_select = null;
        target.txt_select = null;
        target.text_digital = null;
        target.img_back = null;
        target.base_text = null;
    }
}
