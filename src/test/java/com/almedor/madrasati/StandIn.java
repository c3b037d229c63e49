package com.almedor.madrasati;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;

import service.SchoolService;

/**
 * Base of the tests that reach the school web service stand-in, as the JVM's HTTP proxy; waits
 * for the app's AsyncTasks.
 */
abstract class StandIn {
    /**
     * The JVM's HTTP proxy port; changing it affects the connections opened afterwards.
     */
    private static final String PORT = "http.proxyPort";

    /** Starts the stand-in on the proxy port surefire sets, once per JVM. */
    @BeforeClass
    public static void start() throws Exception {
        // The property is both the once-per-JVM guard and the remembered real port that up()
        // restores. Without it, each test class would try to bind the same port again and fail.
        if (System.getProperty("school.standin") == null) {
            // parseInt fails when http.proxyPort is missing, so the property must be set before
            // any test runs.
            SchoolService.start(Integer.parseInt(System.getProperty(PORT)), Paths.get(SchoolService.DEFAULT_DATA));
            System.setProperty("school.standin", System.getProperty(PORT));
        }
    }

    /** Points the app at a port where nothing answers, until up(). */
    static void down() throws IOException {
        // Port 0 makes the OS pick a free port. The socket closes at once, so connections there
        // are refused unless something else takes the port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(PORT, String.valueOf(free.getLocalPort()));
        }
    }

    /**
     * Runs after every test, so a test that called down() cannot leave later tests pointed at the
     * dead port.
     */
    @After
    public void serviceUp() {
        up();
    }

    static void up() {
        // Needs start() to have run first: System.setProperty throws NullPointerException when
        // school.standin was never set.
        System.setProperty(PORT, System.getProperty("school.standin"));
    }

    /** Runs the main looper until the condition holds, the background tasks answering meanwhile. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 20 seconds (20,000,000,000 ns) and fails with "timed out"
        // after that. The sleep gives background threads time to post their results.
        for (long end = System.nanoTime() + 20_000_000_000L; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.nanoTime() < end);
            // Runs what has been posted to the main looper so far, which is where results from
            // background work arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
