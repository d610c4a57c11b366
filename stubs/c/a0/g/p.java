// Stands in for the watch-face framework's observer of a watch-state value.
package c.a0.g;

/** Told each value an observable watch-state value is set to. */
public interface p<T> {
    void a(T value);
}
