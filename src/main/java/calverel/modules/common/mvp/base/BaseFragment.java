package calverel.modules.common.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(), binds the views with
 * ButterKnife, sets the status bar, calls initData() and then the view hooks. The host activity
 * and the status bar are held under two names each, as the subclasses use both.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    /** The same object as mActivity. */
    protected Activity activity;
    protected Context mContext;
    protected ImmersionBar mImmersionBar;
    /** The same role as mImmersionBar, under the other name some fragments use. */
    protected ImmersionBar immersionBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = activity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initImmersionBar();
        // initData comes first: fragments build there what their view hooks use.
        initData();
        initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    public abstract int getLayoutId();

    protected void initImmersionBar() {
    }

    protected void initData() {
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    protected Activity getHostActivity() {
        return mActivity;
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    /** Starts cls with the given intent, which already holds the extras. */
    protected void openActivity(Class<?> cls, Intent intent) {
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }
}
