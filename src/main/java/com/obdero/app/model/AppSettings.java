/*
 * Holds the settings the server returns at app load. Gson fills the fields by their serialized
 * names, and the object passes between Android components as a Parcelable. Callers read and change
 * values through the getters and setters; the two list getters sort their lists in place before
 * returning them. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a parcel carries no field names.
 */
package com.obdero.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppSettings implements Parcelable {
    @Expose
    @SerializedName("durationSeconds")
    private int durationSeconds;
    @Expose
    @SerializedName("numberOfSpins")
    private int numberOfSpins;
    @Expose
    @SerializedName("wheelEnableTimeSeconds")
    private int wheelEnableTimeSeconds;
    @Expose
    @SerializedName("suspensionWaitMessage")
    private String suspensionWaitMessage;
    @Expose
    @SerializedName("inspirationForMilestoneMessage")
    private String inspirationForMilestoneMessage;
    /**
     * The JSON key is spelled differently from the field. The field can be renamed freely, but the
     * annotation text must match the server's key exactly or this message stays null.
     */
    @Expose
    @SerializedName("milestoneAchivementCongratsMessage")
    private String milestoneAchievementCongratsMessage;
    @Expose
    @SerializedName("dailyCheckinValue")
    private int dailyCheckInValue;
    @Expose
    @SerializedName("shareAndEarnValue")
    private int shareAndEarnValue;
    @Expose
    @SerializedName("watchVideoValue")
    private int watchVideoValue;
    @Expose
    @SerializedName("currentPointTotal")
    private int currentPointTotal;
    /**
     * The key has a lowercase "of" and the field starts with a capital letter; only the annotation
     * decides the JSON mapping.
     */
    @Expose
    @SerializedName("showPopUpAdAfterNumberofSpins")
    private int ShowPopUpAdAfterNumberOfSpins;
    @Expose
    @SerializedName("playingPoints")
    private int playingPoints;
    @Expose
    @SerializedName("numberOfTimesWatchVideoPerHour")
    private int numberOfTimesWatchVideoPerHour;

    /**
     * The field is named points while its JSON key is wheelPoints. Its order is whatever the
     * server sent until getPoints sorts it.
     */
    @Expose
    @SerializedName("wheelPoints")
    private ArrayList<WheelPoint> points;
    @Expose
    @SerializedName("milestones")
    private ArrayList<Milestone> milestones;
    @Expose
    @SerializedName("contactUsEmail")
    private String contactUsEmail;
    @Expose
    @SerializedName("paymentInstruction")
    private String paymentInstruction;
    @Expose
    @SerializedName("isObsolate")
    private int isObsolate;
    @Expose
    @SerializedName("obsolationMessage")
    private String obsolationMessage;

    @Expose
    @SerializedName("appVersionNumber")
    private int appVersionNumber;
    @Expose
    @SerializedName("suspensionMessage")
    private String suspensionMessage;
    @Expose
    @SerializedName("isAppSuspended")
    private int isAppSuspended;
    @Expose
    @SerializedName("paymentHistory")
    private String paymentHistory;
    @Expose
    @SerializedName("chatHistory")
    private String chatHistory;



    @Expose
    @SerializedName("walletRupees")
    private int walletRupees;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getNumberOfSpins() {
        return numberOfSpins;
    }

    public void setNumberOfSpins(int numberOfSpins) {
        this.numberOfSpins = numberOfSpins;
    }

    public int getWheelEnableTimeSeconds() {
        return wheelEnableTimeSeconds;
    }

    public void setWheelEnableTimeSeconds(int wheelEnableTimeSeconds) {
        this.wheelEnableTimeSeconds = wheelEnableTimeSeconds;
    }

    public String getSuspensionWaitMessage() {
        return suspensionWaitMessage;
    }

    public void setSuspensionWaitMessage(String suspensionWaitMessage) {
        this.suspensionWaitMessage = suspensionWaitMessage;
    }

    public String getInspirationForMilestoneMessage() {
        return inspirationForMilestoneMessage;
    }

    public void setInspirationForMilestoneMessage(String inspirationForMilestoneMessage) {
        this.inspirationForMilestoneMessage = inspirationForMilestoneMessage;
    }

    public String getMilestoneAchievementCongratsMessage() {
        return milestoneAchievementCongratsMessage;
    }

    public void setMilestoneAchievementCongratsMessage(String milestoneAchievementCongratsMessage) {
        this.milestoneAchievementCongratsMessage = milestoneAchievementCongratsMessage;
    }

    public int getDailyCheckInValue() {
        return dailyCheckInValue;
    }

    public void setDailyCheckInValue(int dailyCheckInValue) {
        this.dailyCheckInValue = dailyCheckInValue;
    }

    public int getShareAndEarnValue() {
        return shareAndEarnValue;
    }

    public void setShareAndEarnValue(int shareAndEarnValue) {
        this.shareAndEarnValue = shareAndEarnValue;
    }

    public int getWatchVideoValue() {
        return watchVideoValue;
    }

    public void setWatchVideoValue(int watchVideoValue) {
        this.watchVideoValue = watchVideoValue;
    }

    public int getCurrentPointTotal() {
        return currentPointTotal;
    }

    public void setCurrentPointTotal(int currentPointTotal) {
        this.currentPointTotal = currentPointTotal;
    }

    public int getShowPopUpAdAfterNumberOfSpins() {
        return ShowPopUpAdAfterNumberOfSpins;
    }

    public void setShowPopUpAdAfterNumberOfSpins(int showPopUpAdAfterNumberOfSpins) {
        ShowPopUpAdAfterNumberOfSpins = showPopUpAdAfterNumberOfSpins;
    }

    public int getPlayingPoints() {
        return playingPoints;
    }

    public void setPlayingPoints(int playingPoints) {
        this.playingPoints = playingPoints;
    }

    public int getNumberOfTimesWatchVideoPerHour() {
        return numberOfTimesWatchVideoPerHour;
    }

    public void setNumberOfTimesWatchVideoPerHour(int numberOfTimesWatchVideoPerHour) {
        this.numberOfTimesWatchVideoPerHour = numberOfTimesWatchVideoPerHour;
    }

    public String getContactUsEmail() {
        return contactUsEmail;
    }

    public void setContactUsEmail(String contactUsEmail) {
        this.contactUsEmail = contactUsEmail;
    }

    /**
     * Sorts the stored list in place by ascending position on every call and returns that same
     * list, so any earlier reference also sees the new order. The list must be non-null, because
     * Collections.sort throws on null. Example: positions 3, 1, 2 come back as 1, 2, 3.
     */
    public ArrayList<WheelPoint> getPoints() {
        Collections.sort(points,new PositionComparator());
        return points;
    }

    public void setPoints(ArrayList<WheelPoint> points) {
        this.points = points;
    }

    /**
     * Sorts milestones in place with Milestone.compareTo, which compares ids only, so ids 4, 2, 9
     * come back as 2, 4, 9. Equal ids keep their earlier relative order because Collections.sort
     * is stable. As with getPoints, the list must be non-null.
     */
    public ArrayList<Milestone> getMilestones() {
        Collections.sort(milestones);
        return milestones;
    }

    public void setMilestones(ArrayList<Milestone> milestones) {
        this.milestones = milestones;
    }

    public String getPaymentInstruction() {
        return paymentInstruction;
    }

    public void setPaymentInstruction(String paymentInstruction) {
        this.paymentInstruction = paymentInstruction;
    }

    public void setObsolationMessage(String obsolationMessage){this.obsolationMessage=obsolationMessage;}
    public String getObsolationMessage(){return this.obsolationMessage;}
    public void setIsObsolate(int isObsolate){this.isObsolate=isObsolate;}
    public int getIsObsolate(){return this.isObsolate;}

    public void setSuspensionMessage(String suspensionMessage){this.suspensionMessage=suspensionMessage;}
    public String getSuspensionMessage(){return this.suspensionMessage;}



    public void setPaymentHistory(String paymentHistory){this.paymentHistory = paymentHistory;}
    public String getPaymentHistory(){return this.paymentHistory;}

    public void setChatHistory(String chatHistory){this.chatHistory = chatHistory;}
    public String getChatHistory(){return this.chatHistory;}

    public void setWalletRupees(int walletRupees){this.walletRupees = walletRupees;}
    public int getWalletRupees(){return this.walletRupees;}

    public void setIsAppSuspended(int isAppSuspended){this.isAppSuspended=isAppSuspended;}
    public int getIsAppSuspended(){return this.isAppSuspended;}


    public void setAppVersionNumber(int appVersionNumber){this.appVersionNumber=appVersionNumber;}
    public int getAppVersionNumber(){return this.appVersionNumber;}


    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray only allocates an
     * array of nulls for the framework.
     */
    public static final Creator<AppSettings> CREATOR = new Creator<AppSettings>() {
        @Override
        public AppSettings createFromParcel(Parcel in) {
            return new AppSettings(in);
        }

        @Override
        public AppSettings[] newArray(int size) {
            return new AppSettings[size];
        }
    };

    /**
     * Empty constructor for building an instance in code. Gson also uses it, so fields start at
     * Java defaults before JSON values are applied.
     */
    public AppSettings(){

    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read back identically.
     * Inserting or reordering a write without the matching read shifts every later value. The
     * flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.durationSeconds);
        parcel.writeInt(this.numberOfSpins);
        parcel.writeInt(this.wheelEnableTimeSeconds);
        parcel.writeString(this.suspensionWaitMessage);
        parcel.writeString(this.inspirationForMilestoneMessage);
        parcel.writeString(this.milestoneAchievementCongratsMessage);
        parcel.writeInt(this.dailyCheckInValue);
        parcel.writeInt(this.shareAndEarnValue);
        parcel.writeInt(this.watchVideoValue);
        parcel.writeInt(this.currentPointTotal);
        parcel.writeInt(this.ShowPopUpAdAfterNumberOfSpins);
        parcel.writeInt(this.playingPoints);
        parcel.writeInt(this.numberOfTimesWatchVideoPerHour);
        // Each list element is written through its own writeToParcel. A null list is written as a
        // -1 length, and createTypedArrayList then rebuilds it as null.
        parcel.writeTypedList(points);
        parcel.writeTypedList(milestones);
        parcel.writeString(this.contactUsEmail);
        parcel.writeString(this.paymentInstruction);
        parcel.writeInt(this.isObsolate);
        parcel.writeString(this.obsolationMessage);
        parcel.writeInt(this.appVersionNumber);
        parcel.writeString(this.suspensionMessage);
        parcel.writeInt(this.isAppSuspended);

        parcel.writeString(this.paymentHistory);
        parcel.writeString(this.chatHistory);

        // walletRupees is the last value written. A new field added here must be read at the same
        // point at the end of the Parcel constructor.
        parcel.writeInt(this.walletRupees);



    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A mismatch in order or in type,
     * such as readInt against a written string, misassigns every later field.
     */
    protected AppSettings(Parcel in) {
        durationSeconds = in.readInt();
        numberOfSpins = in.readInt();
        wheelEnableTimeSeconds = in.readInt();
        suspensionWaitMessage = in.readString();
        inspirationForMilestoneMessage = in.readString();
        milestoneAchievementCongratsMessage = in.readString();
        dailyCheckInValue = in.readInt();
        shareAndEarnValue = in.readInt();
        watchVideoValue = in.readInt();
        currentPointTotal = in.readInt();
        ShowPopUpAdAfterNumberOfSpins = in.readInt();
        playingPoints = in.readInt();
        numberOfTimesWatchVideoPerHour = in.readInt();
        // Uses each element type's CREATOR to rebuild the lists in their written order.
        points = in.createTypedArrayList(WheelPoint.CREATOR);
        milestones = in.createTypedArrayList(Milestone.CREATOR);
        contactUsEmail = in.readString();
        paymentInstruction = in.readString();
        isObsolate = in.readInt();
        obsolationMessage = in.readString();
        appVersionNumber=in.readInt();
        suspensionMessage=in.readString();
        isAppSuspended = in.readInt();

        paymentHistory = in.readString();
        chatHistory = in.readString();

        walletRupees = in.readInt();
    }

    /**
     * This is an inner, non-static class, so each comparator holds a reference to its enclosing
     * AppSettings. getPoints creates a new one on every call.
     */
    class PositionComparator implements Comparator<WheelPoint>
    {
        public int compare(WheelPoint left, WheelPoint right) {
            // Subtraction gives a negative result when left has the lower position (2 - 5 = -3),
            // so 2 sorts before 5. Equal positions give 0 and keep their relative order.
            return left.getPosition() - right.getPosition();

        }
    }

}
