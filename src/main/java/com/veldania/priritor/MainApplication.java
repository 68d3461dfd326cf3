/*
 * Keeps the single app instance, counts started activities, lazily reads the tab bar config from
 * the tab_config.json asset, and starts location tracking at launch. onCreate stores the static
 * instance first, so getInstance returns null until the application has been created. Each fix,
 * from the last known one or from network updates, is geocoded on a new background thread and
 * then, on the main thread, saved to preferences with its address parts before a
 * com.location.success broadcast goes to this package.
 */
package com.veldania.priritor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.priritor.utils.PreferenceUtil;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app: its tab configuration, which activities are started, and where the device is.
 */
public class MainApplication extends Application {
    /**
     * Set in onCreate and not cleared in the code shown; static callers such as ChannelConfig
     * depend on it being set.
     */
    private static MainApplication instance;

    private List<CloudingConfigBean.CloudingTab> tabBarConfigList;
    /**
     * Raised on each start and lowered on each stop, so it counts activities between onStart and
     * onStop; lifecycle callbacks run on the main thread.
     */
    private int startedActivities;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks and startLocation so code they run can already call
        // getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        startLocation();
    }

    /** Whether any of the app's activities is started. */
    public boolean isForeground() {
        // Example: A started gives 1, B started gives 2, A stopped gives 1, so still foreground;
        // only a count of 0 means no activity is started.
        return startedActivities > 0;
    }

    /** The tabs of the tab bar, from the tab config file in the assets. */
    public synchronized List<CloudingConfigBean.CloudingTab> getTabBarConfigList() {
        // Loaded once and cached; synchronized so two threads cannot both read the asset. If
        // reading or parsing fails, the empty list stays cached and is returned from then on, so
        // MainActivity builds no tabs.
        if (tabBarConfigList == null) {
            tabBarConfigList = new ArrayList<>();
            // try-with-resources closes the reader, and the asset stream under it, even when
            // parsing throws.
            try (Reader reader = new InputStreamReader(getAssets().open("tab_config.json"), StandardCharsets.UTF_8)) {
                tabBarConfigList.addAll(new Gson().fromJson(reader, CloudingConfigBean.class).getTabs());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tabBarConfigList;
    }

    /** Takes the last known fix, and listens for the next ones. */
    private void startLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // The network provider's last fix is preferred and GPS is the fallback; with neither,
            // nothing is reported until an update arrives.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                onLocation(last);
            }
            // Asks for network updates no more often than about every 60000 ms and only after a
            // move of 100 m, delivered on the main looper.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocation(location);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing location permission (SecurityException) or an absent network provider
            // (IllegalArgumentException) lands here and leaves location untracked.
            e.printStackTrace();
        }
    }

    /** Looks the fix up on a background thread, saves where it is and tells the app. */
    private void onLocation(final Location location) {
        // Bound to the main looper, so the saving below runs on the main thread whichever thread
        // calls onLocation.
        final Handler main = new Handler(Looper.getMainLooper());
        // Geocoder lookups can block on the network, so each fix gets its own thread; fixes close
        // together may finish in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // Asks for at most one address, in Locale.CHINA, and takes the first; any
                    // failure leaves address null.
                    List<Address> addresses = new Geocoder(MainApplication.this, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Address found = address;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Coordinates are always saved, as strings; province, city and street only
                        // when an address was found, with null parts stored as empty strings.
                        PreferenceUtil.putString("KEY_LAT", String.valueOf(location.getLatitude()));
                        PreferenceUtil.putString("KEY_LNG", String.valueOf(location.getLongitude()));
                        if (found != null) {
                            PreferenceUtil.putString("KEY_PROVINCE", nonNull(found.getAdminArea()));
                            PreferenceUtil.putString("KEY_CITY", nonNull(found.getLocality()));
                            PreferenceUtil.putString("KEY_STREET", nonNull(found.getThoroughfare()));
                        }
                        // setPackage limits the broadcast to receivers inside this app.
                        sendBroadcast(new Intent("com.location.success").setPackage(getPackageName()));
                    }
                });
            }
        }).start();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
