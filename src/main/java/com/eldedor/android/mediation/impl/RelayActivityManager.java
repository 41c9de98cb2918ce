/*
 * Queues ARunnables under a lock and starts RelayActivity, whose onCreate drains the queue and
 * runs each runnable with that activity. One queue is shared by all callers through the single
 * instance. A relay start may therefore run several runnables, and a later start may find the
 * queue already empty.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Runs code that needs an Activity when none is in front: it starts RelayActivity, which runs the
 * pending code with itself and finishes.
 */
public class RelayActivityManager {
    public interface ARunnable {
        void run(Activity activity);
    }

    private static final RelayActivityManager INSTANCE = new RelayActivityManager();
    private final ArrayList<ARunnable> pending = new ArrayList<>();

    public static RelayActivityManager getInstance() {
        return INSTANCE;
    }

    public void runWithRelayActivity(Context context, ARunnable runnable) {
        synchronized (pending) {
            pending.add(runnable);
        }
        Intent intent = new Intent(context, RelayActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void runPending(Activity activity) {
        ArrayList<ARunnable> runnables;
        synchronized (pending) {
            // Copying and clearing under the lock, then running outside it, lets other threads
            // queue work while the runnables run.
            runnables = new ArrayList<>(pending);
            pending.clear();
        }
        for (ARunnable runnable : runnables) {
            runnable.run(activity);
        }
    }
}
