/*
 * Base for a Nova album presenter. attachView stores the view first and then fills repository from
 * getRepository(), so repository stays null until a view is attached. Subclasses provide loading,
 * showing, saving, deleting and release. Saving and deleting receive the NovaFileAdapter whose
 * list holds the files.
 */
package app.calverel.contract.nova;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.calverel.adapter.nova.NovaFileAdapter;
import app.core.base.mvp.BasePresenter;

public abstract class NovaBasePresenter extends BasePresenter {

    /** The camera's file commands, taken from getRepository() when the view attaches. */
    protected NovaRepository repository;

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        repository = getRepository();
    }

    public abstract void loadAll(Context context);

    public abstract void loadPhotos(Context context);

    public abstract void showFiles();

    public abstract void saveSelected(FragmentManager fragmentManager, NovaFileAdapter adapter);

    public abstract void deleteSelected(NovaFileAdapter adapter, Activity activity);

    public abstract NovaRepository getRepository();

    public abstract void release();
}
