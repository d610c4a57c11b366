// Stands in for the video player library's decoder info.
package d.b.a.b.y1;

/**
 * Stand-in for the video player library's decoder info (outside code, not available here): one
 * decoder that {@link v#n} lists.
 */
public class s {
    /** True when the decoder is hardware accelerated; false for a software decoder. */
    public final boolean g;

    public s(boolean hardwareAccelerated) {
        this.g = hardwareAccelerated;
    }
}
