package app.core.base.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the album presenters. The fragment that creates a presenter attaches itself as the
 * view; each presenter casts view to its own view interface.
 */
public abstract class BasePresenter {

    protected Object view;
    /** Requests in flight; cleared when the view is detached. */
    protected final CompositeDisposable rxManager = new CompositeDisposable();
    /** The same object as rxManager. */
    protected final CompositeDisposable disposables = rxManager;

    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * Drops the requests in flight, so no reply reaches the view after it is gone.
     */
    public void detachView() {
        rxManager.clear();
    }
}
