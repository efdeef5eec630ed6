package com.garrilix.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garrilix.AppApplication;
import com.garrilix.wifi.main.service.PollingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

/**
 * Shared by the tests and the launcher: the API stand-in, waiting on the main looper, and
 * following the screens an activity starts.
 */
public class TestSupport {

    /**
     * Starts the API stand-in and lets bindService reach a real PollingService, as the system
     * would (Robolectric hands out a null binder otherwise).
     */
    public static void startHost() {
        ApiStubServer.ensureStarted();
        // The app keeps these in statics, which outlive one test's application: start each test
        // as a fresh process would.
        setStatic(AppApplication.class, "sessionId", null);
        setStatic(AppApplication.class, "lastBackgroundTime", 0L);
        AppApplication.activityStartCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        PollingService service = Robolectric.setupService(PollingService.class);
        Intent intent = new Intent(app, PollingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PollingService.class), service.onBind(intent));
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            idle(50);
        }
    }

    /** Lets the main looper run for the given virtual time and the real threads catch up. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
