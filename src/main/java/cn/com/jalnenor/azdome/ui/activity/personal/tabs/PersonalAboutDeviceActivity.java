/*
 * A screen that shows the about-device layout, draws the status bar in the toolbar colour with
 * dark icons, and closes when the back view is tapped.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

public class PersonalAboutDeviceActivity extends BaseCompatActivity {


    RelativeLayout ijk_back;


    /**
     * Called by the view binding's debounced click listener for the ijk_back view, which is the
     * only id it acts on.
     */
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
    }

    @Override
    protected void initImmersionBar() {
        // The base setup runs first, then a fresh ImmersionBar chain sets this screen's colour and
        // dark status icons.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_about_device;
    }


}
