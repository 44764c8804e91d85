/*
 * Combines ObservableSourceBase and Subscription into one generic type without adding members.
 */
package unnamed;

public interface TypedStream<T> extends ObservableSourceBase<T>, Subscription {
}
