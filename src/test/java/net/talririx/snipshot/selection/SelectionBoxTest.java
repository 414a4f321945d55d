/*
 * Checks SelectionBox geometry on a box spanning 100..200 by 50..150. The tests cover which handle
 * a point hits, how drags and moves are clamped to a minimum size and to the screen, how a smaller
 * screen pulls the box back, and when the area counts.
 */
package net.talririx.snipshot.selection;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelectionBoxTest {

    /** A box dragged from bottom-right to top-left, 100..200 by 50..150. */
    static SelectionBox box() {
        SelectionBox box = new SelectionBox();
        box.begin(200, 150);
        box.dragTo(100, 50);
        return box;
    }

    @Test
    void handlesFavourCornersThenEdgesThenInside() {
        assertEquals(ResizeHandle.NONE, new SelectionBox().handleAt(0, 0));
        SelectionBox box = box();
        // A corner wins near it, inside or out: 206,144 is still BOTTOM_RIGHT, 6 past the right
        // edge.
        assertEquals(ResizeHandle.TOP_LEFT, box.handleAt(104, 55));
        assertEquals(ResizeHandle.BOTTOM_RIGHT, box.handleAt(206, 144));
        assertEquals(ResizeHandle.TOP, box.handleAt(150, 44));
        assertEquals(ResizeHandle.RIGHT, box.handleAt(195, 100));
        assertEquals(ResizeHandle.MOVE, box.handleAt(150, 100));
        // 7 below the bottom edge misses, while 6 above the top edge still hits TOP.
        assertEquals(ResizeHandle.NONE, box.handleAt(150, 157));
        // Level with an edge but beyond the other axis' span is no handle.
        assertEquals(ResizeHandle.NONE, box.handleAt(250, 50));
    }

    @Test
    void resizingStopsAtTheMinimumSizeAndTheScreenEdge() {
        SelectionBox box = box();
        box.applyDrag(ResizeHandle.LEFT, 500, 0, 300, 200);
        // Dragging LEFT to x 500 stops at 200 minus 8, the minimum width.
        assertArrayEquals(new int[] {192, 50, 200, 150}, box.normalized());
        box.applyDrag(ResizeHandle.BOTTOM_RIGHT, 500, 500, 300, 200);
        // The far corner is clamped to the 300x200 screen.
        assertArrayEquals(new int[] {192, 50, 300, 200}, box.normalized());
        box.applyDrag(ResizeHandle.TOP, 0, -500, 300, 200);
        assertArrayEquals(new int[] {192, 0, 300, 200}, box.normalized());
    }

    @Test
    void movingKeepsTheSizeAndStaysOnScreen() {
        SelectionBox box = box();
        box.applyDrag(ResizeHandle.MOVE, 500, -500, 300, 200);
        // Pushed past the top-right corner, the 100x100 box is pinned at x 300 minus 100 and y 0.
        assertArrayEquals(new int[] {200, 0, 300, 100}, box.normalized());
    }

    @Test
    void aShrunkenScreenPullsTheBoxBack() {
        SelectionBox box = box();
        box.clampToScreen(160, 80);
        // The right edge comes back to 160 with the width kept at 100, so left is 60; a height of
        // 100 cannot fit in 80, so it is cut to 0..80.
        assertArrayEquals(new int[] {60, 0, 160, 80}, box.normalized());
    }

    @Test
    void areaCountsFromEightPixelsOnBothSides() {
        SelectionBox box = new SelectionBox();
        box.begin(10, 10);
        box.dragTo(18, 18);
        assertTrue(box.hasMeaningfulArea());
        // 7.9 wide falls short even though the box is 20 high.
        box.dragTo(17.9, 30);
        assertFalse(box.hasMeaningfulArea());
    }
}
