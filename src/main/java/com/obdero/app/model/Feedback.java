/*
 * Carries one feedback message with the identifying Imei, Email and AppId strings. Gson serializes
 * it as the JSON body of the BusinessEnquiry POST, and it can be passed between Android components
 * as a Parcelable.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback implements Parcelable {
    @Expose
    @SerializedName("Imei")
    private String Imei;
    @Expose
    @SerializedName("Email")
    private String Email;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Main way to build a request. Null arguments are stored as they are, and by default Gson
     * leaves null fields out of the JSON unless serializeNulls is enabled.
     */
    public Feedback(String imei,String email,String appId,String message){
        this.Imei=imei;
        this.Email=email;
        this.AppId=appId;
        this.message=message;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    /**
     * The no-arg constructor leaves all four strings null until setters or Gson fill them.
     */
    public Feedback(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order, and the Parcel constructor reads them in that
     * same order. writeString and readString carry null values through unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.Imei);
        parcel.writeString(this.Email);
        parcel.writeString(this.AppId);
        parcel.writeString(this.message);
    }

    protected Feedback(Parcel in) {
        Imei = in.readString();
        Email = in.readString();
        AppId = in.readString();
        message = in.readString();
    }
}
