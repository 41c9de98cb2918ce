package com.android.utils.carrack.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.daltedex.business.config.IBConfig;
import com.daltedex.usage.UsageRecorder;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.server.ConfigServerStandIn;

/**
 * Shared by the bootstrap's and the ad layer's tests: the stand-in config server (started once, its
 * address in the system property bbase.server), the app's own IBConfig, Carrack's static state put
 * back as a fresh process has it, waiting on the main looper, and the usage records written.
 */
public class CarrackTestSupport {
    private static String server;

    /** Starts the stand-in config server once and points bbase.server at it. */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new ConfigServerStandIn().start();
        }
        System.setProperty("bbase.server", server);
    }

    /** The app's BConfigImpl (package-private in com.game.matrix.happyboss). */
    public static IBConfig appConfig() throws Exception {
        Constructor<?> constructor = Class.forName("com.game.matrix.happyboss.BConfigImpl").getDeclaredConstructor();
        constructor.setAccessible(true);
        return (IBConfig) constructor.newInstance();
    }

    /**
     * Carrack's statics as a new process has them: the mediation placeholders, empty lists, the
     * alive check not started and the earlier starts' alive-check threads ended, the process start
     * time now.
     */
    public static void fresh() throws Exception {
        endAliveCheckThreads();
        Carrack.mediation = new DefaultMediation();
        Carrack.mediationManager = new DefaultMediationManager();
        Carrack.mSourceInfoList.clear();
        Carrack.mMediationClickInfoList.clear();
        Carrack.mSwitchListeners.clear();
        Carrack.mPendingRequests.clear();
        Carrack.mInterruptTimes.clear();
        Carrack.mPopUpTemplates.clear();
        Carrack.sProcessStartTime = SystemClock.elapsedRealtime();
        Field started = Carrack.class.getDeclaredField("aliveCheckStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
    }

    /**
     * Ends the threads running Carrack's alive-check Runnable, as the process's death does. That
     * Runnable loops for good and only prints an interrupt, so each thread is interrupted while
     * System.err throws for it: it ends in its catch, after its sleep, holding no lock.
     */
    private static void endAliveCheckThreads() throws Exception {
        Set<Thread> ending = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(Carrack.class.getName() + "$") && frame.getMethodName().equals("run")
                        && "runAliveCheckThread".equals(enclosingMethod(frame.getClassName()))) {
                    ending.add(thread);
                }
            }
        }
        PrintStream err = System.err;
        System.setErr(new PrintStream(err, true) {
            @Override
            public void println(Object x) {
                if (ending.contains(Thread.currentThread())) {
                    throw new Error("the process ended");
                }
                super.println(x);
            }
        });
        try {
            for (Thread thread : ending) {
                thread.setUncaughtExceptionHandler((t, e) -> { });
                while (thread.isAlive()) {
                    thread.interrupt();
                    thread.join(50);
                }
            }
        } finally {
            System.setErr(err);
        }
    }

    private static String enclosingMethod(String className) throws ClassNotFoundException {
        Method method = Class.forName(className, false, Carrack.class.getClassLoader()).getEnclosingMethod();
        return method == null ? null : method.getName();
    }

    /** Waits (running the main looper) until the first-run config load has been handed over. */
    public static void awaitConfig() {
        idleUntil(() -> Carrack.getReferrer() != null);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void idleUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The usage records written so far (UsageRecorder's lines) whose event is the given one. */
    public static List<JSONObject> records(String event) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), UsageRecorder.FILE_NAME);
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                JSONObject record = new JSONObject(line);
                if (record.getString("event").equals(event)) {
                    records.add(record);
                }
            }
        }
        return records;
    }
}
