package cn.com.library.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets the layout of getLayoutId(), binds the views with
 * ButterKnife, sets the status bar, then calls the data hooks and after them the view hooks.
 * The views stay bound after onDestroy: some screens still use them there.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    /** Clicks closer together than this are fast clicks. */
    private static final long FAST_CLICK_INTERVAL = 1000;

    protected Context mContext;
    /** The same as mContext; public because a listener outside the subclasses reads it. */
    public Context context;
    protected ImmersionBar mImmersionBar;
    /** The same role as mImmersionBar, under the other name some screens use. */
    protected ImmersionBar immersionBar;

    private long lastClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = context = this;
        // getLayoutId() runs before setContentView: a screen prepares a library there.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initImmersionBar();
        initStatusBar();
        setupStatusBar();
        initData(savedInstanceState);
        initData();
        initView(savedInstanceState);
        initView();
        initViews(savedInstanceState);
        initListener(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    protected abstract int getLayoutId();

    protected void initImmersionBar() {
        mImmersionBar = immersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initStatusBar() {
    }

    protected void setupStatusBar() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    /**
     * True when the previous accepted click was less than a second ago.
     */
    protected boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Starts cls with the given intent, which already holds the extras. */
    protected void openActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
