// Stands in for the language runtime's two-value pair.
package e;

/** A pair of two values. */
public class g_2<A, B> {
    private final A first;
    private final B second;

    public g_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
