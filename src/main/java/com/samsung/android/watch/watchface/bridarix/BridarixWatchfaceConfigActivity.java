/*
 * Runs the on-watch editor for the face: it builds the list of editable items, keeps a preview
 * face drawn in watchfaceView, and turns a tap on a complication slot into a request whose result
 * is written to the face setting and to the slot's label. buildSelections adds a character option,
 * a clock-type option and one complications item that groups four corner slots. createWatchface
 * makes the preview face, whose update callback invalidates the view. observeSelections maps a
 * selected key to slot id 101 to 104 and drops further slot taps for five seconds after one
 * starts. The two static maps tie each slot id to its name and label.
 */
package com.samsung.android.watch.watchface.bridarix;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;
import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivCandidate;
import com.samsung.watchface.stylizer.stylize.PrivSelection;
import com.wear.editor.common.AsyncResult;
import com.wear.editor.common.ConfigHost;
import com.wear.editor.common.ResultCallback;
import com.wear.editor.common.activity.ConfigActivityBase;
import com.wear.editor.common.selection.Candidate;
import com.wear.editor.common.selection.SelectionItem;
import app.resources.ids.BaseWatchFace;
import app.resources.ids.Renderer;
import com.wear.face.base.core.complication.ComplicationDataParser;
import com.wear.face.base.core.complication.TextFormatter;
import app.bridarix.watchface.BridarixWatchFace;
import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class BridarixWatchfaceConfigActivity extends ConfigActivityBase implements ConfigHost {

    /**
     * Slot id to the name that serves as selection key, candidate name and setting key.
     * buildSelections and observeSelections spell the same four names out, so all three places
     * must change together.
     */
    public static final Map<Integer, String> COMPLICATION_SLOT_NAMES;
    /**
     * Slot id to the fixed label text; shown labels append a comma, a space and the formatted
     * current value.
     */
    public static final Map<Integer, String> COMPLICATION_SLOT_LABELS;

    static {
        COMPLICATION_SLOT_NAMES = new HashMap<>();
        COMPLICATION_SLOT_NAMES.put(101, "complication-tl-edge");
        COMPLICATION_SLOT_NAMES.put(102, "complication-tr-edge");
        COMPLICATION_SLOT_NAMES.put(103, "complication-bl-edge");
        COMPLICATION_SLOT_NAMES.put(104, "complication-br-edge");

        COMPLICATION_SLOT_LABELS = new HashMap<>();
        COMPLICATION_SLOT_LABELS.put(101, "Complication Top Left");
        COMPLICATION_SLOT_LABELS.put(102, "Complication Top Right");
        COMPLICATION_SLOT_LABELS.put(103, "Complication Bottom Left");
        COMPLICATION_SLOT_LABELS.put(104, "Complication Bottom Right");
    }

    /**
     * Slot id of the most recently selected corner, from 101 to 104, or 0 when the selected key is
     * not a slot.
     */
    public int selectedComplication = 0;
    /**
     * Set when a slot request starts and cleared only by clearStartCalledRunnable five seconds
     * later, not when the request completes; while set, further slot selections are ignored.
     */
    public boolean startCalled = false;
    public Runnable clearStartCalledRunnable = new Runnable() {
        @Override
        public void run() {
            startCalled = false;
        }
    };
    /**
     * Main-looper handler, so the flag reset runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Adds three items after whatever the base class puts in selections: character, clock type,
     * then complications.
     */
    @Override
    public void buildSelections() {
        super.buildSelections();

        // The same list is cleared and refilled for each selection built below.
        ArrayList<Candidate> candidates = new ArrayList<>();
        // build candidates
        candidates.add(new PrivCandidate.Builder("character_1", getApplicationContext().getString(R.string.character_boy_sam_and_bear_galahad)).build());
        candidates.add(new PrivCandidate.Builder("character_2", getApplicationContext().getString(R.string.character_girl_watts_and_bear_galahad)).build());
        // option item
        PrivSelection.Builder builder_character = new PrivSelection.Builder("character", getString(R.string.character), candidates);
        PrivSelection characterSelection = builder_character.build();
        // resolveOption(0) gives the stored index into this list: 0 selects character_1, 1 selects
        // character_2.
        characterSelection.setSelectedIndex(watchface.resolveOption(0));

        // build item
        SelectionItem.Builder characterItemBuilder = new SelectionItem.Builder(characterSelection);
        characterItemBuilder.setKey("character");
        characterItemBuilder.setTitle(getString(R.string.character));
        characterItemBuilder.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_dial_01));
        characterItemBuilder.setBaseEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.dummy));
        characterItemBuilder.setPressedEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.focus_dial_myphoto_edit_dim));
        // The character and clock-type items change by scrolling; the complications item below
        // changes by touch.
        characterItemBuilder.setChangeType(SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_SCROLL);
        selections.add(characterItemBuilder.build());





        // build candidates
        candidates.clear();
        candidates.add(new PrivCandidate.Builder("bottom_clock", getString(R.string.digital_clock_at_bottom)).build());
        candidates.add(new PrivCandidate.Builder("bottom_clock_date", getString(R.string.digital_clock_at_bottom_with_date)).build());

        // option item
        PrivSelection.Builder builder_clockType = new PrivSelection.Builder("clocktype", getString(R.string.clock_type), candidates);
        PrivSelection clockTypeSelection = builder_clockType.build();
        // The stored value from resolveOption(1) indexes this list: bottom_clock is 0,
        // bottom_clock_date is 1.
        clockTypeSelection.setSelectedIndex(watchface.resolveOption(1));

        // build item
        SelectionItem.Builder clockTypeItemBuilder = new SelectionItem.Builder(clockTypeSelection);
        clockTypeItemBuilder.setTitle(getString(R.string.clock_type));
        clockTypeItemBuilder.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_dial_01));
        clockTypeItemBuilder.setBaseEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.dummy));
        clockTypeItemBuilder.setPressedEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.focus_dial_myphoto_edit_dim));
        clockTypeItemBuilder.setChangeType(SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_SCROLL);
        selections.add(clockTypeItemBuilder.build());

        // Each corner slot gets its own selection holding exactly one complication candidate named
        // like the slot; observeSelections matches these names to slot ids.
        candidates.clear();

        // the slot's one candidate
        PrivCandidate.Builder candidateBuilderTL = new PrivCandidate.Builder("complication-tl-edge", "complication-tl-edge");
        candidateBuilderTL.setComplication(true);
        candidateBuilderTL.setComplicationName("complication-tl-edge");
        candidateBuilderTL.setFocusResource(R.drawable.focus_general_dummy);
        candidates.add(candidateBuilderTL.build());
        // option item
        PrivSelection.Builder builder_complTL = new PrivSelection.Builder("complication-tl-edge", "Complication Top Left", candidates);
        // Bounds place the four slots as 160-pixel squares in the corners of a 360-pixel square
        // with a 40-pixel gap between them: top-left spans 0 to 160 on x, top-right 200 to 360,
        // and the bottom pair starts at y 200.
        builder_complTL.setBounds(new Rect(0, 0, 160, 160));
        PrivSelection selectionTL = builder_complTL.build();
        // Index 0 is the slot's only candidate.
        selectionTL.setSelectedIndex(0);


        candidates.clear();
        // the slot's one candidate
        PrivCandidate.Builder candidateBuilderTR = new PrivCandidate.Builder("complication-tr-edge", "complication-tr-edge");
        candidateBuilderTR.setComplication(true);
        candidateBuilderTR.setComplicationName("complication-tr-edge");
        candidateBuilderTR.setFocusResource(R.drawable.focus_general_dummy);
        candidates.add(candidateBuilderTR.build());
        // option item
        PrivSelection.Builder builder_complTR = new PrivSelection.Builder("complication-tr-edge", "Complication Top Right", candidates);
        builder_complTR.setBounds(new Rect(200, 0, 360, 160));
        PrivSelection selectionTR = builder_complTR.build();
        selectionTR.setSelectedIndex(0);

        candidates.clear();
        // the slot's one candidate
        PrivCandidate.Builder candidateBuilderBL = new PrivCandidate.Builder("complication-bl-edge", "complication-bl-edge");
        candidateBuilderBL.setComplication(true);
        candidateBuilderBL.setComplicationName("complication-bl-edge");
        candidateBuilderBL.setFocusResource(R.drawable.focus_general_dummy);
        candidates.add(candidateBuilderBL.build());
        // option item
        PrivSelection.Builder builder_complBL = new PrivSelection.Builder("complication-bl-edge", "Complication Bottom Left", candidates);
        builder_complBL.setBounds(new Rect(0, 200, 160, 360));
        PrivSelection selectionBL = builder_complBL.build();
        selectionBL.setSelectedIndex(0);

        candidates.clear();
        // the slot's one candidate
        PrivCandidate.Builder candidateBuilderBR = new PrivCandidate.Builder("complication-br-edge", "complication-br-edge");
        candidateBuilderBR.setComplication(true);
        candidateBuilderBR.setComplicationName("complication-br-edge");
        candidateBuilderBR.setFocusResource(R.drawable.focus_general_dummy);
        candidates.add(candidateBuilderBR.build());
        // option item
        PrivSelection.Builder builder_complBR = new PrivSelection.Builder("complication-br-edge", "Complication Bottom Right", candidates);
        builder_complBR.setBounds(new Rect(200, 200, 360, 360));
        PrivSelection selectionBR = builder_complBR.build();
        selectionBR.setSelectedIndex(0);

        // build item
        SelectionItem.Builder complicationsItemBuilder = new SelectionItem.Builder(selectionTL, selectionTR, selectionBL, selectionBR);
        complicationsItemBuilder.setKey("complications");
        complicationsItemBuilder.setTitle(getString(R.string.complication));
        complicationsItemBuilder.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_color_modular_digital_all));
        complicationsItemBuilder.setBaseEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.watch_customize_modular_digital_all));
        complicationsItemBuilder.setPressedEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.customize_edit_ic_settings_all));
        complicationsItemBuilder.setChangeType(SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_TOUCH);
        selections.add(complicationsItemBuilder.build());

    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
    }

    /**
     * Rebuilds every slot label from the fixed label and the face's stored setting. Example: for
     * slot 101 the name is complication-tl-edge, the setting stored under that name is formatted
     * by TextFormatter, and the label becomes "Complication Top Left, " followed by that text.
     */
    @Override
    public void updateComplicationLabels() {
        super.updateComplicationLabels();
        complicationListView.setSlotLabel(COMPLICATION_SLOT_NAMES.get(101), COMPLICATION_SLOT_LABELS.get(101) + ", " + TextFormatter.format(getApplicationContext(), watchface.getSettingValue(COMPLICATION_SLOT_NAMES.get(101))));
        complicationListView.setSlotLabel(COMPLICATION_SLOT_NAMES.get(102), COMPLICATION_SLOT_LABELS.get(102) + ", " + TextFormatter.format(getApplicationContext(), watchface.getSettingValue(COMPLICATION_SLOT_NAMES.get(102))));
        complicationListView.setSlotLabel(COMPLICATION_SLOT_NAMES.get(103), COMPLICATION_SLOT_LABELS.get(103) + ", " + TextFormatter.format(getApplicationContext(), watchface.getSettingValue(COMPLICATION_SLOT_NAMES.get(103))));
        complicationListView.setSlotLabel(COMPLICATION_SLOT_NAMES.get(104), COMPLICATION_SLOT_LABELS.get(104) + ", " + TextFormatter.format(getApplicationContext(), watchface.getSettingValue(COMPLICATION_SLOT_NAMES.get(104))));
    }

    /**
     * Passes each entry's key to the preview face as the slot id with its data unchanged, one call
     * per entry; an empty map changes nothing.
     */
    @Override
    public void applyComplicationValues(Map<Integer, c.a0.d.i.a> values) {
        for (Map.Entry<Integer, c.a0.d.i.a> entry : values.entrySet()) {
            Integer key = entry.getKey();
            c.a0.d.i.a value = entry.getValue();
            Log.i("BridarixWatchfaceConfigActivity", "key:" + key + " data:" + value.toString());
            watchface.setComplicationData(key, value);
        }
    }

    @Override
    public void createWatchface() {
        super.createWatchface();

        // Preview face in customization mode. Its update callback invalidates watchfaceView, whose
        // onDraw then calls the face's draw once the view has a non-zero size.
        watchface = new BridarixWatchFace(getApplicationContext(), DisplayMode.CUSTOMIZATION, new Renderer() {
            @Override
            public void onNeedToUpdate() {
                Log.i("BridarixWatchfaceConfigActivity", "onNeedToUpdate");
                watchfaceView.invalidate();
            }
        });
        // The face is initialized and set to preview mode before the view gets it; setWatchface
        // passes the view's size on at once if the view is already laid out.
        watchface.initialize();
        watchface.setPreviewMode(true);
        watchfaceView.setWatchface(watchface);
    }

    @Override
    public void observeSelections() {
        // Called for each emitted selection key; a null key or one that names no slot ends the
        // callback without a request.
        selectionStore.liveData().observe(this, new ResultCallback<String>() {
            @Override
            public void onResult(AsyncResult<String> asyncResult) {
                String selectionKey = asyncResult.getValue();
                Log.d("BridarixWatchfaceConfigActivity", "onChanged:" + selectionKey);
                if (selectionKey != null) {
                    Log.d("BridarixWatchfaceConfigActivity", "string:" + selectionKey);
                    // Reset first so a key that names no slot leaves the id at 0.
                    selectedComplication = 0;
                    if (selectionKey.equals("complication-tl-edge")) {
                        selectedComplication = 101;
                    } else {
                        if (selectionKey.equals("complication-tr-edge")) {
                            selectedComplication = 102;
                        } else {
                            if (selectionKey.equals("complication-bl-edge")) {
                                selectedComplication = 103;
                            } else if (selectionKey.equals("complication-br-edge")) {
                                selectedComplication = 104;
                            }
                        }
                    }


                    if (selectedComplication != 0) {
                        // Any slot tap within five seconds of the last accepted one is dropped,
                        // even for another slot: tapping 101 and then 104 two seconds later logs
                        // and ignores the second tap.
                        if (startCalled) {
                            Log.i("BridarixWatchfaceConfigActivity", "startActivity already called!! ignored!!");
                            return;
                        }
                        startCalled = true;
                        // Runs after 5000 ms whether or not the future has completed by then.
                        handler.postDelayed(clearStartCalledRunnable, 5000);
                        final int slot = selectedComplication;
                        ListenableFuture<c.a0.g.e0.b_2> future = editorSession.x(slot);
                        // The listener runs on the main executor once the future completes,
                        // successfully or not.
                        future.addListener(new Runnable() {
                            @Override
                            public void run() {
                                // Reloading comes first, so it happens even when get() throws or
                                // returns null.
                                reloadSelections();
                                try {
                                    // The future is complete here, so get() does not block; a
                                    // failed request surfaces as ExecutionException and is only
                                    // printed.
                                    c.a0.g.e0.b_2 chosenComplicationProvider = future.get();
                                    if (chosenComplicationProvider == null) {
                                        Log.i("BridarixWatchfaceConfigActivity", "chosenComplicationProvider is null!!");
                                    } else {
                                        Log.i("BridarixWatchfaceConfigActivity", "complicationId:" + chosenComplicationProvider.a());
                                        if (chosenComplicationProvider.b() != null) {
                                            Log.i("BridarixWatchfaceConfigActivity", "providerInfo:" + chosenComplicationProvider.b().toString());
                                        } else {
                                            Log.i("BridarixWatchfaceConfigActivity", "providerInfo is null!!");
                                        }
                                        Bundle extras = chosenComplicationProvider.c();
                                        // The slot is the one the request was made for, whatever
                                        // slot event came since.
                                        if (slot != 0) {
                                            // A null parse result is stored and shown as "none".
                                            String value = ComplicationDataParser.parse(extras);
                                            if (value == null)
                                                value = "none";
                                            String name = COMPLICATION_SLOT_NAMES.get(slot);
                                            // Writes the parsed value to the face under the slot's
                                            // name and puts the same value into that slot's label,
                                            // so the two agree without a full
                                            // updateComplicationLabels pass. Example: slot 103
                                            // updates complication-bl-edge and labels it
                                            // "Complication Bottom Left, " plus the formatted
                                            // value.
                                            watchface.applySelection(name, value);
                                            complicationListView.setSlotLabel(name, COMPLICATION_SLOT_LABELS.get(slot) + ", " + TextFormatter.format(getApplicationContext(), value));
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, getMainExecutor());
                    }
                }
            }
        });
    }

    @Override
    public WatchfaceView getWatchfaceView() {
        return watchfaceView;
    }

    @Override
    public BaseWatchFace getWatchface() {
        return watchface;
    }

    /**
     * This and the next two overrides only forward to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * onStart and onStop log before delegating to the base class.
     */
    @Override
    public void onStart() {
        Log.d("BridarixWatchfaceConfigActivity", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("BridarixWatchfaceConfigActivity", "onStop");
        super.onStop();
    }


}
