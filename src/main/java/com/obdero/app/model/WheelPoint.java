/*
 * Carries one wheel segment, its position and the points it gives. Gson fills it from the JSON
 * keys "position" and "points", and Android moves it between components as a Parcelable.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One segment of the wheel: its place on the wheel and the points it gives.
 */
public class WheelPoint implements Parcelable {
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("points")
    private int points;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }


    public static final Creator<WheelPoint> CREATOR = new Creator<WheelPoint>() {
        @Override
        public WheelPoint createFromParcel(Parcel in) {
            return new WheelPoint(in);
        }

        @Override
        public WheelPoint[] newArray(int size) {
            return new WheelPoint[size];
        }
    };

    /**
     * Leaves position and points at 0 until the setters or Gson fill them.
     */
    public WheelPoint(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads the fields in the order written here, position then points,
        // so changing one order without the other swaps the two values.
        parcel.writeInt(this.position);
        parcel.writeInt(this.points);
    }

    protected WheelPoint(Parcel in) {
        position = in.readInt();
        points = in.readInt();
    }
}
