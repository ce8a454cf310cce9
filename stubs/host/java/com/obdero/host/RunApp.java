package com.obdero.host;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.app.WheelActivity;
import com.obdero.app.api.APIClient;
import com.obdero.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the host phone: starts WheelActivity under Robolectric, as a user's device starts
 * the launcher activity, against the backend stand-in on a loopback port. Only the host's part is
 * set here: a device account and a device id, through Robolectric's shadows. Run on its own (see
 * README), it waits for the settings, saves target/home-screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class RunApp {
    private static BackendStandIn backend;

    /**
     * Starts the backend stand-in once, then the app for the player with this e-mail, and waits
     * for its settings.
     */
    public static ActivityController<WheelActivity> start(String email) throws Exception {
        if (backend == null) {
            backend = new BackendStandIn();
            System.setProperty("api.base.url", backend.getBaseUrl());
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(AccountManager.get(application)).addAccount(new Account(email, "com.google"));
        shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        ActivityController<WheelActivity> controller = Robolectric.buildActivity(WheelActivity.class).setup();
        waitForBackend();
        return controller;
    }

    /**
     * Runs the main looper until no call to the backend is open: Retrofit answers on OkHttp's
     * threads and hands the callbacks to the main looper.
     */
    public static void waitForBackend() throws InterruptedException {
        Dispatcher dispatcher = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        shadowOf(Looper.getMainLooper()).idle();
        while (dispatcher.runningCallsCount() > 0) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        View home = start("player@example.com").get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home-screen.png; the home screen shows:");
        printTexts(home);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
