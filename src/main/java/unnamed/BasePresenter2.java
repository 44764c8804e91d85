package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters that call the cloud through Rx: holds the view and the calls in flight,
 * which end when the screen detaches.
 */
public abstract class BasePresenter2<V> implements BasePresenter {
    public V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter2(V view) {
        this.view = view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void detach() {
        disposables.clear();
        view = null;
    }
}
