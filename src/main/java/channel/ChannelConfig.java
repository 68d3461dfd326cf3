package channel;

import android.content.Context;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * What this build's channel turns on: boolean settings in res/values/channel.xml, off by default.
 */
public class ChannelConfig {

    /**
     * Reads the resource on every call and caches nothing, so the build's own channel.xml decides
     * each value.
     */
    private static boolean setting(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    /** The operation tab (its url built from the signed-in user) and the reader/setting ids. */
    public static boolean isOperationChannel() {
        // Uses the application instance, which is set in MainApplication.onCreate; calls made
        // before that have no context to read from.
        return setting(MainApplication.getInstance(), R.bool.channel_operation);
    }

    /** Tabs without a name hide their title bar and centre the title. */
    public static boolean isCenteredTitleChannel() {
        return setting(MainApplication.getInstance(), R.bool.channel_centered_title);
    }

    /** The title bar shows the donation button. */
    public static boolean isDonationChannel() {
        return setting(MainApplication.getInstance(), R.bool.channel_donation);
    }

    /** The tab without a name is the member shop. */
    public static boolean isMemberShopChannel(Context context) {
        // This is the only setting that takes a context, so it does not depend on the application
        // instance being set.
        return setting(context, R.bool.channel_member_shop);
    }

    /** The page is told of new pushes when the app comes back. */
    public static boolean isPushAnimationChannel() {
        return setting(MainApplication.getInstance(), R.bool.channel_push_animation);
    }

    /** Selecting a tab always loads its page again. */
    public static boolean isResetUserOnTabSelected() {
        return setting(MainApplication.getInstance(), R.bool.channel_reset_user_on_tab_selected);
    }
}
