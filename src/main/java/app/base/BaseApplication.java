/*
 * Application subclass that, at startup, measures the screen, sets remote config defaults, loads a
 * saved or bundled base configuration, starts the ad SDKs and then refreshes configuration over
 * the network. Other code reaches it through the static instance set in onCreate. refreshConfig
 * drives the network path: it runs fetchCountry and requestBaseConfig on BackgroundExecutor, both
 * through the one client from getHttpClient. requestBaseConfig replaces baseConfig, saves the
 * response to files/txt/base.txt for the next start and calls the listener. The ad methods pass
 * through to adManager, which exists only once onCreate finishes.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alnolor.base.ads.AdManager;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.alnolor.base.dao.BaseConfig;

import com.alnolor.base.ads.AdListener;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApplication extends Application {
    /**
     * Set at the start of onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static BaseApplication instance;
    /**
     * Created as the last step of onCreate; the ad pass-through methods below check it for null
     * until then.
     */
    public AdManager adManager;
    private OkHttpClient httpClient;
    /**
     * Portrait defaults that hold until onCreate measures the display; the getters fall back to
     * the same numbers if a measurement gave 0.
     */
    private int screenWidth = 1080;
    private int screenHeight = 1920;
    /**
     * Assigned in onCreate; stays null if getting the Firebase instance throws, because that
     * failure is swallowed.
     */
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    /**
     * Starts as an empty config so getBaseConfig has a value before anything is loaded; onCreate
     * and requestBaseConfig later replace it.
     */
    private BaseConfig baseConfig = new BaseConfig();

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Finds the current process name by matching this process id against the running processes;
     * returns null when no entry matches.
     */
    private String getProcessName(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Blocking lookup of the device's country from the ipinfo.io JSON reply, stored lowercase, so
     * "US" becomes "us". Any network or parse failure is ignored, leaving the country empty so the
     * next refreshConfig tries again.
     */
    private void fetchCountry() {
        try {
            Request request = new Request.Builder().url("https://ipinfo.io/json").build();
            Response response = this.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                JSONObject jsonObject = new JSONObject(responseBody);
                AppStateManager.getInstance().setCountry(jsonObject.getString("country").toLowerCase());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marks the device as a test device when its advertising id equals the "ads" field of an entry
     * in the bundled deviceTest.txt JSON array. With no match nothing is stored; only an
     * exception, such as an unreadable asset or bad JSON, stores false. Getting the advertising id
     * blocks and is not allowed on the main thread, so this runs on BackgroundExecutor.
     */
    private void checkTestDevice() {
        try {
            String adsId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
            JSONArray jsonArray = new JSONArray(StringUtils.readAsset(getApplicationContext(), "deviceTest.txt"));
            for (int i = 0; i < jsonArray.length(); i++) {
                String ads = jsonArray.getJSONObject(i).getString("ads");
                if (adsId.equals(ads)) {
                    AppStateManager.getInstance().setTestDevice(true);
                    return;
                }
            }
        } catch (Exception e) {
            AppStateManager.getInstance().setTestDevice(false);
        }
    }

    /**
     * Blocks on the network, so refreshConfig runs it in the background. The listener is called
     * after every outcome, including failure, on that background thread.
     */
    private void requestBaseConfig(AppReadyListener listener) {
        // Stays "0" if the package info cannot be read.
        String versionCode = "0";
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionCode = info.versionCode + "";
        } catch (Exception ignored) {
        }
        // Device, country, referrer and ip are sent as the literal text null; only the app code,
        // install date, version, package name and pro flag vary.
        String urlBase = "https://sdk.vendor.example/android/apps/control-new.php?code=" + getString(AppStrings.appCode) + "&date_install="
                + AppStateManager.getInstance().getDateInstall() + "&version=" + versionCode + "&deviceID=null&country=null&referrer=null&ipInfo=null" + "&packageName="
                + getPackageName() + "&is_pro=" + (AppStateManager.getInstance().isPro() ? "1" : "0");
        Logger.info("url base: " + urlBase);
        try {
            Request request = new Request.Builder().url(urlBase).build();
            Response response = this.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                BaseConfig config = new com.google.gson.Gson().fromJson(responseBody, BaseConfig.class);
                // Gson gives null for an empty body; the previous config is then kept and nothing
                // is saved.
                if (config != null) {
                    baseConfig = config;
                    baseConfig.initMoreApps(getApplicationContext());
                    // Relies on the txt directory that onCreate creates.
                    StringUtils.writeFile(new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt"), responseBody);
                }
            }
        } catch (Exception e) {
            Logger.error("request base: " + e.getMessage());
        }
        // Runs whether or not the request succeeded, so a config kept from the saved or bundled
        // file is prepared too.
        if (baseConfig != null) {
            baseConfig.initMoreApps(getApplicationContext());
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public int getScreenHeight() {
        return screenHeight == 0 ? 1920 : screenHeight;
    }

    /**
     * Built lazily and reused by every request. Connect, read and write timeouts are each 10
     * seconds, so one blocking call can take well over 10 seconds in total.
     * <p>
     * When the system property "launcher.server" holds a base URL (such as the stand-in server in
     * stubs/server), every request goes to that server, keeping its path and query, instead of the
     * host named in the code.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The property is read on each request, so setting or clearing it later
                        // takes effect without rebuilding the client; an empty or unparsable value
                        // parses to null and leaves the request unchanged.
                        HttpUrl server = HttpUrl.parse(System.getProperty("launcher.server", ""));
                        if (server != null) {
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(server.scheme())
                                    .host(server.host())
                                    .port(server.port())
                                    .build()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return httpClient;
    }

    public int getScreenWidth() {
        return screenWidth == 0 ? 1080 : screenWidth;
    }

    /**
     * When the call is skipped by the time check, the listener is not called at all.
     */
    public void refreshConfig(AppReadyListener listener, boolean immediately) {
        // Unless forced, refresh at most once every six hours
        if (!immediately && System.currentTimeMillis() - AppStateManager.getInstance().getLastRefreshTime() < 1000 * 60 * 60 * 6) {
            return;
        }
        // The country lookup runs as its own task alongside the config request, and only while no
        // country is stored.
        if (TextUtils.isEmpty(AppStateManager.getInstance().getCountry())) {
            BackgroundExecutor.execute(this::fetchCountry);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stored before the request, so a failed request still counts and the next
                // unforced refresh waits the full six hours.
                AppStateManager.getInstance().setLastRefreshTime(System.currentTimeMillis());
                requestBaseConfig(listener);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code run during the rest of startup can reach the
        // application through getInstance.
        instance = this;
        AppStateManager.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            // Min and max give portrait values whatever the orientation: a 2400 x 1080 landscape
            // reading stores width 1080 and height 2400.
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        try {
            remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(StyleIds.styleValue);
        } catch (Exception ignored) {
        }
        // The txt folder must exist before requestBaseConfig writes base.txt into it.
        new File(getFilesDir().getPath() + "/txt/").mkdirs();
        new File(getFilesDir().getPath() + "/icons/").mkdirs();
        // Prefers the copy saved by the last successful request, else the base.txt asset shipped
        // with the app. If Gson yields null, initMoreApps throws, the error is logged, and the
        // null check below puts an empty config in place.
        try {
            File baseFile = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");
            if (baseFile.exists()) {
                baseConfig = new com.google.gson.Gson().fromJson(StringUtils.readFile(baseFile), BaseConfig.class);
                baseConfig.initMoreApps(getApplicationContext());
            } else {
                baseConfig = new com.google.gson.Gson().fromJson(StringUtils.readAsset(getApplicationContext(), "base.txt"), BaseConfig.class);
                baseConfig.initMoreApps(getApplicationContext());
            }
        } catch (Exception e) {
            Logger.error("error init data base file: " + e.getMessage());
        }
        if (baseConfig == null) {
            baseConfig = new BaseConfig();
        }
        // From API 28 each process using WebView needs its own data directory, so other processes
        // get a suffix named after the process, and the ad SDK starts only in the main process.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            } else {
                MobileAds.initialize(this);
            }
        } else {
            MobileAds.initialize(this);
        }
        // Sets the MAX mediation provider and, once the SDK is initialised, registers every
        // advertising id in deviceTest.txt as a test device; read or parse failures are ignored.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                try {
                    JSONArray jsonArray = new JSONArray(StringUtils.readAsset(getApplicationContext(), "deviceTest.txt"));
                    List<String> testDevices = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String ads = jsonArray.getJSONObject(i).getString("ads");
                        testDevices.add(ads);
                    }
                    AppLovinSdk.getInstance(BaseApplication.instance).getSettings().setTestDeviceAdvertisingIds(testDevices);
                } catch (Exception ignored) {
                }
            }
        });
        // Forced on every start, bypassing the six-hour limit; it only queues background work, so
        // onCreate does not wait for the network.
        refreshConfig(null, true);
        // The advertising id check runs only while the stored state is 0; any other value is
        // logged and kept.
        if (AppStateManager.getInstance().getTestDeviceState() == 0) {
            Logger.debug("detect test device");
            BackgroundExecutor.execute(this::checkTestDevice);
        } else {
            Logger.debug("test device --- " + AppStateManager.getInstance().getTestDeviceState());
        }
        // Created last, so ad calls made earlier in startup return false or do nothing.
        adManager = new AdManager(getApplicationContext());
    }

    public void releaseAds() {
        if (adManager != null) {
            adManager.release();
        }
    }

    public void setAdListener(AdListener adListener) {
        if (adManager != null) {
            adManager.setAdListener(adListener);
        }
    }

    /**
     * Returns false without an ad manager, otherwise whatever adManager.show returns for this
     * activity and data.
     */
    public boolean showInterstitial(Activity activity, Object data) {
        if (adManager != null) {
            return adManager.show(activity, data);
        }
        return false;
    }

    public boolean isAdReady() {
        if (adManager != null) {
            return adManager.isReady();
        }
        return false;
    }

    public void noop() {
    }

    /**
     * Hook for a change of the app's state; subclasses pass it on.
     */
    public void onStateChanged() {
    }
}
