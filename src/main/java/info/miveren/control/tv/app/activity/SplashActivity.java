/*
 * Runs the splash screen: it fetches a JSON app configuration, may show a cross-promotion panel,
 * preloads interstitial ads from several networks and shows one before moving on to
 * SelectBrandActivity. onCreate checks connectivity and starts ConfigFetchTask, which parses the
 * configuration into appConfiguration and configJson, sets up the panel and then calls loadAds
 * through loadListener. loadAds builds adQueue from the configured order and starts one adapter
 * per unit. Adapter callbacks write each unit's state back into adQueue. The first successful load
 * schedules WaitTask, which after 1200 ms shows the first LOADED unit in queue order.
 */
package info.miveren.control.tv.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import info.miveren.control.tv.app.R;
import info.miveren.control.tv.app.ads.AdMobAdapter;
import info.miveren.control.tv.app.ads.AdNetworkAdapter;
import info.miveren.control.tv.app.ads.AdNetworkName;
import info.miveren.control.tv.app.ads.AppnextAdapter;
import info.miveren.control.tv.app.ads.FacebookAdapter;
import info.miveren.control.tv.app.ads.StartAppAdapter;
import info.miveren.control.tv.app.entity.AdUnit;
import info.miveren.control.tv.app.entity.AdUnitState;
import info.miveren.control.tv.app.entity.AppConfiguration;
import info.miveren.control.tv.app.listener.AdEventListener2;
import info.miveren.control.tv.app.listener.AdLifecycleListener;
import info.miveren.control.tv.app.util.AppUtils;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for both ad events and the configuration lifecycle, so the
 * adapters and ConfigFetchTask report back into this instance's shared state.
 */
