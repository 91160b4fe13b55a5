package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;

import app.calverel.contract.BaseMovieFileListPresenter;
import app.calverel.contract.MovieFileListView;
import app.calverel.filelist.MovieFileListPresenter;
import app.core.base.mvp.BasePresenter;

/**
 * Local album tab of the videos saved on the phone (folder "Movie").
 */
public class LocalVideoFragment extends LocalAlbumFragment<BaseMovieFileListPresenter> implements MovieFileListView {

    public static LocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return MovieFileListPresenter.create();
    }

    @Override
    protected void loadFiles() {
        presenter.loadFiles();
    }

    @Override
    protected void refreshFiles() {
        presenter.refreshFiles();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
