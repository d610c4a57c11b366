/*
 * Builds a 360x360 digital watch face out of stacked widget controllers and keeps it in step with
 * stored settings. createLayers loads the settings, then adds the layers in order: a backdrop
 * (video-backed in normal mode, solid black otherwise), a translucent cover, four corner
 * complications, the digital clock item and a second cover. Later setting changes come in through
 * applySelection, which stores the value and then rebuilds the clock or reconfigures the character
 * or a corner. The complication manager reports through complicationListener, which layers new
 * items under the clock, and through contentListener, which packs non-null corner values into
 * indexed pairs. createLayers must run before the lifecycle and draw callbacks, because they
 * dereference the settings, complications and clockRenderer fields it assigns.
 */
package app.bridarix.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.util.Size;

import com.samsung.android.watch.watchface.widget.FillColorWidget;
import com.samsung.android.watch.watchface.widget.PunchAreaWidget;

import app.resources.ids.BaseWatchFace;
import app.analytics.Analytics;
import app.util.ColorParser;
import app.complication.ComplicationManager;
import app.shortcut.Corner;
import app.content.ContentUpdater;
import app.digitalclock.DigitalClockItem;
import app.digitalclock.OffloadDigitalClockLayout;
import app.offload.BaseOffloadLayout;
import d.c.a.a.a.gl.Renderer;
import d.c.a.a.a.gl.RendererSource;
import watch.face.informative.digital.app.mode.DisplayMode;
import app.settings.BackupUtil;
import d.c.a.a.a.videorenderer.GlesBackgroundVideoRenderer;
import d.c.a.a.a.widget.AmbientCoverController;
import d.c.a.a.a.widget.WidgetController;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public class BridarixWatchFace extends BaseWatchFace implements RendererSource, BackupUtil.SettingsListener, BaseOffloadLayout.OffloadParams {
    // watchface specific elements
    public static int canvasWidth = 360, canvasHeight = 360;
    /**
     * Computed once from the starting static width and height and passed to the base class by the
     * constructor; reassigning canvasWidth or canvasHeight later leaves this Size unchanged.
     */
    public static Size canvasSize = new Size(canvasWidth, canvasHeight);

    /**
     * Assigned in createLayers; every method that reads or saves settings depends on that
     * assignment having run.
     */
    public BackupUtil settings;

    public ComplicationManager complications;

    public GlesBackgroundVideoRenderer videoRenderer;
    /**
     * Created at the end of createLayers; onAmbientModeChanged and onDraw use it without a null
     * check, while onDestroy checks for null.
     */
    public OffloadDigitalClockLayout clockRenderer;

    /**
     * Replaced in the constructor so the selector already exists when createLayers restores the
     * character and hands it to the backdrop items.
     */
    public CharacterSelector characterSelector = null;

    /**
     * Current clock controller: replaced on a "clocktype" change and used by complicationListener
     * as the anchor that complications are placed under.
     */
    public WidgetController clockLayer;

    public BridarixWatchFace(Context c, DisplayMode dm, app.resources.ids.Renderer cr) {
        super(c, canvasSize, dm, cr);

        characterSelector = new CharacterSelector(c);
    }

    @Override
    public void onAmbientModeChanged(boolean ambient) {
        super.onAmbientModeChanged(ambient);
        complications.setAmbient(ambient);
        // Complications get the ambient flag in both directions, but the offload clock is switched
        // to ambient only while the face is not interactive.
        if (!isInteractive()) {
            clockRenderer.enterAmbient();
        }
    }

    @Override
    public void createLayers() {
        // load settings
        try {
            // With a result file from the base class, settings are only read from it. Otherwise
            // the default result file is used, saving is switched on and this object is registered
            // for settings callbacks.
            if (resultFileName != null) {
                // load from the existing result file
                settings = new BackupUtil(context, "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml", resultFileName);
            } else {
                // use the default result file and save changes to it:
                settings = new BackupUtil(context, "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml", "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml");
                settings.setSaving(true);
                settings.addListener(this);
            }
            settings.load();
        } catch (Exception e) {
            // Load failures are only printed, so layer creation carries on with whatever the
            // settings object holds.
            e.printStackTrace();
        }

        if (displayMode == DisplayMode.NORMAL) {
            Analytics.logScreen("WF508");
        }

        // restore selections:
        int selected = settings.resolveOption(settings.indexOfKey("character"));
        // The stored "character" index is resolved to an option value and applied here, before
        // either backdrop item is built around characterSelector.
        Log.i("BridarixWatchface", "characterSelected:" + selected);
        characterSelector.setCharacter(selected);

        // punch area = backdrop video in normal mode
        if (displayMode == DisplayMode.NORMAL) {
            // In normal mode a full-canvas punch area is added before the video-backed backdrop
            // controller.
            PunchAreaWidget punchAreaView = new PunchAreaWidget();
            punchAreaView.setPosition(0, 0);
            punchAreaView.setSize(canvasWidth, canvasHeight);
            this.getWidgets().add(punchAreaView);
            videoRenderer = new GlesBackgroundVideoRenderer(context, new Renderer.FrameCallback() {
                @Override
                public void onFrame() {
                    // not used directly here
                }
            }, canvasWidth, canvasHeight);
            videoRenderer.onDetach();
            // The backdrop gets videoRenderer here but null in the other branch, so videoRenderer stays
            // null outside NORMAL mode.
            BackgroundVideoItem backdropVideo = new BackgroundVideoItem(context, displayMode, videoRenderer, characterSelector);
            backdropVideo.refresh();
            addController(backdropVideo);
        } else {
            // ambient block
            FillColorWidget fillBlack = new FillColorWidget();
            // Outside normal mode an opaque black fill covers the whole canvas in place of the
            // punch area.
            fillBlack.setGeometry(0, 0, canvasWidth, canvasHeight);
            fillBlack.setColor(0xFF000000);
            this.getWidgets().add(fillBlack);
            BackgroundVideoItem backdropVideo = new BackgroundVideoItem(context, displayMode, null, characterSelector);
            backdropVideo.refresh();
            addController(backdropVideo);
        }

        // backdrop cover block:
        WidgetController fadeBlocker = new AmbientCoverController(context, displayMode, canvasWidth, canvasHeight, ColorParser.parse("#00000050%"));
        // This cover is added after the backdrop controller and before the complications and
        // clock; the second cover below is added after the clock.
        fadeBlocker.refresh();
        addController(fadeBlocker);

        // start complications
        complications = new ComplicationManager(context, displayMode, complicationListener);
        // Each corner is configured from its stored setting string before the content listener is
        // attached and the manager is started.
        complications.setComplication(Corner.TOP_LEFT, ComplicationManager.parseComplication(settings.getString("complication-tl-edge")));
        complications.setComplication(Corner.TOP_RIGHT, ComplicationManager.parseComplication(settings.getString("complication-tr-edge")));
        complications.setComplication(Corner.BOTTOM_LEFT, ComplicationManager.parseComplication(settings.getString("complication-bl-edge")));
        complications.setComplication(Corner.BOTTOM_RIGHT, ComplicationManager.parseComplication(settings.getString("complication-br-edge")));
        complications.setContentListener(contentListener);
        complications.start();

        // touch handler for complications, logs taps per slot
        touchHandler = complications.createTouchHandler(getTouchArea());
        touchHandler.b(new c.a0.g.f_2.c_2() {
            @Override
            public void B(int id) {
                // Tap ids 101 to 104 each log their own analytics event; any other id logs
                // nothing.
                switch (id) {
                    case 101:
                        Analytics.logEvent("WF5081", "WF508");
                        break;
                    case 102:
                        Analytics.logEvent("WF5082", "WF508");
                        break;
                    case 103:
                        Analytics.logEvent("WF5083", "WF508");
                        break;
                    case 104:
                        Analytics.logEvent("WF5084", "WF508");
                        break;
                }
            }
        });

        // digital clock:
        createClockLayer();

        // light cover block:
        WidgetController lightCover = new AmbientCoverController(context, displayMode, canvasWidth, canvasHeight, ColorParser.parse("#00000017%"));
        lightCover.refresh();
        addController(lightCover);

        // start clock renderer
        clockRenderer = new OffloadDigitalClockLayout(context, displayMode, this);
        // This object is passed as the layout's offload parameters, so the clock layout reads
        // settings and option indexes through the methods below.
        clockRenderer.start();

        // Registered under the display mode; onDestroy unregisters using the same mode.
        ContentUpdater.register(context, contentListener, displayMode);
    }

    @Override
    public void onDestroy() {
        // The settings listener is removed and saving switched off on every destroy, whichever
        // branch createLayers took. The two renderers are released only when they were created.
        super.onDestroy();
        // stop content updater
        ContentUpdater.unregister(displayMode);
        // remove the listener from settings utils
        settings.removeListener(this);
        settings.setSaving(false);
        complications.stop();
        if (videoRenderer != null) {
            videoRenderer.release();
        }
        if (clockRenderer != null) {
            clockRenderer.release();
        }
    }

    @Override
    public void onPause() {
        // Pause and resume only forward to the complication manager.
        complications.pause();
    }

    @Override
    public void onResume() {
        complications.resume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        complications.setVisibility(visible);
    }

    @Override
    public void onDraw() {
        super.onDraw();

        // get latest state from clockRenderer and update
        if (isInteractive() && clockLayer instanceof DigitalClockItem) {
            DigitalClockItem clock = (DigitalClockItem) clockLayer;
            Bitmap buffer = clockRenderer.captureBitmap();

            if (buffer != null) {
                // Offscreen mode is switched on just for drawing into the captured bitmap and
                // switched off afterwards, so later frames draw to the normal target again.
                setOffscreen(true); // draw into the above buffer

                // temporarily draw clock into Canvas object wrapping the buffer
                drawTo(new Canvas(buffer));

                // The filled bitmap is handed back together with the clock's position so the
                // layout can place it.
                clockRenderer.applyBackground(buffer, clock.getPosition());

                setOffscreen(false);
            }
        }
    }

    @Override
    public void onBurnInChanged(boolean burnInProtection) {
        super.onBurnInChanged(burnInProtection);
        // Burn-in protection is forwarded to the complications after base handling.
        complications.setBurnInProtection(burnInProtection);
    }

    public final void createClockLayer() {
        // create clock item according to settings:
        // read previous digital clock position setting:
        DigitalClockItem.Position historicPosition = DigitalClockItem.Position.BOTTOM_WITH_DATE;
        String clockOption = settings.getString("clocktype");
        if (clockOption.equals("bottom_clock")) {
            historicPosition = DigitalClockItem.Position.BOTTOM;
        } else if (clockOption.equals("bottom_clock_date")) {
            historicPosition = DigitalClockItem.Position.BOTTOM_WITH_DATE;
        }
        DigitalClockItem dci = new DigitalClockItem(context, displayMode, historicPosition);
        // The new item starts with the face's current lock, interactive and visible flags, so it
        // matches the state of the layers already present.
        dci.setState(isLocked(), isInteractive(), isVisible());
        this.addController(dci);
        clockLayer = dci;
    }

    @Override
    public void saveSettings() {
        // Writes the current settings through the settings object.
        settings.save();
    }

    @Override
    public int resolveOption(int position) {
        // Delegates so the offload layout and other callers resolve option positions against the
        // same settings.
        return settings.resolveOption(position);
    }

    @Override
    public String getSettingValue(String key) {
        return settings.getString(key);
    }

    // renderer delegate:
    @Override
    public Renderer getRenderer() {
        // Hands out the backdrop video renderer created in createLayers to RendererSource callers.
        return videoRenderer;
    }

    @Override
    public void onSurfaceChanged(int previous, int current, int state) {
        super.onSurfaceChanged(previous, current, state);
        // The surface change is logged to analytics only in normal mode.
        if (displayMode == DisplayMode.NORMAL) {
            Analytics.logEvent("WF5080", "WF508");
        }
    }

    public ComplicationManager.ComplicationListener complicationListener = new ComplicationManager.ComplicationListener() {
        @Override
        public void onAdded(Corner slot, WidgetController complicationItem) {
            // New complications are added and then moved under the current clock widget when one
            // exists, so the clock stays above them. This also holds for a clock rebuilt by
            // applySelection, because clockLayer points at the newest item.
            addController(complicationItem);
            // insert complications below clock
            if (clockLayer != null) {
                complicationItem.getWidget().moveBelow(clockLayer.getWidget());
            }
        }

        @Override
        public void onRemoved(Corner slot, WidgetController complicationItem) {
            removeController(complicationItem);
        }
    };

    @Override
    public BackupUtil getSettings() {
        return settings;
    }

    /**
     * Logs the changed key's value, then a count of corners whose setting is not "none", only in
     * normal mode. For example, top-left "none" with the other three set gives a score of 3,
     * logged as the string "3".
     */
    public final void logComplicationEvent(String key, String analyticsCode) {
        if (displayMode == DisplayMode.NORMAL) {
            Analytics.logValue(analyticsCode, settings.getString(key));

            // computing Complications score:
            int score = 0;

            if (!settings.getString("complication-tl-edge").equals("none")) {
                score++;
            }
            if (!settings.getString("complication-tr-edge").equals("none")) {
                score++;
            }
            if (!settings.getString("complication-bl-edge").equals("none")) {
                score++;
            }
            if (!settings.getString("complication-br-edge").equals("none")) {
                score++;
            }

            Analytics.logValue("WFS5080", "" + score);
        }
    }

    public final ContentUpdater.ContentListener contentListener = new ContentUpdater.ContentListener() {

        @Override
        public void onContentUpdated() {
            Log.i("BridarixWatchface", "content updated");

            // read raw data from the complications with the ComplicationManager
            ArrayList<Pair> content = new ArrayList<>();
            // Indexes are compacted over the corners that have a value, in the order top-left,
            // top-right, bottom-left, bottom-right. For example, if only top-right and bottom-left
            // have values, the list is (0, top-right value), (1, bottom-left value).
            int index = 0;
            if (complications.getSlots()[Corner.TOP_LEFT.getIndex()] != null &&
                    complications.getSlots()[Corner.TOP_LEFT.getIndex()].getValue() != null) {
                content.add(new Pair(index, complications.getSlots()[Corner.TOP_LEFT.getIndex()].getValue()));
                index++;
            }
            if (complications.getSlots()[Corner.TOP_RIGHT.getIndex()] != null &&
                    complications.getSlots()[Corner.TOP_RIGHT.getIndex()].getValue() != null) {
                content.add(new Pair(index, complications.getSlots()[Corner.TOP_RIGHT.getIndex()].getValue()));
                index++;
            }
            if (complications.getSlots()[Corner.BOTTOM_LEFT.getIndex()] != null &&
                    complications.getSlots()[Corner.BOTTOM_LEFT.getIndex()].getValue() != null) {
                content.add(new Pair(index, complications.getSlots()[Corner.BOTTOM_LEFT.getIndex()].getValue()));
                index++;
            }
            if (complications.getSlots()[Corner.BOTTOM_RIGHT.getIndex()] != null &&
                    complications.getSlots()[Corner.BOTTOM_RIGHT.getIndex()].getValue() != null) {
                // Bottom-right is the last corner checked, so the index is not advanced after it.
                content.add(new Pair(index, complications.getSlots()[Corner.BOTTOM_RIGHT.getIndex()].getValue()));
            }

            setContent(content);
        }

    };

    @Override
    public void refresh() {
        // Refresh is delegated entirely to the base class's content refresh.
        refreshContent();
    }

    // applies a selected setting value
    @Override
    public void applySelection(String key, String candidateValue) {
        boolean applied = false;
        try {
            // Exceptions from trySet are swallowed, leaving applied false; the result is only
            // logged and does not gate the steps below.
            applied = settings.trySet(key, candidateValue);
        } catch (Exception ignored) {
        }
        Log.d("BridarixWatchface", "selection:" + key + " candidate:" + candidateValue + " result : " + applied);

        // The character check is separate from the chain below. It re-resolves the stored
        // "character" index and applies it to the shared selector.
        if (key.equals("character")) {
            int selected = settings.resolveOption(settings.indexOfKey("character"));
            characterSelector.setCharacter(selected);
        }

        if (key.equals("clocktype")) {
            // A clock type change removes the old clock controller and adds a new one built from
            // the stored value, using the same mapping as createClockLayer.
            removeController(clockLayer);
            DigitalClockItem.Position position = DigitalClockItem.Position.BOTTOM_WITH_DATE;
            String clockOption = settings.getString("clocktype");
            if (clockOption.equals("bottom_clock")) {
                position = DigitalClockItem.Position.BOTTOM;
            } else if (clockOption.equals("bottom_clock_date")) {
                position = DigitalClockItem.Position.BOTTOM_WITH_DATE;
            }

            WidgetController dci = new DigitalClockItem(context, displayMode, position);
            dci.setState(isLocked(), isInteractive(), isVisible());
            this.addController(dci);

            clockLayer = dci;
        } else if (key.equals("complication-tl-edge")) {
            // The corner branches parse candidateValue directly rather than the stored value, then
            // log the change and the updated corner count.
            complications.setComplication(Corner.TOP_LEFT, ComplicationManager.parseComplication(candidateValue));
            logComplicationEvent("complication-tl-edge", "WFS5081");
        } else if (key.equals("complication-tr-edge")) {
            complications.setComplication(Corner.TOP_RIGHT, ComplicationManager.parseComplication(candidateValue));
            logComplicationEvent("complication-tr-edge", "WFS5082");
        } else if (key.equals("complication-bl-edge")) {
            complications.setComplication(Corner.BOTTOM_LEFT, ComplicationManager.parseComplication(candidateValue));
            logComplicationEvent("complication-bl-edge", "WFS5083");
        } else if (key.equals("complication-br-edge")) {
            complications.setComplication(Corner.BOTTOM_RIGHT, ComplicationManager.parseComplication(candidateValue));
            logComplicationEvent("complication-br-edge", "WFS5084");
        }
    }

    @Override
    public void setComplicationData(int slot, c.a0.d.i.a complicationData) {
        // Incoming complication data is forwarded unchanged to the manager under the given slot.
        complications.setValue(slot, complicationData);
    }

    @Override
    public void applySelections(List<String> keys) {
        // Each key is replayed with its currently stored value, which re-runs the side effects of
        // applySelection (character, clock rebuild, complication setup and logging) for that key.
        for (String key : keys) {
            applySelection(key, settings.getString(key));
        }
    }
}
