/*
 * Photo tab of the local album. It passes false to LocalAlbumFragment, so tiles have no play icon
 * and a tap opens the image viewer, and it reads its files through PhotoFileListPresenter.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;

import app.calverel.contract.PhotoFileListView;
import app.calverel.filelist.PhotoFileListPresenter;
import app.core.base.mvp.BasePresenter;

/**
 * Local album tab of the photos saved on the phone (folder "Photo").
 */
public class LocalCameraFragment extends LocalAlbumFragment implements PhotoFileListView {

    public LocalCameraFragment() {
        super(false);
    }

    public static LocalCameraFragment newInstance() {
        // The arguments Bundle stays empty; this tab reads none.
        Bundle args = new Bundle();
        LocalCameraFragment fragment = new LocalCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return PhotoFileListPresenter.create();
    }
}
