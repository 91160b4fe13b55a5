/*
 * Lists three language names and marks the row stored under the "Language" preference. When no
 * value is stored, row 1 is marked. Tapping a row sets the matching locale on the app resources,
 * stores the row index and starts the app's launch activity again with the old task cleared. The
 * row index is both the stored value and the key of the locale switch, so the list order and the
 * switch cases must stay in step.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.core.app.main.ui.adapter.LanguageAdapter;
import calverel.lib.base.util.PrefsHelper;

import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;

import java.util.List;
import java.util.Locale;

public class PersonalSettingLanguageActivity extends BaseCompatActivity {


    private List<String> languages = java.util.Arrays.asList("English", "简体中文", "繁體中文");
    private PrefsHelper prefs;


    RecyclerView mRecyclerView;
    RelativeLayout ijk_back;

    private void saveLanguage(int position) {
        // The stored value is the row index, not a locale tag, so reordering languages changes
        // what a saved value means.
        prefs.putInt("Language", position);
    }


    @Override
    protected void initView(final Bundle savedInstanceState) {

        prefs = new PrefsHelper(this, true);
        getResources();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LanguageAdapter adapter = new LanguageAdapter(languages);
        // With nothing saved, the default of 1 marks the second row.
        adapter.setSelectedPosition(prefs.getInt("Language", 1));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener((view, position) -> {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            // Example: tapping row 2 selects Locale.TRADITIONAL_CHINESE. A position outside 0 to 2
            // leaves the locale unchanged but is still saved.
            switch (position) {
                case 0:
                    config.locale = Locale.ENGLISH;
                    break;
                case 1:
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case 2:
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    break;
            }
            adapter.setSelectedPosition(position);
            //保存当前语言
            saveLanguage(position);
            // The new locale is written into this Resources object before the relaunch, so the
            // activities the relaunch creates read strings in the chosen language.
            resources.updateConfiguration(config, dm);

            //重启应用
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Clearing the task removes activities that were built with the previous locale.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting_language;
    }


    /**
     * The binding routes only ijk_back here, and that closes the screen.
     */
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
        }
    }
}
