/*
 * Update callback implemented by both renderers and handed to BaseWatchFace.setUpdateListener.
 */
package app.resources.ids;

public interface Renderer {

    void onNeedToUpdate();
}
