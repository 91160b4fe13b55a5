/*
 * Shows the MStar camera settings screen. On every resume it asks the camera for its menu values
 * and keeps the current video resolution and exposure strings. It hands one of those strings to
 * MstarSettinglistActivity when the user opens that list. Taps arrive through onViewClicked from
 * the generated binding; the SD-card row asks for confirmation, then sends a format command whose
 * outcome SettingsCallback reports. The command callback writes the two value fields and a list
 * opening reads them, so they stay null until the first reply arrives.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.mvp.base.BaseFragment;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettinglistActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

public class MstarSettingsFragment extends BaseFragment {

  /**
   * Current video resolution reported by the camera
   */
  private String resolutionValue;
  /**
   * Current exposure value reported by the camera
   */
  private String exposureValue;
  /**
   * Client for sending commands to the camera
   */
  private CamCommandClient camClient = new CamCommandClient();

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    immersionBar = ImmersionBar.with(this);
    immersionBar
            .statusBarDarkFont(false)
            .statusBarColor(R.color.ic_connection_cam)
            .fitsSystemWindows(true)
            .init();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_mstar_setting;
  }

  /**
   * 加载Camera配置选单
   */
  private void loadCameraMenu() {
    // The reply holds one key=value entry per line, and each line containing a key has that key
    // text removed; for example, a line Camera.Menu.EV=X leaves X. A key missing from the reply
    // leaves its field at the earlier value.
    camClient.sendCommand("get", "Camera.Menu.*", new CommandCallback<String>() {

      @Override
      protected void onSuccess(String data) {
        String[] temps = data.split("\\n");

        for (String item : temps) {
          if (item.contains("Camera.Menu.VideoRes=")) {
            resolutionValue = item.replace("Camera.Menu.VideoRes=", "");
          }
          if (item.contains("Camera.Menu.EV=")) {
            exposureValue = item.replace("Camera.Menu.EV=", "");
          }

        }
      }

      @Override
      protected void onError(Throwable throwable) {

      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloading here, rather than once in initView, refreshes the cached values each time the
    // screen comes back, including after the list activity closes.
    loadCameraMenu();
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    // The resolution list depends on the camera model
    String[] resolutions = null;
    // Three device names use the m_star_resolution_lists array; any other name, including null,
    // falls to m_star_resolution_list.
    if ("BL980WiFi".equals(AppConstants.deviceName)
            || "BL990WiFi".equals(AppConstants.deviceName)
            || "S6".equals(AppConstants.deviceName)) {
      resolutions = getResources().getStringArray(R.array.m_star_resolution_lists);
    } else {
      resolutions = getResources().getStringArray(R.array.m_star_resolution_list);
    }

    // camera exposure list
    String[] mExposures = null;
    mExposures = getResources().getStringArray(R.array.m_star_exposure_list);

    // Gets the currently connected camera WIFI name
    WifiManager wifiManager =
            (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifiManager.getConnectionInfo();
    // getSSID() wraps a UTF-8 network name in double quotes, so a name reported as "Cam" becomes
    // Cam here.
    String ssid = info.getSSID().replace("\"", "");
  }

  /**
   * Ids not listed fall to default and are ignored.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.mstar_resolution_set:
        // The request code is returned with the list activity's result, so resolution and exposure
        // use different codes.
        openSettingList("resolution", 31);
        break;
      case R.id.mstar_exposure_set:
        openSettingList("exposure", 32);
        break;
      case R.id.mstar_ssid_set:
        openActivity(MstarSSIDActivity.class);
        break;
      case R.id.mstar_format_set:
        formatSdCard();
        break;
      default:
        break;
    }
  }

  /**
   * Format SD卡
   */
  private void formatSdCard() {
    ConfirmDialog dialog = ConfirmDialog.create(activity);
    // The cancel action only dismisses. The confirm action shows a wait dialog, sends set SD0
    // format and closes the confirm dialog without waiting for the camera's reply.
    dialog.showConfirm(dialog, false, 0, R.string.settings_f_tf_undone, 0, dialog::dismiss,
            () -> {
              com.kongzue.dialog.v3.WaitDialog.show((AppCompatActivity) activity, R.string.settings_in_settings);

              camClient.sendCommandWithValue("set", "SD0", "format", new SettingsCallback(this));

              dialog.dismiss();
            });
  }

  private void openSettingList(String type, int requestCode) {
    Intent intent = new Intent(getContext(), MstarSettinglistActivity.class);
    intent.putExtra("arg_key_mstar_setting", type);
    if ("resolution".equals(type)) {
      // Despite its name, the ..._position extra carries the value string from loadCameraMenu, not
      // an index, and it is null if no reply has been parsed yet.
      intent.putExtra("arg_key_mstar_setting_position", resolutionValue);
    }
    if ("exposure".equals(type)) {
      intent.putExtra("arg_key_mstar_setting_position", exposureValue);
    }

    startActivityForResult(intent, requestCode);
    // This runs right after the activity is started so that the slide animations apply to that
    // transition.
    activity.overridePendingTransition(R.anim.slide_in_from_right,
            R.anim.slide_out_from_left);
  }
}
