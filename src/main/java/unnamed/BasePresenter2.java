/*
 * Holds the view for subclasses and collects every subscription they register, so one detach call
 * cancels all of them and drops the view.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters that call the API: keeps the view and the calls in flight, which
 * detach() cancels.
 */
public abstract class BasePresenter2<V> implements BasePresenter {
    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter2(V view) {
        this.view = view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void detach() {
        // clear disposes the calls in flight but leaves the set usable. The view is null
        // afterwards, so code that runs later must not assume a screen.
        disposables.clear();
        view = null;
    }
}
