package d.c.a.a.a.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class QuadRendererTest {

    @Test
    public void takesWholeTrianglesOnly() {
        assertEquals(6, new QuadRenderer(null, new float[18], new float[12]).vertexCount);
        assertThrows(IllegalArgumentException.class, () -> new QuadRenderer(null, new float[12], new float[12]));
        assertThrows(IllegalArgumentException.class, () -> new QuadRenderer(null, new float[18], new float[8]));
    }
}
