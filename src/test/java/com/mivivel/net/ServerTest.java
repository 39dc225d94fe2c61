/*
 * Base class for tests that run the app against the local ApiServer. The server starts once per
 * class and is reset after each test. until polls a condition while running the main looper, and
 * userInfo blocks until a user-info request finishes. offline runs code with the app.server
 * property pointing at an address on port 1 on the loopback, then starts ApiServer again.
 */
package com.mivivel.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.*;
import com.mivivel.server.ApiServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** After each test, so that the next app start already meets a fresh account. */
    @After
    public void resetServer() {
        ApiServer.reset();
    }

    /**
     * The condition is checked every 5 ms, and the main looper runs between checks. The call
     * returns at once if the condition is already true and fails with "timed out" after 5 s of
     * real time.
     */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); LockSupport.parkNanos(5000000)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void userInfo() {
        AtomicBoolean done = new AtomicBoolean();
        // The callback only sets the flag, and until keeps the main looper running until it is
        // set.
        NetWork.requestUserInfo(() -> done.set(true));
        until(done::get);
    }

    public static void offline(Runnable run) {
        // ApiServer.start runs in finally, so it runs again even when run throws.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            run.run();
        } finally {
            ApiServer.start();
        }
    }
}
