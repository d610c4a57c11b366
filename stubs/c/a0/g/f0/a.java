// Stands in for the watch-face framework's user style repository. The host hands it to the renderer
// and to the face object; this app keeps no style there, so it holds nothing.
package c.a0.g.f0;

/** The face's user style repository. */
public class a {
}
