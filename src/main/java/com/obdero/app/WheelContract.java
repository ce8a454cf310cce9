/*
 * Groups the view and presenter interfaces for the wheel screen: the presenter drives spins,
 * score, settings, video and payment requests and pushes results back through the view callbacks.
 */
package com.obdero.app;

import com.obdero.app.model.AppSettings;
import com.obdero.app.model.Feedback;
import com.obdero.app.model.Score;

/**
 * Interface method declaration
 */
public class WheelContract {
    /**
     * View interface
     */
    interface View extends BaseView<WheelContract.Presenter> {
        /**
         * The presenter passes the angle, the duration in milliseconds and a random interval, in
         * that order.
         */
        void rotateWheel(int rotationAngle, int rotationDuration, int interval);

        void updatePlayingPoint(int playingPoint);

        boolean isNetworkAvailable();

        void updateSettings(AppSettings appSettings);

        void updateScore(Score score);

        void showHomeScreen();

        void showMessage(String message, boolean waiting);

        void showInterstitialAd();

        /**
         * Receives the start time of the current hourly watch window and the updated watch count
         * within it.
         */
        void playVideo(long timeStamp, int watchCount);

        void updateMileStone(int milestone);

        void updatePaymentHistory(Score score);

        void showWaitingAlert();

        void showMillstoneAchievedMessage(String message);

        void showMillstoneIsClosedMessage(String message);
    }

    /**
     * Presenter interface
     */
    interface Presenter extends BasePresenter {
        void play();

        /**
         * Called after a spin with its outcome; spinPoint is kept by the presenter for the score
         * summary message.
         */
        void calculateScore(int interval, int spinPoint, String imei, String email, String appId, int playingPoint, int appVersionNumber);

        void getSettings(String imei, String email, String appId, int appVersionNumber, boolean loader);

        void doDailyCheckIn(String imei, String email, String appId);

        void watchVideo(String imei, String email, String appId);

        void sendFeedback(Feedback feedback);

        void setPlayCount(int playCount);

        void showPopupAds();

        void doWatchVideo(long timeStamp, int watchCount);

        void getPaymentHistory(String imei, String email, String appId);

        void makePayment(Score score);

        /**
         * Only a reconnect while no settings have loaded triggers a settings request.
         */
        void networkStateChanged(boolean isNetwork, String imei, String email, String appId, int appVersionNumber);

        void setShowPopUpAdAfterNumberOfSpinsCount(int showPopUpAdAfterNumberOfSpinsCount);
    }
}
