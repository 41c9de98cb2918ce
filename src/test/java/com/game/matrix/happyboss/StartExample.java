package com.game.matrix.happyboss;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.carrack.sdk.CarrackTestSupport;
import com.daltedex.usage.UsageRecorder;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start example, not a test (its name is outside surefire's test patterns): the
 * host's part of a run. It starts the stand-in config server and points bbase.server at it;
 * Robolectric creates the application from the manifest; the game starts, the user accepts the
 * agreement, and on the next start the launch splash shows. It prints the screen's views, the
 * messages sent to Unity and the usage records written.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        CarrackTestSupport.startServer();
        System.out.println("== config server (stand-in): " + System.getProperty("bbase.server"));

        ActivityController<SplashPlayerActivity> game = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        printScreen("first start, before the agreement", game.get());
        game.get().onUnityClickUserAgreement();
        CarrackTestSupport.awaitConfig();

        // The game closes and its process starts again: the application once more.
        game.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onCreate();
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        idleUntil(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains("LaunchAdLoadFinish_A2U")));
        printScreen("next start, after the agreement: the launch splash", game.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        printScreen("after the splash's countdown", game.get());

        System.out.println("== messages sent to Unity");
        UnityPlayer.sentMessages.forEach(m -> System.out.println("  " + m));
        System.out.println("== usage records");
        File records = new File(RuntimeEnvironment.getApplication().getFilesDir(), UsageRecorder.FILE_NAME);
        Files.readAllLines(records.toPath()).forEach(line -> System.out.println("  " + line));
    }

    private static void printScreen(String title, Activity activity) {
        System.out.println("== screen: " + title);
        printView(activity.findViewById(android.R.id.content), "  ");
    }

    private static void printView(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
