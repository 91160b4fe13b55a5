/*
 * Lists the choices for one camera setting and applies the one the user taps. initData reads the
 * choice list and the command id from the intent. It builds one row per choice, marks the row
 * whose index equals the value last saved in PrefsHelper under that command id, and creates the
 * adapter. initView then attaches the click handler to that adapter, so initData has to run first.
 * A tap sends the command id and the chosen index to the camera over HTTP, and only a successful
 * reply saves the index and moves the selection. Picture-in-picture and resolution take their
 * labels from lists held by CalveRelApplication instead of from the intent list.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calverel.lib.app.camera.api.HiApi;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import core.common.app.main.ui.adapter.SettingListAdapter;
import common.core.app.data.util.NovaSettingUtils;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelResolutionListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NovaSettinglistActivity extends BaseCompatActivity {

    private SettingListAdapter adapter;

    private PrefsHelper prefs;
    /**
     * Rows shown by the adapter; initData clears and refills this list, and saveSetting later
     * flips the selected flag on these same objects before refreshing the adapter.
     */
    private List<NovaCamRecyItemBean> recyItems = new ArrayList<>();

    /**
     * Choices passed in the "NovaSetting" extra; it stays null when the activity has no intent.
     */
    private List<NovaCamSettingItemBean> settingItems;
    // 当前菜单的 Command
    private int cmdId;

    RecyclerView rv_recycler;

    RelativeLayout ijk_back;

    TextView hi_setting_text;

    @Override
    protected void initData() {
        super.initData();
        // Stored selections are strings keyed by the command id as text, so key "2002" holds the
        // chosen resolution index.
        prefs = new PrefsHelper(this, true);
        //获取数据
        if (getIntent() != null) {
            settingItems = (List<NovaCamSettingItemBean>) getIntent().getSerializableExtra("NovaSetting");
            // Defaults to 0 when the extra is absent; 0 matches no case in updateTitle, so the
            // title then shows "0" and the generic branch below builds the rows.
            cmdId = getIntent().getIntExtra("NovaSetting_cmd", 0);
        }
        //标题

        updateTitle();
        recyItems.clear();
        if (cmdId == 3028) {//画中画
            // Nothing stored reads as "0", so the row with index 0 starts selected.
            int pip = Integer.parseInt(prefs.getString(Integer.toString(3028), "0"));
            for (NovaCamSettingItemBean pipBean : NovaSettingUtils.getItems(CalveRelApplication.novaSettings,
                    3028)) {
                String id = pipBean.getId();
                // Looks up a string resource named pip_<id>, for example pip_1 for id "1";
                // getIdentifier returns 0 when no such resource exists, and the raw id is then
                // shown.
                int resId = getResources().
                        getIdentifier(String.format("pip_%s", pipBean.getId()), "string", getPackageName());
                if (resId > 0) {
                    id = getResources().getString(resId);
                }
                int index = pipBean.getIndex();
                boolean selected = index == pip;
                recyItems.add(new NovaCamRecyItemBean(index, id, selected));
            }

        } else if (cmdId == 2002 && CalveRelApplication.resolutionList.size() > 0) {//拍摄分辨率
            int resolution = Integer.parseInt(prefs.getString(Integer.toString(2002), "0"));
            LogUtils.debug("test","分辨率 index = " + resolution);
            // Labels come from resolutionList while indexes come from settingItems at the same
            // position i, so settingItems must have at least as many entries as resolutionList.
            for (int i = 0; i < CalveRelApplication.resolutionList.size(); i++) {
                CalveRelResolutionListBean calveRelResolutionListBean = CalveRelApplication.resolutionList.get(i);
                String size = String.format("%s P%d", calveRelResolutionListBean.getSize(), calveRelResolutionListBean.getFrameRate());
                // Example: size "1920*1080" with frame rate 30 gives "1920*1080 P30", shown as
                // "1920 x 1080 P30"; a size starting with "FHD" shows getName() instead, with any
                // "*" in it replaced the same way.
                String name = calveRelResolutionListBean.getSize().startsWith("FHD") ? calveRelResolutionListBean.getName() : size;
                name = name.replace("*", " x ");
                int index = settingItems.get(i).getIndex();
                boolean selected = index == resolution;
                recyItems.add(new NovaCamRecyItemBean(index, name, selected));
            }
        } else {
            // For any other command the labels are the raw ids from the intent list; the row whose
            // index equals the stored value is selected, and if none matches, no row is marked.
            int storedIndex = Integer.parseInt(prefs.getString(Integer.toString(cmdId), "0"));
            for (int i = 0; i < settingItems.size(); i++) {
                int itemIndex = settingItems.get(i).getIndex();
                String id = settingItems.get(i).getId();
                LogUtils.debug("test","id = " + id);
                boolean selected = itemIndex == storedIndex;
                recyItems.add(new NovaCamRecyItemBean(itemIndex, id, selected));
            }
        }
        rv_recycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new SettingListAdapter(recyItems);
        rv_recycler.setAdapter(adapter);
    }

    /**
     * Sends command 2015 with the given value through CamCommandClient. The reply is only logged,
     * so a failure here does not stop the setting change. Nothing is sent when the device name
     * contains the model string checked below.
     */
    private void sendCommand(int paramValue) {
        Log.d("ltnq",AppConstants.deviceName);
        if (AppConstants.deviceName.contains("VIETMAP_R4A")){
            return;
        }
        CamCommandClient client = new CamCommandClient();
        client.sendCommand(1,
                2015,
                paramValue,
                new CommandCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean bean) {
                        LogUtils.debug("test", "设置成功 = " + bean.toString());
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        LogUtils.debug("test", "设置失败");
                    }
                });
    }

    /**
     * 标题
     */
    private void updateTitle() {
        // Maps the command id to a title; 2003 and 2012 share the loop recording title, and an
        // unknown id is shown as its number.
        switch (cmdId) {
            case 3028:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.live_pip));
                break;
            case 3009:
                hi_setting_text.setText(R.string.settings_tv_system);
                break;
            case 2002:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_resolution));
                break;
            case 2004:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.hi_setting_bean_wdr));
                break;
            case 2005:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_exposure));
                break;
            case 2008:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_time_stamp));
                break;
            case 3008:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.dash_language));
                break;
            case 2003:
            case 2012:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_loop_recording));
                break;
            case 2006:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.cam_settings_detection));
                break;
            case 2007:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.cam_settings_record));
                break;
            case 2011:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_g_sensor_sensitivity));
                break;
            case 3007:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.hi_setting_bean_auto_power_off));
                break;
            case 1002:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.dash_setting_photo_quality));
                break;
            case 3101:
                hi_setting_text.setText(CalveRelApplication.getAppContext().getResources().getString(R.string.settings_parking_mode));
                break;
            default:
                hi_setting_text.setText(String.valueOf(cmdId));
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps the bar in mImmersionBar, set up with dark status bar icons on the toolbar colour.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    /**
     * Relies on adapter, which initData creates. The listener reads the tapped row's index and
     * passes it on with the row's position.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // For resolution, command 2015 is sent with 0 before the change and with 1 after it. The
        // second send waits until saveSetting's change has finished or failed.
        adapter.setOnItemClickListener((items, view, i) -> {
            if (cmdId == 2002) {
                sendCommand(0);
                saveSetting(Integer.toString(((NovaCamRecyItemBean) items.get(i)).getmIndex()), i);
            } else {
                saveSetting(Integer.toString(((NovaCamRecyItemBean) items.get(i)).getmIndex()), i);
            }

        });

        ijk_back.setOnClickListener(v -> finish());
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not stored.
     */
    @SuppressLint("CheckResult")
    private void saveSetting(final String settingValue, int position) {
        // The value sent to the camera is read from recyItems at the tapped position.
        int paramValue = recyItems.get(position).getmIndex();
        // Sends the current command id with the chosen index to the camera at a fixed local
        // address; RxSchedulerUtils supplies the threading.
        RetrofitFactory.create("http://192.168.1.254", HiApi.class)
                .executeCommand(1, cmdId, paramValue)
                .compose(RxSchedulerUtils.applySchedulers())
                .doFinally(() -> {
                    if (cmdId == 2002) sendCommand(1);
                })
                .subscribe(dataBean -> {
                    // Only a successful reply stores the value and moves the check mark. Every row
                    // is re-evaluated, so exactly the rows whose index equals paramValue end up
                    // selected.
                    prefs.putString(String.valueOf(cmdId), settingValue);
                    for (NovaCamRecyItemBean item : recyItems) {
                        item.setSelected(item.getmIndex() == paramValue);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(R.string.dash_setting_toast);
                }, throwable -> {
                    ToastUtil.show(R.string.dash_setting_error);
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }
}
