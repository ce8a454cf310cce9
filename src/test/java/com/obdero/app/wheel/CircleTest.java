/*
 * Checks Circle on a 400 by 300 area: the centre, the radius taken from the shorter side, which
 * points count as inside, and how a point turns about the centre.
 */
package com.obdero.app.wheel;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    private final Circle circle = new Circle(400, 300);

    @Test
    public void largestCircleCentredInTheArea() {
        assertEquals(200f, circle.getCx(), 0f);
        assertEquals(150f, circle.getCy(), 0f);
        // The radius is half the shorter side: min(400, 300) / 2 = 150.
        assertEquals(150f, circle.getRadius(), 0f);
    }

    @Test
    public void edgePointsAreInsideAndFartherOnesOutside() {
        assertTrue(circle.contains(200, 0));
        assertTrue(circle.contains(350, 150));
        // (350,150) lies exactly 150 right of the centre, so the boundary counts as inside; one
        // unit farther is outside.
        assertFalse(circle.contains(351, 150));
        // (320,50) is 120 and 100 off the centre: 14400 + 10000 = 24400, which is more than 150² =
        // 22500, so it is outside.
        assertFalse(circle.contains(320, 50));
    }

    @Test
    public void rotatesAroundTheCentreAndTruncates() {
        // Turning (300,150), 100 right of the centre, by 90 degrees gives (200,250), 100 below it
        // in screen coordinates. At 0 degrees the floats 10.7 and 5.2 are cut to 10 and 5, not
        // rounded.
        assertEquals(new Point(200, 250), circle.rotate(90, 300, 150));
        assertEquals(new Point(10, 5), circle.rotate(0, 10.7f, 5.2f));
    }
}