public class SplashActivity extends AppCompatActivity implements AdEventListener2, AdLifecycleListener {
    public AdEventListener2 adEventListener = null;
    public AdLifecycleListener adLifecycleListener = null;
    /**
     * Units in the order of the chosen order list; the ad callbacks overwrite their states as
     * results arrive.
     */
    private List<AdUnit> adQueue;
    /**
     * Filled from the configured interstitials; if two units share an id, the later one replaces
     * the earlier.
     */
    private Map<Integer, AdUnit> adUnitsById;
    /**
     * One adapter field per network, replaced on each loadAdUnit call; with two units of the same
     * network, the field holds the adapter of the later one, and showLoadedAd uses that adapter.
     */
    private AdNetworkAdapter admobAd;
    private AdNetworkAdapter facebookAd;
    private AdNetworkAdapter startAppAd;
    private AdNetworkAdapter appnextAd;
    /**
     * Stays "" until a fetch succeeds, and that value is what the next screen receives.
     */
    private String configJson = "";
    private AppConfiguration appConfiguration;
    /**
     * Lets only the first onAdLoaded start a WaitTask, so later loads just update state.
     */
    private boolean firstLoadPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cross);
        adEventListener = this;
        adLifecycleListener = this;
        // Facebook setup errors are only printed, so the splash goes on without them.
        try{
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // An active VPN counts the same as having no network: the fetch waits behind a retry
            // button.
            if (!AppUtils.isNetworkConnected(SplashActivity.this) || AppUtils.isVpnConnected()) {
                showNoInternetDialog();
                final Button bt = findViewById(R.id.buttonRetry);
                bt.setVisibility(View.VISIBLE);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isNetworkConnected(SplashActivity.this) || AppUtils.isVpnConnected()) {
                            showNoInternetDialog();
                        } else {
                            bt.setVisibility(View.INVISIBLE);
                            // A retry starts the same fetch as the connected branch, and hides the
                            // button first so it is not pressed twice.
                            ConfigFetchTask loadTask = new ConfigFetchTask();
                            loadTask.loadListener =
                                    adLifecycleListener;
                            loadTask.execute(
                                    getString(R.string.url_configuration)
                            );
                        }
                    }
                });
            } else {
                ConfigFetchTask loadTask = new ConfigFetchTask();
                loadTask.loadListener =
                        adLifecycleListener;
                loadTask.execute(
                        getString(R.string.url_configuration)
                );
            }
        } catch (Exception e) {
            // Any setup error skips both configuration and ads and opens the next screen with
            // configJson still "".
            openSelectBrand();
        }
    }
    /**
     * The dialog only informs and closes; the retry button is what starts the fetch again.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getString(R.string.dialog_internet_mandatory_title))
                .setMessage(getString(R.string.noInternetConnection))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
    @Override
    public void loadAds() {
        try {
            // Always uses order list 0 here.
            buildAdQueue(0);
            if (adQueue.size() > 0) {
                for (AdUnit adUnit : adQueue) {
                    // All units load at once; each result comes back through the adapter's
                    // callback into this activity.
                    loadAdUnit(adUnit);
                }
            } else {
                openSelectBrand();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands on the raw configuration text, which is still "" if no configuration was read. finish()
     * keeps the splash off the back stack.
     */
    private void openSelectBrand() {
        Intent intent = new Intent(getApplicationContext(), SelectBrandActivity.class);
        intent.putExtra("APP_C_KEY", configJson);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds both collections from the configuration on every call. An order index past the
     * number of order lists falls back to 0, so index 3 with 2 lists uses list 0. Order ids with no
     * interstitial are left out.
     */
    private void buildAdQueue(int defaultOrderIndex) {
        adUnitsById = new HashMap<Integer, AdUnit>();
        adQueue = new ArrayList<AdUnit>();
        try {
            for (AdUnit unit : appConfiguration.getInterstitials()) {
                // Units are keyed by id so that order ids can be resolved.
                adUnitsById.put(unit.getId(), unit);
            }

            if (defaultOrderIndex >= appConfiguration.getInterstitialsOrder().length) {
                defaultOrderIndex = 0;
            }
            for (int id : appConfiguration.getInterstitialsOrder()[defaultOrderIndex]) {
                // An id repeated in the order list adds the same unit twice.
                if (adUnitsById.containsKey(id)) {
                    adQueue.add(adUnitsById.get(id));
                }
            }

        }catch (IndexOutOfBoundsException e1) {
            // An empty order array keeps the index at 0 (0 >= 0 is true), and reading element [0]
            // then throws ArrayIndexOutOfBoundsException, which is caught here and leaves the
            // queue empty.
            Log.e("SPLASH_ACTIVITY","Add at least one interstitialOrder");
            return;
        } catch (Exception e) {
            Log.e("SPLASH_ACTIVITY",e.getMessage());
            return;
        }
    }

    /**
     * Creates a fresh adapter for the unit's network and starts its load.
     */
    protected void loadAdUnit(AdUnit adUnit) {

        AdNetworkName name = null;
        try {
            name = AdNetworkName.valueOf(adUnit.getNetworkType());
        } catch (IllegalArgumentException e) {
            // A network type that matches no enum name becomes DUMMY, which has no case below, so
            // no adapter is created and no callback arrives for that unit.
            name = AdNetworkName.DUMMY;
        }
        Log.d("SPLASH_ACTIVITY", "Loading "+ adUnit.getNetworkType() +" - " +adUnit.getState().getInsterstitialState());
        switch (name) {
            case ADMOB:
                admobAd = new AdMobAdapter();
                // The adapter reports the load result back through this listener.
                admobAd.interstitialListener = adEventListener;
                admobAd.loadInterstitial(SplashActivity.this, adUnit);
                break;

            case STARTAPP:
                startAppAd = new StartAppAdapter();
                startAppAd.interstitialListener = adEventListener;
                startAppAd.loadInterstitial(this, adUnit);
                break;

            case FACEBOOK:
                facebookAd = new FacebookAdapter();
                facebookAd.interstitialListener = adEventListener;
                facebookAd.loadInterstitial(this, adUnit);
                break;

            case APPNEXT:
                appnextAd = new AppnextAdapter();
                appnextAd.interstitialListener = adEventListener;
                appnextAd.loadInterstitial(this, adUnit);
                break;
        }
    }

    /**
     * Shows at most one ad: the first LOADED unit in queue order. When none is loaded, it opens
     * the next screen.
     */
    protected void showLoadedAd() {
        Log.d("SPLASH_ACTIVITY", "Showing AdUnit! :)");
        for (AdUnit adUnit : adQueue) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {

                // The adapter field used here was set when loadAdUnit loaded this unit.
                switch (AdNetworkName.valueOf(adUnit.getNetworkType())) {
                    case ADMOB:
                        admobAd.showInterstitial(adUnit);
                        break;

                    case STARTAPP:
                        startAppAd.showInterstitial(adUnit);
                        break;

                    case FACEBOOK:
                        facebookAd.showInterstitial(adUnit);
                        break;

                    case APPNEXT:
                        appnextAd.showInterstitial(adUnit);
                        break;
                }

                // After one show, the next step comes from onAdClosed or from the cross panel's
                // close button.
                return;
            }
        }
        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        openSelectBrand();
    }
    @Override
    public void onAdPending(AdUnit unit) {

    }

    @Override
    public void onAdLoaded(AdUnit adUnit) {
        // Only LOADED units count for hasLoadedAd and showLoadedAd.
        adUnit.setState(AdUnitState.LOADED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Loaded - INTERSTITIAL LOADED " + adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());

        if (firstLoadPending) {
            firstLoadPending = false;
            // The wait lets other units finish loading, and queue order decides which one is
            // shown. With queue [A, B], if B loads at 0 ms and A at 500 ms, A is shown at 1200 ms.
            // The wait runs even while the cross panel is visible.
            new WaitTask().execute(1200);
        }
    }

    @Override
    public void onAdFailed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.FAILED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Failed - INTERSTITIAL FAILED "+ adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());

        // A failure opens the next screen once every unit in the queue has failed. Until then the
        // flow waits for another unit's load or for the user.
        if (allAdsFailed()) {
            openSelectBrand();
        }
    }

    @Override
    public void onAdShowed(AdUnit adUnit) {
        // A SHOWED unit no longer counts as loaded, so the close button will not show it again.
        adUnit.setState(AdUnitState.SHOWED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Showed - INTERSTITIAL SHOWED " + adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());
    }

    @Override
    public void onAdPaused(AdUnit adUnit) {
    }

    @Override
    public void onAdResumed(AdUnit adUnit) {
    }

    @Override
    public void onAdClosed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.CLOSED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Closed - INTERSTITIAL CLOSED "+adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());
        // With no cross screen showing, closing an ad moves straight on. Otherwise the cross
        // screen's close button decides the next step.
        if (findViewById(R.id.layoutCrossApp).getVisibility() != View.VISIBLE) {
            openSelectBrand();
        }
    }

    @Override
    public void onAdIdle(AdUnit adUnit) {

    }

    @Override
    public void onAdTimeout(AdUnit adUnit) {
        // A timeout counts the unit as FAILED, so hasLoadedAd and showLoadedAd no longer count it.
        adUnit.setState(AdUnitState.FAILED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit OutTime - INTERSTITIAL NOT LOADED IN TIME "+adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());
        if (allAdsFailed()) {
            openSelectBrand();
        }
    }

    @Override
    public void onAdStatus(AdUnit adUnit) {
    }

    @Override
    public void onAdReset(AdUnit adUnit) {
    }

    @Override
    public void onAdClicked(AdUnit adUnit) {
        // OPENED takes the unit out of both the LOADED and FAILED checks.
        adUnit.setState(AdUnitState.OPENED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Clicked - INTERSTITIAL CLICKED "+adUnit.getNetworkType()+" - "+adUnit.getState().getInsterstitialState());

    }

    private void replaceAdUnit(AdUnit adUnit) {

        // The position comes from indexOf, so it depends on AdUnit's equals. A unit not found in
        // the queue gives -1, and set then throws IndexOutOfBoundsException.
        adQueue.set(adQueue.indexOf(adUnit), adUnit);
    }

    /**
     * Lets the cross panel's close button choose between showing an ad and moving on.
     */
    protected boolean hasLoadedAd() {
        for (AdUnit adUnit : adQueue) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only FAILED counts here, so a SHOWED, CLOSED or OPENED unit keeps this false. An empty queue
     * gives true.
     */
    private boolean allAdsFailed() {
        for (AdUnit adUnit : adQueue) {
            if (!adUnit.getState().equals(AdUnitState.FAILED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delays showLoadedAd by the given number of milliseconds without blocking the UI thread.
     */
    class WaitTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // Wait on a separate thread, then show a loaded ad on the UI thread
            final int delay = params[0];
            Log.d("SPLASH_ACTIVITY", "Waiting for "+delay +" miliseconds");
            // The sleep runs on its own thread, so doInBackground returns at once and the task
            // ends before the delay is over.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showLoadedAd reads adQueue, which the UI-thread callbacks also change, and
                    // it can start an activity, so it has to run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadedAd();
                        }
                    });
                }
            }).start();

            return null;
        }
    }
    /**
     * Fetches and parses the configuration off the UI thread, then continues on the UI thread.
     * loadListener must be set before execute, because onConfigLoaded calls it without a null
     * check.
     */
    class ConfigFetchTask extends AsyncTask<String, Integer, AppConfiguration> {
        private AdLifecycleListener loadListener;

        @Override
        protected AppConfiguration doInBackground(String... params) {
            return fetchConfiguration(params);
        }

        @Override
        protected void onPostExecute(AppConfiguration configuration) {
            onConfigLoaded(configuration);
        }

        /**
         * Allows any content type so the JSON body is accepted, and gives up after 10 seconds. Any
         * network or parse error returns null and leaves configJson unchanged.
         */
        protected AppConfiguration fetchConfiguration(String... params) {
            try {
                String responseText = Jsoup.connect(params[0])
                        .userAgent("Google Chrome").ignoreContentType(true).timeout(10 * 1000).execute().body();

                    // Stores the result in the activity's fields, which openSelectBrand and the
                    // click handlers read later.
                    appConfiguration = new Gson().fromJson(responseText, AppConfiguration.class);
                    configJson = responseText;
                    return appConfiguration;

                }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Sets up the cross panel when the configuration names a package, then starts ad loading
         * in every case. A null configuration skips the panel.
         */
        protected void onConfigLoaded(AppConfiguration appConfiguration) {
            super.onPostExecute(appConfiguration);
            if (appConfiguration != null && appConfiguration.getAppPackage().length() > 0) {
                // Show the cross-promotion screen unless the promoted app was already handled
                if (!AppUtils.isPreferenceYes(SplashActivity.this,appConfiguration.getAppPackage())) {
                    final RelativeLayout crossLayout = findViewById(R.id.layoutCrossApp);
                    final Button btOpen = findViewById(R.id.buttonOpenCross);
                    final Button btClose = findViewById(R.id.buttonCloseCross);
                    final ImageView imageViewCross = findViewById(R.id.imageViewImageCross);
                    // Loads the promotion image into the panel asynchronously.
                    Picasso.with(getApplicationContext()).load(SplashActivity.this.appConfiguration.getAppImage()).into(imageViewCross);
                    btOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the package first, so the panel is skipped on later launches
                            // even if opening the store fails.
                            AppUtils.putPreferenceYes(SplashActivity.this,SplashActivity.this.appConfiguration.getAppPackage());
                            try {
                                // Tries the store app's market scheme. If that fails, the catch
                                // opens the store web page for the same package.
                                Uri url = Uri.parse("market://details?id=" + SplashActivity.this.appConfiguration.getAppPackage());
                                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                                startActivity(intent);
                            }catch (Exception e) {
                                Uri url = Uri.parse("https://play.google.com/store/apps/details?id=" + SplashActivity.this.appConfiguration.getAppPackage());
                                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                                startActivity(intent);
                            }
                        }
                    });
                    btClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the panel shows an ad already loaded, or moves on if none is
                            // loaded yet.
                            if (hasLoadedAd()){
                                showLoadedAd();
                            }else{
                                openSelectBrand();
                            }
                        }
                    });
                    // Making the panel visible keeps onAdClosed from moving on by itself.
                    crossLayout.setVisibility(View.VISIBLE);
                }
            }

            // Ad loading starts whether or not the panel was shown.
            loadListener.loadAds();
        }
    }
}
