package com.obdero.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdero.app.api.APIClient;
import com.obdero.app.utils.LocalData;
import com.obdero.host.RunApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the app driven as a user drives it, from WheelActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelActivityTest {
    private static final String WAIT_MESSAGE = "You have used your spins, the wheel opens again in a minute";
    private static final String SUSPENSION_MESSAGE = "Too many spins: your account is suspended for an hour";
    private static final String CLOSE_MESSAGE = "You are close to your next milestone, keep spinning!";
    private static final String ACHIEVED_MESSAGE = "Congratulations, you reached a milestone! Redeem your points.";

    /**
     * Supplies the running method's name, from which start builds the account email.
     */
    @Rule
    public TestName testName = new TestName();
    private WheelActivity activity;
    /**
     * Call names given a server-error handler, so tearDown can remove them.
     */
    private final List<String> failingCalls = new ArrayList<>();

    @After
    public void tearDown() {
        // Clearing LocalData and removing the error handlers keep one test's state from reaching
        // the next.
        LocalData.getInstance(RuntimeEnvironment.getApplication()).clear();
        for (String call : failingCalls) {
            server().removeContext("/api/" + call);
        }
    }

    private static Object backend() {
        return ReflectionHelpers.getStaticField(RunApp.class, "backend");
    }

    private static HttpServer server() {
        return ReflectionHelpers.getField(backend(), "server");
    }

    /**
     * Has the backend stand-in answer this call with a server error, which leaves no body.
     */
    private void answerServerError(String call) {
        // HttpServer routes to the context with the longest matching path, so this handler answers
        // this call ahead of any broader one.
        server().createContext("/api/" + call, exchange -> {
            // Length -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failingCalls.add(call);
    }

    private void start() throws Exception {
        activity = RunApp.start(testName.getMethodName() + "@example.com").get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        // Waiting here lets the reply reach the activity before the caller asserts.
        RunApp.waitForBackend();
    }

    /**
     * Messages of the dialogs shown so far, oldest first.
     */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded to keep the loading dialog out
            // of the messages.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    private static String lastMessage() {
        List<String> messages = messages();
        // Throws IndexOutOfBoundsException if no message has been shown yet.
        return messages.get(messages.size() - 1);
    }

    private static void closeDialog(String message) throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs are clicked, so one closed earlier with the same text is not
            // pressed again.
            if (dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Closing a dialog can start a call, such as the video reward, so the backend is awaited
        // here.
        RunApp.waitForBackend();
    }

    private void watchVideo() throws Exception {
        click(R.id.watch_video);
        // Closing the video placeholder runs the reward callback that asks the server for the
        // points.
        closeDialog("Video placeholder: close it to get your reward");
    }

    /**
     * Taps the wheel's centre and lets it turn to the end.
     */
    private void spin() throws Exception {
        View wheel = activity.findViewById(R.id.wheel);
        // A touch at the centre falls inside the circle, so the wheel reports the tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        // Seven seconds of main-looper time lets every rotation step run, then the score call is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        RunApp.waitForBackend();
    }

    @Test
    public void startShowsTheSettingsAndKeepsThemInLocalData() throws Exception {
        start();

        // A fresh account starts at 0 points, Rs. 0, 100 playing points and a milestone of 50.
        assertEquals("Total points: 0", text(R.id.total_points));
        assertEquals("Wallet: Rs. 0", text(R.id.wallet_balance));
        assertEquals("Playing points: 100", text(R.id.playing_points));
        assertEquals("Next milestone: 50 points", text(R.id.next_milestone));
        assertTrue(activity.findViewById(R.id.wheel).isEnabled());

        click(R.id.daily_check_in);
        // After LocalData is cleared, the second start still shows 20, so the total comes from the
        // server's settings.
        LocalData.getInstance(activity).clear();
        start();
        assertEquals("Total points: 20", text(R.id.total_points));
        assertEquals(20, LocalData.getInstance(activity).getPoint());
    }

    @Test
    public void obsoleteAppShowsItsMessageAndKeepsTheWheelOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.obdero.app").versionCode = 0;
        start();

        assertEquals("This version is no longer served, please update the app", lastMessage());
        assertFalse(activity.findViewById(R.id.wheel).isEnabled());
    }

    @Test
    public void networkComingBackLoadsTheSettingsThatFailed() throws Exception {
        start();
        // The backend stand-in answers one call at a time: holding it keeps the load open until
        // it is cancelled, as when the device is offline.
        synchronized (backend()) {
            // The new activity's settings load waits behind the held backend, and cancelAll drops
            // it, so updateSettings never runs and the label stays empty.
            activity = Robolectric.buildActivity(WheelActivity.class).setup().get();
            ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher().cancelAll();
        }
        RunApp.waitForBackend();
        assertEquals("", text(R.id.total_points));

        // A broadcast sent after registration is not the initial sticky one, so the receiver asks
        // the presenter to load again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RunApp.waitForBackend();

        assertEquals("Total points: 0", text(R.id.total_points));
    }

    @Test
    public void spinAddsThePointsOfTheSegmentUnderThePointer() throws Exception {
        start();
        spin();

        Matcher matcher = Pattern.compile("Your score is \n\nCurrent point : (\\d+)\nTotal point: (\\d+)").matcher(lastMessage());
        assertTrue(lastMessage(), matcher.matches());
        int spinPoint = Integer.parseInt(matcher.group(1));
        assertTrue(List.of(10, 50, 20, 100, 5, 40, 15, 75).contains(spinPoint));
        // Starting from 0, one spin makes the total equal the spin point, and playing points grow
        // from 100 by the same amount.
        assertEquals(spinPoint, Integer.parseInt(matcher.group(2)));
        assertEquals("Total points: " + spinPoint, text(R.id.total_points));
        assertEquals("Playing points: " + (100 + spinPoint), text(R.id.playing_points));

        // A failed spin call leaves the shown total as it was.
        answerServerError("Spin");
        spin();
        assertEquals("Total points: " + spinPoint, text(R.id.total_points));
    }

    @Test
    public void spinWithoutNetworkSendsNothing() throws Exception {
        start();
        // With no active network, isNetworkAvailable is false, and the spin shows no message and
        // changes no total.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        spin();

        assertTrue(messages().isEmpty());
        assertEquals("Total points: 0", text(R.id.total_points));
    }

    @Test
    public void spinLimitKeepsTheWheelOffThenRearmsItAndTheServerSuspends() throws Exception {
        start();
        // The wait message first appears after the fifth spin, and it leaves the wheel off.
        for (int i = 0; i < 5; i++) {
            assertFalse(messages().contains(WAIT_MESSAGE));
            spin();
        }
        assertEquals(1, Collections.frequency(messages(), WAIT_MESSAGE));
        String total = text(R.id.total_points);
        assertFalse(activity.findViewById(R.id.wheel).isEnabled());

        // After 60 seconds the wheel is back on; the next spin is answered with the suspension and
        // adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        spin();
        assertEquals(SUSPENSION_MESSAGE, lastMessage());
        assertEquals(total, text(R.id.total_points));
        // Four more spins complete another run of five, bringing the second wait message; a new
        // start then shows the suspension again.
        for (int i = 0; i < 4; i++) {
            spin();
        }
        assertEquals(2, Collections.frequency(messages(), WAIT_MESSAGE));

        start();
        assertEquals(SUSPENSION_MESSAGE, lastMessage());
    }

    @Test
    public void popUpAdShowsAfterItsSpinsAndIsRearmedWhenClosed() throws Exception {
        start();
        for (int i = 0; i < 5; i++) {
            spin();
            // The ad first shows after the third spin and is closed there; the next two spins
            // bring no second ad.
            assertEquals(i < 2 ? 0 : 1, Collections.frequency(messages(), "Ad placeholder"));
            if (i == 2) {
                closeDialog("Ad placeholder");
            }
        }
    }

    @Test
    public void dailyCheckInAddsItsPoints() throws Exception {
        start();
        click(R.id.daily_check_in);
        assertEquals("Daily check-in done: 20 points added", lastMessage());
        assertEquals("Total points: 20", text(R.id.total_points));

        // With the check-in call failing, the total stays at 20.
        answerServerError("DailyCheckIn");
        click(R.id.daily_check_in);
        assertEquals("Total points: 20", text(R.id.total_points));
    }

    @Test
    public void watchedVideoAddsItsPoints() throws Exception {
        start();
        watchVideo();
        assertEquals("Thanks for watching: 15 points added", lastMessage());
        assertEquals("Total points: 15", text(R.id.total_points));
        assertEquals(1, LocalData.getInstance(activity).getVideoWatchCount());

        answerServerError("WatchVideo");
        watchVideo();
        assertEquals("Total points: 15", text(R.id.total_points));
    }

    @Test
    public void videoLimitPerHourEndsAfterAnHour() throws Exception {
        start();
        // Three videos use up the hour; the fourth click shows the limit message and adds nothing,
        // leaving 3 x 15 = 45.
        for (int i = 0; i < 3; i++) {
            watchVideo();
        }
        click(R.id.watch_video);
        assertEquals("Video limit ends, please wait for 60 Minutes", lastMessage());
        assertEquals("Total points: 45", text(R.id.total_points));

        // A watch time 61 minutes back with a count of 3 lets the next video count, adding 15 for
        // 60 and restarting the count at 1.
        LocalData.getInstance(activity).setVideoWatchTime(System.currentTimeMillis() - 61 * 60000L, 3);
        watchVideo();
        assertEquals("Total points: 60", text(R.id.total_points));
        assertEquals(1, LocalData.getInstance(activity).getVideoWatchCount());
    }

    @Test
    public void milestoneCloseMessageShowsOnceThenTheAchievedOne() throws Exception {
        start();
        // Check-in plus video gives 35 and the close message shows once; another check-in does not
        // repeat it and brings no achieved message.
        click(R.id.daily_check_in);
        watchVideo();
        assertEquals(1, Collections.frequency(messages(), CLOSE_MESSAGE));
        click(R.id.daily_check_in);
        assertEquals(1, Collections.frequency(messages(), CLOSE_MESSAGE));
        assertFalse(messages().contains(ACHIEVED_MESSAGE));

        // The next video brings the achieved message and moves the next milestone to 300.
        watchVideo();
        assertTrue(messages().contains(ACHIEVED_MESSAGE));
        assertEquals("Next milestone: 300 points", text(R.id.next_milestone));

        JsonObject settings = ReflectionHelpers.getField(backend(), "settings");
        JsonElement milestones = settings.get("milestones");
        settings.add("milestones", new JsonArray());
        try {
            start();
            assertEquals("Next milestone: 0 points", text(R.id.next_milestone));
        } finally {
            settings.add("milestones", milestones);
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null".
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private void assertHomeScreen() {
        // An empty back stack means only the wheel screen shows.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void redeemKeepsWalletAndHistoryThatTheHistoryScreenShows() throws Exception {
        start();
        // 20 + 15 + 15 = 50 points, the balance the redeem screen then shows.
        click(R.id.daily_check_in);
        watchVideo();
        watchVideo();
        click(R.id.redeem_points);
        assertEquals("Point balance: 50", text(R.id.point_balance));
        assertEquals("Rs. 0", text(R.id.cash_wallet));

        // Picking an option and a ten-digit number and redeeming gives Rs. 5 and returns to the
        // home screen.
        click(R.id.paytm);
        type(R.id.enter_mobile_number, "9876543210");
        click(R.id.redeem);

        assertEquals("Redeemed: Rs. 5 added to your wallet", lastMessage());
        assertEquals("Wallet: Rs. 5", text(R.id.wallet_balance));
        assertEquals(5, LocalData.getInstance(activity).getWBalance());
        assertTrue(LocalData.getInstance(activity).getPaymentHistory().contains("Paytm 9876543210: Rs. 5"));
        assertHomeScreen();

        // The history button fetches the history and opens the screen that shows the new line.
        click(R.id.payment_history);
        assertTrue(text(R.id.history).contains("Paytm 9876543210: Rs. 5"));
    }

    @Test
    public void redeemWithoutAnOptionOrWithAShortNumberShowsItsError() throws Exception {
        start();
        click(R.id.redeem_points);
        // Redeeming with no option chosen shows a dialog, not a field error.
        click(R.id.redeem);
        assertEquals("Please select a payment option", lastMessage());

        click(R.id.mobile_recharge);
        type(R.id.enter_mobile_number, "12345");
        click(R.id.redeem);
        assertEquals("Enter a valid mobile number", error(R.id.enter_mobile_number));
        // A five-digit number marks the field and keeps the payment screen open.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With the redeem call failing, a valid number still leaves the payment screen open.
        answerServerError("Redeems");
        type(R.id.enter_mobile_number, "9876543210");
        click(R.id.redeem);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void paymentInstructionShowsTheSettingsHtml() throws Exception {
        start();
        click(R.id.payment_instruction);
        // The instruction screen shows the settings' HTML as plain text.
        assertTrue(text(R.id.instruction).startsWith("How to redeem"));
        assertTrue(text(R.id.instruction).contains("pick Paytm or Mobile recharge"));
    }

    @Test
    public void contactUsSendsTheMessageAndItsChatHistoryShows() throws Exception {
        start();
        click(R.id.contact_us);
        assertEquals("Write to us at support@spinwheel.example", text(R.id.email));
        // An empty message marks the field and sends nothing.
        click(R.id.send);
        assertEquals("Please write a message", error(R.id.message));

        type(R.id.message, "Where is my payment?");
        // Sending shows the thanks dialog and returns to the home screen.
        click(R.id.send);
        assertEquals("Thank you for writing to us, we will reply soon", lastMessage());
        assertHomeScreen();

        // After a new start, the chat history from the settings includes the message sent above.
        start();
        click(R.id.contact_us);
        assertEquals("You: Where is my payment?", text(R.id.chat_History).trim());
    }
}
