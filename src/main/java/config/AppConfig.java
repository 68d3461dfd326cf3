package config;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * The app's name and its string settings.
 */
public class AppConfig {

    /**
     * Read once, when the class loads, so MainApplication must exist by then.
     */
    public static String appName = getString(R.string.app_name);

    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }
}
