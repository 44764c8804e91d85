package unnamed;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.Notification;
import io.reactivex.internal.subscribers.SinglePostCompleteSubscriber;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Emits each upstream value as a Result as it arrives. Completion or an error becomes one final
 * Result passed to complete rather than a terminal signal.
 */
public final class ResultObservable<T>  extends Flowable<Notification<T>> {
	public final Publisher<T> source;

	/**
	 * Constructs a ResultObservable.
	 * @param source	upstream {@code UpstreamPublisher<T>}
	 * 
	 */
	public ResultObservable(Publisher<T> source) {
		this.source = source;
	}

	@Override
	public void subscribeActual(Subscriber<? super Notification<T>> s) {
		source.subscribe(new ResultObserver<T>(s));
	}

	/**
	 * Wraps each upstream signal into a {@code Result} and counts the emitted values.
	 *
	 * @param <T>
	 *            the value type
	 */
	public static final class ResultObserver<T> extends SinglePostCompleteSubscriber<T, Notification<T>> {
		
		private static final long serialVersionUID = -3740826063558713822L;
		
		/**
		 * Constructs a ResultObserver.
		 */
		public ResultObserver(Subscriber<? super Notification<T>> downstream) {
			super(downstream);
		}
		
		/**
		 * Hands the error of a dropped result to the global error handler.
		 */
		@Override
		public void onDrop(Notification<T> result) {
			// A dropped completion Result carries no error, so only error Results are reported.
			if (result.isOnError()) {
				Throwable error = result.getError();
				RxJavaPlugins.onError(error);
			} 
		}
		
		@Override
		public void onComplete() {
			Notification<T> result = Notification.createOnComplete();
			complete(result);

		}
		
		@Override
		public void onError(Throwable throwable) {
			Notification<T> result = Notification.createOnError(throwable);
			complete(result);
		}
		

		@Override
		public void onNext(T v) {
			// Counted before the value is emitted.
			produced++;
			Notification<T> result = Notification.createOnNext(v);
			this.downstream.onNext(result);
		}
	}
}
