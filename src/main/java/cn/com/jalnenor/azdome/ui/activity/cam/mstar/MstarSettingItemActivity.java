/*
 * Shows one camera setting menu as a list of options and sends the chosen one to the camera.
 * ItemClickListener sends the request, SettingCallback waits 1.5 s on this activity's handler, and
 * the tip runnables then update selectedItem and show a tip. After a successful change in the
 * "wifi" menu, resetDeviceAndExit resets the camera's network and returns to DomesticMainActivity.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calverel.modules.common.toast.ToastUtil;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import base.app.main.core.ui.adapter.MstarMenuAdapter;
import base.app.main.core.util.menu.MenuTitleTranslator;

import butterknife.BindView;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public class MstarSettingItemActivity extends BaseCompatActivity {

    @BindView(R.id.ijk_back)
    protected RelativeLayout mBackRelativeLayout;

    @BindView(R.id.rv)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.hi_setting_text)
    protected TextView mSettingTextView;

    /**
     * Read from the intent in initViews; the click listener and SuccessTipRunnable use its id and
     * options.
     */
    MstarMenu menu;

    /**
     * Option last confirmed by the camera; starts as the first option flagged selected, or null if
     * none is, and is returned on exit.
     */
    MstarMenuItem selectedItem;

    private MstarMenuAdapter adapter;

    /**
     * Created with the activity on the main thread, so the delayed tips posted by SettingCallback
     * run on the UI thread.
     */
    Handler handler = new Handler();

    private MstarMenuAdapter.OnItemClickListener itemClickListener = new ItemClickListener(this);

    CamCommandClient apiClient = new CamCommandClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The caller must put the menu under "arg_key_mstar_menu"; the loop below keeps only the
        // first option marked selected.
        this.menu = (MstarMenu)getIntent().getSerializableExtra("arg_key_mstar_menu");
        List<MstarMenuItem> items = menu.getItemList();
        if(items != null && items.size() > 0) {
            for (MstarMenuItem item : items) {
                if(item.isSelected()) {
                    this.selectedItem = item;
                    break;
                }
            }
        }
        String menuTitle = MenuTitleTranslator.getInstance().getTitle(menu.getId(),menu.getTitle());

        mSettingTextView.setText(menuTitle);

        mBackRelativeLayout.setOnClickListener(view -> {
            onBackClicked(view);
        });

        adapter = new MstarMenuAdapter(this, menu);
        adapter.setOnItemClickListener(this.itemClickListener);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Paired with the unregister in onDestroy.
        RxBus.getDefault().register(this);
    }

    private void onBackClicked(View view) {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * The result code is RESULT_CANCELED on every exit; the confirmed option, possibly null, is
     * attached under "arg_key_mstar_menu_item".
     */
    private void finishWithResult() {
        Intent intent = new Intent();
	    intent.putExtra("arg_key_mstar_menu_item", this.selectedItem);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

     /**
      * Sends a "set" of "Net.Dev.1.Type" to "AP" with the "Net" and "reset" arguments; whether the
      * camera answers or the call fails, the activity opens DomesticMainActivity, finishes, shows
      * the settings toast and posts "backMainActivity" on RxBus under code 2021.
      */
     void resetDeviceAndExit() {
         apiClient.sendSettingWithCommand("set", "Net.Dev.1.Type", "AP", "Net", "reset",
                 new CommandCallback<String>() {
                     @Override
                     protected void onSuccess(String response) {
                         openActivity(DomesticMainActivity.class);
                         finish();
                         ToastUtil.showToast(getResources().getString(R.string.dash_setting_toast));
                         RxBus.getDefault().post(2021, "backMainActivity");
                     }

                     @Override
                     protected void onFailure(Throwable t) {
                         RxBus.getDefault().post(2021, "backMainActivity");
                         openActivity(DomesticMainActivity.class);
                         finish();
                         ToastUtil.showToast(getResources().getString(R.string.dash_setting_toast));
                     }
                 });
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The back key leaves the same way as the back button, so the result is set before
         // finishing.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             finishWithResult();
             return false;
         }

         return super.onKeyDown(keyCode, event);
     }

     /**
      * Shows the given string as a one-second popup at the bottom of the screen.
      */
     void showTipDialog(int resId) {
         ToastPopup.Builder builder = new ToastPopup.Builder(this);
         builder.setText(resId);
         builder.setDuration(1000);
         builder.setGravity(Gravity.BOTTOM);

         builder.show();
     }
}
