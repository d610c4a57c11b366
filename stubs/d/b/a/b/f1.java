// Stands in for the video player library's player type and its listener.
package d.b.a.b;

/**
 * Stand-in for the video player library's player type (outside code, not available here). Only its
 * listener is used: {@link a} hears the playback state (1 idle, 2 buffering, 3 ready, 4 ended) and
 * whether the player is playing. {@link n1} is the player.
 */
public interface f1 {

    /** Listener of a player, added with {@link n1#Q(a)}; called on the main Looper or the caller's thread. */
    interface a {
        /** The playback state changed to {@code state}: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void H(int state);

        /** Playing changed: true while ready and asked to play. */
        void Z(boolean isPlaying);
    }
}
