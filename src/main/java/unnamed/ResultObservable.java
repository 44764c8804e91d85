package unnamed;

/**
 * Emits each upstream value as a Result as it arrives. Completion or an error becomes one final
 * Result passed to complete rather than a terminal signal.
 */
public final class ResultObservable<T>  extends PublisherOperator<T, Result<T>> {

	/**
	 * Constructs a ResultObservable.
	 * @param source	upstream {@code UpstreamPublisher<T>}
	 * 
	 */
	public ResultObservable(UpstreamPublisher<T> source) {
		super(source);
	}

	@Override
	public void subscribeDownstream(DownstreamSubscriber<? super Result<T>> s) {
		source.subscribe(new ResultObserver<T>(s));
	}

	/**
	 * Wraps each upstream signal into a {@code Result} and counts the emitted values.
	 *
	 * @param <T>
	 *            the value type
	 */
	public static final class ResultObserver<T> extends LastValueSubscriber<T, Result<T>> {
		
		private static final long serialVersionUID = -3740826063558713822L;
		
		/**
		 * Constructs a ResultObserver.
		 */
		public ResultObserver(DownstreamSubscriber<? super Result<T>> downstream) {
			super(downstream);
		}
		
		/**
		 * Hands the error of a dropped result to the global error handler.
		 */
		@Override
		public void onDrop(Result<T> result) {
			// A dropped completion Result carries no error, so only error Results are reported.
			if (result.isError()) {
				Throwable error = result.getError();
				ErrorPlugins.onError(error);
			} 
		}
		
		@Override
		public void onComplete() {
			Result<T> result = Result.completed();
			complete(result);

		}
		
		@Override
		public void onError(Throwable throwable) {
			Result<T> result = Result.failed(throwable);
			complete(result);
		}
		

		@Override
		public void onNext(T v) {
			// Counted before the value is emitted.
			produced++;
			Result<T> result = Result.of(v);
			this.downstream.onNext(result);
		}
	}
}
