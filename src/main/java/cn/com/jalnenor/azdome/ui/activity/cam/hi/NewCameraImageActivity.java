/*
 * Shows photos in a pager and offers save and delete. initView picks one of three setups from
 * "arg_key_device" and AppConstants.platformType: local photos, MStar camera photos, or a single
 * Hi camera photo. delete() branches the same way. Save always uses the url and fileName taken
 * from the intent, and the MStar page buttons call back into the same save and delete code.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.calverel.album.mstar.PhotoListPresenter;
import app.common.util.FileUtils;
import app.mstar.adapter.BrowsePagerAdapter;
import calverel.lib.app.camera.api.HiApi;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFilePreview;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.widgets.DownloadDialog;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;

import core.common.app.main.ui.adapter.ImagePagerAdapter;
import io.reactivex.Observable;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photo viewer. With "arg_key_device" 0 it shows the camera photo the album tapped
 * ("arg_key_file_browse_file_url"): for the MStar camera among PhotoListPresenter.devices, for the
 * Hi camera alone; it can save it to the phone or delete it on the camera, which ends with result
 * -8 and "index" = the "arg_key_file_browse_file_pos" it was given. With 1 it pages through the
 * local photos (CalveRelApplication.previewFiles) from that position; delete removes the file
 * and asks the local album to reload (RxBus 10008, 6).
 */
public class NewCameraImageActivity extends BaseCompatActivity implements View.OnClickListener, BrowsePagerAdapter.OnBrowseActionListener {

    BanViewPager mViewPager;
    TextView mHint;
    TextView mDown;
    TextView mDel;

    /**
     * 1 means local photos; any other value means a camera photo. position is the album's own
     * index, and a camera delete hands it back unchanged.
     */
    private int deviceType;
    private int position;
    private String url;
    private String fileName;
    private String namePath;
    /**
     * Only filled when deviceType is 1, and only read in that case.
     */
    private List<String> localPaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewPager);
        mHint = findViewById(R.id.image_hint);
        mDown = findViewById(R.id.image_down);
        mDel = findViewById(R.id.image_del);
        mDown.setOnClickListener(this);
        mDel.setOnClickListener(this);

        Intent intent = getIntent();
        deviceType = intent.getIntExtra("arg_key_device", 0);
        position = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
        url = intent.getStringExtra("arg_key_file_browse_file_url");
        fileName = intent.getStringExtra("arg_key_file_browse_file_name");
        namePath = intent.getStringExtra("StrNamePath");

        if (deviceType == 1) {
            localPaths = new ArrayList<>();
            for (CalveRelFilePreview preview : CalveRelApplication.previewFiles) {
                // Built once from previewFiles, so page i of the pager and index i used by delete
                // refer to the same file.
                localPaths.add(FileUtils.toPath(preview.getFilePath()));
            }
            mDown.setVisibility(View.GONE);
            mViewPager.setAdapter(new ImagePagerAdapter(this, localPaths));
            // false jumps straight to the page without the scroll animation.
            mViewPager.setCurrentItem(position, false);
            showHint(position, localPaths.size());
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    showHint(page, localPaths.size());
                }
            });
        } else if (AppConstants.platformType == 3) {
            // The album's position counts its date rows, so the photo is found by its URL; the
            // pager stays on it, and a delete returns the album's position.
            int page = 0;
            // The loop keeps the last match and leaves page 0 when no URL matches. Example: the
            // photo is at index 4 in devices and at album position 6 because two date rows come
            // before it; the pager opens on page 4, the hint reads "5 / N", and a delete returns
            // 6.
            for (int i = 0; i < PhotoListPresenter.devices.size(); i++) {
                if (PhotoListPresenter.devices.get(i).getStrUrlPath().equals(url)) {
                    page = i;
                }
            }
            // Paging is locked so the page on screen is always the file named by url, fileName and
            // namePath, the fields that save and delete act on.
            mViewPager.setNoScroll(true);
            BrowsePagerAdapter pages = new BrowsePagerAdapter(this, PhotoListPresenter.devices);
            pages.setOnBrowseActionListener(this);
            mViewPager.setAdapter(pages);
            mViewPager.setCurrentItem(page, false);
            showHint(page, PhotoListPresenter.devices.size());
        } else {
            // The Hi camera case has a single page, so the hint shows the file name instead of a
            // count.
            mViewPager.setAdapter(new ImagePagerAdapter(this, Collections.singletonList(url)));
            mHint.setText(fileName);
        }
    }

    private void showHint(int page, int size) {
        // Pages count from 1 for the user: page 0 of 12 photos reads "1 / 12".
        mHint.setText((page + 1) + " / " + size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_down:
                download();
                break;
            case R.id.image_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.album_del_undone));
                // Deletion only starts from the confirm button; the null negative listener just
                // closes the dialog.
                builder.setPositiveButton(getString(R.string.cam_album_confirm), (dialog, which) -> delete());
                builder.setNegativeButton(getString(R.string.album_cancel), null);
                builder.create().show();
                break;
        }
    }

    /**
     * The save and delete buttons of a page. The pager stays on the album's photo, so the page's
     * file is this screen's and both act as the screen's own buttons.
     */
    @Override
    public void onSaveRequested(String urlPath, String name) {
        // The arguments are ignored because the screen's own fields name the same file.
        download();
    }

    @Override
    public void onDeleteRequested(String namePath) {
        // This goes through the same confirm dialog as the screen's delete button.
        onClick(mDel);
    }

    private void download() {
        // The download is skipped when a file with the same name already sits in the local Photo
        // folder.
        if (FileUtils.fileExists(FileUtils.ROOT_PATH + "/Photo/" + fileName)) {
            ToastUtil.show(R.string.album_file_exist);
            return;
        }
        DownloadDialog downloadDialog = new DownloadDialog();
        downloadDialog.setParams(url, fileName, "Photo");
        downloadDialog.setListener(new DownloadDialog.Listener() {
            @Override
            public void onFailed() {
                ToastUtil.show(R.string.dash_download_error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success_saved);
            }
        });
        downloadDialog.show(getSupportFragmentManager(), "android");
    }

    private void delete() {
        if (deviceType == 1) {
            // This removes the page shown now, which may not be the page the screen opened on.
            FileUtils.deleteFile(this, localPaths.get(mViewPager.getCurrentItem()));
            ToastUtil.show(R.string.album_del_done);
            RxBus.getDefault().post(10008, 6);
            close();
            return;
        }
        Observable<String> request;
        if (AppConstants.platformType == 3) {
            request = RetrofitFactory.create("http://192.72.1.1/cgi-bin/", HiApi.class).deleteFile("del", namePath);
        } else {
            request = RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", HiApi.class).deleteByPath(namePath);
        }
        request.compose(RxSchedulerUtils.applySchedulers())
                .subscribe(reply -> {
                    ToastUtil.show(R.string.album_del_done);
                    Intent intent = new Intent();
                    intent.putExtra("index", position);
                    // setResult runs before close() calls finish, which it must for the result to
                    // reach the album. On failure the screen stays open, so the user can try
                    // again.
                    setResult(-8, intent);
                    close();
                }, throwable -> {
                    LogUtils.e("nq", String.valueOf(throwable));
                    ToastUtil.show(R.string.album_del_failed);
                });
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets no result, so the album does not treat this exit as a delete.
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
