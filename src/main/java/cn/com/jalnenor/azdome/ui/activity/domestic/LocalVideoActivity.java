/*
 * Hosts an album screen where a tab strip and a swipe-lockable pager show one local-media fragment
 * per title from R.array.album_title. Tapping re_select flips selectMode. Entering hides the tabs
 * and title, shows line_display, locks paging and posts 1 on RxBus code 10008. Leaving reverses
 * this and posts 0. Code-10009 events can force the same switch, and otherwise carry a number
 * shown in text_digital. The activity subscribes in initView and unsubscribes in onDestroy, and
 * paired tab and page listeners keep the strip and the pager on the same index.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalVideoFragment;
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

public class LocalVideoActivity extends BaseCompatActivity implements View.OnClickListener {
    CommonTabLayout tlTabs;
    BanViewPager vpFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True means the next re_select click enters selection mode, and false means it leaves it.
     * Clicks flip it, while 9999 and 8888 events set it directly.
     */
    private boolean selectMode = true;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    LinearLayout line_display;
    RelativeLayout re_select;
    TextView txt_select;
    TextView text_digital;
    RelativeLayout img_back;
    TextView base_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_localvideo;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Tabs and fragments are built here, one of each per title, so tab index and page index
        // always match.
        setupTabs(getResources().getStringArray(R.array.album_title));
    }

    @Override
    protected void initView() {
        // The view fields are used from the next lines on, so they must already be bound when this
        // call returns.
        super.initView();
        //注册订阅者（一般在初始化时进行绑定订阅）
        RxBus.getDefault().register(this);

        base_text.setText(getResources().getString(R.string.album_title));
        re_select.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.re_select:
                // Entering selection makes the tab strip INVISIBLE, so it keeps its space, while
                // base_text goes GONE. Blocking swipes keeps the user on the current fragment
                // while selecting.
                if (selectMode) {
                    txt_select.setText(getResources().getString(R.string.album_cancel));
                    line_display.setVisibility(View.VISIBLE);
                    tlTabs.setVisibility(View.INVISIBLE);
                    base_text.setVisibility(View.GONE);
                    vpFragment.setNoScroll(true);
                    RxBus.getDefault().post(10008, 1);
                    selectMode = !selectMode;
                } else {
                    txt_select.setText(getResources().getString(R.string.album_select));
                    line_display.setVisibility(View.GONE);
                    tlTabs.setVisibility(View.VISIBLE);
                    base_text.setVisibility(View.VISIBLE);
                    vpFragment.setNoScroll(false);
                    RxBus.getDefault().post(10008, 0);
                    selectMode = !selectMode;
                }
                break;
            case R.id.lien_del:
                RxBus.getDefault().post(10008, 4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this activity stops being a bus subscriber
        // once destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Handles code 10009. 9999 forces selection mode off and 8888 forces it on. Any other value is
     * a count and is written to text_digital.
     */
    @SuppressLint("SetTextI18n")
    @RxBusSubscribe(code = 10009)
    public void rxBusEvent(Integer value) {
        // Values are compared by their decimal strings, so a null Integer throws here. Example: 5
        // passes both else-if tests and writes "5" to text_digital twice. 9999 and 8888 each skip
        // both writes.
        if (value.toString().equals("9999")) {
            txt_select.setText(getResources().getString(R.string.album_select));
            line_display.setVisibility(View.GONE);
            tlTabs.setVisibility(View.VISIBLE);
            base_text.setVisibility(View.VISIBLE);
            vpFragment.setNoScroll(false);
            RxBus.getDefault().post(10008, 0);
            // Assigned outright rather than toggled, so repeated 9999 events leave the next click
            // entering selection.
            selectMode = true;
        } else if (!value.toString().equals("8888")) {
            text_digital.setText(value.toString());
        }
        if (value.toString().equals("8888")) {
            txt_select.setText(getResources().getString(R.string.album_cancel));
            line_display.setVisibility(View.VISIBLE);
            tlTabs.setVisibility(View.INVISIBLE);
            base_text.setVisibility(View.GONE);
            vpFragment.setNoScroll(true);
            RxBus.getDefault().post(10008, 1);
            // Likewise forced to false, so the next re_select click leaves selection whatever the
            // earlier state was.
            selectMode = false;
        } else if (!value.toString().equals("9999")) {
            text_digital.setText(value.toString());
        }
    }

    /**
     * 设置TabLayout
     */
    private void setupTabs(String[] tabsTitle) {
        // Index 1 gets LocalVideoFragment and index 2 gets LocalEmerFragment. Index 0 and any
        // index from 3 up get LocalCameraFragment. Three titles therefore give camera, video,
        // emergency.
        for (int i = 0; i < tabsTitle.length; i++) {
            tabEntities.add(new TabEntity(tabsTitle[i]));
            switch (i) {
                case 1:
                    fragments.add(LocalVideoFragment.newInstance());
                    break;
                case 2:
                    fragments.add(LocalEmerFragment.newInstance());
                    break;
                default:
                    fragments.add(LocalCameraFragment.newInstance());
            }
        }
        // Tab data is set once after the loop, so the strip receives every entry together.
        tlTabs.setTabData(tabEntities);

        //绑定到ViewPager
        vpFragment.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // With three titles, a limit of 2 keeps every page alive from any position. For example,
        // from page 0 both pages 1 and 2 stay loaded.
        vpFragment.setOffscreenPageLimit(2);
        vpFragment.setCurrentItem(0);
        vpFragment.setNoScroll(false);
        tlTabs.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);

        // onTabSelect moves the pager to the tapped tab; onTabReselect does nothing.
        tlTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                vpFragment.setCurrentItem(position);
            }
        });
        // This listener's onPageSelected copies the pager position into the tab strip, the reverse
        // of the tab listener above.
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
                //viewPager滑动的时候的监听
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewPager正在滑动的监听
            }

            @Override
            public void onPageSelected(int position) {
                //viewPager滑动完毕的监听
                tlTabs.setCurrentTab(position);
            }
        });
    }

    /**
     * Tab entry carrying only a title; both icon getters always return 0.
     */
    public class TabEntity implements CustomTabEntity {

        public String title;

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
