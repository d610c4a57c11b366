// Stands in for the watch-face framework's observable watch-state value (what b0.h() and b0.e()
// return). The host sets it with set(value); every observer then hears it.
package c.a0.g;

import java.util.ArrayList;
import java.util.List;

/** A watch-state value that observers can follow; unset until the host sets it. */
public class o<T> {
    private final List<p<T>> observers = new ArrayList<>();
    private T value;

    /** Adds an observer; when the value is already set, the observer hears it at once. */
    public void a(p<T> observer) {
        observers.add(observer);
        if (value != null) {
            observer.a(value);
        }
    }

    /** The value, or the given default while it is unset. */
    public T c(T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** Removes an observer. */
    public void f(p<T> observer) {
        observers.remove(observer);
    }

    /** Host side: sets the value and tells every observer (over a copy: they may remove themselves). */
    public void set(T newValue) {
        value = newValue;
        for (p<T> observer : new ArrayList<>(observers)) {
            observer.a(newValue);
        }
    }
}
