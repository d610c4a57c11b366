/*
 * Shows a full-screen animated character behind the watch face. Static tables map a character
 * index (0 or 1) and the player's action state to lists of clips, still images and ambient images.
 * In NORMAL display mode a hardware-decoded texture player plays the chosen clip, with a still
 * image laid over it that fades out once frames play; other modes only show a preview bitmap.
 * Callbacks from the video layer, the VideoPlayer, the character selector, visibility and active
 * changes and taps all lead into playNextVideo. createWidgets must run before those callbacks,
 * because they use the player, widgets and image loader it creates.
 */
package app.bridarix.watchface;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.watch.face.engine.core.status.VideoPlayer;
import app.watch.face.engine.core.touch.TapListener;
import app.util.ImageLoader;
import app.resources.ids.util.Logger;
import d.c.a.a.a.videorenderer.GlesBackgroundVideoRenderer;
import d.c.a.a.a.videorenderer.NativeTextureVideoPlayer;
import d.c.a.a.a.widget.WidgetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BackgroundVideoItem extends WidgetController implements CharacterSelector.CharacterListener, NativeTextureVideoPlayer.PlayerStateListener, VideoPlayer.PlayerListener {
    /**
     * Within one state, index i of a video list matches index i of the image and ambient image
     * lists, because playNextVideo uses one index for all three; only NORMAL holds more than one
     * entry.
     */
    public static final EnumMap<VideoPlayer.ActionState, List<String>> boyVideos = new EnumMap<>(VideoPlayer.ActionState.class);
    public static final EnumMap<VideoPlayer.ActionState, List<String>> boyImages = new EnumMap<>(VideoPlayer.ActionState.class);
    public static final EnumMap<VideoPlayer.ActionState, List<String>> boyAodImages = new EnumMap<>(VideoPlayer.ActionState.class);

    public static final EnumMap<VideoPlayer.ActionState, List<String>> girlVideos = new EnumMap<>(VideoPlayer.ActionState.class);
    public static final EnumMap<VideoPlayer.ActionState, List<String>> girlImages = new EnumMap<>(VideoPlayer.ActionState.class);
    public static final EnumMap<VideoPlayer.ActionState, List<String>> girlAodImages = new EnumMap<>(VideoPlayer.ActionState.class);

    /**
     * Keyed by the selector's character index; the static block fills only keys 0 and 1, and the
     * lookups in this class expect the index to be one of them.
     */
    public static HashMap<Integer, EnumMap<VideoPlayer.ActionState, List<String>>> videosByCharacter = new HashMap<>();
    public static HashMap<Integer, EnumMap<VideoPlayer.ActionState, List<String>>> imagesByCharacter = new HashMap<>();
    public static HashMap<Integer, EnumMap<VideoPlayer.ActionState, List<String>>> aodImagesByCharacter = new HashMap<>();

    /**
     * Shown instead of video whenever the display mode is not NORMAL.
     */
    public static HashMap<Integer, String> previewByCharacter = new HashMap<>();

    static {
        boyVideos.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_Noti.mp4"));
        boyVideos.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_LowBattery.mp4"));
        boyVideos.put(VideoPlayer.ActionState.WALKING, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_Walking.mp4"));
        boyVideos.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_Run.mp4"));
        boyVideos.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_Music.mp4"));
        boyVideos.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("mp4/Bridarix/Boy/TPO/SF_B_Inactive.mp4"));
        boyVideos.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("mp4/Bridarix/Boy/Normal/SF_B_Hi.mp4", "mp4/Bridarix/Boy/Normal/SF_B_SkateBoard.mp4", "mp4/Bridarix/Boy/Normal/SF_B_TeaTime.mp4", "mp4/Bridarix/Boy/Normal/SF_B_TV.mp4"));

        boyImages.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("Bridarix/SF_B_Noti.jpg"));
        boyImages.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("Bridarix/SF_B_LowBattery.jpg"));
        boyImages.put(VideoPlayer.ActionState.WALKING, Arrays.asList("Bridarix/SF_B_Walking.jpg"));
        boyImages.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("Bridarix/SF_B_Run.jpg"));
        boyImages.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("Bridarix/SF_B_Music.jpg"));
        boyImages.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("Bridarix/SF_B_Inactive.jpg"));
        boyImages.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("Bridarix/SF_B_Hi.jpg", "Bridarix/SF_B_SkateBoard.jpg", "Bridarix/SF_B_TeaTime.jpg", "Bridarix/SF_B_TV.jpg"));

        boyAodImages.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("Bridarix_Aod/Friends_B_Noti.png"));
        boyAodImages.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("Bridarix_Aod/Friends_B_LowBattery.png"));
        boyAodImages.put(VideoPlayer.ActionState.WALKING, Arrays.asList("Bridarix_Aod/Friends_B_Walking.png"));
        boyAodImages.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("Bridarix_Aod/Friends_B_Run.png"));
        boyAodImages.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("Bridarix_Aod/Friends_B_Music.png"));
        boyAodImages.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("Bridarix_Aod/Friends_B_Inactive.png"));
        boyAodImages.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("Bridarix_Aod/Friends_B_Hi.png", "Bridarix_Aod/Friends_B_SkateBoard.png", "Bridarix_Aod/Friends_B_TeaTime.png", "Bridarix_Aod/Friends_B_TV.png"));

        girlVideos.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_Noti.mp4"));
        girlVideos.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_LowBattery.mp4"));
        girlVideos.put(VideoPlayer.ActionState.WALKING, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_Walking.mp4"));
        girlVideos.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_Run.mp4"));
        girlVideos.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_Music.mp4"));
        girlVideos.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("mp4/Bridarix/Girl/TPO/SF_G_Inactive.mp4"));
        girlVideos.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("mp4/Bridarix/Girl/Normal/SF_G_Hi.mp4", "mp4/Bridarix/Girl/Normal/SF_G_Meditation.mp4", "mp4/Bridarix/Girl/Normal/SF_G_Work.mp4", "mp4/Bridarix/Girl/Normal/SF_G_Cook.mp4"));

        girlImages.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("Bridarix/SF_G_Noti.jpg"));
        girlImages.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("Bridarix/SF_G_LowBattery.jpg"));
        girlImages.put(VideoPlayer.ActionState.WALKING, Arrays.asList("Bridarix/SF_G_Walking.jpg"));
        girlImages.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("Bridarix/SF_G_Run.jpg"));
        girlImages.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("Bridarix/SF_G_Music.jpg"));
        girlImages.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("Bridarix/SF_G_Inactive.jpg"));
        girlImages.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("Bridarix/SF_G_Hi.jpg", "Bridarix/SF_G_Meditation.jpg", "Bridarix/SF_G_Work.jpg", "Bridarix/SF_G_Cook.jpg"));

        girlAodImages.put(VideoPlayer.ActionState.UNREAD_NOTI, Arrays.asList("Bridarix_Aod/Friends_G_Noti.png"));
        girlAodImages.put(VideoPlayer.ActionState.LOW_BATTERY, Arrays.asList("Bridarix_Aod/Friends_G_LowBattery.png"));
        girlAodImages.put(VideoPlayer.ActionState.WALKING, Arrays.asList("Bridarix_Aod/Friends_G_Walking.png"));
        girlAodImages.put(VideoPlayer.ActionState.RUNNING, Arrays.asList("Bridarix_Aod/Friends_G_Run.png"));
        girlAodImages.put(VideoPlayer.ActionState.PLAYING_MUSIC, Arrays.asList("Bridarix_Aod/Friends_G_Music.png"));
        girlAodImages.put(VideoPlayer.ActionState.INACTIVE, Arrays.asList("Bridarix_Aod/Friends_G_Inactive.png"));
        girlAodImages.put(VideoPlayer.ActionState.NORMAL, Arrays.asList("Bridarix_Aod/Friends_G_Hi.png", "Bridarix_Aod/Friends_G_Meditation.png", "Bridarix_Aod/Friends_G_Work.png", "Bridarix_Aod/Friends_G_Cook.png"));

        videosByCharacter.put(0, boyVideos);
        videosByCharacter.put(1, girlVideos);

        imagesByCharacter.put(0, boyImages);
        imagesByCharacter.put(1, girlImages);

        aodImagesByCharacter.put(0, boyAodImages);
        aodImagesByCharacter.put(1, girlAodImages);

        previewByCharacter.put(0, "Bridarix/Preview_Sam2.png");
        previewByCharacter.put(1, "Bridarix/Preview_G.png");
    }

    public GlesBackgroundVideoRenderer videoRenderer;
    /**
     * Created by setupLayer only in NORMAL display mode and left null otherwise, which is why most
     * uses check it first.
     */
    public NativeTextureVideoPlayer layer = null;
    public FaceWidget faceWidget;
    public ImageWidget mainImage;
    public ImageWidget aodImage;
    public CharacterSelector characterSelector = null;
    public int character = 0;
    /**
     * Set when the skateboard clip is started so that onStopped can swap in that clip's final
     * still frame.
     */
    public boolean skateboardPlaying = false;
    /**
     * Path of the clip last chosen; playNextVideo compares against it to avoid an immediate
     * repeat, so createWidgets sets it before any pick can happen.
     */
    public String currentVideo;
    public Bitmap currentBitmap;

    public ImageLoader imageLoader;
    /**
     * Stays false until the layer first reports a stop (and is reset on a character change); while
     * false, playNextVideo only plays or stops the current playlist instead of choosing a new
     * clip.
     */
    public boolean hasStopped = false;
    /**
     * Set when an action state change arrives after the first stop, so that onStopped does not
     * start a second pick for the same change; cleared only when a change arrives before the first
     * stop.
     */
    public boolean stateChangePending = false;
    /**
     * Most recent fade of mainImage, cancelled before any new alpha is set so that an unfinished
     * fade cannot override it.
     */
    public Animator fadeAnimator = null;

    public Random random = new Random();
    /**
     * Message 1 asks for the next clip. onRelease removes any pending one.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler runs on the main looper, so the delayed request from animateAlpha
            // reaches playNextVideo on the main thread.
            if (msg.what == 1) {
                playNextVideo();
            }
        }
    };

    public VideoPlayer player;

    /**
     * The selector must be non-null; the item registers itself with it and copies its current
     * character before any widget exists.
     */
    public BackgroundVideoItem(Context c, DisplayMode mode, GlesBackgroundVideoRenderer videoRenderer, CharacterSelector selector) {
        super(c, "BridarixBackgroundVideoItem", mode);
        this.videoRenderer = videoRenderer;

        characterSelector = selector;
        characterSelector.addListener(this);
        character = characterSelector.getCharacter();
    }

    @Override
    public void onPlaying() {
        Log.i("BridarixBackgroundVideoItem", "onPlayerStarted");
        // The still image is hidden only once frames are actually playing, so it covers the gap
        // while a clip loads.
        updateStartAlpha();
    }

    @Override
    public void onPaused() {
        Log.i("BridarixBackgroundVideoItem", "onPlayerPaused");
    }

    @Override
    public void onStopped() {
        Log.i("BridarixBackgroundVideoItem", "onPlayerStopped");

        // Replaces the still with the skateboard clip's last frame and makes it opaque, so the
        // view does not jump back to the clip's first frame when it ends.
        if (skateboardPlaying) {
            skateboardPlaying = false;
            Log.i("BridarixBackgroundVideoItem", "show skateboard last!!");
            mainImage.setImage(imageLoader.loadBitmap("Bridarix/SF_B_SkateBoard_Last.jpg"));
            showImage();
        }

        // Only the first stop can advance on its own: after that, stops are ignored, so a NORMAL
        // clip holds its image until another trigger calls playNextVideo, while a non-NORMAL state
        // moves to its clip straight away.
        if (!hasStopped) {
            hasStopped = true;
            if (!stateChangePending && player.getActionState() != VideoPlayer.ActionState.NORMAL) {
                playNextVideo();
            }
        }
    }

    @Override
    public void animateAlpha(boolean isAmbientAction, boolean playAnimation, ArrayList<Animator> animatorList) {
        Log.d("BridarixBackgroundVideoItem", "onAmbientModeChanged:" + isAmbientAction);

        // On leaving ambient mode the next clip is requested 100 ms later through message 1; on
        // entering it, playNextVideo runs at once.
        if (!isAmbientAction) {
            handler.sendEmptyMessageDelayed(1, 100);
        } else {
            playNextVideo();
        }

        // The ambient image is opaque in ambient mode and hidden otherwise; with playAnimation the
        // 500 ms animator is handed to the caller to start instead of being started here.
        float toAlpha = isAmbientAction? 1.0f : 0.0f;

        if (playAnimation) {
            ObjectAnimator theAnim = ObjectAnimator.ofFloat(aodImage, "alpha", toAlpha);
            theAnim.setDuration(500);
            animatorList.add(theAnim);
        } else {
            aodImage.setAlpha(toAlpha);
        }

    }

    @Override
    public void createWidgets() {
        // The player is created and listened to first, and setupLayer runs last, because it needs
        // faceWidget, mainImage, imageLoader and currentVideo.
        player = new VideoPlayer(context, displayMode);
        player.init(isActive());
        player.addListener(this);

        faceWidget = getWidget();
        faceWidget.setGeometry(0, 0, BridarixWatchFace.canvasWidth, BridarixWatchFace.canvasHeight);

        imageLoader = new ImageLoader(context);
        // The initial still, ambient image and clip are all index 0 of the NORMAL lists, which
        // keeps them matched before the first pick.
        currentBitmap = imageLoader.loadBitmap(imagesByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0));

        mainImage = new ImageWidget();
        // The image widgets are fixed at 360 by 360, while the face widget takes the canvas size.
        mainImage.setGeometry(0, 0, 360, 360);
        mainImage.setImage(currentBitmap);
        mainImage.setAlpha(1.0f);
        faceWidget.add(mainImage);

        aodImage = new ImageWidget();
        aodImage.setGeometry(0, 0, 360, 360);
        aodImage.setImage(imageLoader.loadBitmap(aodImagesByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0)));
        aodImage.setAlpha(0.0f);
        faceWidget.add(aodImage);

        currentVideo = videosByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0);

        setupLayer();
    }

    @Override
    public void onRelease() {
        // The video layer is released and the VideoPlayer listener removed before the selector is
        // dropped, so no callback here reaches a released object.
        super.onRelease();
        if (layer != null) {
            layer.releasePlayer();
        }
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        characterSelector.removeListener(this);
        characterSelector = null;

        handler.removeMessages(1);
    }

    @Override
    public void onActiveChanged(boolean active) {
        if (player != null) {
            player.setActive(active);
        }
        // playNextVideo plays or stops the layer according to the new visibility, so both active
        // and visibility changes go through it.
        playNextVideo();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (player != null) {
            player.update();
        }
        playNextVideo();
    }

    /**
     * When fully visible the still fades out; otherwise any fade is cancelled and the still is
     * hidden at once, with no animation.
     */
    public final void updateStartAlpha() {
        if (isFullyVisible()) {
            fadeOutImage();
        }else {
            cancelFade();
            mainImage.setAlpha(0.0f);
        }
    }

    /**
     * The fade runs linearly over 300 ms from the current alpha down to 0.
     */
    public final void fadeOutImage() {
        cancelFade();
        fadeAnimator = ObjectAnimator.ofFloat(mainImage, "alpha", 0.0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.start();
    }

    /**
     * Returns early when released, only resumes or stops the current playlist before the first
     * stop, stops the layer when not fully visible, and otherwise chooses a clip for the current
     * action state and shows it.
     */
    public final void playNextVideo() {
        if (player == null)
            return;

        if (!hasStopped) {
            if (layer != null) {
                if (isFullyVisible()) {
                    layer.play();
                }else {
                    layer.stop();
                }
            }
            return;
        }

        if (!isFullyVisible()) {
            if (layer != null) {
                layer.stop();
            }
            return;
        }

        // The state comes from the VideoPlayer, so the clip, still and ambient image always follow
        // the same action state.
        VideoPlayer.ActionState state = player.getActionState();

        List<String> videos = videosByCharacter.get(character).get(state);
        List<String> images = imagesByCharacter.get(character).get(state);
        List<String> aodImages = aodImagesByCharacter.get(character).get(state);

        int action = 0;

        // Single-clip states always use index 0, even if it repeats. For NORMAL with four clips,
        // if currentVideo is the TV clip at index 3, the loop redraws until it gets 0, 1 or 2, so
        // a clip is never picked twice in a row.
        if (videos.size() == 1) {
            action = 0;
            currentVideo = videos.get(0);
        }else {
            // pick a clip other than the one just played
            action = random.nextInt(videos.size());
            while (currentVideo.equals(videos.get(action))) {
                action = random.nextInt(videos.size());
            }
            currentVideo = videos.get(action);
        }

        Logger.log("BridarixBackgroundVideoItem", "state:" + state + " action:" + action + " animation:" + currentVideo);

        // The still is made opaque before the new clip is queued, so it covers the switch until
        // onPlaying fades it out.
        showImage();
        mainImage.setImage(imageLoader.loadBitmap(images.get(action)));
        aodImage.setImage(imageLoader.loadBitmap(aodImages.get(action)));

        // The flag is cleared here and set again below only if the new clip is the skateboard
        // clip.
        skateboardPlaying = false;

        if (layer != null) {
            layer.changePlayList(Arrays.asList(currentVideo));
            layer.play();
        }

        // An exact path match, found only in the boy's NORMAL list.
        if (currentVideo.equals("mp4/Bridarix/Boy/Normal/SF_B_SkateBoard.mp4")) {
            skateboardPlaying = true;
        }

    }

    /**
     * NORMAL mode builds the video layer from currentVideo, registers it with the renderer and
     * adds a tap handler; other modes only replace the still with the character's preview image.
     */
    public final void setupLayer() {
        if (displayMode == DisplayMode.NORMAL) {
            layer = new NativeTextureVideoPlayer(context, NativeTextureVideoPlayer.CodecType.HARDWARE, currentVideo);
            layer.setScalingMode(0);
            layer.setAlpha(1.0f);
            layer.setPlayerStateListener(this);

            videoRenderer.addPlayer(layer);

            faceWidget.addTapListener(new TapListener() {
                @Override
                public boolean onTapEvent(int type, int x, int y, long time) {
                    // A tap event of type 2 picks a new clip and consumes the event; other types
                    // return false and are not handled here.
                    if (type == 2) {
                        playNextVideo();
                        return true;
                    }
                    return false;
                }
            });
        }else {
            currentBitmap = imageLoader.loadBitmap(previewByCharacter.get(character));
            mainImage.setImage(currentBitmap);
        }
    }

    /**
     * The fade is cancelled first so that a running fade-out cannot pull the alpha back down after
     * it is set to 1.
     */
    public final void showImage() {
        cancelFade();
        mainImage.setAlpha(1.0f);
    }

    public final void cancelFade() {
        if (fadeAnimator != null) {
            // Listeners are removed before cancel, so any end or cancel callbacks attached to the
            // animator do not run.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
    }

    @Override
    public void onCharacterChanged(int newCharacter, int oldCharacter) {
        Log.d("BridarixBackgroundVideoItem", "character changed from " + oldCharacter + "to " + newCharacter);
        // The still and ambient image reset to index 0 of the new character's NORMAL lists,
        // matching the clip queued below.
        character = newCharacter;

        mainImage.setImage(imageLoader.loadBitmap(imagesByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0)));
        mainImage.setAlpha(1.0f);
        aodImage.setImage(imageLoader.loadBitmap(aodImagesByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0)));

        if (displayMode == DisplayMode.NORMAL) {
            currentVideo = videosByCharacter.get(character).get(VideoPlayer.ActionState.NORMAL).get(0);
            layer.changePlayList(Arrays.asList(currentVideo));
            // Clearing hasStopped makes playNextVideo just play the queued index-0 clip instead of
            // choosing a random one, and lets the next stop advance again.
            hasStopped = false;
            playNextVideo();
        }else {
            mainImage.setImage(imageLoader.loadBitmap(previewByCharacter.get(newCharacter)));
        }
    }

    @Override
    public void onActionChanged(VideoPlayer.ActionState state) {
        // Before the first stop a change is only noted by clearing the flag, and the next stop
        // picks the clip for the new state; after it, the new state's clip is chosen at once.
        if (!hasStopped) {
            stateChangePending = false;
        }else {
            stateChangePending = true;
            playNextVideo();
        }
    }
}
