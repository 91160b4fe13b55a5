/*
 * Lets the user change the device's Wi-Fi name or password, then sends the change as a setwifi.cgi
 * request to 192.168.0.1. The intent extra arg_key_hi_setting holds the mode, "ssidactivity" or
 * "passwordactivity". The mode decides which panel initView shows and which branch onClick takes
 * on save. onClick builds the request on the UI thread from the edit fields and
 * WifiSettingsHolder.wifiSettings, then posts CgiClient.send to a private HandlerThread. Right
 * after posting, returnToMainWithWifi stops the Wi-Fi monitor service and opens
 * DomesticMainActivity, without waiting for the send to finish.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import common.core.app.device.net.CgiClient;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;

import calverel.modules.common.view.dialog.DialogHelper;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

public class HiSSIDActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the setWifi lines written in onClick.
     */
    private static String TAG = "HiSSIDActivity";

    /**
     * HiSSIDActivity_ViewBinding fills in these views. ssid_relat and ssid_pass_relat are the two
     * mode panels. ssid_edit_text, ssid_text_pass and ssid_text_renew are live length counters for
     * ssid_edit, ssid_edit_pass and ssid_edit_renew.
     */
    RelativeLayout ssid_relat;
    RelativeLayout ssid_pass_relat;
    EditText ssid_edit;
    TextView ssid_edit_text;
    EditText ssid_edit_pass;
    TextView ssid_text_pass;
    RelativeLayout ssid_back;
    RelativeLayout ssid_settings;
    EditText ssid_edit_renew;
    TextView ssid_text_renew;

    /**
     * Set once in initView from the intent and read again in onClick, so both methods always act
     * on the same mode.
     */
    private String settingMode;
    /**
     * Bound to workThread's Looper; each CgiClient.send in onClick is posted here rather than run
     * on the UI thread.
     */
    private Handler workHandler;
    private HandlerThread workThread;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        super.initView();
        // The Handler needs the thread's Looper, so start() must come before getLooper().
        workThread = new HandlerThread("Thread for Setting CGI");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the intent lacks the extra. The switch statements here and in
            // onClick need a non-null value, because a switch on a null String throws
            // NullPointerException.
            settingMode = intent.getStringExtra("arg_key_hi_setting");
        }

        // Replace the device's SSID prefix with the application's prefix when one is set
        String ssid;
        // The stored SSID must have at least 4 characters, or substring throws. Example:
        // "KC01-ABC" with ssidPrefix "XY" becomes "XY-ABC".
        if (WifiSettingsHolder.wifiSettings.getWifissid().substring(0, 4).toUpperCase().startsWith("KC01")) {
            if (CalveRelApplication.ssidPrefix != null) {
                ssid = CalveRelApplication.ssidPrefix + WifiSettingsHolder.wifiSettings.getWifissid().substring(4);
            } else {
                ssid = WifiSettingsHolder.wifiSettings.getWifissid();
            }
        } else {
            if (CalveRelApplication.ssidPrefix != null) {
                // The stored SSID must be at least as long as the prefix. Example: ssidPrefix
                // "AB" with SSID "XYZ-123" gives "AB" + "Z-123" = "ABZ-123".
                ssid = CalveRelApplication.ssidPrefix + WifiSettingsHolder.wifiSettings.getWifissid().substring(CalveRelApplication.ssidPrefix.length());
            } else {
                ssid = WifiSettingsHolder.wifiSettings.getWifissid();
            }
        }

        // Each matched mode shows one panel and hides the other; any other mode string leaves both
        // panels as the layout set them.
        switch (settingMode) {
            case "ssidactivity":
                ssid_relat.setVisibility(View.VISIBLE);
                ssid_pass_relat.setVisibility(View.GONE);
                ssid_edit.setText(ssid);
                // The counter starts from the name shown, so "XY-ABC" shows "6/22".
                ssid_edit_text.setText(ssid.length()+"/22");
                ssid_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Going over 22 characters only recolours the counter. For example, 23
                        // characters shows "23/22" in ic_editt_bar, but typing and saving are
                        // still allowed.
                        ssid_edit_text.setText(s.length() + "/22");
                        if (s.length() > 22) {
                            ssid_edit_text.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_edit_text.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });
                break;
            case "passwordactivity":
                ssid_relat.setVisibility(View.GONE);
                ssid_pass_relat.setVisibility(View.VISIBLE);

                // The password fields are not filled here, so ssid_text_pass is first written on
                // the first edit of ssid_edit_pass.
                ssid_edit_pass.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ssid_text_pass.setText(s.length() + "/12");
                        // Same rule as the name counter with a limit of 12. Separately, onClick
                        // requires at least 8 characters before saving.
                        if (s.length() > 12) {
                            ssid_text_pass.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_text_pass.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });
                // Confirmation field with its own counter and the same limit of 12.
                ssid_edit_renew.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ssid_text_renew.setText(s.length() + "/12");
                        if (s.length() > 12) {
                            ssid_text_renew.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_text_renew.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });
                break;
        }
    }


    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Dark status-bar icons on the ic_toolbar_ colour; fitsSystemWindows keeps the content
        // clear of the bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Only back and save are clickable, and onClick tells them apart by view ID.
        ssid_back.setOnClickListener(this);
        ssid_settings.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ssid_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssid_back:
                // Back discards any edits and sends nothing.
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.ssid_settings:
                String link;
                switch (settingMode) {
                    case "ssidactivity":
                        // The typed name needs at least 3 characters, counted before the prefix is
                        // added. "AB" gets the hi_dash_setting_toast error and nothing is sent.
                        if (ssid_edit.getText() != null && ssid_edit.getText().length() > 2) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("/setwifi.cgi?");
                            if (ssid_edit.getText() != null) {
                                // The sent SSID is "KC01-" plus the typed text, so "CAR" becomes
                                // "KC01-CAR"; text that already starts with "KC01-" is sent as it
                                // is. Every parameter starts with "&-", so the query reads
                                // "?&-wifissid=...". Values are percent-encoded.
                                String typed = ssid_edit.getText().toString();
                                sb.append("&-wifissid=").append(Uri.encode(typed.startsWith("KC01-") ? typed : "KC01-" + typed));
                                LogUtils.log(TAG, "setWifi:ssid = " + ssid_edit.getText().toString());
                            }
                            // The stored password and channel are re-sent unchanged, and each is
                            // added only when it is non-null. The channel is appended without
                            // percent-encoding.
                            if (WifiSettingsHolder.wifiSettings.getWifiPassword() != null) {
                                sb.append("&-wifikey=").append(Uri.encode(WifiSettingsHolder.wifiSettings.getWifiPassword()));
                                LogUtils.log(TAG, "setWifi:passwd = ******");
                            }
                            if (WifiSettingsHolder.wifiSettings.getWifichannel() != null) {
                                sb.append("&-wifichannel=").append(WifiSettingsHolder.wifiSettings.getWifichannel());
                                LogUtils.log(TAG, "setWifi:channel = " + WifiSettingsHolder.wifiSettings.getWifichannel());
                            }
                            link = sb.toString();
                            // link is assigned once here, so the lambda can capture it; the send
                            // runs on workThread.
                            workHandler.post(() -> CgiClient.send(link, "192.168.0.1"));
                            // onClick runs on the UI thread, so this runs at once, while the send
                            // posted just before may still be pending.
                            runOnUiThread(() -> returnToMainWithWifi(getResources().getString(R.string.connect_wifi_name)));
                        } else {
                            ssid_edit.setError(getResources().getString(R.string.hi_dash_setting_toast));
                        }
                        break;
                    case "passwordactivity":
                        // Both fields need at least 8 characters. If either is too short, the
                        // error is shown on ssid_edit_pass, even when only the confirmation field
                        // is short.
                        if (ssid_edit_pass.getText() != null && ssid_edit_renew.getText() != null &&
                                ssid_edit_pass.getText().length() >= 8 && ssid_edit_renew.getText().length() >= 8) {
                            // The match is exact and case-sensitive. "pass1234" against "Pass1234"
                            // puts hi_dash_setting_repeat_password on the confirmation field.
                            if (ssid_edit_pass.getText().toString().equals(ssid_edit_renew.getText().toString())) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("/setwifi.cgi?");
                                // The SSID field is hidden in this mode, so the current SSID is
                                // re-sent and only the password changes.
                                if (WifiSettingsHolder.wifiSettings.getWifissid() != null) {
                                    sb.append("&-wifissid=").append(Uri.encode(WifiSettingsHolder.wifiSettings.getWifissid()));
                                    LogUtils.log(TAG, "setWifi:ssid = " + WifiSettingsHolder.wifiSettings.getWifissid());
                                }
                                if (ssid_edit_pass.getText() != null) {
                                    // The new password goes into the query percent-encoded, while
                                    // the log line masks it.
                                    sb.append("&-wifikey=").append(Uri.encode(ssid_edit_pass.getText().toString()));
                                    LogUtils.log(TAG, "setWifi:passwd = ******");
                                }
                                if (WifiSettingsHolder.wifiSettings.getWifichannel() != null) {
                                    sb.append("&-wifichannel=").append(WifiSettingsHolder.wifiSettings.getWifichannel());
                                    LogUtils.log(TAG, "setWifi:channel = " + WifiSettingsHolder.wifiSettings.getWifichannel());
                                }
                                link = sb.toString();
                                workHandler.post(() -> CgiClient.send(link, "192.168.0.1"));
                                runOnUiThread(() -> returnToMainWithWifi(getResources().getString(R.string.connect_wifi_name)));
                            } else {
                                ssid_edit_renew.setError(getResources().getString(R.string.hi_dash_setting_repeat_password));
                            }
                        } else {
                            ssid_edit_pass.setError(getResources().getString(R.string.hi_dash_setting_toast_));
                        }
                        break;
                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quitSafely lets sends already posted to workHandler run before the looper stops; without
        // it the thread would keep running after the activity is gone.
        workThread.quitSafely();
    }

    /**
     * Leaves this screen after a save is posted: hides the keyboard, stops WiFiMonitorService,
     * clears any loading dialog, shows message as a toast and starts DomesticMainActivity. It does
     * not call finish().
     */
    private void returnToMainWithWifi(String message) {
        KeyboardUtils.hideSoftInput(this);
        stopService(new Intent(this, WiFiMonitorService.class));
        DialogHelper.dismissLoading();
        ToastUtil.show(message);
        startActivity(new Intent(HiSSIDActivity.this, DomesticMainActivity.class));
    }
}
