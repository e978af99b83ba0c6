package rs.example.goldan99.helper;

import androidx.lifecycle.j0_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import m6.a_2;

import n6.i_2;

/**
 * Runs the notification function once a minute on a single background thread.
 */
public final class NotificationManager1 {
    private final a_2 notificationFunction;
    private final ScheduledExecutorService executor;

    public NotificationManager1(a_2 notificationFunction) {
        i_2.e(notificationFunction, "notificationFunction");
        this.notificationFunction = notificationFunction;
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        i_2.d(service, "newSingleThreadScheduledExecutor(...)");
        this.executor = service;
    }

    public static final void triggerNotification(NotificationManager1 notificationManager1) {
        notificationManager1.notificationFunction.a();
    }

    public final void start() {
        // The first run is immediate. With a fixed delay, each run starts a minute after the
        // previous one ends, so runs never overlap.
        this.executor.scheduleWithFixedDelay(new j0_2(6, this), 0L, 1L, TimeUnit.MINUTES);
    }

    public final void stop() {
        // A running call finishes, but no more are scheduled. The executor cannot restart, so
        // calling start after stop throws.
        this.executor.shutdown();
    }
}
