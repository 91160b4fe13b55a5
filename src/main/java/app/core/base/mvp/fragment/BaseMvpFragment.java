package app.core.base.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.base.mvp.BasePresenter;
import calverel.modules.common.mvp.base.BaseFragment;

/**
 * Base of the fragments with a presenter. The presenter comes from createPresenter() and gets this
 * fragment as its view. The first time the fragment is shown, onLazyInit / onLazyInitView run; each
 * time it is shown (resumed while its page is the visible one), onVisible / onFragmentInit run
 * first. The presenter, context and activity are held under two names each, as the subclasses use
 * both.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;
    /** The same object as presenter. */
    protected P mPresenter;
    /** The same object as mContext. */
    protected Context context;

    private Bundle savedState;
    private boolean lazyInitDone;

    public abstract BasePresenter createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        presenter = mPresenter = (P) createPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onBindView(view);
        initViews(view);
        setupViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) dispatchVisible();
    }

    private void dispatchVisible() {
        onVisible();
        onFragmentInit();
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInit(savedState);
            onLazyInitView(savedState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    protected void onBindView(View view) {
    }

    protected void initViews(View view) {
    }

    public void setupViews(View view, Bundle savedInstanceState) {
    }

    public void onVisible() {
    }

    public void onFragmentInit() {
    }

    public void onLazyInit(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Presenters report results and errors to the user through this. */
    public void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
