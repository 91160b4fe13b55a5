/*
 * Home screen of the camera app. It reads the phone's Wi-Fi state to recognise a connected camera
 * by its SSID and switches between a connected and an unconnected panel. When the user taps the
 * Wi-Fi card or the device picture, it runs three probe chains against the camera at the same
 * time: status then register, RTSP address then card and list commands, and a live-stream
 * parameter check. Each chain that succeeds sets AppConstants.platformType to 1, 2 or 3 and opens
 * its live-view activity with a stream URL. The chains share failure flags and canRetry, so a
 * Wi-Fi prompt appears only after the three flags are all set. It also starts a version check and
 * sets the download icon from dongle data and stored preferences.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import calverel.modules.app.core.api.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.app.core.task.VersionCheckTask;
import calverel.modules.app.core.util.NetworkUtils;
import calverel.modules.app.core.util.ResponseParser;
import calverel.modules.app.core.util.ResponseUtils;
import calverel.modules.app.core.util.WifiSettings;
import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.DongleDataBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DomesticMainActivity extends BaseCompatActivity {
    /**
     * The one Wi-Fi confirm dialog; showWifiPrompt replaces it, and onResume and onStop close it
     * when it is showing.
     */
    private ConfirmDialog dialog;
    /**
     * Preferences keyed by model name with "0" as the default for no value; initView creates it,
     * and initView and the dongle callback in initData read it.
     */
    private PrefsHelper modelHelper;
    
    TextView mCalveRelWiFi;
    ImageView ivDevice;
    ConstraintLayout unConnection;
    ConstraintLayout onConnection;
    ImageView accDown;
    private CamCommandClient camClient = new CamCommandClient();
    /**
     * One failure flag per probe chain: cameraCommandFailed for the RTSP-address chain,
     * registerFailed for the status/register chain, rtspFailed for the live-stream check.
     */
    private boolean cameraCommandFailed = false;
    private boolean registerFailed = false;
    private boolean rtspFailed = false;
    /**
     * Gates the Wi-Fi prompt in retryConnectionIfReady; fetchDeviceVersion and the prompt's first
     * button set it back to true, and a successful launch clears it.
     */
    private boolean canRetry = true;

    /**
     * Maps a device name to the drawable shown in ivDevice.
     */
    private ResponseUtils deviceIcons = new ResponseUtils();

    /**
     * Passes the installed versionName and package name to VersionCheckTask; if the package lookup
     * fails, the stack trace is printed and no check runs.
     */
    private void checkAppVersion() {
        try {
            String pkg = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(pkg, 0);
            new VersionCheckTask(this, info.versionName, info.packageName)
                    .execute();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Prompts for Wi-Fi only once all three connection attempts have failed
    private void retryConnectionIfReady() {
        // This runs on every failure report, so one failing probe closes the tip even while the
        // other probes are still pending.
        TipDialog.dismiss();
        if (canRetry && cameraCommandFailed && rtspFailed && registerFailed) {
            showWifiPrompt();
            // This line is reached only while canRetry is true, so the flip always sets it to
            // false; the prompt then shows once until something sets canRetry back to true.
            canRetry = !canRetry;
        }
    }

    private void connectToCalveRel() {
        if (AppConstants.localIp.equals("0.0.0.0")) {
            refreshWifiInfo(1);
        }
        WaitDialog.show(DomesticMainActivity.this, getResources().getString(R.string.main_connecting));
        // The probes run only on Wi-Fi. fetchDeviceVersion goes first because it clears the three
        // failure flags and resets canRetry; the other two probes then start, and all three run
        // asynchronously.
        if (NetworkUtils.isWifiConnected(this.getApplicationContext())) {
            WifiSettings.configure(mContext, 0);
            if (AppConstants.localIp == null) {
                refreshWifiInfo(1);
            }
            fetchDeviceVersion();
            fetchRtspAddress();
            checkLiveStream();
        } else {
            showWifiPrompt();
        }
    }

    /**
     * Closes any tip and earlier dialog, then shows a new one. The first button sets canRetry back
     * to true so the prompt can appear again; the second opens the system Wi-Fi picker through the
     * PICK_WIFI_NETWORK action.
     */
    private void showWifiPrompt() {
        TipDialog.dismiss();
        if (dialog != null) dialog.dismiss();
        dialog = ConfirmDialog.create(this);
        dialog.show(dialog, false, R.string.album_note, R.string.connect_wifi,
                () -> {
                    canRetry = true;
                    dialog.dismiss();
                },
                () -> startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK")));
    }

    /**
     * Starts the status/register chain. The status reply is parsed into a key/value map, version
     * and model go into AppConstants, and on success registerDevice is called.
     */
    private void fetchDeviceVersion() {
        initCameraLists();
        // Every probe starts unfailed; each sets its flag when it fails.
        registerFailed = cameraCommandFailed = rtspFailed = false;
        canRetry = true;
        camClient.queryStatus(new CommandCallback<String>() {
            @Override
            protected void onSuccess(String responseText) {
                // A TreeMap, so a missing key such as netctrlmodel reads back as null, which the
                // branch below relies on.
                Map<String, String> params = new TreeMap();
                ResponseParser.parse(responseText, params);
                AppConstants.CameraConfig.softVersion = params.get("softversion");
                AppConstants.model = params.get("model");

                // netctrlmodel is used when the reply has it and model otherwise; for example, a
                // reply with model=X and no netctrlmodel leaves deviceModel as X.
                if (params.get("netctrlmodel") == null) {
                    AppConstants.deviceModel = params.get("model");
                } else {
                    AppConstants.deviceModel = params.get("netctrlmodel");
                }

                LogUtils.d("trace 版本model", AppConstants.model);
                LogUtils.d("trace 版本model WIFI名称", AppConstants.deviceName);
                LogUtils.d("trace 版本netctrlmodel", AppConstants.deviceModel);

                registerDevice();
            }

            @Override
            protected void onFailure(Throwable error) {
                LogUtils.e("DomesticMainActivity", String.valueOf(error));
                // A status failure is counted as a register failure because this chain ends in
                // registerDevice.
                registerFailed = true;
                retryConnectionIfReady();
            }
        });
    }

    /**
     * Third probe chain. If the reply to the RTSP parameter query contains "OK", the front camera
     * id is set. On success platformType becomes 3 and LiveMStarActivity opens with a fixed stream
     * URL. Any failure or any reply without "OK" sets rtspFailed and asks whether to prompt.
     */
    private void checkLiveStream() {
        camClient.getParam("get", "Camera.Preview.RTSP.av", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String responseText) {
                if (responseText.contains("OK")) {
                    camClient.setParam("setcamid", "Camera.Preview.Source.1.Camid", "front", new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(String responseText) {
                            TipDialog.dismiss();
                            rtspFailed = false;
                            AppConstants.platformType = 3;
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                            openActivity(LiveMStarActivity.class, intent);


                        }

                        @Override
                        protected void onFailure(Throwable error) {
                            rtspFailed = true;
                            retryConnectionIfReady();
                        }
                    });
                } else {
                    rtspFailed = true;
                    retryConnectionIfReady();
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                rtspFailed = true;
                retryConnectionIfReady();
            }
        });
    }


    /**
     * Starts the RTSP-address chain with command 2019. On success it marks the link as connected,
     * stops MessageService and saves the live link. It then goes on through checkCurrentCamState
     * (3024) and queryCamList (3001 then 2001) to LiveNovaActivity.
     */
    private void fetchRtspAddress() {
        camClient.queryRtsp(1, 2019, new CommandCallback<CamRtspBean>() {
            @Override
            protected void onSuccess(CamRtspBean camRtspBean) {
                AppConstants.novaConnected = true;
                mContext.stopService(new Intent(mContext, MessageService.class));
                AppConstants.novaLiveUrl = camRtspBean.getMovieLiveViewLink();
                checkCurrentCamState();
            }

            @Override
            protected void onFailure(Throwable error) {
                // Only this first step reports to retryConnectionIfReady; the later steps of this
                // chain set the flag and just close the tip.
                cameraCommandFailed = true;
                retryConnectionIfReady();
            }
        });
    }

    /**
     * Sends command 3001 with 1, then command 2001 with 0, in that order; the nested callback
     * starts the second only after the first succeeds. The second success opens LiveNovaActivity
     * with the link saved by fetchRtspAddress.
     */
    private void queryCamList() {
        camClient.sendCamCommand(1, 3001, 1, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean camListCmdBean) {
                camClient.sendCamCommand(1, 2001, 0, new CommandCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean camListCmdBean) {
                        AppConstants.platformType = 2;
                        TipDialog.dismiss();
                        cameraCommandFailed = false;
                        // Clearing canRetry stops a failure that arrives later from the other
                        // chains from raising the Wi-Fi prompt over the live screen.
                        canRetry = false;
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.novaLiveUrl);
                        openActivity(LiveNovaActivity.class, intent);
                    }

                    @Override
                    protected void onFailure(Throwable error) {
                        cameraCommandFailed = true;
                        TipDialog.dismiss();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable error) {
                cameraCommandFailed = true;
                TipDialog.dismiss();
            }
        });
    }

    /**
     * Resets the twelve per-channel entries to their default strings before each connect.
     * Arrays.asList gives fixed-size lists backed by the arrays: entries can be set, but add or
     * remove throw.
     */
    private void initCameraLists() {
        String[] channelStatus = {"s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00"};
        String[] fileStatus = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        AppConstants.channelStatus = Arrays.asList(channelStatus);
        AppConstants.fileStatus = Arrays.asList(fileStatus);
    }

    /**
     * Registers the phone's localIp with the camera. The reply is classified by substring checks
     * run in order, so a reply that matches several patterns gets only the first matching branch.
     * "Success" continues to the channel query, listed codes show specific toasts, and anything
     * else shows the generic registered toast.
     */
    private void registerDevice() {
        camClient.sendCommand("register", AppConstants.localIp, new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String responseText) {
                // Any reply clears the flag, even an error code, so those replies never count
                // toward the Wi-Fi prompt.
                registerFailed = false;
                if (responseText.contains("Success")) {
                    camClient.queryChannel(new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            // The URL is built before the null check below; that check decides
                            // whether it is used.
                            AppConstants.HiConfig.liveUrl = AppConstants.HiConfig.liveBaseUrl +
                                    ResponseUtils.extractValue(response, "camchnl");
                            if(ResponseUtils.extractValue(response, "camchnl")!=null) {
                                // With a channel present, normal recording starts. On success
                                // platformType becomes 1, the MessageService flag is turned off
                                // and LiveHiActivity opens with the built URL.
                                camClient.startRecording("NORM_REC",
                                        new CommandCallback<String>() {
                                            @Override
                                            protected void onSuccess(String reply) {
                                                TipDialog.dismiss();
                                                canRetry = false;
                                                MessageService.serviceEnabled = false;
                                                AppConstants.platformType = 1;
                                                Intent intent = new Intent();
                                                intent.putExtra("arg_key_file_browse_url", AppConstants.HiConfig.liveUrl);
                                                openActivity(LiveHiActivity.class, intent);
                                            }

                                            @Override
                                            protected void onFailure(Throwable e) {
                                                TipDialog.dismiss();
                                                ToastUtil.showToast(getResources().getString(R.string.dash_cam_registered));
                                            }
                                        });
                            }else{
                                // No channel marks registration as failed but does not call
                                // retryConnectionIfReady, so this case alone never raises the
                                // prompt.
                                registerFailed=true;
                                TipDialog.dismiss();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable throwable) {
                            TipDialog.dismiss();
                            ToastUtil.showToast(getResources().getString(R.string.dash_cam_registered)+" : "+throwable.toString());
                        }
                    });
                } else if (responseText.contains("6666")) {
                    TipDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_usb_mode_now);
                } else if (responseText.contains("7777")) {
                    TipDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_occupied);
                } else if (responseText.contains("-8888")) {
                    TipDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_backup);
                } else if (responseText.contains("-2222") || responseText.contains("-9999")) {
                    TipDialog.dismiss();
                    ToastUtil.showToastRes(R.string.main_dev_using);
                } else {
                    TipDialog.dismiss();
                    ToastUtil.showToast(getResources().getString(R.string.dash_cam_registered));
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                LogUtils.e("DomesticMainActivity", String.valueOf(error));
                registerFailed = true;
                retryConnectionIfReady();
            }
        });
    }

    /**
     * Middle step of the RTSP-address chain: command 3024 reports the card state, which decides
     * whether queryCamList runs.
     */
    private void checkCurrentCamState() {
        camClient.queryCamCmd(1, 3024, new CommandCallback<CamCmdBean>() {
            @Override
            protected void onSuccess(CamCmdBean camCmdBean) {
                // Only 0 and 1 are accepted, and 1 sets hasSdCard. Any other value ends the
                // attempt with the no-card toast.
                if (camCmdBean.getValue() == 1 || camCmdBean.getValue() == 0) {
                    AppConstants.hasSdCard = camCmdBean.getValue() == 1;
                    queryCamList();
                } else {
                    TipDialog.dismiss();
                    ToastUtil.showToastRes(R.string.live_no_tf);
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                // Like the later list steps, this failure sets the flag without calling
                // retryConnectionIfReady.
                cameraCommandFailed = true;
                TipDialog.dismiss();
            }
        });
    }

    /**
     * Confirm dialog that offers to open the app's store listing; the first button only closes it.
     */
    public void openUpdateMarket() {
        ConfirmDialog confirmDialog = ConfirmDialog.create(DomesticMainActivity.this);
        confirmDialog.show(confirmDialog, true, 0, R.string.main_check_update,
                () -> confirmDialog.dismiss(),

                () -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // resolveActivity returns null when no installed app handles the market
                    // scheme; startActivity would then throw, so the web store page is opened
                    // instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_domestic_main;
    }

    /**
     * Fetches dongle data and reads entries 0 and 1, so the reply needs at least two entries. For
     * each entry, the stored value under its model name is compared with its ver. The icon changes
     * only if one stored value is not "0". It becomes ic_download when both vers differ from their
     * stored values. Example: stored "1.0" and "0", vers "1.1" and "2.0" gives ic_download.
     */
    @Override
    protected void initData() {
        super.initData();
        camClient.fetchDongleData(1, new CommandCallback<DongleDataBean>() {
            @Override
            protected void onSuccess(DongleDataBean responseObject) {
                LogUtils.d("trace getMetadata 0",responseObject.getData().get(0).getVer());
                LogUtils.d("trace getMetadata 1",responseObject.getData().get(1).getVer());

                LogUtils.d("trace getModelName 0",modelHelper.getString(responseObject.getData().get(0).getModelName(), "0"));
                LogUtils.d("trace getModelName 1",modelHelper.getString(responseObject.getData().get(1).getModelName(), "0"));
                if (!modelHelper.getString(responseObject.getData().get(0).getModelName(), "0").equals("0") ||
                        !modelHelper.getString(responseObject.getData().get(1).getModelName(), "0").equals("0")) {

                        accDown.setImageResource(
                                (!responseObject.getData().get(0).getVer().equals(modelHelper.getString(responseObject.getData().get(0).getModelName(), "0")) &&
                                !responseObject.getData().get(1).getVer().equals(modelHelper.getString(responseObject.getData().get(1).getModelName(), "0")))
                                        ? R.mipmap.ic_download
                                        : R.mipmap.ic_undownload);



                }
            }

            // A failure leaves the icon as initView set it.
            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Dark status-bar text on the gray status bar, with content fitted to the system windows.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //状态栏
        ImmersionBar.with(DomesticMainActivity.this)
                .statusBarDarkFont(true)//状态栏字体是深色

                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_gray)
                .init();
    }

    /**
     * Pairs with the register call in initView, so the bus no longer holds this activity after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Caller 2 refreshes the panels without raising the Wi-Fi prompt, so coming back from the
     * Wi-Fi picker with no address does not reopen it; any prompt still showing is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWifiInfo(2);

        if (dialog != null && dialog.isShowing()) dialog.dismiss();

    }

    /**
     * Closes the prompt while the screen is hidden, so the dialog does not outlive the visible
     * activity.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Registers on the bus, refreshes Wi-Fi with caller 1 (so no address raises the prompt),
     * starts the version check, then builds modelHelper. The icon is ic_download only when both
     * the G40 and R99 preferences hold a value other than "0".
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        RxBus.getInstance().register(this);
        refreshWifiInfo(1);
        checkAppVersion();
        modelHelper = new PrefsHelper(this, true);

        LogUtils.d("trace G40",modelHelper.getString( "G40", "0"));
        LogUtils.d("trace R99",modelHelper.getString( "R99", "0"));
        accDown.setImageResource((!modelHelper.getString( "G40", "0").equals("0") && !modelHelper.getString( "R99", "0").equals("0"))
                ? R.mipmap.ic_download
                : R.mipmap.ic_undownload);

    }

    /**
     * Click handler for the home cards; the Wi-Fi card and the device picture both start the
     * connect flow, and the about card passes NovaAbout as false.
     */
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.cv_domestic_wifi:
            case R.id.cv_domestic_device_pic:
                connectToCalveRel();
                break;
            case R.id.cv_domestic_local_album:
                openActivity(LocalVideoActivity.class);

                break;
            case R.id.cv_domestic_about:
                bundle = new Bundle();
                bundle.putBoolean("NovaAbout", false);
                startActivityWithBundle(PersonalAboutActivity.class, bundle);
                break;
            case R.id.cv_domestic_update:
                openUpdateMarket();
                break;

            case R.id.acc_down:
                openActivity(DongleDataActivity.class);
                break;
            default:
                break;
        }
    }

    private void refreshWifiInfo(int caller) {//判断wifi是否连接状态
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid;
        int ipAddress = wifiInfo.getIpAddress();
        String ip = Formatter.formatIpAddress(ipAddress);
        if (Build.BRAND.equals("HUAWEI") || Build.BRAND.equals("HONOR")) {
            // On these devices the SSID is looked up in the configured networks by network id
            ssid = wifiInfo.getSSID();
            // On these brands deviceName first takes the raw SSID, which applySsidName may
            // overwrite below.
            AppConstants.deviceName = ssid;
            int netId = wifiInfo.getNetworkId();
            AppConstants.gatewayIp = ip.substring(0, ip.lastIndexOf('.')) + ".1";
            AppConstants.localIp = ip;
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (ip.equals("0.0.0.0")) {
                if (caller == 1) {
                    showWifiPrompt();
                }
            } else {
                // getConfiguredNetworks can return null, hence the check; if no entry matches
                // netId, the SSID from WifiInfo is kept.
                if (null != configuredNetworks && configuredNetworks.size() > 0) {
                    for (WifiConfiguration config : configuredNetworks) {
                        if (config.networkId == netId) {
                            ssid = config.SSID;
                            break;
                        }
                    }
                }

                applySsidName(ssid);
            }

            AppConstants.wifiSsid = ssid;
        } else {
            AppConstants.gatewayIp = ip.substring(0, ip.lastIndexOf('.')) + ".1";
            AppConstants.localIp = ip;

            ssid = wifiInfo.getSSID();

            AppConstants.wifiSsid = ssid;
            if(ip.equals("0.0.0.0")){
                if (caller == 1) {
                    showWifiPrompt();
                }
            }else {
                applySsidName(ssid);
            }

        }
    }

    /**
     * Turns the SSID into AppConstants.deviceName in three steps: a base name from ordered
     * substring checks, a validity check that picks the connected or unconnected panel, and
     * per-model overrides. A null SSID returns before any panel changes.
     */
    private void applySsidName(String strSSIdGet) {
        Log.d("test", "strSSIdGet = " + strSSIdGet);
        if (strSSIdGet == null) return;

        // These are contains checks, so order matters: an SSID holding several listed names takes
        // the first, and the short "S6" check catches any SSID containing those two characters
        // before the checks after it.
        if (strSSIdGet.contains("VIETMAP_G39")) {
            AppConstants.deviceName = "VIETMAP_G39";
        } else if (strSSIdGet.contains("LAMAX_S9D")) {
            AppConstants.deviceName = "LAMAX_S9D";
        } else if (strSSIdGet.contains("S6")) {
            AppConstants.deviceName = "S6";
        } else if (strSSIdGet.contains("VIETMAP_H68")) {
            AppConstants.deviceName = "VIETMAP_H68";
        } else if (strSSIdGet.contains("VIETMAP_R99")) {
            AppConstants.deviceName = "VIETMAP_R99";
        } else if (strSSIdGet.contains("VIETMAP_C65")) {
            AppConstants.deviceName = "VIETMAP_C65";
        } else if (strSSIdGet.contains("VIETMAP_R1")) {
            AppConstants.deviceName = "VIETMAP_R1";
        } else if (strSSIdGet.contains("VIETMAP_C62S")) {
            AppConstants.deviceName = "VIETMAP_C62S";
        } else if (strSSIdGet.contains("VM_C61Pro")) {
            AppConstants.deviceName = "VM_C61Pro";
        }
        else if (strSSIdGet.contains("-")) {
            // getSSID usually wraps the name in double quotes, so substring starts at 1 to skip
            // the opening quote; for example, "CAM-01" in quotes gives CAM.
            AppConstants.deviceName = strSSIdGet.substring(1, strSSIdGet.indexOf("-")).trim();
        } else if (strSSIdGet.contains("_")) {
            AppConstants.deviceName = strSSIdGet.substring(1, strSSIdGet.indexOf("_")).trim();
        } else {
            AppConstants.deviceName = strSSIdGet;
        }

        LogUtils.d("trace wifi", strSSIdGet + " / DF_SSID: " + AppConstants.deviceName);

        // The validity check runs on the base name, before the overrides below.
        if (ResponseUtils.isValidSsid(AppConstants.deviceName)) {
            // The icon comes from the base name; only some overrides below set it again for their
            // new name, while the others change just the name.
            ivDevice.setImageDrawable(getResources().getDrawable(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim())));

            //MobilCam
            if (AppConstants.deviceName.contains("MobilCam")) {
                AppConstants.deviceName = "MobilCam_M6";
            }

            //Vietmap_H8
            if (strSSIdGet.contains("Vietmap_H8")) {
                AppConstants.deviceName = "Vietmap_H8";
                CalveRelApplication.ssidPrefix = AppConstants.deviceName;
            }
            //Vietmap_G70+
            if (strSSIdGet.contains("Vietmap_G70")) {
                AppConstants.deviceName = "Vietmap_G70+";
            }
            if (strSSIdGet.contains("VIETMAP_R1")) {
                AppConstants.deviceName = "VIETMAP_R1";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }
            if (strSSIdGet.contains("Vietmap_G40")) {
                AppConstants.deviceName = "Vietmap_G40";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }
            if (strSSIdGet.contains("VIETMAP_R4A")) {
                AppConstants.deviceName = "VIETMAP_R4A";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }
            if (strSSIdGet.contains("VIETMAP_C65")) {
                AppConstants.deviceName = "VIETMAP_C65";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }
            if (strSSIdGet.contains("VIETMAP_C62S")) {
                AppConstants.deviceName = "VIETMAP_C62S";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }
            if (strSSIdGet.contains("VM_C61Pro")) {
                AppConstants.deviceName = "VM_C61Pro";
                ivDevice.setImageResource(deviceIcons.getDeviceIconRes(AppConstants.deviceName.trim()));
            }

            //Vietmap_KC01
            if (strSSIdGet.contains("KC01")) {
                AppConstants.deviceName = "Vietmap_KC01";
                CalveRelApplication.ssidPrefix = AppConstants.deviceName;
            }

            // The text shows the name after all overrides.
            mCalveRelWiFi.setText(AppConstants.deviceName);
            unConnection.setVisibility(View.GONE);
            onConnection.setVisibility(View.VISIBLE);
            AppConstants.isConnected = true;
            // Cleared only when the A305 flag is on and the SSID contains that model string.
            if (CalveRelApplication.a305Enabled && strSSIdGet.contains(CalveRelApplication.modelA305)) {
                AppConstants.modelCheckPending = false;
            }
        } else {
            unConnection.setVisibility(View.VISIBLE);
            onConnection.setVisibility(View.GONE);
            AppConstants.isConnected = false;
        }

    }
}
