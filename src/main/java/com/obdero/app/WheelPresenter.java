/*
 * Drives the wheel game: play starts a spin with a random interval, calculateScore reports its
 * result to the server, and the settings, daily check-in, video, payment and feedback calls each
 * send a Score or Feedback through Retrofit and push the response back to the view. They share the
 * loaded AppSettings, the milestone list and two counters, one for spins until a pop-up ad and one
 * for plays until the waiting alert. updateMilestone turns each returned point total into
 * milestone progress and messages.
 */
package com.obdero.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obdero.app.api.APIClient;
import com.obdero.app.api.APIService;
import com.obdero.app.model.AppSettings;
import com.obdero.app.model.Feedback;
import com.obdero.app.model.Milestone;
import com.obdero.app.model.Score;
import com.obdero.app.utils.LocalData;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WheelPresenter implementation
 */

public class WheelPresenter implements WheelContract.Presenter {
    private WheelContract.View view;
    private static final int WHEEL_ROTATION_DURATION = 6000;
    private static final int WHEEL_ROTATION_ANGLE = 50;
    private int spinPoint;
    private AppSettings appSettings;
    /**
     * Spins left before a pop-up ad; decremented per calculateScore and replaced by the settings
     * value or setShowPopUpAdAfterNumberOfSpinsCount.
     */
    private int showPopUpAdAfterNumberOfSpins = 5;
    private Context context;
    private String TAG = WheelPresenter.class.getSimpleName();
    /**
     * Distance in points within which the next milestone counts as close and triggers the
     * inspiration message.
     */
    private final int MILESTONE_CLOSE_OFF = 25;
    /**
     * Plays left before the waiting alert; decremented per score request and replaced by
     * setPlayCount.
     */
    private int playCount = 5;
    private ArrayList<Milestone> milestones;
    /**
     * Last milestone value pushed to the view; it is 0 until the first update, which suppresses
     * the achievement message on first load.
     */
    private int currentMilestone;

