/*
 * Edits the camera's Wi-Fi name and password through one command client. initView puts the 3029
 * reply's name into the name field and shows the current password only as a hint. save() checks
 * the three fields, then chains the commands through StepCallback; each step starts only after the
 * previous reply carries Status 0. One loading dialog covers the whole chain and is dismissed by
 * whichever callback ends it. Pending requests are cancelled in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.nova;

import android.os.Bundle;
import android.widget.EditText;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Nova camera's Wi-Fi name and password. The current ones are read with 3029; saving sends
 * the name with 3003, a new password (if one is typed) with 3004, then 3018 to restart the
 * camera's Wi-Fi, and returns to the home screen, as the phone has to join the new network.
 */
public class NovaWifiActivity extends BaseCompatActivity {

    /**
     * Shared by the initial read, each save step and the restart, so the single cancelRequests
     * call in onDestroy covers all of them.
     */
    private final CamCommandClient client = new CamCommandClient();

    private EditText nameEdit;
    private EditText passwordEdit;
    private EditText repeatEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ssid_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.ssid_edit);
        passwordEdit = findViewById(R.id.ssid_edit_pass);
        repeatEdit = findViewById(R.id.ssid_edit_renew);
        findViewById(R.id.ssid_back).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            finish();
        });
        findViewById(R.id.ssid_settings).setOnClickListener(v -> save());
        client.send(1, 3029, new CommandCallback<WifiInfoBean>() {
            @Override
            protected void onSuccess(WifiInfoBean bean) {
                nameEdit.setText(bean.getSsid());
                // Set as a hint rather than as text, so an untouched password field stays empty
                // and save() keeps the current password.
                passwordEdit.setHint(bean.getPassphrase());
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showError(R.string.dash_setting_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.cancelRequests();
    }

    private void save() {
        KeyboardUtils.hideSoftInput(this);
        // Only the name is trimmed; the password is used exactly as typed, spaces included.
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The name needs at least 3 characters after trimming. For example, " ab " trims to "ab"
        // and is refused.
        if (name.length() < 3) {
            nameEdit.setError(getString(R.string.hi_dash_setting_toast));
            return;
        }
        // An empty password means the current one is kept. Otherwise it needs 8 or more
        // characters, so 7 is refused and 8 passes.
        if (!password.isEmpty() && password.length() < 8) {
            passwordEdit.setError(getString(R.string.hi_dash_setting_toast_));
            return;
        }
        // The repeat field must match exactly, so an empty password also needs an empty repeat
        // field.
        if (!password.equals(repeatEdit.getText().toString())) {
            repeatEdit.setError(getString(R.string.hi_dash_setting_repeat_password));
            return;
        }
        // The dialog stays up until returnHome or a failing StepCallback dismisses it.
        DialogHelper.show(this);
        client.send(1, 3003, name, new StepCallback() {
            @Override
            void next() {
                // With no new password typed, 3004 is skipped and the chain goes straight to the
                // restart.
                if (password.isEmpty()) {
                    restartWifi();
                } else {
                    client.send(1, 3004, password, new StepCallback() {
                        @Override
                        void next() {
                            restartWifi();
                        }
                    });
                }
            }
        });
    }

    /**
     * 3018 restarts the camera's Wi-Fi. The new name and password are already stored, and the
     * restart may drop the connection before a reply comes, so both outcomes go home.
     */
    private void restartWifi() {
        client.send(1, 3018, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                returnHome();
            }

            @Override
            protected void onError(Throwable throwable) {
                returnHome();
            }
        });
    }

    private void returnHome() {
        DialogHelper.dismissLoading();
        ToastUtil.show(R.string.connect_wifi_name);
        openActivity(DomesticMainActivity.class);
        finish();
    }

    /**
     * One step of the save: a reply with Status 0 goes on to next(); another status or a failed
     * request ends the save with an error toast.
     */
    private abstract class StepCallback extends CommandCallback<CamListCmdBean> {
        /**
         * The follow-up to run once this step's reply has Status 0.
         */
        abstract void next();

        @Override
        protected void onSuccess(CamListCmdBean bean) {
            if (bean.getStatus() == 0) {
                next();
            } else {
                DialogHelper.dismissLoading();
                ToastUtil.showError(R.string.dash_setting_error);
            }
        }

        @Override
        protected void onError(Throwable throwable) {
            DialogHelper.dismissLoading();
            ToastUtil.showError(R.string.dash_setting_error);
        }
    }

    /**
     * Reply of 3029: {@code <LIST><SSID>name</SSID><PASSPHRASE>password</PASSPHRASE></LIST>}.
     */
    @Root(name = "LIST", strict = false)
    static class WifiInfoBean {
        /**
         * required = false lets a reply that lacks either element still parse, leaving that field
         * null. strict = false on the root lets any other elements pass without error.
         */
        @Element(name = "SSID", required = false)
        private String ssid;

        @Element(name = "PASSPHRASE", required = false)
        private String passphrase;

        String getSsid() {
            return ssid;
        }

        String getPassphrase() {
            return passphrase;
        }
    }
}
