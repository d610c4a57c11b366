// Stands in for the video player library's decoder selector.
package d.b.a.b.y1;

import java.util.List;

/**
 * Stand-in for the video player library's decoder selector (outside code, not available here): the
 * decoders to try for a format, best first.
 */
public interface u {
    List<s> a(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws v.c_2;
}
