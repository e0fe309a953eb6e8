/*
 * Runs registered work over and over at a fixed period on one shared background HandlerThread.
 * register wraps each WorkRunnable in a TimerLoopRunnable kept in loopRunnableMap. Each tick posts
 * the work and then posts the loop again after its time in milliseconds, but only while the map
 * still holds that same loop for the key. unRegister drops the map entry, so the next tick posts
 * the work one last time and then stops. The handler thread and the map are shared by every caller
 * through the single instance from getInstance.
 */
package com.ixrenia.official.kehuibao.discover.tools;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class TimerScheduler {

    /**
     * Created and started when the class is first initialized. Every loop tick and every work post
     * runs on this one thread, so a slow task delays all the others.
     */
    private static final HandlerThreadWrapper sTimerThread = new HandlerThreadWrapper("work");

    /**
     * Keyed by the work runnable. Holding the current loop for a key is what keeps that loop
     * going, since getRunnable checks for it here.
     */
    private final Map<WorkRunnable, TimerLoopRunnable> loopRunnableMap = new HashMap<>();

    private TimerScheduler() {

    }

    public static TimerScheduler getInstance() {
        return Inner.sInstance;
    }

    public void register(long time, WorkRunnable runnable) {
        register(time, runnable, false);
    }

    /**
     * Registering the same work again cancels its pending tick and restarts the period from now
     * with the new time. With isEffect the work also runs once right away; for example,
     * register(1000, r, true) runs r now and then about every 1000 ms.
     */
    public void register(long time, WorkRunnable runnable, boolean isEffect) {
        if (time < 1) {
            throw new RuntimeException("register time < 1 .");
        }

        TimerLoopRunnable loopRunnable = getLoopRunnable(runnable);
        if (loopRunnable != null) {
            sTimerThread.getHandler().removeCallbacks(loopRunnable);
            loopRunnable.time = time;
        } else {
            loopRunnable = addLoopRunnable(runnable, time);
        }

        if (isEffect) {
            sTimerThread.getHandler().post(runnable);
        }
        sTimerThread.getHandler().postDelayed(loopRunnable, loopRunnable.time);
    }

    public void unRegister(WorkRunnable runnable) {
        unRegister(runnable, false);
    }

    public void unRegister(WorkRunnable runnable, boolean once) {
        try {
            if (once) {
                // This only drops queued posts of the work itself; a loop tick that is already
                // queued still fires once.
                sTimerThread.getHandler().removeCallbacks(runnable);
            }
            removeLoopRunnable(runnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private TimerLoopRunnable getLoopRunnable(WorkRunnable runnable) {
        if (!loopRunnableMap.containsKey(runnable)) {
            return null;
        }
        return loopRunnableMap.get(runnable);
    }

    private TimerLoopRunnable addLoopRunnable(WorkRunnable keyRunnable, long time) {
        removeLoopRunnable(keyRunnable);

        TimerLoopRunnable loopRunnable = new TimerLoopRunnable(keyRunnable, time) {
            @Override
            public TimerLoopRunnable getRunnable() {
                // Returns null once this loop has been removed or replaced, which ends its chain
                // of reposts.
                if (loopRunnableMap.get(keyRunnable) == this) {
                    return this;
                }
                return null;
            }
        };
        loopRunnableMap.put(keyRunnable, loopRunnable);
        return loopRunnable;
    }

    private void removeLoopRunnable(WorkRunnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!loopRunnableMap.containsKey(runnable)) {
            return;
        }

        loopRunnableMap.remove(runnable);
    }

    private static class HandlerThreadWrapper {

        private final Handler handler;

        public HandlerThreadWrapper(String name) {
            HandlerThread thread = new HandlerThread("TimerScheduler-" + name);
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }

        public Handler getHandler() {
            return handler;
        }
    }

    private abstract static class TimerLoopRunnable implements Runnable {

        private final WorkRunnable workRunnable;
        private long time;

        public TimerLoopRunnable(WorkRunnable workRunnable, long time) {
            this.workRunnable = workRunnable;
            this.time = time;
        }

        @Override
        public void run() {
            sTimerThread.getHandler().post(workRunnable);

            TimerLoopRunnable loopRunnable = getRunnable();
            if (loopRunnable != null) {
                sTimerThread.getHandler().postDelayed(loopRunnable, loopRunnable.time);
            }
        }

        public abstract TimerLoopRunnable getRunnable();
    }

    public interface WorkRunnable extends Runnable {

    }

    private static class Inner {
        private static final TimerScheduler sInstance = new TimerScheduler();
    }

}
