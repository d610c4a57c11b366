// Stands in for the video player library's decoder lookup.
package d.b.a.b.y1;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video player library's decoder lookup (outside code, not available here). It
 * lists the device's decoders from android.media.MediaCodecList (empty where the device, or
 * Robolectric, has none).
 */
public final class v {
    private v() {
    }

    /** A failed decoder query. */
    public static class c_2 extends Exception {
        public c_2(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The decoders of {@code mimeType} in MediaCodecList's order; with {@code secure} or
     * {@code tunneling} only those with secure or tunneled playback.
     */
    public static List<s> n(String mimeType, boolean secure, boolean tunneling) throws c_2 {
        List<s> result = new ArrayList<>();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder() || !supports(info, mimeType)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
                if (secure && !caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) {
                    continue;
                }
                if (tunneling && !caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) {
                    continue;
                }
                result.add(new s(info.isHardwareAccelerated()));
            }
        } catch (RuntimeException e) {
            throw new c_2(e);
        }
        return result;
    }

    private static boolean supports(MediaCodecInfo info, String mimeType) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
