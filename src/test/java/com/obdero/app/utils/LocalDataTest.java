/*
 * Checks that values stored through LocalData outlive the object. After the cached static instance
 * is reset, a new instance from getInstance reads back what the old one stored, and both clear and
 * setLoggedOut return every checked value to its empty default. stored writes one known value per
 * setter, and assertEmpty checks the defaults.
 */
package com.obdero.app.utils;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears through getInstance rather than a saved reference, because a test may have
        // replaced the cached instance; this stops stored values from carrying into the next test.
        LocalData.getInstance(context).clear();
    }

    private LocalData stored() {
        LocalData localData = LocalData.getInstance(context);
        localData.setPoint(120);
        localData.setWBalance(30);
        localData.setPaymentHistory("paid");
        localData.setChatHistory("hello");
        // One call sets both the watch time and the watch count, which the test expects back as
        // 5000 and 2.
        localData.setVideoWatchTime(5000L, 2);
        localData.setSharedMillstoneCloseMessageShown(true);
        return localData;
    }

    /**
     * Empty means 0 for numbers, "" (not null) for the two histories, and false for the flag.
     */
    private void assertEmpty() {
        LocalData localData = LocalData.getInstance(context);
        assertEquals(0, localData.getPoint());
        assertEquals(0, localData.getWBalance());
        assertEquals("", localData.getPaymentHistory());
        assertEquals("", localData.getChatHistory());
        assertEquals(0L, localData.getVideoWatchTime());
        assertEquals(0, localData.getVideoWatchCount());
        assertFalse(localData.isSharedMillstoneCloseMessageShown());
    }

    @Test
    public void valuesSurviveANewInstanceAndClearEmptiesThem() {
        LocalData first = stored();
        // Nulls the static field named localData by reflection, so the next getInstance builds a
        // new object. The values read back must then come from storage, not from the old object's
        // memory, and this line breaks if that field is renamed.
        ReflectionHelpers.setStaticField(LocalData.class, "localData", null);
        LocalData second = LocalData.getInstance(context);

        // Confirms the reset took effect, so the checks below really read a fresh instance.
        assertNotSame(first, second);
        assertEquals(120, second.getPoint());
        assertEquals(30, second.getWBalance());
        assertEquals("paid", second.getPaymentHistory());
        assertEquals("hello", second.getChatHistory());
        assertEquals(5000L, second.getVideoWatchTime());
        assertEquals(2, second.getVideoWatchCount());
        assertTrue(second.isSharedMillstoneCloseMessageShown());

        // clear on the new instance must also empty the values that the earlier instance wrote.
        second.clear();
        assertEmpty();
    }

    @Test
    public void setLoggedOutEmptiesEveryValue() {
        // setLoggedOut must empty every stored value, including the video count and the message
        // flag, not only account data.
        stored().setLoggedOut();
        assertEmpty();
    }
}
