/*
 * Gives access to a single Renderer through getRenderer.
 */
package d.c.a.a.a.gl;

public interface RendererSource {

    public Renderer getRenderer();
}
