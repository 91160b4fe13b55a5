/*
 * Shows the camera's photos one per page and lets the user download or delete the current one. The
 * pager, the "n / total" hint, the download dialog and the delete request all read
 * CalveRelApplication.deviceFiles through currentPos, which starts from the intent and then
 * follows page changes. A confirmed delete asks the camera to remove the file by its path. On
 * success it returns result code -8 with the removed position in the "index" extra and closes the
 * screen; the list itself is not changed here.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import calverel.lib.app.camera.api.HiApi;
import core.common.app.main.ui.adapter.ImagePagerAdapter;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.widgets.DownloadDialog;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 图片查看
 */

public class CameraImageBrowseActivity extends BaseCompatActivity {

    BanViewPager mViewPager;
    TextView mHint;
    TextView mDown;
    TextView mDel;

    private ImagePagerAdapter pagerAdapter;
    /**
     * Index into CalveRelApplication.deviceFiles. Download, delete and the page hint all use it.
     */
    private int currentPos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pic;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_bg_ijk_video)
                .init();
    }

    /**
     * Back closes the screen with the finish animation and returns false; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 监听手机返回按钮
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_finish_trans_in,
                    R.anim.activity_finish_trans_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the generated binding for both buttons; the view id picks the action.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // 下载
            case R.id.image_down:
                DownloadDialog downloadDialog = new DownloadDialog();
                // The dialog gets the file's URL, its name and the label "Photo"; the listener
                // only reports the outcome as a toast.
                downloadDialog.setParams(CalveRelApplication.deviceFiles.get(currentPos).getUrl(),
                        CalveRelApplication.deviceFiles.get(currentPos).getName(), "Photo");
                downloadDialog.setListener(new DownloadDialog.Listener() {
                    @Override
                    public void onFailed() {
                        ToastUtil.showText(
                                CalveRelApplication.getAppContext().getResources().getString(R.string.dash_download_error));
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showText(
                                CalveRelApplication.getAppContext().getResources().getString(R.string.success_saved));
                    }
                });
                downloadDialog.show(getSupportFragmentManager(), "android");
                break;
            // 删除
            case R.id.image_del:
                // Deletion waits for confirmation, and the cancel button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.album_del_undone));
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), (dialog, which) -> {
                    // Sends command 4003 with the file's path; currentPos is read when the confirm
                    // button is pressed, so it names the photo on screen at that moment.
                    RetrofitFactory.create("http://192.168.1.254", HiApi.class)
                            .executeCommand(1,
                                    4003, CalveRelApplication.deviceFiles.get(currentPos).getPath())
                            .compose(RxSchedulerUtils.applySchedulers())
                            .subscribe(dataBean -> {
                                ToastUtil.showText(
                                        getResources().getString(R.string.album_del_done));
                                Intent intent = new Intent();
                                intent.putExtra("index", currentPos);
                                setResult(-8, intent);
                                finish();
                            }, throwable -> {
                                // On failure the error is logged and the screen stays open on the
                                // same photo.
                                LogUtils.error("nq", String.valueOf(throwable));
                                ToastUtil.showText(
                                        getResources().getString(R.string.album_del_failed));
                            });
                });
                builder.setNegativeButton(getResources().getString(R.string.album_cancel), null);
                builder.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null)
            currentPos = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
        mViewPager.setNoScroll(true);
        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new ImagePagerAdapter(this, CalveRelApplication.deviceFiles);
        mViewPager.setAdapter(pagerAdapter);
        // Jumps to the start position without animation. The listener is added afterwards, so this
        // first page is not reported to it, and the hint is set by hand just below.
        mViewPager.setCurrentItem(currentPos, false);
        // currentPos + 1 is added as a number before the text is joined, so position 2 of 5 files
        // reads "3 / 5".
        mHint.setText(String.valueOf(currentPos + 1
                + " / " + CalveRelApplication.deviceFiles.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPos in step with the visible page so download and delete act on the
                // photo on screen.
                currentPos = position;
                mHint.setText(String.valueOf(currentPos + 1
                        + " / " + CalveRelApplication.deviceFiles.size()));
            }
        });
    }

}
