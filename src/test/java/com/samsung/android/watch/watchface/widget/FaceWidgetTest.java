/*
 * Draws small widget trees into a 60x60 bitmap and reads single pixels back, so colours and
 * positions come from a real canvas. The trees are built from fill, image, punch, text and curved
 * graph widgets under FaceWidget groups. The tests cover paint order, positions relative to the
 * parent, how alpha compounds, visibility, image scaling, the graph's progress, and how taps are
 * routed to the top-most widget that accepts them.
 */
package com.samsung.android.watch.watchface.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.complication.ComplicationData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceWidgetTest {

    /**
     * Fills the bitmap with the background first, so any pixel still equal to it was untouched by
     * the tree.
     */
    private static Bitmap draw(FaceWidget root, int background) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Builds a square of side size at (x, y), relative to its parent.
     */
    private static FillColorWidget fill(int x, int y, int size, int color) {
        FillColorWidget widget = new FillColorWidget();
        widget.setGeometry(x, y, size, size);
        widget.setColor(color);
        return widget;
    }

    @Test
    public void laterChildrenOnTopRelativePositionsAlphaVisibilityAndRedraws() {
        FaceWidget root = new FaceWidget();
        int[] redraws = {0};
        root.setInvalidateListener(() -> redraws[0]++);
        FaceWidget group = new FaceWidget();
        group.setPosition(10, 10);
        root.add(group);
        FaceWidget red = fill(0, 0, 20, Color.RED);
        FaceWidget blue = fill(10, 10, 20, Color.BLUE);
        group.add(red);
        group.add(blue);
        Bitmap out = draw(root, Color.BLACK);
        // With the group at (10, 10), red covers 10 to 29 on each axis and blue covers 20 to 39.
        // (15, 15) lies in red only. (25, 25) lies in both and shows blue, because blue was added
        // later. (5, 5) lies in neither.
        assertEquals(Color.RED, out.getPixel(15, 15));
        assertEquals(Color.BLUE, out.getPixel(25, 25));
        assertEquals(Color.BLACK, out.getPixel(5, 5));

        // After moveBelow, blue paints before red, so the overlap at (25, 25) turns red.
        blue.moveBelow(red);
        assertEquals(Color.RED, draw(root, Color.BLACK).getPixel(25, 25));

        int before = redraws[0];
        group.setAlpha(0.5f);
        red.setAlpha(0.5f);
        // Each setAlpha on a widget in the tree is expected to reach the root's listener once, so
        // two calls add exactly two.
        assertEquals(before + 2, redraws[0]);
        // Alpha multiplies down the tree: the group's 0.5 times red's 0.5 gives 0.25. Over black,
        // 255 × 0.25 is about 64, checked with a tolerance of 2 for rounding.
        assertEquals(64, Color.red(draw(root, Color.BLACK).getPixel(15, 15)), 2);

        red.setVisible(false);
        // With red hidden, only blue at the group's 0.5 is left at (25, 25), which is about 128
        // blue over black.
        assertEquals(128, Color.blue(draw(root, Color.BLACK).getPixel(25, 25)), 2);
        group.setVisible(false);
        // Hiding the group hides its children as well.
        assertEquals(Color.BLACK, draw(root, Color.BLACK).getPixel(25, 25));
    }

    @Test
    public void imageScalesToItsBoxAndPunchClears() {
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        ImageWidget imageWidget = new ImageWidget();
        imageWidget.setGeometry(5, 5, 40, 40);
        imageWidget.setImage(image);
        PunchAreaWidget punch = new PunchAreaWidget();
        punch.setPosition(30, 30);
        punch.setSize(10, 10);
        FaceWidget root = new FaceWidget();
        root.add(imageWidget);
        // The punch is added after the image, so it acts on what the image drew.
        root.add(punch);

        Bitmap out = draw(root, Color.BLACK);
        // The 2x2 image is stretched over 5 to 44 on each axis, so (6, 6) and (44, 20) are green
        // and (46, 20) falls just outside. The punch covers 30 to 39 and leaves transparent pixels
        // even where the background was black. (41, 41) is image past the punch.
        assertEquals(Color.GREEN, out.getPixel(6, 6));
        assertEquals(Color.GREEN, out.getPixel(44, 20));
        assertEquals(Color.BLACK, out.getPixel(46, 20));
        assertEquals(Color.TRANSPARENT, out.getPixel(35, 35));
        assertEquals(Color.GREEN, out.getPixel(41, 41));
    }

    @Test
    public void textDrawsItsNodesInItsColourInsideItsBox() {
        TextWidget text = new TextWidget();
        text.setGeometry(0, 20, 60, 20);
        text.setTextNodes(new ComplicationData.TextNodeBuilder()
                .setFont("missing-font", 16).setTextColor(Color.RED).setText("MMM")
                .centerHorizontally().centerVertically().singleLine().build());
        Bitmap out = draw(text, Color.BLACK);
        // Every pixel that differs from black must lie in the text's box (rows 20 to 39) and carry
        // no green or blue, so antialiased edges pass as darker reds. Finding more than 20 such
        // pixels shows the text was actually drawn.
        int red = 0;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                int pixel = out.getPixel(x, y);
                if (pixel != Color.BLACK) {
                    assertTrue(y >= 20 && y < 40);
                    assertEquals(0, Color.green(pixel) + Color.blue(pixel));
                    red++;
                }
            }
        }
        assertTrue(red > 20);
    }

    /** Whether the ring is drawn at each 3 degrees, clockwise from twelve o'clock. */
    private static List<Boolean> ring(CurvedGraphWidget.GraphType type, int progress) {
        CurvedGraphWidget ring = new CurvedGraphWidget(type);
        ring.setGeometry(0, 0, 60, 60);
        ring.setProgress(progress);
        Bitmap out = draw(ring, Color.BLACK);
        List<Boolean> drawn = new ArrayList<>();
        // Samples a circle of radius 27 around (30, 30) every 3 degrees, giving 120 samples. A
        // sample counts as drawn only when it is exactly white. Using sine for x and minus cosine
        // for y puts 0 degrees straight up and makes angles grow clockwise, so 90 degrees samples
        // (57, 30).
        for (int degree = 0; degree < 360; degree += 3) {
            double a = Math.toRadians(degree);
            drawn.add(out.getPixel((int) (30 + 27 * Math.sin(a)), (int) (30 - 27 * Math.cos(a)))
                    == Color.WHITE);
        }
        return drawn;
    }

    @Test
    public void ringIsContinuousOrDashedAndFollowsProgress() {
        // At 100, NORMAL_FILL draws every sample. DASH_FILL at 100 must show both drawn samples
        // and gaps.
        assertFalse(ring(CurvedGraphWidget.GraphType.NORMAL_FILL, 100).contains(false));
        List<Boolean> dashed = ring(CurvedGraphWidget.GraphType.DASH_FILL, 100);
        assertTrue(dashed.contains(true) && dashed.contains(false));

        // At 25 the arc runs from 0 to 90 degrees. subList(1, 29) covers 3 to 84 degrees and must
        // be all drawn. subList(32, 119) covers 96 to 354 degrees and must be all undrawn. Samples
        // at and next to both ends of the arc are left out of the check.
        List<Boolean> quarter = ring(CurvedGraphWidget.GraphType.NORMAL_FILL, 25);
        assertFalse(quarter.subList(1, 29).contains(false));
        assertFalse(quarter.subList(32, 119).contains(true));
    }

    @Test
    public void tapsGoToTheTopMostVisibleWidgetThatTakesThem() {
        FaceWidget root = new FaceWidget();
        root.setPosition(100, 100);
        FaceWidget lower = fill(0, 0, 20, Color.RED);
        FaceWidget upper = fill(10, 10, 20, Color.BLUE);
        root.add(lower);
        root.add(upper);
        List<String> taps = new ArrayList<>();
        lower.addTapListener((type, x, y, time) -> taps.add("lower " + type + " " + x + "," + y));
        upper.addTapListener((type, x, y, time) -> type == 2 && taps.add("upper"));

        // The root at (100, 100) puts lower at 100 to 119 and upper at 110 to 129. (115, 115) hits
        // both, and upper, added later, is asked first and accepts type 2.
        assertTrue(root.dispatchTap(2, 115, 115));
        // Upper's listener returns false for type 1 without recording anything, so the tap falls
        // through to lower. Lower records it with the point as dispatched, 115,115.
        assertTrue(root.dispatchTap(1, 115, 115));
        // A y of 95 is above both widgets.
        assertFalse(root.dispatchTap(2, 125, 95));
        upper.setVisible(false);
        // (125, 125) lies only in upper, and a hidden widget takes no taps.
        assertFalse(root.dispatchTap(2, 125, 125));
        assertEquals(List.of("upper", "lower 1 115,115"), taps);
    }
}
