package unnamed;

public final class OperatorLift<R, T> extends PublisherOperator<T, R> {

    public final SubscriberOperator<? extends R, ? super T> operator;

    public OperatorLift(UpstreamPublisher<T> source, SubscriberOperator<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public void subscribeActual(DownstreamSubscriber<? super R> subscriber) {
        try {
            // The operator turns the downstream subscriber into the one that subscribes upstream.
            DownstreamSubscriber<? super T> sr = operator.apply(subscriber);

            if (sr == null) {
                throw new NullPointerException("Operator " + operator + " returned a null Subscriber");
            }

            source.subscribeDownstream(sr);
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown unchanged, including the null-subscriber case
            // above.
            throw e;
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            ErrorPlugins.onError(e);
            // Other non-fatal errors are reported, then rethrown wrapped in a
            // NullPointerException. The message notes that Reactive Streams allows only that type
            // here.
            NullPointerException npe = new NullPointerException(
                    "Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }
}
