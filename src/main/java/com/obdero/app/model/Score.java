/*
 * Serves as both the request body and the parsed response for the Spin, PaymentHistory, Redeems,
 * DailyCheckIn and WatchVideo POSTs. It holds the Imei, Email and AppId strings plus point,
 * payment, suspension and wallet values. Callers fill the fields a given request needs and read
 * back whatever the server sets. Unset ints go out as 0, and unset strings are left out of the
 * JSON under Gson's default null handling. As a Parcelable, its writeToParcel and Parcel
 * constructor must stay in step with each other.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Score implements Parcelable {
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
    @SerializedName("playingPoints")
    private int playingPoints;

    /**
     * The field spinPoints maps to the capitalized key SpinPoints; the annotation must keep the
     * server's casing.
     */
    @Expose
    @SerializedName("SpinPoints")
    private int spinPoints;

    @Expose
    @SerializedName("currentPointTotal")
    private int currentPointTotal;


    @Expose
    @SerializedName("message")
    private String message;

    private int interval;
    private int duration;

    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("PaymentMobileNumber")
    private String paymentMobileNumber;
    @Expose
    @SerializedName("TotalPoints")
    private int TotalPoints;
    @Expose
    @SerializedName("PaymentOptionId")
    private int paymentOptionId;
    @Expose
    @SerializedName("appVersionNumber")
    private int appVersionNumber;
    /**
     * The key here is isSuspended, while AppSettings uses isAppSuspended; the two are separate
     * keys on separate responses.
     */
    @Expose
    @SerializedName("isSuspended")
    private int isSuspended;

    /**
     * walletRupees, paymentHistory and chatHistory use the same JSON keys as the matching
     * AppSettings fields.
     */
    @Expose
    @SerializedName("walletRupees")
    private int walletRupees;
    @Expose
    @SerializedName("paymentHistory")
    private String paymentHistory;
    @Expose
    @SerializedName("chatHistory")
    private String chatHistory;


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

    public void setAppVersionNumber(int appVersionNumber){this.appVersionNumber=appVersionNumber;}
    public int getAppVersionNumber(){return this.appVersionNumber;}



    public int getPlayingPoints() {
        return playingPoints;
    }

    public void setPlayingPoints(int playingPoints) {
        this.playingPoints = playingPoints;
    }

    public int getCurrentPointTotal() {
        return currentPointTotal;
    }

    public void setCurrentPointTotal(int currentPointTotal) {
        this.currentPointTotal = currentPointTotal;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPaymentMobileNumber() {
        return paymentMobileNumber;
    }

    public int getSpinPoints() {
        return spinPoints;
    }

    public void setSpinPoints(int spinPoints) {
        this.spinPoints = spinPoints;
    }

    public void setPaymentMobileNumber(String paymentMobileNumber) {
        this.paymentMobileNumber = paymentMobileNumber;
    }

    public int getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        TotalPoints = totalPoints;
    }

    public int getPaymentOptionId() {
        return paymentOptionId;
    }

    public void setPaymentOptionId(int paymentOptionId) {
        this.paymentOptionId = paymentOptionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsSuspended(int isSuspended){this.isSuspended=isSuspended;}
    public int getIsSuspended(){return this.isSuspended;}


    public void setWalletRupees(int walletRupees){this.walletRupees = walletRupees;}
    public int getWalletRupees(){return this.walletRupees;}

    public void setPaymentHistory(String paymentHistory){this.paymentHistory = paymentHistory;}
    public String getPaymentHistory(){return this.paymentHistory;}

    public void setChatHistory(String chatHistory){this.chatHistory = chatHistory;}
    public String getChatHistory(){return this.chatHistory;}

    public static final Creator<Score> CREATOR = new Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };

    /**
     * Empty constructor for building a request field by field. Gson also uses it, so ints start at
     * 0 before JSON values are applied.
     */
    public Score(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order differs from declaration order: interval and duration are written after
     * paymentOptionId. The Parcel constructor reads in this exact sequence, so any change on one
     * side needs the same change on the other.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.Imei);
        parcel.writeString(this.Email);
        parcel.writeString(this.AppId);
        parcel.writeInt(this.playingPoints);
        parcel.writeInt(this.spinPoints);
        parcel.writeInt(this.currentPointTotal);
        parcel.writeString(this.message);
        parcel.writeString(this.mobileNumber);
        parcel.writeString(this.paymentMobileNumber);
        parcel.writeInt(this.TotalPoints);
        parcel.writeInt(this.paymentOptionId);
        parcel.writeInt(this.interval);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.appVersionNumber);
        parcel.writeInt(this.isSuspended);
        parcel.writeInt(this.walletRupees);
        parcel.writeString(this.paymentHistory);
        parcel.writeString(this.chatHistory);
    }

    /**
     * Mirrors writeToParcel read for read, using readInt for ints and readString for strings.
     * Reading a string where an int was written would misplace every later field.
     */
    protected Score(Parcel in) {
        Imei = in.readString();
        Email = in.readString();
        AppId = in.readString();
        playingPoints = in.readInt();
        spinPoints = in.readInt();
        currentPointTotal = in.readInt();
        message = in.readString();
        mobileNumber = in.readString();
        paymentMobileNumber = in.readString();
        TotalPoints = in.readInt();
        paymentOptionId = in.readInt();
        interval = in.readInt();
        duration = in.readInt();
        appVersionNumber = in.readInt();
        isSuspended = in.readInt();
        walletRupees = in.readInt();
        paymentHistory = in.readString();
        chatHistory = in.readString();
    }
}
