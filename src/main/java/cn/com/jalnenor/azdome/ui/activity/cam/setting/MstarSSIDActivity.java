/*
 * Lets the user see the phone's current Wi-Fi network name and set a new Wi-Fi password on the
 * connected camera. During view setup it fills a read-only field with a label plus the current
 * SSID, and a background HTTP request puts the camera's current key into the new-password field's
 * hint. Tapping the settings view checks the length and asks for confirmation. It then sends the
 * new key through cameraClient, and only when that succeeds sends a second command with a reset
 * action, opens DomesticMainActivity and closes this screen. Both the back key and the back view
 * hide the keyboard before finishing.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MstarSSIDActivity extends BaseCompatActivity {

    /**
     * Created in initData; used for both commands in the password-change chain, set key first and
     * then reset.
     */
    private CamCommandClient cameraClient;

    /**
     * These view fields stay package-visible because MstarSSIDActivity_ViewBinding assigns them
     * directly and nulls them on unbind.
     */
    EditText ssid_edit_pass;
    EditText ssid_edit_renew;
    TextView ssid_text_pass;
    TextView ssid_toast_text;
    TextView ssid_text_renew;
    TextView tvTitle;
    TextView tvComplete;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mstar_ssid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cameraClient=new CamCommandClient();
    }

    @Override
    protected void initView() {
        super.initView();
        // Shows the typed length against 12, so eight characters show "8/12".
        ssid_edit_renew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lengthText = editable.length() + "/12";
                ssid_text_renew.setText(lengthText);
            }
        });
        ssid_toast_text.setText(getResources().getString(R.string.hi_dash_setting_toast_));
        ssid_text_pass.setVisibility(View.INVISIBLE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID returns the name wrapped in double quotes, so stripping every quote turns
        // "\"Cam\"" into Cam.
        String wifiSSID = wifiInfo.getSSID().replace("\"", "");
        int networkId = wifiInfo.getNetworkId();
        List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
        // Uses the SSID of the saved configuration whose networkId matches the current connection.
        // It keeps the connection-info SSID when the list is null, empty or has no match.
        if (wifiConfigs != null && wifiConfigs.size() > 0) {
            for (WifiConfiguration wifiConfig : wifiConfigs) {
                if (wifiConfig.networkId == networkId) {
                    wifiSSID = wifiConfig.SSID.replace("\"", "");
                    break;
                }
            }
        }
        wifiSSID = getResources().getString(R.string.mstar_settings_restart_wifi_name) + wifiSSID;
        ssid_edit_pass.setText(wifiSSID);
        // Locks the SSID field so the user cannot focus or edit the shown name.
        setEditEnabled(ssid_edit_pass, false);
        // Returns at once; the hint is filled later from a worker thread.
        fetchWifiKey();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvComplete.setTextColor(getResources().getColor(R.color.white));
        ImmersionBar.with(this)
                .statusBarDarkFont(false)     //状态栏亮色与暗色，true为亮色
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)     //状态栏颜色
                .init();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 隐藏软键盘并关闭页面
            hideKeyboardAndFinish();
            return true;  // 返回 true 表示事件已处理，防止默认的 back 行为
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssid_back:
                hideKeyboardAndFinish();
                break;
            case R.id.ssid_settings:
                // 点击设置触发修改密码逻辑
                confirmAndChangePassword();
                break;
        }
    }

    /**
     * With enable false the field cannot take focus or a long-press, and TYPE_NULL stops keyboard
     * input; true restores plain text input.
     */
    private void setEditEnabled(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setLongClickable(enable);
        editText.setInputType(enable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    // 通过HTTP请求相机当前的WiFi密码，并显示为输入框提示
    private void fetchWifiKey() {
        // The request runs on its own thread because Android rejects network I/O on the main
        // thread.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("http://192.72.1.1/cgi-bin/Config.cgi?action=get");
                urlBuilder.append("&property=Net.WIFI_AP.CryptoKey");
                urlBuilder.append("&value=");
                URL url = new URL(urlBuilder.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Waits 5 s to connect and 6 s per read. A timeout surfaces as an IOException, is
                // logged and leaves the hint unchanged.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(6000);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Any non-200 reply skips reading, so the hint stays as it was.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    // 处理返回数据
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    String responseData = byteArrayOutputStream.toString();
                    if (!responseData.isEmpty() && responseData.contains("Net.WIFI_AP.CryptoKey=")) {
                        // 22 is the length of "Net.WIFI_AP.CryptoKey=", so everything after the
                        // equals sign to the end of the reply becomes the hint; a reply ending
                        // "Net.WIFI_AP.CryptoKey=abc" gives "abc".
                        String extractedValue = responseData.substring(responseData.indexOf("Net.WIFI_AP.CryptoKey=") + 22);
                        // setHint touches a view, so it is posted back to the UI thread.
                        runOnUiThread(() -> ssid_edit_renew.setHint(extractedValue));
                    }
                    byteArrayOutputStream.close();
                    inputStream.close();
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Also releases the connection when the reply is not OK or the read fails.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    private void resetWifiAp() {
        // Reached only after the new key was accepted. On success it opens the main screen, closes
        // this one and shows a toast; on error it hides the keyboard and shows the failure toast,
        // leaving this screen open.
        cameraClient.sendCommandWithAction("set", "Net.Dev.1.Type", "AP", "Net", "reset", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String resultValue) {
                openActivity(DomesticMainActivity.class);
                finish();
                ToastUtil.showText(getResources().getString(R.string.dash_setting_toast));
            }

            @Override
            protected void onError(Throwable error) {
                setSoftInputVisible(ssid_edit_renew, false);
                ToastUtil.showTextRes(R.string.mstar_settings_restart_format_fail);
            }
        });
    }

    private void confirmAndChangePassword() {
        //处理点击内容
        setSoftInputVisible(ssid_edit_renew, false);
        // Hides the keyboard first so the error or dialog is not covered.
        Editable pass = ssid_edit_renew.getText();

        // Requires at least 8 characters. A null or shorter text only marks the field with an
        // error and sends nothing.
        if (pass == null || pass.length() < 8) {
            // 密码长度不足，给出提示或处理逻辑
            ssid_edit_renew.setError(getResources().getString(R.string.hi_dash_setting_toast_));
        } else {
            // 密码符合要求，进行下一步操作
            ConfirmDialog dialog = ConfirmDialog.create(this);
            // Cancel just dismisses the dialog; nothing is sent.
            dialog.showDialog(dialog, true, getResources().getString(R.string.album_note), getResources().getString(R.string.mstar_wifi_change), new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            }, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // Reads the field again at confirm time, so the key sent is whatever the field
                    // holds when the user confirms.
                    cameraClient.sendCommand("set", "Net.WIFI_AP.CryptoKey", ssid_edit_renew.getText().toString(), new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(String resultValue) {
                            // The reset command is chained here so it is never sent when setting
                            // the key fails.
                            resetWifiAp();
                        }

                        @Override
                        protected void onError(Throwable error) {
                            setSoftInputVisible(ssid_edit_renew, false);
                            ToastUtil.showTextRes(R.string.mstar_settings_restart_format_fail);
                        }
                    });
                }
            });
        }
    }

    /**
     * 隐藏软键盘并关闭页面
     */
    private void hideKeyboardAndFinish() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /**
     * Showing uses SHOW_FORCED; hiding needs the view's window token, so the view must be attached
     * for it to take effect.
     */
    private void setSoftInputVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED); // 显示
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏
        }
    }

}