    WheelPresenter(@NonNull WheelContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void networkStateChanged(boolean isNetwork, String imei, String email, String appId, int appVersionNumber) {
        // Settings are fetched without a progress dialog, and only while none have loaded, so
        // repeated reconnects do not refetch.
        if (isNetwork) {
            if (appSettings == null) {
                getSettings(imei, email, appId, appVersionNumber, false);
            }
        }
    }

    @Override
    public void play() {
        view.rotateWheel(WHEEL_ROTATION_ANGLE, WHEEL_ROTATION_DURATION, getInterval());
    }

    @Override
    public void calculateScore(int interval, int spinPoint, String imei, String email, String appId, int playingPoint, int appVersionNumber) {
        this.spinPoint = spinPoint;
        Score score = new Score();
        score.setDuration(WHEEL_ROTATION_DURATION);
        score.setInterval(interval);
        score.setSpinPoints(spinPoint);
        score.setImei(imei);
        score.setEmail(email);
        score.setAppId(appId);
        score.setPlayingPoints(playingPoint);
        score.setAppVersionNumber(appVersionNumber);
        // Without network the score is not sent, but the ad counter below still counts the spin.
        if (view.isNetworkAvailable()) {
            getScore(score);
        }
        // showPopupAds shows an interstitial once this reaches zero or below.
        showPopUpAdAfterNumberOfSpins--;
    }

    @Override
    public void doDailyCheckIn(String imei, String email, String appId) {
        Score score = new Score();
        score.setImei(imei);
        score.setEmail(email);
        score.setAppId(appId);
        dailyCheckIn(score);
    }

    @Override
    public void watchVideo(String imei, String email, String appId) {
        Score score = new Score();
        score.setImei(imei);
        score.setEmail(email);
        score.setAppId(appId);
        watchVideo(score);
    }

    @Override
    public void getSettings(String imei, String email, String appId, int appVersionNumber, boolean loader) {
        // Each call builds a service from the shared client; loader decides whether a progress
        // dialog wraps the request.
        APIService apiService = APIClient.getClient().create(APIService.class);
        if (loader) {
            view.doShowProgressDialog();
        }
        apiService.getSettings(imei, email, appId, appVersionNumber).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (loader) {
                    view.doRemoveProgressDialog();
                }
                Log.i(TAG, "onResponse: app Settings " + appSettings);
                // A null body is still passed to updateSettings; the ad counter and milestones
                // update only for a non-null result.
                appSettings = response.body();
                view.updateSettings(appSettings);
                if (appSettings != null) {
                    setShowPopUpAdAfterNumberOfSpinsCount(appSettings.getShowPopUpAdAfterNumberOfSpins());
                    setMilestones(appSettings.getMilestones());
                    // Milestones are stored first so the current total is measured against the
                    // newly loaded list.
                    updateMilestone(appSettings.getCurrentPointTotal());
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                if (loader) {
                    view.doRemoveProgressDialog();
                }
            }
        });
    }

    @Override
    public void makePayment(Score score) {
        APIService apiService = APIClient.getClient().create(APIService.class);
        view.doShowProgressDialog();
        // On a non-null body the response updates the score, stores payment history and wallet
        // balance locally, then returns to the home screen; a null body only dismisses the dialog.
        apiService.redeem(score).enqueue(new Callback<Score>() {
            @Override
            public void onResponse(Call<Score> call, Response<Score> response) {
                view.doRemoveProgressDialog();
                Score score = response.body();
                if (score == null) {
                    return;
                }
                view.updateScore(score);
                view.showMessage(score.getMessage(), false);
                LocalData.getInstance(context).setPaymentHistory(score.getPaymentHistory());
                LocalData.getInstance(context).setWBalance(score.getWalletRupees());
                view.showHomeScreen();
            }

            @Override
            public void onFailure(Call<Score> call, Throwable t) {
                view.doRemoveProgressDialog();
            }
        });
        // Payment history is requested right after the redeem call is queued, not after it
        // answers, so the two requests run side by side.
        getPaymentHistory(score.getImei(), score.getEmail(), score.getAppId());
    }

    @Override
    public void sendFeedback(Feedback feedback) {
        APIService apiService = APIClient.getClient().create(APIService.class);
        view.doShowProgressDialog();
        apiService.sendFeedback(feedback).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                view.doRemoveProgressDialog();
                String responseString = response.body();
                if (responseString != null) {
                    view.showMessage(responseString, false);
                }
                // The home screen is shown on any response, with the server text shown as a
                // message when present.
                view.showHomeScreen();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.doRemoveProgressDialog();
            }
        });
    }

    @Override
    public void showPopupAds() {
        // The counter is not reset here; it changes only through the setter or further spins.
        if (showPopUpAdAfterNumberOfSpins <= 0) {
            view.showInterstitialAd();
        }
    }

    @Override
    public void setShowPopUpAdAfterNumberOfSpinsCount(int showPopUpAdAfterNumberOfSpins) {
        this.showPopUpAdAfterNumberOfSpins = showPopUpAdAfterNumberOfSpins;
    }

    /**
     * get the next interval time
     *
     * @return interval value
     */
    private int getInterval() {
        Random random = new Random();
        // nextInt(30) gives 0 to 29, so intervals fall between 20 and 49 inclusive.
        return random.nextInt(30) + 20;
    }

    /**
     * Get score
     *
     * @param score object
     */
    private void getScore(Score score) {
        APIService apiService = APIClient.getClient().create(APIService.class);
        view.doShowProgressDialog();
        Call<Score> scoreCall = apiService.getScore(score);
        // Counted when the request is made, so a failed or empty response still uses up a play.
        playCount--;
        scoreCall.enqueue(new Callback<Score>() {
            @Override
            public void onResponse(Call<Score> call, Response<Score> response) {
                view.doRemoveProgressDialog();
                Score score = response.body();
                if (score == null) {
                    checkPlayCount();
                } else if (score.getIsSuspended() != 0) {
                    view.showMessage(score.getMessage(), true);
                    view.updateScore(score);
                    view.updatePlayingPoint(score.getPlayingPoints());
                    updateMilestone(score.getCurrentPointTotal());
                    checkPlayCount();
                }else {
                    view.updateScore(score);
                    view.updatePlayingPoint(score.getPlayingPoints());
                    updateMilestone(score.getCurrentPointTotal());
                    checkPlayCount();
                    // spinPoint is the value stored by the latest calculateScore, not a field of
                    // the response.
                    view.showMessage("Your score is " + "\n\n" + "Current point : " + spinPoint + "\n" + "Total point: " + score.getCurrentPointTotal(), true);
                }
            }

            @Override
            public void onFailure(Call<Score> call, Throwable t) {
                view.doRemoveProgressDialog();
                checkPlayCount();
            }
        });
    }

    private void checkPlayCount() {
        // Fires only at exactly zero; a check at any other value, including below zero, shows
        // nothing.
        if (playCount == 0) {
            view.showWaitingAlert();
        }
    }

    @Override
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * do daily check in
     *
     * @param score object
     */
    private void dailyCheckIn(Score score) {
        APIService apiService = APIClient.getClient().create(APIService.class);
        view.doShowProgressDialog();
        apiService.getDailyCheckInScore(score).enqueue(new Callback<Score>() {
            @Override
            public void onResponse(Call<Score> call, Response<Score> response) {
                view.doRemoveProgressDialog();
                Score score = response.body();
                if (score == null) {
                    return;
                }
                view.updateScore(score);
                updateMilestone(score.getCurrentPointTotal());
                view.showMessage(score.getMessage(), false);
            }

            @Override
            public void onFailure(Call<Score> call, Throwable t) {
                view.doRemoveProgressDialog();
            }
        });
    }

    /**
     * Watch video to get points
     *
     * @param score object
     */
    private void watchVideo(Score score) {
        APIService apiService = APIClient.getClient().create(APIService.class);
        view.doShowProgressDialog();
        apiService.getWatchVideoScore(score).enqueue(new Callback<Score>() {
            @Override
            public void onResponse(Call<Score> call, Response<Score> response) {
                view.doRemoveProgressDialog();
                Score score = response.body();
                if (score == null) {
                    return;
                }
                updateMilestone(score.getCurrentPointTotal());
                view.updateScore(score);
                view.showMessage(score.getMessage(), false);
            }

            @Override
            public void onFailure(Call<Score> call, Throwable t) {
                view.doRemoveProgressDialog();
            }
        });
    }

    /**
     * Returns the start points of the first milestone above the total, in list order. Example with
     * starts 100, 500, 1000: total 480 gives 500; total 1200 finds none above and exceeds the
     * last, so gives 1000; total exactly 1000 gives 0, as does a null or empty list.
     */
    private int getMileStone(int currentPointTotal, ArrayList<Milestone> milestones) {
        int nextMileStone = 0;
        if (milestones == null || milestones.isEmpty()) {
            return nextMileStone;
        }
        for (Milestone milestone : milestones) {
            if (milestone.getStartPoints() > currentPointTotal) {
                nextMileStone = milestone.getStartPoints();
                break;
            }
        }
        if (nextMileStone == 0) {
            if (currentPointTotal > milestones.get(milestones.size() - 1).getStartPoints()) {
                nextMileStone = milestones.get(milestones.size() - 1).getStartPoints();
            }
        }
        return nextMileStone;
    }

    private void updateMilestone(int currentPointTotal) {
        int mileStone = getMileStone(currentPointTotal, milestones);
        // Example: total 480 against milestone 500 leaves 20, within 25, so the inspiration
        // message shows; once the total passes the last milestone the difference turns negative
        // and nothing shows.
        int closeMilestoneValue = mileStone - currentPointTotal;
        if (closeMilestoneValue > 0 && MILESTONE_CLOSE_OFF >= closeMilestoneValue) {
            view.showMillstoneIsClosedMessage(appSettings.getInspirationForMilestoneMessage());
        }

        // Moving from milestone 500 to 1000 after the total passes 500 shows the congratulation;
        // moving up from the initial 0 does not.
        if (mileStone > currentMilestone) {
            if (currentMilestone != 0){
                view.showMillstoneAchievedMessage(appSettings.getMilestoneAchievementCongratsMessage());
            }
        }

        currentMilestone = mileStone;
        // Recomputes the same value as mileStone for the view.
        view.updateMileStone(getMileStone(currentPointTotal, milestones));
    }

    private void setMilestones(ArrayList<Milestone> mileStone) {
        milestones = mileStone;
    }

    @Override
    public void doWatchVideo(long timeStamp, int watchCount) {
        int maxWatchVideoTimes = appSettings.getNumberOfTimesWatchVideoPerHour();
        // A zero timestamp means no window has started, so a new hourly window opens with count 1.
        if (timeStamp == 0) {
            view.playVideo(System.currentTimeMillis(), 1);
        }else {
            long elapsed = System.currentTimeMillis() - timeStamp;
            // Whole hours since the window started; one or more opens a fresh window with count 1.
            long diff = elapsed/3600000; // hours
            if (diff >= 1) {
                view.playVideo(System.currentTimeMillis(), 1);
            } else if (watchCount < maxWatchVideoTimes){
                view.playVideo(System.currentTimeMillis(), watchCount + 1);
            } else {
                // Elapsed time is under an hour here, so this gives the minutes left in the
                // window; 25 minutes elapsed gives 35.
                diff = 60 - ((elapsed/60000) % 60);
                String message = "Video limit ends, please wait for " + diff + " Minutes";
                view.showMessage(message, false);
            }
        }
    }

    @Override
    public void getPaymentHistory(String imei, String email, String appId) {
        Score score = new Score();
        score.setImei(imei);
        score.setEmail(email);
        score.setAppId(appId);
        paymentHistory(score);
    }

    private void paymentHistory(Score score) {
        APIClient.getClient().create(APIService.class).getPaymentHistory(score).enqueue(new Callback<Score>() {
            @Override
            public void onResponse(Call<Score> call, Response<Score> response) {
                // The body, possibly null, goes straight to the view; failures change nothing.
                view.updatePaymentHistory(response.body());
            }

            @Override
            public void onFailure(Call<Score> call, Throwable t) {

            }
        });
    }
}
