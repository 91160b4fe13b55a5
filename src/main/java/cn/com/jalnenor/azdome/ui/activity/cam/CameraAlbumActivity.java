package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import common.base.app.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The album of a connected camera: one tab page per file kind (photos, videos, emergency), titled
 * from R.array.album_title. "Select" puts the tabs in selection mode (RxBus 10007: 1 enter, 0 leave,
 * 2 select all) and locks paging; the tabs report the selected count on 10004, and 996 there
 * means a delete has finished, which leaves selection mode. Back leaves selection mode first,
 * then returns to the camera's live view.
 */
public abstract class CameraAlbumActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * The name of each tab page, in the order of R.array.album_title.
     */
    private static final String[] FRAGMENT_NAMES = {"CameraFragment", "VideoFragment", "EmergencyFragment"};

    CommonTabLayout tlTabs;
    BanViewPager vpFragment;
    LinearLayout line_display;
    TextView text_digital;
    TextView base_text;
    RelativeLayout re_select;
    TextView txt_select;
    RelativeLayout re_select_all;
    RelativeLayout img_back;

    private boolean selectMode = false;

    /**
     * The tab pages, in the order of R.array.album_title.
     */
    protected abstract List<Fragment> createFragments();

    /**
     * Puts the camera back in live mode if it needs it, then opens the live view.
     */
    protected abstract void backToLive();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_photos;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tlTabs = findViewById(R.id.tl_tabs);
        vpFragment = findViewById(R.id.vp_fragment);
        line_display = findViewById(R.id.line_display);
        text_digital = findViewById(R.id.text_digital);
        base_text = findViewById(R.id.base_text);
        re_select = findViewById(R.id.re_select);
        txt_select = findViewById(R.id.txt_select);
        re_select_all = findViewById(R.id.re_select_all);
        img_back = findViewById(R.id.img_back);

        re_select.setOnClickListener(this);
        re_select_all.setOnClickListener(this);
        img_back.setOnClickListener(this);
        RxBus.getDefault().register(this);
        setupTabs(getResources().getStringArray(R.array.album_title));
    }

    /**
     * The name of the tab page shown now.
     */
    public String getCurrentFragmentName() {
        return FRAGMENT_NAMES[vpFragment.getCurrentItem()];
    }

    private void setupTabs(String[] titles) {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : titles) {
            tabEntities.add(new TabEntity(title));
        }
        tlTabs.setTabData(tabEntities);
        List<Fragment> fragments = createFragments();
        vpFragment.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        vpFragment.setOffscreenPageLimit(fragments.size() - 1);
        vpFragment.setCurrentItem(0);
        tlTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpFragment.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpFragment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tlTabs.setCurrentTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                backToLive();
                break;
            case R.id.re_select:
                setSelectMode(!selectMode);
                break;
            case R.id.re_select_all:
                RxBus.getDefault().post(10007, 2);
                break;
        }
    }

    private void setSelectMode(boolean on) {
        selectMode = on;
        txt_select.setText(on ? R.string.album_cancel : R.string.album_select);
        text_digital.setText("0");
        line_display.setVisibility(on ? View.VISIBLE : View.GONE);
        base_text.setVisibility(on ? View.GONE : View.VISIBLE);
        tlTabs.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
        re_select_all.setVisibility(on ? View.VISIBLE : View.GONE);
        img_back.setVisibility(on ? View.GONE : View.VISIBLE);
        vpFragment.setNoScroll(on);
        RxBus.getDefault().post(10007, on ? 1 : 0);
    }

    /**
     * The selected count from the tabs; 996 when a delete has finished.
     */
    @RxBusSubscribe(code = 10004)
    public void rxBusEvent(Integer count) {
        if (count == 996) {
            if (selectMode) {
                setSelectMode(false);
            }
        } else {
            text_digital.setText(String.valueOf(count));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {
                setSelectMode(false);
            } else {
                backToLive();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the live view with its stream URL and closes the album.
     */
    protected void openLive(Class<?> liveActivity, String liveUrl) {
        Intent intent = new Intent(this, liveActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("arg_key_file_browse_url", liveUrl);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
    }

    /**
     * For the request that puts the camera back in live mode: opens the live view once the
     * camera has answered, whether or not the request succeeded.
     */
    protected CommandCallback<String> openLiveAfter(Class<?> liveActivity, String liveUrl) {
        return new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                openLive(liveActivity, liveUrl);
            }

            @Override
            protected void onError(Throwable throwable) {
                openLive(liveActivity, liveUrl);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    private static class TabEntity implements CustomTabEntity {

        private final String title;

        TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
