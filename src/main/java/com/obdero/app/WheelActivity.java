/*
 * Home screen acting as the view of a WheelContract presenter, with the presenter doing the server
 * work and calling back here. onCreate gathers the identity sent with every request (first Google
 * account name, device id, package name, version code), builds the presenter, watches connectivity
 * and asks for the settings. Buttons do nothing until updateSettings stores settings. A wheel tap
 * goes to presenter.play, the presenter answers with rotateWheel, and when WheelView reports the
 * stop, the score and pop-up ad checks go back to the presenter. The other screens are fragments
 * on a back stack inside fragment_container, and LocalData mirrors the totals, histories and video
 * watch counts they read.
 */
package com.obdero.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obdero.ads.AdStandIn;
import com.obdero.app.model.AppSettings;
import com.obdero.app.model.Feedback;
import com.obdero.app.model.Score;
import com.obdero.app.utils.CommonUtil;
import com.obdero.app.utils.LocalData;
import com.obdero.app.wheel.WheelView;

/**
 * Home screen: the wheel, the totals and the buttons; hosts the other screens as fragments.
 */
public class WheelActivity extends FragmentActivity implements WheelContract.View, FragmentInterface,
        WheelView.OnSpinListener, View.OnClickListener {
    private String TAG = WheelActivity.class.getSimpleName();
    private WheelContract.Presenter presenter;
    private AppSettings appSettings;
    /**
     * Latest payment-history Score from updatePaymentHistory; PaymentHistoryFragment reads it
     * through getPayHistory, so it can be null before the first answer.
     */
    private Score payHistory;
    /**
     * Set only by the history button, so a history answer that arrives for another reason updates
     * payHistory without opening the screen.
     */
    private boolean showPayHistory;
    private ProgressDialog progressDialog;
    private WheelView wheelView;
    private TextView totalPoints, walletBalance, playingPoints, nextMilestone;
    /**
     * Cached from updatePlayingPoint because calculateScore needs it when the wheel stops.
     */
    private int playingPoint;
    private String imei, email, appId;
    private int appVersionNumber;
    /**
     * Runs the delayed wheel re-enable from showWaitingAlert; onDestroy clears it so that task
     * cannot touch the wheel afterwards.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for CONNECTIVITY_ACTION delivers the current sticky state at once;
            // skipping it avoids a second settings load next to the one onCreate starts, so only
            // real network changes reach the presenter.
            if (!isInitialStickyBroadcast()) {
                presenter.networkStateChanged(isNetworkAvailable(), imei, email, appId, appVersionNumber);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);
        totalPoints = findViewById(R.id.total_points);
        walletBalance = findViewById(R.id.wallet_balance);
        playingPoints = findViewById(R.id.playing_points);
        nextMilestone = findViewById(R.id.next_milestone);
        wheelView = findViewById(R.id.wheel);
        wheelView.setOnSpinListener(this);
        // Every listed button is routed to onClick, which switches on the view id.
        int[] buttons = {R.id.daily_check_in, R.id.watch_video, R.id.redeem_points, R.id.payment_instruction,
                R.id.payment_history, R.id.contact_us};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
        final View fragmentContainer = findViewById(R.id.fragment_container);
        // The container is hidden when the back stack is empty, so the wheel screen shows, and
        // becomes visible as soon as a fragment is pushed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> fragmentContainer.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.GONE : View.VISIBLE));

        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        // With no Google account the email is null and is sent as such.
        email = accounts.length > 0 ? accounts[0].name : null;
        imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        appId = getPackageName();
        try {
            // If the lookup fails, appVersionNumber keeps its default of 0 and that value is sent
            // to the server.
            appVersionNumber = getPackageManager().getPackageInfo(appId, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreate: no package info", e);
        }

        // The presenter must exist before the receiver is registered, since the receiver calls it.
        presenter = new WheelPresenter(this, this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        presenter.getSettings(imei, email, appId, appVersionNumber, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering, dropping pending handler tasks and dismissing the progress dialog keep no
        // callbacks or windows alive past this activity.
        unregisterReceiver(networkReceiver);
        handler.removeCallbacksAndMessages(null);
        doRemoveProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Until updateSettings stores settings, every button is ignored; several branches below
        // read appSettings.
        if (appSettings == null) {
            return;
        }
        LocalData localData = LocalData.getInstance(this);
        // One bundle serves every branch; only the fragments that take arguments receive it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.daily_check_in:
                presenter.doDailyCheckIn(imei, email, appId);
                break;
            case R.id.watch_video:
                // The last watch time and count from LocalData go to the presenter, which calls
                // playVideo back if another video is allowed.
                presenter.doWatchVideo(localData.getVideoWatchTime(), localData.getVideoWatchCount());
                break;
            case R.id.redeem_points:
                // The payment screen starts from the totals that showTotals last wrote to
                // LocalData.
                bundle.putInt(CommonUtil.CURRENT_POINT, localData.getPoint());
                bundle.putInt(CommonUtil.WALLET_BALANCE, localData.getWBalance());
                showFragment(new PaymentFragment(), bundle);
                break;
            case R.id.payment_instruction:
                showFragment(PaymentInstructionFragment.getInstance(appSettings), null);
                break;
            case R.id.payment_history:
                // The flag is raised before the request so that updatePaymentHistory opens the
                // history screen when the answer comes.
                showPayHistory = true;
                presenter.getPaymentHistory(imei, email, appId);
                break;
            case R.id.contact_us:
                bundle.putString(CommonUtil.EMAIL, appSettings.getContactUsEmail());
                bundle.putString(CommonUtil.CHAT_HISTORY, localData.getChatHistory());
                showFragment(new ContactUsFragment(), bundle);
                break;
            default:
                break;
        }
    }

    /**
     * replace plus addToBackStack means each screen takes the container's place and pushes one
     * entry, so Back returns to the previous screen and showHomeScreen can pop all of them. A null
     * bundle leaves the fragment's arguments as they are.
     */
    private void showFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onWheelTapped() {
        // WheelView calls this only when the wheel is enabled, idle, has points and the tap is
        // inside the circle.
        presenter.play();
    }

    @Override
    public void onWheelStopped(int interval, int spinPoint) {
        // interval and spinPoint come from WheelView; playingPoint is the value the presenter last
        // sent through updatePlayingPoint.
        presenter.calculateScore(interval, spinPoint, imei, email, appId, playingPoint, appVersionNumber);
        presenter.showPopupAds();
    }

    @Override
    public void doShowProgressDialog() {
        // The dialog is built once and reused; it cannot be cancelled, so only
        // doRemoveProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void doRemoveProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void rotateWheel(int rotationAngle, int rotationDuration, int interval) {
        wheelView.rotate(rotationAngle, rotationDuration, interval);
    }

    @Override
    public void updatePlayingPoint(int playingPoint) {
        this.playingPoint = playingPoint;
        // The format resource turns 100 into "Playing points: 100".
        playingPoints.setText(getString(R.string.playing_points, playingPoint));
    }

    @Override
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void updateSettings(AppSettings appSettings) {
        // Stored before the null check, so a null answer also clears earlier settings and switches
        // the buttons off again.
        this.appSettings = appSettings;
        if (appSettings == null) {
            return;
        }
        // Either flag being nonzero disables the wheel and shows one message, with the obsolete
        // message taking precedence when both are set; the return skips loading the totals and
        // wheel points.
        if (appSettings.getIsObsolate() != 0 || appSettings.getIsAppSuspended() != 0) {
            wheelView.setEnabled(false);
            showMessage(appSettings.getIsObsolate() != 0 ? appSettings.getObsolationMessage()
                    : appSettings.getSuspensionMessage(), false);
            return;
        }
        LocalData localData = LocalData.getInstance(this);
        // Both histories are kept in LocalData, where the contact screen reads the chat history.
        localData.setPaymentHistory(appSettings.getPaymentHistory());
        localData.setChatHistory(appSettings.getChatHistory());
        showTotals(appSettings.getCurrentPointTotal(), appSettings.getWalletRupees());
        updatePlayingPoint(appSettings.getPlayingPoints());
        // The wheel gets its segments and the presenter its spin allowance, so a spin cannot start
        // before this point.
        wheelView.setPoints(appSettings.getPoints());
        presenter.setPlayCount(appSettings.getNumberOfSpins());
    }

    @Override
    public void updateScore(Score score) {
        showTotals(score.getCurrentPointTotal(), score.getWalletRupees());
    }

    /**
     * Writes both the labels and LocalData, keeping the payment screen's starting totals in step
     * with what is shown.
     */
    private void showTotals(int currentPointTotal, int walletRupees) {
        totalPoints.setText(getString(R.string.total_points, currentPointTotal));
        walletBalance.setText(getString(R.string.wallet_balance, walletRupees));
        LocalData localData = LocalData.getInstance(this);
        localData.setPoint(currentPointTotal);
        localData.setWBalance(walletRupees);
    }

    @Override
    public void showHomeScreen() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack, and
        // the back-stack listener then hides the container.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void showMessage(String message, boolean waiting) {
        // The waiting flag is not used here; each call stacks a new dialog whose OK button only
        // dismisses it.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showInterstitialAd() {
        // When the ad closes, the presenter is re-armed with the spin count from the settings, so
        // appSettings must be non-null by then.
        AdStandIn.showInterstitial(this, () -> presenter.setShowPopUpAdAfterNumberOfSpinsCount(
                appSettings.getShowPopUpAdAfterNumberOfSpins()));
    }

    @Override
    public void playVideo(long timeStamp, int watchCount) {
        // The watch time and count are saved before the video plays, and the reward is requested
        // only from the callback when it is done.
        LocalData.getInstance(this).setVideoWatchTime(timeStamp, watchCount);
        AdStandIn.showRewardedVideo(this, () -> presenter.watchVideo(imei, email, appId));
    }

    @Override
    public void updateMileStone(int milestone) {
        nextMilestone.setText(getString(R.string.next_milestone, milestone));
    }

    @Override
    public void updatePaymentHistory(Score score) {
        payHistory = score;
        if (showPayHistory) {
            showPayHistory = false;
            showFragment(new PaymentHistoryFragment(), null);
        }
    }

    @Override
    public void showWaitingAlert() {
        // Shows the wait message and keeps the wheel off for getWheelEnableTimeSeconds, then turns
        // it on again and resets the spin allowance. For example, 60 seconds becomes 60 * 1000L =
        // 60000 ms, computed in long arithmetic.
        showMessage(appSettings.getSuspensionWaitMessage(), true);
        wheelView.setEnabled(false);
        handler.postDelayed(() -> {
            wheelView.setEnabled(true);
            presenter.setPlayCount(appSettings.getNumberOfSpins());
        }, appSettings.getWheelEnableTimeSeconds() * 1000L);
    }

    @Override
    public void showMillstoneAchievedMessage(String message) {
        // Reaching a milestone clears the flag so the close-to-milestone message can show once
        // again on the way to the next one.
        LocalData.getInstance(this).setSharedMillstoneCloseMessageShown(false);
        showMessage(message, false);
    }

    @Override
    public void showMillstoneIsClosedMessage(String message) {
        LocalData localData = LocalData.getInstance(this);
        // The close message shows at most once until showMillstoneAchievedMessage clears the flag.
        if (!localData.isSharedMillstoneCloseMessageShown()) {
            localData.setSharedMillstoneCloseMessageShown(true);
            showMessage(message, false);
        }
    }

    @Override
    public void sendFeedback(String message) {
        presenter.sendFeedback(new Feedback(imei, email, appId, message));
    }

    @Override
    public void makePayment(Score score) {
        // The Score arrives from the payment screen without identity; it is filled in here before
        // it is sent.
        score.setImei(imei);
        score.setEmail(email);
        score.setAppId(appId);
        presenter.makePayment(score);
    }

    @Override
    public Score getPayHistory() {
        return payHistory;
    }
}
