/*
 * Routes each emitted item to onSuccess and each Throwable to the message-and-code failure chain,
 * so API callers override simple hooks instead of RxJava's Observer methods.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyrolix.smartbed.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of one API call. A reply goes to onSuccess (or onResult); a failed call goes to
 * onError, then onFail, then onFailure, each passing on to the next, and the last one shows the
 * message as a toast. Subclasses override the step they need and call super to go on.
 */
public abstract class HttpObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only a retrofit HttpException carries an HTTP status, so a 404 reply gives code 404 and
        // any other Throwable reports -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onError(e.getMessage(), code);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    public void onError(String msg, int code) {
        onFail(msg, code);
    }

    public void onFail(String msg, int code) {
        onFailure(msg, code);
    }

    public void onFailure(String msg, int code) {
        // Nothing is shown when there is no application instance or the message is empty, so a
        // Throwable whose getMessage() is null ends silently.
        if (App.getInstance() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
