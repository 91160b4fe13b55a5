/*
 * Shows a dash camera's settings as a list built from a menu that the camera supplies, then fills
 * in the values the camera currently holds. initView chains two steps: loadMenus fetches the menu,
 * sorts its entries into the shown list and a watermark group, assigns each a view type and
 * installs the adapter; syncSettings then asks for every "Camera.Menu.*" value and writes it into
 * the matching entries. Taps go through itemClickListener to a dedicated screen or the generic
 * item screen, and switch toggles go through SwitchListener. Reset, format and the footer Wi-Fi
 * switch each send a "set" command behind a progress dialog. Results flow back through
 * onActivityResult and RxBus code 2020 events, which all act on the shared menus list and
 * selectedIndex.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import calverel.modules.common.mvp.base.BaseFragment;
import calverel.modules.common.toast.ToastUtil;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import app.base.main.feature.ui.adapter.MstarSettingAdapter;
import app.base.main.feature.util.AppUtils;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.DeviceConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCamMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;
import cn.com.jalnenor.azdome.ui.activity.cam.VersionDataActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarDynamicLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarSettingItemActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.NewMstarGPSInfoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.VoiceControlDescribeActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.Subscribe;

import com.blackview.calverel.vietmap.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MstarDynamicSettingFragment extends BaseFragment 
{
    /**
     * Created in loadMenus on success and null until then; every later call to
     * notifyDataSetChanged relies on the menu having loaded first.
     */
    private MstarSettingAdapter adapter;
    @BindView(R.id.rv_recycler_view)
    XRecyclerView mRecyclerView;
    /**
     * Raw text after the "Camera.Menu.addEdogstatus=" prefix; the value "Disconnect" makes
     * syncSettings drop the GPS, speed and time zone entries from the shown list.
     */
    private String edogStatus;
    /**
     * Filled from either the addSpeedUnit or the SpeedUnit line, with "\r" removed, and handed to
     * NewMstarGPS-style screens as the SPEED_UNIT extra.
     */
    private String speedUnit;
    private boolean wifiSwitchFound;
    /**
     * Mirrors the camera's Wi-Fi state: set from the WiFiSwitch line during sync and flipped by
     * toggleWifi after an "OK" reply.
     */
    private boolean wifiOn;
    /**
     * Menu id, in its original case, of the entry whose lower-cased id is "wifiswitch"; toggleWifi
     * sends it as the property name.
     */
    private String wifiSwitchId;
    /**
     * Only ever set to true, by an AccConnect line reading YES or ON; while false, the four
     * parking and time-lapse entries show a hint instead of opening.
     */
    private boolean accConnected;
    private boolean matched;
    /**
     * Built from a string array in initView; a voice control entry with options clears it and
     * refills it with those option texts.
     */
    private List<NovaCamSettingItemBean> voiceItemList;

    Handler handler = new Handler();
    /**
     * Default reset command, replaced by "FactoryReset" for both property and value when the
     * loaded menu has an id equal to "factoryreset" ignoring case.
     */
    private String resetId = "addRestset";
    private String resetValue = "reset";
    CamCommandClient settingsClient = new CamCommandClient();

    /**
     * Holds the same entry objects as menus, so view types set through it show in the list;
     * syncSettings walks this list while removing from menus to avoid modifying the list it
     * iterates.
     */
    private List<MstarMenu> allMenus = new ArrayList<>();
    /**
     * The list handed to the adapter; click and switch indexes point into it.
     */
    List<MstarMenu> menus = new ArrayList<>();
    /**
     * Watermark entries gathered during load, then appended to both lists behind a synthetic
     * header.
     */
    private List<MstarMenu> stampMenus = new ArrayList<>();
    /**
     * Position of the last tapped entry in menus; -1 before any tap, which makes onActivityResult
     * ignore results.
     */
    private int selectedIndex = -1;

    private MstarSettingAdapter.OnSwitchChangeListener switchListener = new SwitchListener();
    /**
     * Checks run in order: version entry, ACC-gated entries, view type, then special ids; anything
     * left opens the generic item screen.
     */
    private MstarSettingAdapter.OnItemClickListener itemClickListener = new MstarSettingAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            // Stored before any early return, so onActivityResult later reads whichever entry was
            // tapped last.
            selectedIndex = index;
            MstarMenu menuItem = menus.get(index);
            if (menuItem == null) {
                return;
            }
            if ("Camera.Menu.FWversion".equals(menuItem.getId())) {
                // Version.
                return;
            } else if (!accConnected && "ParkingMonitor".equals(menuItem.getId())) {
                ToastUtil.showResource(R.string.mstar_settings_acc_tips);
                return;
            } else if (!accConnected && "ParkingMonitoring".equals(menuItem.getId())) {
                ToastUtil.showResource(R.string.mstar_settings_acc_tips);
                return;
            } else if (!accConnected && "TimeLapseRecTime".equals(menuItem.getId())) {
                ToastUtil.showResource(R.string.mstar_settings_acc_tips);
                return;
            } else if (!accConnected && "TimelapseTime".equals(menuItem.getId())) {
                ToastUtil.showResource(R.string.mstar_settings_acc_tips);
                return;
            } else {
                // A null type or type 1 falls through to the id checks below. Type 3 runs an
                // action and stops, and types 0, 2 and 4 stop here; switches of type 0 are handled
                // by SwitchListener instead.
                if (menuItem.getViewType() == null || menuItem.getViewType() == 1) {
                    // ITEM.
                } else if (menuItem.getViewType() == 3) {
                    // RESET.
                    String id = menuItem.getId();
                    // Type-3 ids other than these three do nothing.
                    switch (id) {
                        case "FactoryReset":
                            showResetConfirm(resetId, resetValue);
                            break;
                        case "FormatTfCard":
                            // format.
                            confirmFormatSd();
                            break;
                        case "Net.WIFI_AP.CryptoKey":
                            // SSID.
                            openWifiSettings();
                            return;
                    }
                    return;
                } else {
                    return;
                }
            }

            // Ids needing their own screens are checked before falling back to the generic item
            // screen.
            if ("Menu.WIFI".equals(menuItem.getId())) {
                openWifiSettings();
                return;
            } else if ("GPSInfo".equals(menuItem.getId()) || "GpsInfo".equals(menuItem.getId())) {
                // These two device types use the newer GPS screen, which gets no speed unit; all
                // others get NewMstarSGActivity with the synced unit.
                if ("D600_Dynamic".equals(DeviceConstants.deviceType) || "M301_E_Dynamic".equals(DeviceConstants.deviceType)) {
                    Intent intent = new Intent(getHostActivity(), NewMstarGPSInfoActivity.class);
                    intent.putExtra("NEW_HI_SG", getResources().getString(R.string.settings_gps_info));
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_right
                            , R.anim.slide_out_from_left);
                } else {
                    Intent intent = new Intent(getHostActivity(), NewMstarSGActivity.class);
                    intent.putExtra("NEW_HI_SG", getResources().getString(R.string.settings_gps_info));
                    intent.putExtra("SPEED_UNIT", speedUnit);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_right
                            , R.anim.slide_out_from_left);
                }

                return;

            } else if ("VoiceControlDescribe".equals(menuItem.getId()) || "VoiceControlCmd".equals(menuItem.getId())) {
                // With no options the list built from the string array is sent as is; otherwise it
                // is rebuilt from the options, each with index -1000 as the command marker.
                List<MstarMenuItem> itemList = menuItem.getItemList();
                if (itemList == null || itemList.size() == 0) {
                    Intent intent = new Intent(getContext(), VoiceControlDescribeActivity.class);
                    intent.putExtra("NovaSetting", (Serializable) voiceItemList);
                    intent.putExtra("NovaSetting_cmd", -1000);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_right
                            , R.anim.slide_out_from_left);
                    return;
                }

                if (voiceItemList != null) {
                    // Cleared in place and refilled, so the string-array items are replaced for
                    // later taps too; options "A", "B" give items (A, 0) and (B, 1).
                    voiceItemList.clear();
                }
                for (int i = 0; i < itemList.size(); i++) {
                    MstarMenuItem item = itemList.get(i);
                    NovaCamSettingItemBean voiceItem = new NovaCamSettingItemBean();
                    voiceItem.setId(item.getText());
                    voiceItem.setIndex(i);
                    voiceItemList.add(voiceItem);
                }
                Intent intent = new Intent(getContext(), VoiceControlDescribeActivity.class);
                intent.putExtra("NovaSetting", (Serializable) voiceItemList);
                intent.putExtra("NovaSetting_cmd", -1000);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_in_from_right
                        , R.anim.slide_out_from_left);
                return;
            } else if ("Net.WIFI_AP.SSID".equals(menuItem.getId())) {
                // SSID.
                openActivity(MstarSSIDActivity.class);
                return;
            } else if ("LicensePlate".equals(menuItem.getId())) {
                // Request code 1 with the entry's id and current text; onActivityResult answers
                // this one by resyncing rather than reading returned data.
                Intent intent = new Intent(getContext(), MstarDynamicLicensePlateActivity.class);
                String property = menuItem.getId();
                String value = menuItem.getItemText();
                intent.putExtra("property", property);
                intent.putExtra("value", value);
                startActivityForResult(intent, 1);
                mActivity.overridePendingTransition(R.anim.slide_in_from_right
                        , R.anim.slide_out_from_left);
                return;
            }

            // The whole entry is passed; the screen returns the chosen option under
            // "arg_key_mstar_menu_item", which onActivityResult applies.
            Intent intent = new Intent(getContext(), MstarSettingItemActivity.class);
            intent.putExtra("arg_key_mstar_menu", menuItem);
            startActivityForResult(intent, 0);
        }
    };

    /**
     * Used for factory reset. The confirm dialog is dismissed straight after sending, while the
     * progress dialog stays until the reply. Both outcomes post "backMainActivity" under code
     * 2021; success waits 3.5 seconds and shows a toast first.
     */
    private void sendSetting(String property, String value, final ConfirmDialog dialog) {
        SYSDiaLogUtils.showProgressDialog((AppCompatActivity) mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType
                , getResources().getString(R.string.settings_in_settings));
        settingsClient.setProperty("set", property, value,
                new CommandCallback<String>() {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        SYSDiaLogUtils.dismissProgress();
                        RxBus.getDefault().post(2021, "backMainActivity");
                    }
                    @Override
                    protected void onSuccess(String response) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                ToastUtil.showText(mActivity.getResources().getString(R.string.dash_setting_toast));
                                RxBus.getDefault().post(2021, "backMainActivity");
                            }
                        }, 3500);
                    }
                });
        dialog.dismiss();
    }
    /**
     * Maps the switch state to "ON" or "OFF" and sends it under the entry's id; the entry only
     * changes once the reply arrives.
     */
    private class SwitchListener implements MstarSettingAdapter.OnSwitchChangeListener {
        @Override
        public void onSwitchChanged(int index, boolean value) {
            // The index comes from the adapter and points into menus, the same list it was built
            // with.
            MstarMenu menuItem = menus.get(index);
            String itemId = value ? "ON" : "OFF";
            SYSDiaLogUtils.showProgressDialog((AppCompatActivity) mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType
                    , getResources().getString(R.string.settings_in_settings));
            settingsClient.setProperty("set",
                    menuItem.getId(), itemId,
                    new SettingCallback(menuItem, itemId));
        }

        /**
         * Keeps the entry and the value sent, so the delayed runnable updates the entry that was
         * toggled.
         */
        private class SettingCallback extends CommandCallback<String> {
            private final MstarMenu menu;
            private final String value;

            public SettingCallback(MstarMenu menu, String value) {
                this.menu = menu;
                this.value = value;
            }

            @Override
            protected void onFailure(Throwable throwable) {
                // After 1.5 seconds the progress dialog closes with an error toast, and the
                // entry's item id is left unchanged.
                handler.postDelayed(new ErrorRunnable(), 1500);
            }

            private class ErrorRunnable implements Runnable {
                @Override
                public void run() {
                    SYSDiaLogUtils.dismissProgress();
                    ToastUtil.showText(mActivity.getResources().getString(R.string.dash_setting_error));
                }
            }

            @Override
            protected void onSuccess(String response) {
                // The 1.5-second delay also applies on success before the entry is touched.
                handler.postDelayed(new SetItemRunnable(response), 1500);
            }

            private class SetItemRunnable implements Runnable {
                private final String response;

                public SetItemRunnable(String response) {
                    this.response = response;
                }

                @Override
                public void run() {
                    // Plain substring check: any reply containing "OK" stores the new value as the
                    // entry's item id.
                    if (response.contains("OK")) {
                        menu.setItemId(value);
                    }
                    SYSDiaLogUtils.dismissProgress();
                    ToastUtil.showText(mActivity.getResources().getString(R.string.dash_setting_toast));
                }
            }
        }
    }

    /**
     * Passes the emitter through so loadMenus can complete or fail the first step of the chain.
     */
    private void loadMenusFor(Emitter<Void> emitter) {
        loadMenus(emitter);
    }

    // Reads the current camera values and marks the matching menu entries.
    private void syncSettings(final Emitter<Void> emitter, final SwitchCompat wifiSwitch) {
        // The reply is one "key=value" line per setting; every line is checked against the
        // entries.
        settingsClient.getProperty("get"
                , "Camera.Menu.*"
                , new CommandCallback<String>() {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        // The emitter is null for resyncs started after a format, a result or an
                        // RxBus event, so failures there are dropped.
                        if (emitter != null) emitter.onError(throwable);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        // Splitting only on "\n" leaves a trailing "\r" on lines, which is why
                        // values are trimmed or stripped below.
                        String[] lines = response.split("\\n");
                        for (String line : lines) {
                            if (line.contains("=")) {
                                String[] pair = line.split("=");
                                // String.split drops trailing empty strings, so a line like
                                // "Camera.Menu.X=" yields one part and is skipped.
                                if (pair.length < 2) {
                                   continue;
                                }
                                if (line.contains("Camera.Menu.addEdogstatus")) {
                                    edogStatus = line.replace("Camera.Menu.addEdogstatus=", "");
                                    if ("Disconnect".equals(edogStatus)) {
                                        // Walks allMenus so removing from menus cannot disturb the
                                        // iteration; removed entries stay in allMenus.
                                        for (MstarMenu menuItem : allMenus) {
                                            String id = menuItem.getId();
                                            if ("GPSInfo".equals(id) || "addSpeedUnit".equals(id) || "addSpeedstamp".equals(id)
                                                    || "addGpsstamp".equals(id) || "addTimeZone".equals(id)) {
                                                menus.remove(menuItem);
                                            }
                                        }
                                    }
                                } else if (line.contains("Camera.Menu.addSpeedUnit=")) {
                                    speedUnit = line.replace("Camera.Menu.addSpeedUnit=", "")
                                            .replace("\r", "");
                                } else if (line.contains("Camera.Menu.SpeedUnit=")) {
                                    // Whichever of the two speed unit lines comes later in the
                                    // reply wins.
                                    speedUnit = line.replace("Camera.Menu.SpeedUnit=", "")
                                            .replace("\r", "");
                                } else if (line.contains("Camera.Menu.WiFiSwitch=")) {
                                    String wifiState = line.replace("Camera.Menu.WiFiSwitch=", "")
                                            .replace("\r", "");
                                    // Any value other than exactly "ON" counts as off.
                                    if ("ON".equals(wifiState)) {
                                        wifiOn = true;
                                    } else {
                                        wifiOn = false;
                                    }
                                    // No switch is passed on resyncs, so only the field is updated
                                    // then.
                                    if (wifiSwitch != null) {
                                        wifiSwitch.setChecked(wifiOn);
                                    }
                                }
                                // Every line except AccConnect, including the ones handled above,
                                // also goes through entry matching.
                                if (!line.contains("Camera.Menu.AccConnect")) {
                                    // Key and value are trimmed so a trailing "\r" does not break
                                    // matching. The AccConnect branch trims its value too.
                                    String key = pair[0].trim();
                                    String value = pair[1].trim();
                                    // "Camera.Menu.SpeedUnit" splits into Camera, Menu and
                                    // SpeedUnit, so name becomes "SpeedUnit".
                                    String[] keyParts = key.split("\\.");
                                    String name = "";
                                    if (keyParts.length > 1) { name = keyParts[2].trim(); }
                                    Iterator<MstarMenu> iterator = menus.iterator();
                                    while (iterator.hasNext()) {
                                        MstarMenu menu = iterator.next();
                                        // The PowerOnGSensor line never updates any entry.
                                        if ("Camera.Menu.PowerOnGSensor".equals(key)) {
                                            break;
                                        }
                                        // These two device types match the third key segment to
                                        // the menu id exactly, ignoring case. Other types accept
                                        // any menu whose id ends the lower-cased key: id
                                        // "SpeedUnit" matches key "Camera.Menu.addSpeedUnit".
                                        // Because of the break below, only the first matching menu
                                        // in list order is updated.
                                        if ("D600_Dynamic".equals(DeviceConstants.deviceType) || "M301_E_Dynamic".equals(DeviceConstants.deviceType)) {
                                            matched = menu.getId().equalsIgnoreCase(name);
                                        } else {
                                            matched = key.toLowerCase().endsWith(menu.getId().toLowerCase());
                                        }
                                        if (matched) {
                                            // An entry without options shows the raw value as its
                                            // text.
                                            List<MstarMenuItem> itemList = menu.getItemList();
                                            if (itemList == null || itemList.size() == 0) {
                                                menu.setItemText(value);
                                                break;
                                            }
                                            // The option whose id equals the value, ignoring case,
                                            // becomes selected and supplies the entry's id and
                                            // text; if none matches, all are cleared and the entry
                                            // keeps its old id and text.
                                            Iterator<MstarMenuItem> optionIterator = itemList.iterator();
                                            while (optionIterator.hasNext()) {
                                                MstarMenuItem option = optionIterator.next();
                                                if (option.getId().equalsIgnoreCase(value)) {
                                                    option.setSelected(true);
                                                    menu.setItemId(option.getId());
                                                    menu.setItemText(option.getText());
                                                } else {
                                                    option.setSelected(false);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else if (line.contains("Camera.Menu.AccConnect")
                                        && ("YES".equals(pair[1].trim())
                                        || "ON".equals(pair[1].trim()))) {
                                    accConnected = true;
                                }
                            }
                        }
                        // One refresh after all lines, so the list redraws once per sync.
                        adapter.notifyDataSetChanged();
                        if (emitter != null) {
                            // Completing ends the chain that initView started.
                            emitter.onComplete();
                        }
                    }
                });
    }
    /**
     * Cancel only dismisses; confirm hands property and value to sendSetting, which closes this
     * dialog itself.
     */
    private void showResetConfirm(final String property, final String value) {
        final ConfirmDialog dialog = ConfirmDialog.create(mActivity);
        dialog.showConfirm(dialog
                , false
                , R.string.settings_reset_device
                , R.string.settings_reset_device_confirm
                , 0
                , dialog::dismiss
                , () -> sendSetting(property, value, dialog));
    }

    /**
     * CompoundButton toggles before its click listener runs, so isChecked already holds the state
     * the user asked for.
     */
    private void toggleWifi(final SwitchCompat wifiSwitch) {
        String itemId = wifiSwitch.isChecked() ? "ON" : "OFF";
        SYSDiaLogUtils.showProgressDialog((AppCompatActivity) mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType
                , getResources().getString(R.string.settings_in_settings));
        settingsClient.setProperty("set", wifiSwitchId, itemId,
                new CommandCallback<String>() {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        SYSDiaLogUtils.dismissProgress();
                        ToastUtil.showText(mActivity.getResources().getString(R.string.dash_setting_error));
                    }
                    @Override
                    protected void onSuccess(String response) {
                        if (response.contains("OK")) {
                            // The field is flipped rather than set from itemId, so it stays right
                            // only while it matched the camera before the tap; without "OK" the
                            // switch is left as the user set it.
                            wifiOn = !wifiOn;
                            wifiSwitch.setChecked(wifiOn);
                            ToastUtil.showText(mActivity.getResources().getString(R.string.dash_setting_toast));
                        }
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
    }
    /**
     * Adapts the chain's first step to loadMenusFor.
     */
    private void subscribeMenus(ObservableEmitter<Void> emitter) {
        loadMenusFor(emitter);
    }

    /**
     * Adapts the chain's second step, carrying the footer switch so the sync can set it.
     */
    private void subscribeSync(final SwitchCompat wifiSwitch, ObservableEmitter<Void> emitter) {
        syncSettings(emitter, wifiSwitch);
    }


    /**
     * One-second popup at the bottom of the screen, used for format results.
     */
    private void showToast(int resId) {
        ToastPopup.Builder builder = new ToastPopup.Builder(mActivity);
        builder.setText(resId);
        builder.setDuration(1000);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    /**
     * The last branch below decides each final type. Two options including "ON" give 0, handled by
     * SwitchListener. Any other two-option entry gives 1. addWatermarking gives 4, addSDinfo gives
     * 2, an action entry without options (FactoryReset, FormatTfCard, Net.WIFI_AP.CryptoKey) keeps
     * 3, and everything else ends at 1.
     */
    private void assignViewTypes() {
        for (MstarMenu menuItem : allMenus) {
            List<MstarMenuItem> itemList = menuItem.getItemList();
            // Entries without options get a first type here; the branches below may still
            // overwrite it.
            if (itemList == null || itemList.size() == 0) {
                if ("addSDinfo".equals(menuItem.getId())) {
                    menuItem.setViewType(2);
                } else {
                    menuItem.setViewType(3);
                }
            }

            // FormatTfCard with no options: the first block gives 3, none of the id branches
            // match, and the last condition is false, so it stays 3. An entry with three options
            // ends at 1.
            if (itemList.size() == 2) {
                boolean hasOn = false;
                Iterator<MstarMenuItem> iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    MstarMenuItem item = iterator.next();
                    // One option with id "ON", ignoring case, is enough to render a switch.
                    if ("ON".equalsIgnoreCase(item.getId())) {
                        hasOn = true;
                        break;
                    }
                }
                if (hasOn) {
                    menuItem.setViewType(0);
                } else {
                    menuItem.setViewType(1);
                }
            } else if ("addWatermarking".equals(menuItem.getId())) {
                menuItem.setViewType(4);
            } else if ("addSDinfo".equals(menuItem.getId())) {
                menuItem.setViewType(2);
            }
            else if (itemList.size() > 0 || !Arrays.asList("FactoryReset", "FormatTfCard", "Net.WIFI_AP.CryptoKey").contains(menuItem.getId())) {
                menuItem.setViewType(1);
            }
        }
    }
    /**
     * Also finishes the host screen after opening the SSID screen.
     */
    private void openWifiSettings() {
        openActivity(MstarSSIDActivity.class);
        getHostActivity().finish();
    }
    /**
     * Title resource 0 leaves the dialog without a title; confirm runs formatSd, which dismisses
     * it.
     */
    private void confirmFormatSd() {
        final ConfirmDialog dialog = ConfirmDialog.create(mActivity);
        dialog.showConfirm(dialog
                , false
                , 0
                , R.string.settings_f_tf_undone
                , 0
                , dialog::dismiss
                , () -> formatSd(dialog));
    }
    /**
     * Failure errors the chain; success rebuilds every list from the camera's menu and installs a
     * new adapter.
     */
    private void loadMenus(final Emitter<Void> emitter) {
        settingsClient.loadMenu(new CommandCallback<MstarCamMenu>() {
            @Override
            protected void onFailure(Throwable throwable) {
                emitter.onError(throwable);
            }

            @Override
            protected void onSuccess(MstarCamMenu body) {
                // All three lists are cleared so reloading does not duplicate entries.
                allMenus.clear();
                stampMenus.clear();
                menus.clear();
                List<MstarMenu> list = body.getMenuList();
                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    // Matching is case-insensitive here, although the skip check below uses the
                    // exact id "FactoryReset".
                    if ("factoryreset".equals(id.toLowerCase())) {
                        resetId = "FactoryReset";
                        resetValue = resetId;
                    }
                    // The Wi-Fi switch entry is only remembered and never added to a list; the
                    // footer switch stands in for it.
                    if ("wifiswitch".equals(id.toLowerCase())) {
                        wifiSwitchFound = true;
                        wifiSwitchId = id;
                    } else if ("FWversion".equals(id) || "Net.WIFI_AP.SSID".equals(id)
                            || "Net.WIFI_AP.CryptoKey".equals(id) || "Camera.Menu.CardInfo.*".equals(id)
                            || "FactoryReset".equals(id)) {
                        // These ids are left out of the list; version, SSID, reset and card
                        // actions are reachable from the footer instead.
                        continue;
                    } else if ("addDatestamp".equals(id) || "addSpeedstamp".equals(id)
                            || "Timestamp".equals(id) || "addGpsstamp".equals(id) || "addLogostamp".equals(id)
                            || "addLogoStamp".equals(id) || "SpeedStamp".equals(id) || "GpsStamp".equals(id)
                            || "LogoStamp".equals(id) || "DateTimeStamp".equals(id)
                            || "LicensePlateStamp".equals(id) || "MachinesStamp".equals(id)) {
                        // Stamp ids, in either spelling, go to the watermark group instead of the
                        // main list.
                        stampMenus.add(list.get(i));
                    } else {
                        menus.add(list.get(i));
                        allMenus.add(list.get(i));
                    }
                }

                // Stamp options are grouped behind a watermark header entry.
                if (stampMenus.size() > 0) {
                    // Input [Resolution, addDatestamp, Volume, addGpsstamp] ends as [Resolution,
                    // Volume, addWatermarking, addDatestamp, addGpsstamp].
                    MstarMenu mstarMenu = new MstarMenu();
                    mstarMenu.setTitle("Video_Watermarking");
                    mstarMenu.setId("addWatermarking");
                    mstarMenu.setViewType(4);
                    stampMenus.add(0, mstarMenu);
                    menus.addAll(stampMenus);
                    allMenus.addAll(stampMenus);
                }
                // Runs after the header is added, so it is typed along with the other entries.
                assignViewTypes();
                // The adapter holds the menus list itself, so later changes to it show after
                // notifyDataSetChanged.
                adapter = new MstarSettingAdapter(getHostActivity(), menus);
                adapter.setOnItemClickListener(itemClickListener);
                adapter.setOnSwitchChangeListener(switchListener);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setPullRefreshEnabled(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()
                        , LinearLayoutManager.VERTICAL, false));
                // Completing lets the chain start the sync step against the filled list.
                emitter.onComplete();
            }
        });
    }

    /**
     * One item per string in the array, each with its position as index.
     */
    private List<NovaCamSettingItemBean> buildVoiceItems() {
        List<NovaCamSettingItemBean> voiceItems = new ArrayList<>();
        List<String> commands = Arrays.asList(getResources().getStringArray(R.array.star_voice_control_describe));
        for (int i = 0; i < commands.size(); i++) {
            NovaCamSettingItemBean voiceItem = new NovaCamSettingItemBean();
            voiceItem.setIndex(i);
            voiceItem.setId(commands.get(i));
            voiceItems.add(voiceItem);
        }
        return voiceItems;
    }
    /**
     * Formats the card through property "SD0"; the confirm dialog closes right after sending.
     */
    private void formatSd(final ConfirmDialog dialog) {
        SYSDiaLogUtils.showProgressDialog((AppCompatActivity) mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType
                , getResources().getString(R.string.settings_in_settings));
        settingsClient.setProperty("set", "SD0", "format",
                new CommandCallback<String>() {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        // Failure waits 1.5 seconds, then shows the format-failed popup.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                showToast(R.string.mstar_settings_restart_format_fail);
                            }
                        }, 1500);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For this device type the progress dialog closes 5 seconds later
                                // with no result toast and no resync.
                                if ("D200_Dynamic".equals(DeviceConstants.deviceType)) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                        }
                                    }, 5000);
                                    return;
                                }
                                SYSDiaLogUtils.dismissProgress();
                                // Only a reply containing "OK" counts as success and triggers a
                                // resync of all values.
                                if (response.contains("OK")) {
                                    showToast(R.string.dash_setting_toast);
                                    syncSettings(null, null);
                                } else {
                                    showToast(R.string.mstar_settings_restart_format_fail);
                                }
                            }
                        }, 1500);
                    }
                });
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED, which the child screens always return, is handled. Any other code
        // leaves the entry as it was.
        if (resultCode != Activity.RESULT_CANCELED) return;
        // Results that come before any tap are ignored.
        if (selectedIndex < 0) return;
        MstarMenu menuItem = menus.get(selectedIndex);
        if (menuItem == null) return;

        // license plate.
        if ("LicensePlate".equals(menuItem.getId())) {
            syncSettings(null, null);
            return;
        }

        // A speed unit change resyncs all values and then also applies the returned option below.
        if ("SpeedUnit".equals(menuItem.getId())
                || "addSpeedUnit".equals(menuItem.getId())) {
            syncSettings(null, null);
        }

        // others.
        MstarMenuItem chosenItem = data == null ? null : (MstarMenuItem) data.getSerializableExtra("arg_key_mstar_menu_item");
        if (chosenItem == null) return;
        menuItem.setItemId(chosenItem.getId());
        menuItem.setItemText(chosenItem.getText());
        List<MstarMenuItem> itemList = menuItem.getItemList();
        if (itemList != null && itemList.size() > 0) {
            for (MstarMenuItem item : itemList) {
                // Marks only the option whose id matches the chosen one, ignoring case.
                item.setSelected(item.getId().equalsIgnoreCase(chosenItem.getId()));
            }
        }

        // Assumes the menu has loaded, as it must have for an entry to be tapped.
        adapter.notifyDataSetChanged();
    }
    // RX事件.
    @Subscribe(code = 2020)
    public void rxBusEvent(String value) {
        // Events arrive from RxBus under code 2020 once initView has registered this fragment.
        if (TextUtils.isEmpty(value)) return;
        switch (value) {
            case "SdStatus=READY":
                // Kept in a static field shared with other screens.
                DeviceConstants.sdCardReady = true;
                break;
            case "SdStatus=UNREADY":
                DeviceConstants.sdCardReady = false;
                break;
            // This case matches only the exact text with its trailing space, and it does nothing.
            case "KEY_SD_FORMAT_START ":
                break;
            case "KEY_SD_FORMAT_DONE":
                // Waits 2.5 seconds, then closes the progress dialog, confirms and resyncs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        ToastUtil.showResource(R.string.settings_format_tf_card_succeeded);
                        syncSettings(null, null);
                    }
                }, 2500);
                break;
            case "KEY_SD_FORMAT_ERROR":
                ToastUtil.showResource(R.string.mstar_settings_restart_format_error);
                SYSDiaLogUtils.dismissProgress();
                break;
            case "KEY_FRST":
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mstar_dynamic_settings;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initView.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // The content root is passed only for layout parameters; the header is not attached to it.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.recyclerview_nova_header
                ,(ViewGroup) mActivity.findViewById(android.R.id.content), false);
        // The footer carries the Wi-Fi switch, card format, reset, SSID and device info controls.
        View footView = LayoutInflater.from(mActivity).inflate(R.layout.recyclerview_mstar_foot
                , (ViewGroup) mActivity.findViewById(R.id.Linear_content), false);
        RelativeLayout wifiLayout = footView.findViewById(R.id.mstar_setting_wifi);
        RelativeLayout deleteSdLayout = footView.findViewById(R.id.mstar_delsd_all);
        TextImageView resetView = footView.findViewById(R.id.tiv_reset_star);
        SwitchCompat wifiSwitch = footView.findViewById(R.id.wifiswitch);
        TextView versionView = footView.findViewById(R.id.mstar_about_version_app);
        RelativeLayout deviceLayout = footView.findViewById(R.id.rl_mstar_about_device);

        versionView.setText("VietmapREC_"+ AppUtils.getVersionName(getContext()));
        mRecyclerView.addHeaderView(header);
        // The footer is static, so the load-more callbacks do nothing; pull refresh is turned off
        // when the menu loads.
        mRecyclerView.setFootView(footView, new com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack() {
            @Override
            public void onSetNoMore(View footView, boolean hasNoMore) {
                // do nothing.
            }
            @Override
            public void onLoadingMore(View footView) {

            }
            @Override
            public void onLoadMoreComplete(View footView) {
            }

        });
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(
                ContextCompat.getDrawable(mActivity, R.drawable.divider_sample)));
        mActivity.overridePendingTransition(R.anim.slide_in_from_right
                , R.anim.slide_out_from_left);

        // Load the menu first, then sync the current values into it.
        List<Observable<Void>> steps = new ArrayList<>();
        // concat starts the sync only after the menu step completes; an error in either stops the
        // chain and shows the connect-to-Wi-Fi hint. subscribeOn runs both create lambdas on an io
        // thread.
        steps.add(Observable.create(emitter -> subscribeMenus(emitter)));
        steps.add(Observable.create(emitter -> subscribeSync(wifiSwitch, emitter)));
        Observable.concat(steps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> { }, error -> ToastUtil.showResource(R.string.connect_wifi));
        // Shares the confirm flow used by a FormatTfCard list entry.
        deleteSdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFormatSd();
            }
        });
        // Reads resetId and resetValue at click time, so a loaded "factoryreset" entry changes
        // what is sent.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetConfirm(resetId, resetValue);
            }
        });
        wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MstarSSIDActivity.class);
            }
        });
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the platform type so the version screen knows which device family it is
                // reading.
                Intent intent = new Intent(mContext, VersionDataActivity.class);
                intent.putExtra("deviceSrcType", cn.com.jalnenor.azdome.constant.AppConstants.platformType);
                startActivity(intent);
            }
        });
        // A click listener rather than a change listener, so setChecked calls during sync do not
        // send commands.
        wifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWifi(wifiSwitch);
            }
        });
        // Default voice command list from resources, used until an entry with options replaces it.
        voiceItemList = buildVoiceItems();

        // From here on, 2020 events reach rxBusEvent until onDestroy unregisters.
        RxBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initImmersionBar() {
        // Light status bar text over the connection colour, with the layout fitted to the system
        // windows.
        super.initImmersionBar();
        (mImmersionBar = ImmersionBar.with(this))
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_connection_cam)
                .fitsSystemWindows(true)
                .init();
    }
}
