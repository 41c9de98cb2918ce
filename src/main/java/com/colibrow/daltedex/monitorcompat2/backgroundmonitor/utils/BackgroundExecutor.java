/*
 * Keeps one single-thread scheduled executor per thread type and serial name. Tasks sharing a
 * queue therefore run one after another in schedule order. Tasks given an id are tracked across
 * queues, so cancelAll reaches every task with that id, whatever its serial.
 */
package com.colibrow.daltedex.monitorcompat2.backgroundmonitor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in the background, one at a time and in order per serial name and thread type.
 * A task given an id can be cancelled by that id until it has run.
 */
public final class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    /**
     * Keyed by thread name. Each queue is made once and never shut down, and its daemon thread
     * does not keep the JVM alive.
     */
    private static final Map<String, ScheduledExecutorService> sQueues = new HashMap<>();

    /**
     * Finished futures are pruned only when a new task is added under the same id.
     */
    private static final Map<String, List<Future<?>>> sTasks = new HashMap<>();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task, String id, String serial, ThreadType type) {
        execute(task, id, 0, serial, type);
    }

    /**
     * Synchronized so that both maps change together. For example, serial db and type IO share the
     * queue BackgroundExecutor-IO-db. With a delay of 0, a task runs once the earlier tasks on its
     * queue finish.
     */
    public static synchronized void execute(Runnable task, String id, long delayMillis, String serial, ThreadType type) {
        String name = "BackgroundExecutor-" + type + "-" + serial;
        ScheduledExecutorService queue = sQueues.get(name);
        if (queue == null) {
            queue = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            });
            sQueues.put(name, queue);
        }
        Future<?> future = queue.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        if (id != null) {
            List<Future<?>> futures = sTasks.computeIfAbsent(id, k -> new ArrayList<>());
            futures.removeIf(Future::isDone);
            futures.add(future);
        }
    }

    /**
     * Cancelling has no effect on tasks already finished. A running task is interrupted only when
     * mayInterrupt is true. The id is forgotten, so a later execute with it starts a new list.
     */
    public static synchronized void cancelAll(String id, boolean mayInterrupt) {
        List<Future<?>> futures = sTasks.remove(id);
        if (futures != null) {
            for (Future<?> future : futures) {
                future.cancel(mayInterrupt);
            }
        }
    }

}
