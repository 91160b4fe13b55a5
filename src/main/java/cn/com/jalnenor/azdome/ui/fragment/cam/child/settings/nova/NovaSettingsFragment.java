/*
 * Builds the Nova camera settings screen: initData flattens CalveRelApplication.novaSettings into
 * one row per menu entry and creates the adapter, and initViews adds a header plus a footer whose
 * rows show version, e-dog and card-size text from the camera and send time-sync and format
 * commands. Commands go through the shared cgiClient, whose replies are handled by small callbacks
 * that toast, refresh the card size or do nothing. Tapping a row opens NovaSettinglistActivity
 * with that setting's options and command. An RxBus subscription, held from initData to onDestroy,
 * turns command 3020 events into dialogs that move to another activity.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import calverel.lib.app.camera.api.HiApi;
import calverel.modules.app.core.api.json.JsonUtils;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import calverel.modules.app.core.ui.adapter.SettingsAdapter;
import calverel.lib.app.camera.util.CommandParams;
import common.core.app.data.util.FormatUtils;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import calverel.modules.common.mvp.base.BaseFragment;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamDongleDataBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.G70VersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;
import cn.com.jalnenor.azdome.ui.activity.cam.nova.NovaWifiActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NovaSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for a Nova camera: a list built from CalveRelApplication.novaSettings, plus a
 * header and a footer with rows for time sync, card format, Wi-Fi and version info.
 */
public class NovaSettingsFragment extends BaseFragment {

    XRecyclerView rv_setting;

