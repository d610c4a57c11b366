// Stands in for the futures library's listenable future; it is Guava's ListenableFuture.
package d.b.b.d.a;

import com.google.common.util.concurrent.ListenableFuture;

/** A future that runs listeners when it completes. */
public interface k<V> extends ListenableFuture<V> {
}
