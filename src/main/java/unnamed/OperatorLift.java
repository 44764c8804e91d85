/*
 * Subscribing applies the operator to the downstream subscriber to get an upstream subscriber,
 * which is then subscribed to the source.
 */
package unnamed;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.FlowableOperator;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class OperatorLift<R, T> extends Flowable<R> {
    public final Publisher<T> source;

    public final FlowableOperator<? extends R, ? super T> operator;

    public OperatorLift(Publisher<T> source, FlowableOperator<? extends R, ? super T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> subscriber) {
        try {
            Subscriber<? super T> sr = operator.apply(subscriber);

            if (sr == null) {
                throw new NullPointerException("Operator " + operator + " returned a null Subscriber");
            }

            source.subscribe(sr);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // Fatal errors are rethrown. Others go to the global RxJavaPlugins error handler and
            // are then thrown as a NullPointerException carrying the real cause, since, as its
            // message says, Reactive Streams subscribe should not throw other exceptions.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException(
                    "Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }
}
