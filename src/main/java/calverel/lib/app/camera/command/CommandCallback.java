package calverel.lib.app.camera.command;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.functions.Consumer;

/**
 * Result of one camera request. Subclasses implement onSuccess and override one of the two error
 * hooks: onFailure by default passes the error on to onError. Both hooks run on the main thread.
 * <p>
 * T is read from the subclass's type argument and tells CamCommandClient how to read the reply:
 * String gives the raw text, a Simple XML bean is read as XML, any other type as JSON.
 * <p>
 * It is a Consumer, so it can also be handed to Observable.subscribe; there only results arrive,
 * errors go to RxJava's error handler.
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
     * The type argument given to CommandCallback or to one of its alias subclasses, e.g.
     * String for {@code new ResponseCallback<String>() {}}.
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
