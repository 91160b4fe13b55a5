/*
 * Shows the camera firmware version on a settings screen. initView reads the "deviceSrcType" extra
 * to choose the request: a Nova command for types 0 and 2 and any unlisted value, a "get" of
 * Camera.Menu.FWversion for type 3, and nothing for type 1. Each reply callback writes into the
 * bound text view, and each failure shows the connect_wifi string as a toast. Pending requests on
 * the client are cancelled in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.command.CamCommandClient;

import butterknife.BindView;

import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.VersionCmdBean;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

public class VersionDataActivity extends BaseCompatActivity {


    @BindView(R.id.tv_version_data)
    TextView tvVersionData;

    @BindView(R.id.rl_back)
    RelativeLayout ijk_back;
    private CamCommandClient requestClient = new CamCommandClient();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(R.color.domestic_main_red).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_version_data;
    }

    private String version;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra gives 0, which takes the Nova path.
        int deviceSrcType = getIntent().getIntExtra("deviceSrcType",0);
        switch (deviceSrcType){
            case 0:
                loadVersionNum(tvVersionData);
                break;
            case 1:
                // Type 1 sends no request, so the view keeps its layout text.
                break;
            case 2:
                loadVersionNum(tvVersionData);
                break;
            case 3:
                loadFirmwareVersion(tvVersionData);
                break;
            default:
                loadVersionNum(tvVersionData);
                break;
        }
        ijk_back.setOnClickListener(view -> onBackClicked(view));
    }

    public void loadVersionNum(final TextView textView){
        // Passes 1 and 3012 to sendNovaCommand as they stand and shows getVersionNum() from the
        // parsed bean.
        requestClient.sendNovaCommand(1,3012, new CommandCallback<VersionCmdBean>() {
            @Override
            protected void onSuccess(VersionCmdBean versionCmdBean) {
                // Tests the bound field; every caller passes that same field as textView.
                if (tvVersionData!=null){
                    textView.setText(versionCmdBean.getVersionNum());
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                ToastUtil.showResource(R.string.connect_wifi);
            }
        });
    }
    private void loadFirmwareVersion(final TextView textView) {
        requestClient.sendCommand("get","Camera.Menu.FWversion", new CommandCallback<String>() {

            @Override
            protected void onFailure(Throwable throwable) {
                Log.d("test","版本号 错误= ");
                ToastUtil.showResource(R.string.connect_wifi);
            }

            @Override
            protected void onSuccess(String result) {
                // A null reply leaves the view unchanged.
                if (result == null)
                    return;
                Log.d("test","版本号 = "+result);

                // Keeps the first line after the first '='. For example, a reply "a=V1\nb" shows
                // "V1". A reply without '=', or with nothing after it, leaves the field as it is.
                String[] parts = result.split("=");

                if(parts.length < 2)
                    return;
                if(parts[1].contains("\n")){
                    String[] lines = parts[1].split("\n");
                    // The version field only holds the last value shown; nothing else reads it.
                    VersionDataActivity.this.version = lines[0];
                }
                else {
                    VersionDataActivity.this.version = parts[1];
                }

                textView.setText(VersionDataActivity.this.version);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests still pending on this client when the screen is destroyed.
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }
}
