/*
 * Tab of the ordinary videos in the local album. It passes true for play icons and the player, and
 * it reads its files through MovieFileListPresenter.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;

import app.calverel.contract.MovieFileListView;
import app.calverel.filelist.MovieFileListPresenter;
import app.core.base.mvp.BasePresenter;

/**
 * Local album tab of the videos saved on the phone (folder "Movie").
 */
public class LocalVideoFragment extends LocalAlbumFragment implements MovieFileListView {

    public LocalVideoFragment() {
        super(true);
    }

    public static LocalVideoFragment newInstance() {
        // No arguments are put in this Bundle; the tab takes none.
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return MovieFileListPresenter.create();
    }
}
