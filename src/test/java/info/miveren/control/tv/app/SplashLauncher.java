package info.miveren.control.tv.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import info.miveren.control.tv.app.activity.SelectBrandActivity;
import info.miveren.control.tv.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (see the README), named so that mvn test leaves it out. Closes a still cross screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SplashLauncher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launching " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        String shown = "";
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

    private static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }
}
