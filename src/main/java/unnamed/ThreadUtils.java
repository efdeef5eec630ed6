/*
 * One Handler bound to the main looper serves every method. runOnMainThread runs the task inline,
 * synchronously, when already on the main thread, and only queues it from other threads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs UiTasks on the main looper, now or after a delay.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postDelayed(UiTask task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /**
     * Identical to postDelayed; both queue on the same main handler.
     */
    public static void runDelayed(UiTask task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runOnMainThread(UiTask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
