package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorParserTest {

    @Test
    public void parsesHexWithOptionalAlphaOrPercentage() {
        assertEquals(0x80000000, ColorParser.parse("#00000050%"));
        assertEquals(0x2B000000, ColorParser.parse("#00000017%"));
        assertEquals(0xFF123456, ColorParser.parse("#12345600100%"));
        assertEquals(0xFFFF8000, ColorParser.parse("#FF8000"));
        assertEquals(0x40FF8000, ColorParser.parse("#40ff8000"));
    }

    @Test
    public void blendDrawsTopOverBase() {
        assertEquals(0xFFD4D4D4, ColorParser.blend(ColorParser.parse("#00000017%"), 0xFFFFFFFF));
        assertEquals(0xFF0000FF, ColorParser.blend(0xFF0000FF, 0xFFFF0000));
        assertEquals(0xFFFF0000, ColorParser.blend(0x000000FF, 0xFFFF0000));
        assertEquals(0, ColorParser.blend(0, 0));
    }
}
