/*
 * Runs a callback on a single background thread, first right away and then one minute after each
 * run finishes, until stop shuts the thread down.
 */
package rs.example.goldan99.helper;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class NotificationManager1 {
    private final Function0 notificationFunction;
    private final ScheduledExecutorService executor;

    public NotificationManager1(Function0 notificationFunction) {
        this.notificationFunction = Objects.requireNonNull(notificationFunction, "notificationFunction");
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static final void triggerNotification(NotificationManager1 notificationManager1) {
        notificationManager1.notificationFunction.invoke();
    }

    public final void start() {
        // With fixed delay a slow callback pushes later runs back instead of overlapping; if it
        // throws, later runs are suppressed.
        this.executor.scheduleWithFixedDelay(() -> triggerNotification(this), 0L, 1L, TimeUnit.MINUTES);
    }

    public final void stop() {
        // Lets a running callback finish; calling start afterwards is rejected with
        // RejectedExecutionException.
        this.executor.shutdown();
    }
}
