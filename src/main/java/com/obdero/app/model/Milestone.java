/*
 * Describes one milestone with an id, start and end point counts and a payment value. It is read
 * from the milestones array of the settings JSON and carried in parcels. Its natural ordering
 * compares ids only, and AppSettings.getMilestones uses that ordering to sort the list.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Milestone implements Parcelable,Comparable<Milestone> {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("startPoints")
    private int startPoints;
    @Expose
    @SerializedName("endPoints")
    private int endPoints;
    @Expose
    @SerializedName("paymentValue")
    private int paymentValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartPoints() {
        return startPoints;
    }

    public void setStartPoints(int startPoints) {
        this.startPoints = startPoints;
    }

    public int getEndPoints() {
        return endPoints;
    }

    public void setEndPoints(int endPoints) {
        this.endPoints = endPoints;
    }

    public int getPaymentValue() {
        return paymentValue;
    }

    public void setPaymentValue(int paymentValue) {
        this.paymentValue = paymentValue;
    }


    public static final Creator<Milestone> CREATOR = new Creator<Milestone>() {
        @Override
        public Milestone createFromParcel(Parcel in) {
            return new Milestone(in);
        }

        @Override
        public Milestone[] newArray(int size) {
            return new Milestone[size];
        }
    };

    public Milestone(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four ints in field order; the Parcel constructor must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.startPoints);
        parcel.writeInt(this.endPoints);
        parcel.writeInt(this.paymentValue);
    }

    protected Milestone(Parcel in) {
        id = in.readInt();
        startPoints = in.readInt();
        endPoints = in.readInt();
        paymentValue = in.readInt();
    }

    /**
     * Returns 0 when ids match even if points or payment differ, so this ordering does not agree
     * with equals, which is inherited from Object. A null argument throws NullPointerException
     * despite the annotation. Example: ids 3 and 7 give -1, so 3 sorts first.
     */
    @Override
    public int compareTo(@NonNull Milestone milestone) {
        if(this.id == milestone.id){
            return 0;
        }else if(this.id > milestone.id){
            return 1;
        }else{
            return -1;
        }
    }
}
