package kr.or.alnoza.geomobile;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import parkserver.ParkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in park server once and points the app at it; waits for the app's replies. */
public final class TestServer {

    private static ParkServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = new ParkServer(0, Paths.get("stubs/server/data"));
            System.setProperty("geomobile.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
