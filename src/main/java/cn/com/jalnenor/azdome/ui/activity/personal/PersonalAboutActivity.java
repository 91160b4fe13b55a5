/*
 * Shows the app's about page: getLayoutId supplies the layout and initImmersionBar styles the
 * status bar. initView then puts the version name from AppUtils into the page, makes the back
 * button close it, and makes the two rows open the device and language pages through openActivity.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import app.base.main.feature.util.AppUtils;

import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalAboutDeviceActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalSettingLanguageActivity;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * The about page opened from the home screen: the app's version, and rows to the about-device
 * page and the language list.
 */
public class PersonalAboutActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_about;
    }

    @Override
    protected void initImmersionBar() {
        // The bar built next replaces mImmersionBar after the base class's setup, so the settings
        // here are the last ones applied.
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        // fitsSystemWindows keeps the content below the status bar, and the bar is tinted with the
        // toolbar colour and given dark icons.
        mImmersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView version = findViewById(R.id.tv_about_version);
        version.setText(AppUtils.getVersionName(this));
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_about_device).setOnClickListener(v -> openActivity(PersonalAboutDeviceActivity.class));
        findViewById(R.id.rl_about_language).setOnClickListener(v -> openActivity(PersonalSettingLanguageActivity.class));
    }
}
