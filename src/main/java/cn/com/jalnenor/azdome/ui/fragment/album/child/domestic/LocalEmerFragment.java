/*
 * Emergency-video tab of the local album. It passes true, so tiles show a play icon and a tap
 * opens the player with the clip's length, and it reads its files through RoFileListPresenter.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;

import app.calverel.contract.RoFileListView;
import app.calverel.filelist.RoFileListPresenter;
import app.core.base.mvp.BasePresenter;

/**
 * Local album tab of the emergency videos saved on the phone (folder "Ro").
 */
public class LocalEmerFragment extends LocalAlbumFragment implements RoFileListView {

    public LocalEmerFragment() {
        super(true);
    }

    public static LocalEmerFragment newInstance() {
        // The Bundle is attached empty; nothing is read from it.
        Bundle args = new Bundle();
        LocalEmerFragment fragment = new LocalEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return RoFileListPresenter.create();
    }
}
