package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.dashcam.core.adapter.DongleDataAdapter;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.api.HiApi;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import calverel.lib.base.util.LogUtils;
import app.common.util.FileUtils;
import calverel.modules.app.core.util.ResponseUtils;

import com.liulishuo.filedownloader.FileDownloader;

import cn.com.jalnenor.azdome.model.bean.DongleDataBean;
import cn.com.jalnenor.azdome.ui.widgets.dialog.ConfirmDialog;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

/**
 * Dongle Data Activity
 * Lists the available dongle data files and downloads the selected one
 *
 */
public class DongleDataActivity extends BaseCompatActivity {

    /**
     * Assigned by DongleDataActivity_ViewBinding.
     */
    RelativeLayout ijk_back;

    RecyclerView mRecyclerView;

    DongleDataAdapter adapter;
    /**
     * Created in initView. onPause dereferences it, so initView must run before any pause.
     */
    ConfirmDialog dialog;
    
    /**
     * Initialize Status Bar
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * Close the download dialog box when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog is not left showing once the activity leaves the front.
        if(dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Initialize the interface
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //Download Wait Hint Dialog Box
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setStyle(0);
        builder.setCancelable(true);
        dialog = builder.build();

        //Listener of the download wait dialog box
        dialog.setListener(new DongleDataDialogListener(this));

        //Creating Adapters
        adapter = new DongleDataAdapter(this);

        //Set the layout manager for the list
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //wait dialog
        WaitDialog.show(this, "requesting...");

        //Request data method
        RetrofitFactory.create("https://www.dropbox.com/s/", HiApi.class)
                .requestData(1)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(new CommandCallback<DongleDataBean>() {

                    // The adapter is attached to the list only when data arrives, so the list
                    // stays empty until then.
                    @Override
                    protected void onSuccess(DongleDataBean dongleDataBean) {
                        Log.d("jdoe", dongleDataBean.toString());
                        Log.d("test", dongleDataBean.toString());
                        //Set the data source to the adapter
                        adapter.setData(dongleDataBean.getData());
                        //Set Adapter to List
                        mRecyclerView.setAdapter(adapter);
                        //Close the wait dialog box
                        TipDialog.dismiss();
                    }

                    // Both outcomes close the wait dialog. On error the list never gets an
                    // adapter, so it stays empty.
                    @Override
                    protected void onError(Throwable e) {
                        Log.e("jdoe", e.toString());
                        Log.e("test", e.toString());
                        //Close the wait dialog box
                        TipDialog.dismiss();
                    }
                }.asObserver());

        // Any file already at the target path is deleted first, so each download starts from no
        // file.
        adapter.setItemClickListener((position, modelName, version, url) -> {
            LogUtils.log("jdoe", modelName+"\n"+version+"\n");
            // The folder is named after the model, and the file name depends only on
            // ResponseUtils.isSecret(modelName). The item's version is not part of the path. For
            // example, with model "G40" and a non-secret item, the path ends in
            // "/G40/edog_data.txt".
            String suffix = ResponseUtils.isSecret(modelName)?"/secrect.bin":"/edog_data.txt";
            String fpath = FileUtils.ROOT_PATH+"/"+modelName+suffix;

            if(FileUtils.fileExists(fpath)){
                FileUtils.delete(fpath);
            }
            LogUtils.log("jdoe fpath", fpath+"\nurl：" +url);
            Log.d("test",fpath+"\nurl：" +url);
            //dongle data down loading...
            dialog.showProgress(0, R.string.main_loading,true);
            //File download into external storage
            com.liulishuo.filedownloader.BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url);
            //任务设置下载的路径、任务设置监听器
            baseDownloadTask.setPath(fpath);
            // The path and listener are set before start(), so the task writes to fpath and
            // reports from its first event.
            baseDownloadTask.setListener(new FileDownloadCallback(this, modelName, version));
            //Start the download task and call .start () method to start the task
            baseDownloadTask.start();
        });

        //Close the interface and return
        ijk_back.setOnClickListener(v-> finish());
    }

    /**
     * Bind Dongle Data Activity Layout Files
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dongle_data;
    }

}
