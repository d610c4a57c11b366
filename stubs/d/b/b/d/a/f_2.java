// Stands in for the futures library's static helpers (Guava's Futures).
package d.b.b.d.a;

/** Future helpers. */
public final class f_2 {
    private f_2() {
    }

    /** A future already completed with the value. */
    public static <V> k<V> a(V value) {
        p<V> future = p.F();
        future.C(value);
        return future;
    }
}
