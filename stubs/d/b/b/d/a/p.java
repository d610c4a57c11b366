// Stands in for the futures library's settable future; it is Guava's AbstractFuture.
package d.b.b.d.a;

import com.google.common.util.concurrent.AbstractFuture;

/** A future completed by a call to {@link #C}, or failed by {@link #setException}. */
public final class p<V> extends AbstractFuture<V> implements k<V> {
    private p() {
    }

    /** Creates a future not yet completed. */
    public static <V> p<V> F() {
        return new p<>();
    }

    /** Completes the future with the value; false if it was already completed. */
    public boolean C(V value) {
        return set(value);
    }

    /** Fails the future with the throwable; false if it was already completed. */
    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
