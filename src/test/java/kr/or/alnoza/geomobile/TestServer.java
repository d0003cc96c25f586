package kr.or.alnoza.geomobile;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;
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

    /** The stand-in server's live rows of a table, for a test that changes what it answers. */
    @SuppressWarnings("unchecked")
    public static List<Object> rows(String table) throws Exception {
        Field data = ParkServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (List<Object>) ((Map<String, Object>) data.get(server)).get(table);
    }

    /** MenuActivity on a tab, started as the home buttons start it. */
    public static MenuActivity openMenu(int tab, int brandPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra(Extras.IntentKey.MENU_SELECT_POSITION, tab)
                .putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, brandPage);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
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