    /**
     * Flattened rows: for each setting, one item per menu entry, each carrying the setting's cmd
     * and name plus that entry's option list and its size.
     */
    private List<NovaCamGetItem> items = new ArrayList<>();
    private SettingsAdapter adapter;
    /**
     * Backed by the HandlerThread started in initData. rxBusEvent builds its dialogs on the main
     * thread, not here.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nova_setting;
    }

    @Override
    public void initData() {
        super.initData();
        // While registered, rxBusEvent receives posts with code 9002.
        RxBus.getInstance().register(this);
        HandlerThread handlerThread = new HandlerThread("Thread for Setting CGI");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Without settings no layout manager or adapter is created, so adapter stays null and the
        // list shows no rows.
        if (CalveRelApplication.novaSettings != null) {
            rv_setting.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            for (int i = 0; i < CalveRelApplication.novaSettings.size(); i++) {
                List<NovaCamSettingListBean> list = CalveRelApplication.novaSettings.get(i).getMenu();
                Log.d("test", CalveRelApplication.novaSettings.get(i).getName() + "");
                // With two settings whose menus hold 3 and 1 entries, items grows by 4: three rows
                // with the first setting's cmd and name, then one with the second's.
                for (int j = 0; j < list.size(); j++) {
                    items.add(new NovaCamGetItem(CalveRelApplication.novaSettings.get(i).getCmd(),
                            CalveRelApplication.novaSettings.get(i).getName() + "",
                            list.get(j).getOption().size(),
                            list.get(j).getOption()));
                }
            }
            // The adapter gets both the flat items and the original settings list.
            adapter = new SettingsAdapter(items, CalveRelApplication.novaSettings);
            // Pull-to-refresh is turned off since the list has nothing to reload.
            rv_setting.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus stops delivering to this fragment
        // once it is destroyed.
        RxBus.getInstance().unregister(this);
        // The HandlerThread started in initData ends with the fragment.
        if (handler != null) handler.getLooper().quitSafely();
    }

    /**
     * Back from the option screen, the rows show the values it stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One client for the whole screen; the footer rows use it directly and
     * ClearCacheAndRefreshCallback reaches it through fragment.cgiClient.
     */
    CamCommandClient cgiClient = new CamCommandClient();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam).init();
    }

    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String json) {
        // A payload that does not parse gives null and is ignored; only cmd "3020" with status 1
        // or 8 acts, and any other status does nothing.
        CamListCmdBean cmdBean = JsonUtils.fromJson(json, CamListCmdBean.class);
        if (cmdBean == null) return;
        if ("3020".equals(cmdBean.getCmd())) {
            if (cmdBean.getStatus() == 1) {
                // The command and dialog run through runOnUiThread, whichever thread delivered the
                // event.
                activity.runOnUiThread(() -> {
                    // Command 2001 with value 1 is sent before the dialog shows; confirming opens
                    // LiveNovaActivity with AppConstants.novaLiveUrl under arg_key_file_browse_url
                    // and finishes the current activity.
                    cgiClient.send(1, 2001, 1, new LiveStartCallback(this));
                    ConfirmDialog confirmDialog = ConfirmDialog.create(activity);
                    confirmDialog.show(confirmDialog, false, R.string.album_note, R.string.dialog_activity_start, () -> {
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.novaLiveUrl);
                        openActivity(LiveNovaActivity.class, intent);
                        activity.finish();
                    });
                });
            } else if (cmdBean.getStatus() == 8) {
                activity.runOnUiThread(() -> {
                    ConfirmDialog confirmDialog = ConfirmDialog.create(activity);
                    // Status 8 shows the rear-camera note; confirming opens DomesticMainActivity
                    // and finishes the current activity.
                    confirmDialog.show(confirmDialog, false, R.string.album_note, R.string.note_rear_camera, () -> {
                        openActivity(DomesticMainActivity.class);
                        activity.finish();
                    });
                });
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // The parents are passed only for layout parameters; with attachToRoot false the views
        // stay detached until addHeaderView and setFootView add them to the list.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_header, (ViewGroup) activity.findViewById(android.R.id.content), false);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_foot, (ViewGroup) activity.findViewById(R.id.Linear_content), false);
        /**
         * 时间设置
         */
        RelativeLayout timeRow = footerView.findViewById(R.id.nova_setting_time);
        RelativeLayout formatRow = footerView.findViewById(R.id.nova_delsd_all);
        RelativeLayout setting_rl_wifi = footerView.findViewById(R.id.nova_setting_wifi);
        RelativeLayout recorder_rl_about = footerView.findViewById(R.id.nova_about_recorder);
        TextView tv_edog = footerView.findViewById(R.id.nova_dog_about);
        TextView tv_about = footerView.findViewById(R.id.nova_get_about);

        // The e-dog version comes from the camera's HTTP API; a reply of "no data" is replaced by
        // the localized nova_no_data text, and an error leaves the view unchanged.
        RetrofitFactory.create("http://192.168.1.254/cgi-bin/hisnet/", HiApi.class)
                .getEdogVersionInfo("EDOG_VERSION_INFO")
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(new CommandCallback<CamDongleDataBean>() {
                    @Override
                    protected void onSuccess(CamDongleDataBean bean) {
                        if (bean.getVer().equals("no data")) {
                            tv_edog.setText(getResources().getString(R.string.nova_no_data));
                        } else {
                            tv_edog.setText(bean.getVer());
                        }
                    }

                    @Override
                    protected void onError(Throwable tr) {
                    }

                }.asObserver());
        // Both query and send use 3012 and write tv_about, each parsing into its own bean type;
        // whichever reply arrives last sets the text.
        cgiClient.query(1, 3012, new CommandCallback<CamVersionBean>() {
            @Override
            protected void onSuccess(CamVersionBean bean) {
                tv_about.setText(bean.getString());
            }

            @Override
            protected void onError(Throwable tr) {
            }
        });
        cgiClient.send(1, 3012, new CommandCallback<G70VersionBean>() {
            @Override
            protected void onSuccess(G70VersionBean bean) {
                tv_about.setText(bean.getString());
            }

            @Override
            protected void onError(Throwable tr) {
            }
        });
        TextView sdsize_get = footerView.findViewById(R.id.nova_sd_get);
        // The card size arrives as a numeric string, is parsed to a long and formatted; the text
        // is also kept in the static WifiSettingsHolder.sdSize.
        cgiClient.fetch(1, 3017, new CommandCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean bean) {
                WifiSettingsHolder.sdSize = FormatUtils.formatSize(Long.parseLong(bean.getValue()));
                sdsize_get.setText(WifiSettingsHolder.sdSize);
            }

            @Override
            protected void onError(Throwable tr) {
            }
        });
        // Sends 3005 with currentDate(), whose reply is ignored, then 3006 with currentTime();
        // only the second reply produces a toast.
        timeRow.setOnClickListener(v -> {
            cgiClient.send(1, 3005, CommandParams.currentDate(), new NoOpCmdCallback(this));
            cgiClient.send(1, 3006, CommandParams.currentTime(), new SettingDoneCallback(this));
        });
        // Formatting is offered only when a card is reported inserted. After confirmation a
        // progress dialog stays up until ClearCacheAndRefreshCallback dismisses it on the reply.
        formatRow.setOnClickListener(v -> {
            if (AppConstants.hasSdCard) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.settings_format_tf_card));
                builder.setMessage(getResources().getString(R.string.settings_f_tf_undone));
                builder.setNegativeButton(getResources().getString(R.string.album_cancel), (dialog, which) -> dialog.dismiss());
                // The progress dialog is shown before 3010 is sent; the callback gets sdsize_get
                // so it can refresh the size shown in this footer.
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), (dialog, which) -> {
                    DialogHelper.show(getActivity());
                    cgiClient.send(1, 3010, 1, new ClearCacheAndRefreshCallback(this, sdsize_get));
                    dialog.dismiss();
                });
                builder.create().show();

            } else {
                ToastUtil.showError(getResources().getString(R.string.live_no_tf));
            }
        });
        setting_rl_wifi.setOnClickListener(v -> openActivity(NovaWifiActivity.class));
        /**
         * fragmnet加载header
         */
        rv_setting.addHeaderView(headerView);
        /**
         * fragmnet加载footer
         */
        rv_setting.setFootView(footerView, new com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack() {
            @Override
            public void onLoadMoreComplete(View view) {
            }

            @Override
            public void onLoadingMore(View view) {
            }

            @Override
            public void onSetNoMore(View view, boolean state) {
            }
        });
        /**
         * fragmnet加载recylerview
         */
        rv_setting.addItemDecoration(rv_setting.new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.divider_sample)));
        // adapter is null here when no settings were loaded.
        rv_setting.setAdapter(adapter);
        // pos is used as an index into novaSettings. Without settings there is no adapter and no
        // row to click.
        if (adapter != null) adapter.setOnItemClickListener(pos -> {
            // The loop overwrites options on each pass, so afterwards it holds the options of the
            // tapped setting's last menu entry; an empty menu leaves it an empty list.
            List<NovaCamSettingItemBean> options = new ArrayList<>();
            for (NovaCamSettingListBean menu : CalveRelApplication.novaSettings.get(pos).getMenu()) {
                options = menu.getOption();
            }
            Intent intent = new Intent(getActivity(), NovaSettinglistActivity.class);
            // The cast throws if the list's runtime type is not Serializable.
            intent.putExtra("NovaSetting", (Serializable) options);
            intent.putExtra("NovaSetting_cmd", CalveRelApplication.novaSettings.get(pos).getCmd());
            startActivity(intent);
            // The slide animation applies to the move into the option screen.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            Log.d("test", "mCamSetting.get(position).getCmd()" + CalveRelApplication.novaSettings.get(pos).getCmd());
        });
    }
}
