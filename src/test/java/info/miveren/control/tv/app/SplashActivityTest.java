/*
 * Launches SplashActivity under Robolectric against a local HTTP server that serves a chosen
 * configuration text. Each test then checks where the splash leads: to SelectBrandActivity with
 * the text in APP_C_KEY, to the offline dialog and retry button, to the cross-promotion screen, or
 * to interstitials shown through the network adapters. serve starts one server for the class on
 * the host and port of url_configuration. Each test sets configuration through launch and inspects
 * requested for the paths fetched. waitFor and next idle the main looper so that fetch results and
 * handler-posted SDK callbacks run.
 */
package info.miveren.control.tv.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import info.miveren.control.tv.app.activity.SelectBrandActivity;
import info.miveren.control.tv.app.activity.SplashActivity;
import info.miveren.control.tv.app.util.AppUtils;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Lenient JSON with unquoted keys and single quotes: no units, no order and an empty package,
     * which takes the splash straight to SelectBrand.
     */
    private static final String NOTHING = "{interstitials:[],interstitialsOrder:[],appPackage:''}";
    /**
     * Filled on the server's thread and read by the test thread, hence a concurrent list; it is
     * static so the one server's handler can reach it.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * volatile because launch sets it on the test thread while the server thread reads it; null
     * makes every request a 404.
     */
    private static volatile String configuration;
    /**
     * Created once and kept for the whole class, since binding the same port a second time would
     * fail.
     */
    private static HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Serves {@link #configuration} at url_configuration, else 404. */
    @Before
    public void serve() throws Exception {
        // Cleared first so each test sees only its own requests.
        requested.clear();
        if (server == null) {
            URL url = new URL(context.getString(R.string.url_configuration));
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext("/", exchange -> {
                // Only the configuration path is answered with configuration; other paths, such as
                // /cross.png, get 404 but are still recorded in requested.
                String path = exchange.getRequestURI().getPath(), text = path.equals(url.getPath()) ? configuration : null;
                requested.add(path);
                byte[] body = text == null ? new byte[0] : text.getBytes(UTF_8);
                // For a 404 the length is 0, which HttpServer treats as a chunked reply, here an
                // empty body ended by close.
                exchange.sendResponseHeaders(text == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
    }

    private static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private SplashActivity launch(String served) {
        configuration = served;
        return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each time;
        // past that the assertion fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    /** Runs the app until the splash starts another activity, and returns its intent. */
    private static Intent next(Activity splash) throws InterruptedException {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // waitFor only peeks, leaving the intent queued; getNext then consumes it, so a later call
        // waits for a further start.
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
        assertEquals(View.GONE, splash.findViewById(R.id.layoutCrossApp).getVisibility());
        // There is exactly one activation line, and the logger throws unless the SDK was
        // initialised, so the splash did both, once.
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
        next(splash);
    }

    @Test
    public void configurationWithoutAdsOrCrossPackageHandsItsTextToSelectBrand() throws Exception {
        assertSelectBrand(launch(NOTHING), NOTHING);
    }

    @Test
    public void offlineShowsTheDialogAndRetryFetchesOnceOnline() throws Exception {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(NOTHING);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_internet_mandatory_title), text(dialog, R.id.alertTitle));
        assertEquals(context.getString(R.string.noInternetConnection), text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        View retry = splash.findViewById(R.id.buttonRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // While still offline, a retry shows the dialog again and requests nothing from the
        // server.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && requested.isEmpty());
        shadowOf(manager).setActiveNetworkInfo(online);
        retry.performClick();
        // Checked right after the click: an online retry hides the button as INVISIBLE, not GONE,
        // before the fetch completes.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertSelectBrand(splash, NOTHING);
    }

    @Test
    public void configurationThatCannotBeFetchedOrReadHandsOnEmptyText() throws Exception {
        // null makes the server answer 404, and the second text is served with 200 but cannot be
        // parsed; both hand on an empty string.
        assertSelectBrand(launch(null), "");
        assertSelectBrand(launch("not a configuration"), "");
    }

    @Test
    public void crossScreenShowsItsImageAndOpenMarksThePackageSoItIsNotShownAgain() throws Exception {
        // The image is on the same server as the configuration, so fetching it shows up in
        // requested as /cross.png.
        String image = context.getString(R.string.url_configuration).replace("configuration.json", "cross.png");
        // One unit with network type NONE, a package not yet marked, and an image; this brings up
        // the cross screen.
        String cross = "{interstitials:[{id:1,networkType:NONE}],interstitialsOrder:[[1]],appPackage:'com.example.cross',appImage:'" + image + "'}";
        SplashActivity splash = launch(cross);
        waitFor(() -> requested.contains("/cross.png"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutCrossApp).getVisibility());
        splash.findViewById(R.id.buttonOpenCross).performClick();
        // Open stores true under the package name, then starts the store page.
        assertTrue(AppUtils.isPreferenceYes(context, "com.example.cross"));
        assertEquals("market://details?id=com.example.cross", next(splash).getDataString());
        // Close lets the splash go on to SelectBrand with the full text.
        splash.findViewById(R.id.buttonCloseCross).performClick();
        assertSelectBrand(splash, cross);

        // Same package, now marked, plus an AdMob unit: the splash skips the cross screen and
        // hands on this text.
        String marked = cross.replace("NONE", "ADMOB,unitId:a");
        SplashActivity again = launch(marked);
        assertSelectBrand(again, marked);
        assertEquals(View.GONE, again.findViewById(R.id.layoutCrossApp).getVisibility());
    }

    @Test
    public void interstitialsLoadThroughTheirNetworksAndTheFirstLoadedInQueueOrderShows() throws Exception {
        // Unit 5 has network OTHER and never loads, so with the order 5,3,1,2,4 FACEBOOK, unit 3,
        // is the first loaded unit in queue order.
        String ads = "{interstitials:[{id:1,networkType:ADMOB,unitId:a},{id:2,networkType:STARTAPP,unitId:s},{id:3,networkType:FACEBOOK,"
                + "unitId:f},{id:4,networkType:APPNEXT,unitId:n},{id:5,networkType:OTHER}],interstitialsOrder:[[5,3,1,2,4]],appPackage:''}";
        assertSelectBrand(launch(ads), ads);
        String log = ShadowLog.getLogsForTag("SPLASH_ACTIVITY").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        // split yields one more piece than there are matches, so 5 pieces means four loads, one
        // per real network.
        assertEquals(5, log.split("INTERSTITIAL LOADED").length);
        // The log ends with FACEBOOK showing and then closing, which shows it was the unit
        // displayed.
        assertTrue(log.endsWith("SHOWED FACEBOOK - SHOWED\nOn AdUnit Closed - INTERSTITIAL CLOSED FACEBOOK - CLOSED"));
        // Both units lack a unitId, so both loads fail, and id 9 names no unit; the splash must
        // still reach SelectBrand.
        String failing = "{interstitials:[{id:1,networkType:APPNEXT},{id:2,networkType:ADMOB}],interstitialsOrder:[[1,9,2]],appPackage:''}";
        assertSelectBrand(launch(failing), failing);
    }

    /** The start (see the README); mvn test leaves it out. It closes a still cross screen as a user would. */
    @RunWith(RobolectricTestRunner.class)
    public static class SplashLauncher {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
            String shown = "";
            // 600 ticks of 100 ms bound the run at about a minute; still counts the ticks since
            // the screen last changed.
            for (int tick = 0, still = 0; tick < 600; tick++, still++, Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(splash).getNextStartedActivity();
                if (next != null) {
                    Robolectric.buildActivity(SelectBrandActivity.class, next).setup();
                    System.out.println("Opened " + next.getComponent().getClassName() + ", APP_C_KEY: " + next.getStringExtra("APP_C_KEY"));
                    return;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                boolean cross = splash.findViewById(R.id.layoutCrossApp).isShown();
                String screen = (dialog != null && dialog.isShowing() ? "dialog \"" + text(dialog, R.id.alertTitle) + "\": \""
                        + text(dialog, android.R.id.message) + "\"; " : "") + (cross ? "cross screen: image, Open, Close; " : "")
                        + (splash.findViewById(R.id.buttonRetry).isShown() ? "Retry button" : "");
                if (!screen.equals(shown)) {
                    System.out.println("Screen: " + (shown = screen));
                    still = 0;
                } else if (cross && still >= 30) {
                    System.out.println("The user presses Close");
                    splash.findViewById(R.id.buttonCloseCross).performClick();
                    still = 0;
                }
            }
        }
    }
}
