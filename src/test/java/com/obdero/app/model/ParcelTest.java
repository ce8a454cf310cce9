/*
 * Checks that AppSettings (with two WheelPoint and two Milestone entries), Score and Feedback
 * survive being written to an Android Parcel and read back through their CREATOR. Their int and
 * String fields are first given distinct values by reflection. Each round trip then compares the
 * Gson JSON of the original and of the copy, so a field that is dropped or read into another
 * field's slot changes the JSON.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * JUnit makes a new instance for each test, so this count restarts at 1 in each test and no
     * two filled fields share a value.
     */
    private int value = 1;

    @Test
    public void everyFieldComesBackFromAParcel() throws Exception {
        AppSettings appSettings = filled(new AppSettings());
        // The lists are set after filled, because filled only touches int and String fields.
        appSettings.setPoints(new ArrayList<>(Arrays.asList(filled(new WheelPoint()), filled(new WheelPoint()))));
        appSettings.setMilestones(new ArrayList<>(Arrays.asList(filled(new Milestone()), filled(new Milestone()))));

        assertRoundTrip(appSettings, AppSettings.CREATOR);
        assertRoundTrip(filled(new Score()), Score.CREATOR);
        assertRoundTrip(filled(new Feedback()), Feedback.CREATOR);
    }

    private <T extends Parcelable> void assertRoundTrip(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; without this, createFromParcel would read from
        // where writing ended.
        parcel.setDataPosition(0);
        Gson gson = new Gson();
        // Comparing Gson output avoids relying on the model classes' equals, and it also covers
        // the nested lists field by field.
        assertEquals(gson.toJson(object), gson.toJson(creator.createFromParcel(parcel)));
        parcel.recycle();
    }

    /**
     * Gives every int and String field its own value, so a field read into another shows.
     */
    private <T> T filled(T object) throws Exception {
        for (Field field : object.getClass().getDeclaredFields()) {
            // Static fields such as CREATOR are skipped, since they are not per-object state.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            if (field.getType() == int.class) {
                // Fields are filled in the order getDeclaredFields returns them, so a first int
                // then a String get 1 and "text 2". Fields of other types keep their values.
                field.setInt(object, value++);
            } else if (field.getType() == String.class) {
                field.set(object, "text " + value++);
            }
        }
        return object;
    }
}
