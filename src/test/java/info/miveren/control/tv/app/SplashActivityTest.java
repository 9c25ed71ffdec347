package info.miveren.control.tv.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import info.miveren.control.tv.app.activity.SelectBrandActivity;
import info.miveren.control.tv.app.activity.SplashActivity;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String NOTHING = "{interstitials:[],interstitialsOrder:[],appPackage:''}";
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private static volatile String configuration;
    private static HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Serves {@link #configuration} at url_configuration; 404 while it is null, and for other paths. */
    @Before
    public void serve() throws Exception {
        requested.clear();
        if (server == null) {
            URL url = new URL(context.getString(R.string.url_configuration));
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath(), text = path.equals(url.getPath()) ? configuration : null;
                requested.add(path);
                byte[] body = text == null ? new byte[0] : text.getBytes(UTF_8);
                exchange.sendResponseHeaders(text == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
    }

    private Intent launcherIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private SplashActivity launch(String served) {
        configuration = served;
        return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the app until the splash starts another activity, and returns its intent. */
    private static Intent next(Activity splash) throws InterruptedException {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void assertSelectBrand(Activity splash, String configurationText) throws InterruptedException {
        Intent intent = next(splash);
        assertEquals(SelectBrandActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(configurationText, intent.getStringExtra("APP_C_KEY"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherStartsSplashWithItsLayoutAndTheFacebookSdk() throws Exception {
        assertEquals(SplashActivity.class.getName(), launcherIntent().getComponent().getClassName());
        SplashActivity splash = launch(NOTHING);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.buttonRetry).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.layoutCrossApp).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
        next(splash);
    }

    @Test
    public void configurationWithoutAdsOrCrossPackageHandsItsTextToSelectBrand() throws Exception {
        assertSelectBrand(launch(NOTHING), NOTHING);
    }
}
