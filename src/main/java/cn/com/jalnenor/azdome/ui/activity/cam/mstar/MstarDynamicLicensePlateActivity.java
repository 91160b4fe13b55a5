/*
 * Edits the license plate stored on the camera. initView takes the setting key from the "property"
 * extra and the current plate from "value", blocks punctuation on input and keeps a live "n/10"
 * counter. The complete button checks the length and sends a "set" command with the key and plate.
 * After 1.5 seconds, a reply containing "OK" returns the plate to the caller; any other reply or
 * failure shows a toast. The back key and back button return the licensePlate field as it then
 * stands.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calverel.modules.common.toast.ToastUtil;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.command.CamCommandClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Pattern;

public class MstarDynamicLicensePlateActivity extends BaseCompatActivity {

    @BindView(R.id.ijk_settings)
    RelativeLayout mComplete;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    @BindView(R.id.input_edit)
    EditText input_edit;
    @BindView(R.id.edit_text)
    TextView edit_text;
    /**
     * Used as the property name of the "set" command; null when the extra is absent.
     */
    private  String  propertyKey;
    /**
     * Starts as the "value" extra and is overwritten by the trimmed input when a send begins, so a
     * later back returns the last value sent whatever its reply.
     */
    private  String  licensePlate;
    private CamCommandClient requestClient = new CamCommandClient();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_car;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null){
            propertyKey=intent.getStringExtra("property");
            licensePlate=intent.getStringExtra("value");
        }
        // Rejects a whole inserted chunk if it holds any listed ASCII or full-width punctuation:
        // returning "" drops it, returning null keeps it. Pasting "AB_1" inserts nothing, while
        // letters, digits, spaces and '-' pass.
        InputFilter filter =(source, start, end, dest, dstart, dend) -> {
            if (Pattern.compile("[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]").matcher(source.toString()).find()){
                return "";
            }
            return null;
        };
        input_edit.setFilters(new InputFilter[]{filter});
        // The counter starts at the trimmed length: " AB12 " shows "4/10".
        if (TextUtils.isEmpty(licensePlate)) {
            input_edit.setText("");
            edit_text.setText(0 + "/10");
        } else {
            input_edit.setText(licensePlate.trim());
            int size = licensePlate.trim().length();
            edit_text.setText(size + "/10");
        }
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edit_text.setText(s.length() + "/10");
                // Input is not cut at 10; only the counter color changes. The counter counts
                // untrimmed text while the send check trims, so "ABCDEFGHIJ " shows 11/10 yet is
                // sent.
                if (s.length() > 10) {
                    edit_text.setTextColor(getResources().getColor(R.color.ic_editt_bar));

                } else {
                    edit_text.setTextColor(getResources().getColor(R.color.ic_bg_view));

                }
            }
        });

    }
    private void returnResult(String plate) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_mstar_menu_item",plate);
        // The caller gets the plate under arg_key_mstar_menu_item with RESULT_CANCELED in every
        // case, so it must read the extra without relying on the result code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK，返回当前值
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult(licensePlate);
            // finish() has already run inside returnResult, so the default back handling is
            // skipped.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @OnClick({R.id.ijk_settings, R.id.ijk_back,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_settings:
                KeyboardUtils.hideSoftInput(this);
                // Only 1 to 10 characters are sent, counted after trimming as they are sent. Empty
                // text and text over 10 show different errors.
                int length = input_edit.getText().toString().trim().length();
                if (length <= 10&&length>0){
                    sendLicensePlate();
                }else  if (length==0){
                    input_edit.setError(getResources().getString(R.string.hi_car_license));
                }else {
                    input_edit.setError(getResources().getString(R.string.album_note));
                }

                break;
            case R.id.ijk_back:
                returnResult(licensePlate);
                break;
        }
    }
    private void sendLicensePlate(){

        licensePlate=input_edit.getText().toString().trim();
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, getResources().getString(R.string.settings_in_settings));
        // The progress dialog stays up until the delayed runnable of either branch dismisses it.
        requestClient.sendValueCommand("set", propertyKey, licensePlate, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any reply containing "OK" counts as success. The plate returned is read
                        // again from the input box at that moment, not taken from the text that
                        // was sent.
                        if (result.contains("OK")) {
                            licensePlate=input_edit.getText().toString().trim();
                            returnResult(licensePlate);
                            ToastUtil.show(getResources().getString(R.string.dash_setting_toast));
                        }else {
                            ToastUtil.show(getResources().getString(R.string.note_not_support));

                        }
                        SYSDiaLogUtils.dismissProgress();
                    }
                }, 1500);
            }

            @Override
            protected void onFailure(Throwable throwable) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is shown as the throwable's toString().
                        ToastUtil.show(throwable.toString());
                        SYSDiaLogUtils.dismissProgress();
                    }
                }, 1500);
            }
        });
    }
}
