/*
 * Passes the three arguments to v.n and returns a new list of those entries whose g flag is false,
 * in order; NativeTextureVideoPlayer installs it only for CodecType.SOFTWARE.
 */
package d.c.a.a.a.videorenderer;

import d.b.a.b.y1.s;
import d.b.a.b.y1.u;
import d.b.a.b.y1.v;

import java.util.ArrayList;
import java.util.List;

public class HardwareCodecSelector implements u {
    @Override
    public List<s> a(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws v.c_2 {
        List<s> infoList = v.n(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        List<s> resultList = new ArrayList<>();
        for(s info : infoList) {
            if(!info.g) {
                resultList.add(info);
            }
        }
        return resultList;
    }
}
