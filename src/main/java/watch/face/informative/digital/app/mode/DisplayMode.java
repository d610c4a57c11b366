package watch.face.informative.digital.app.mode;

/**
 * The mode a watch face instance is made for: on the watch, as the host's headless instance, in the
 * on-watch editor, or in the companion's editor.
 */
public enum DisplayMode {
    NORMAL,
    ANDROIDX_HEADLESS,
    CUSTOMIZATION,
    COMPANION_CUSTOMIZATION
}
