package calverel.lib.app.camera.command;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Result of one camera request. Subclasses implement onSuccess and override one of the two error
 * hooks: onFailure by default passes the error on to onError. Both hooks run on the main thread.
 * <p>
 * T is read from the subclass's type argument and tells CamCommandClient how to read the reply:
 * String gives the raw text, a Simple XML bean is read as XML, any other type as JSON.
 * <p>
 * Handed to Observable.subscribe as asObserver(), results and errors both reach it.
 */
public abstract class CommandCallback<T> implements Consumer<T> {

    protected abstract void onSuccess(T value);

    protected void onError(Throwable throwable) {
    }

    protected void onFailure(Throwable throwable) {
        onError(throwable);
    }

    @Override
    public void accept(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onSuccess(value);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onSuccess(value));
        }
    }

    /**
     * For Observable.subscribe: a value goes to accept, an error to onFailure.
     */
    public Observer<T> asObserver() {
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                accept(value);
            }

            @Override
            public void onError(Throwable e) {
                onFailure(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The type argument given to CommandCallback, e.g. String for
     * {@code new CommandCallback<String>() {}}.
     */
    Type resultType() {
        Class<?> c = getClass();
        while (c != null && c != CommandCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
