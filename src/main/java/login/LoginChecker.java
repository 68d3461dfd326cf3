package login;

import android.content.Context;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.ActionRouter;
import com.veldania.priritor.utils.UserManager;

import live.callback.UploadCallback;

/**
 * Whether a user is signed in, and the way to the login screen when not.
 */
public class LoginChecker {
    private static UploadCallback pendingCallback;

    public static boolean isLoggedIn() {
        User user = UserManager.getInstance().getUser();
        // Only a user whose userType is "1" counts as signed in; a null user or any other type
        // does not.
        return user != null && "1".equals(user.userType());
    }

    /**
     * True when signed in; else opens the login screen, and a context that waits to upload hears
     * loginSucc once the sign-in succeeds.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        // Each call replaces the waiting callback. A context that is not an UploadCallback clears
        // it, so an earlier context is never called for this sign-in.
        pendingCallback = context instanceof UploadCallback ? (UploadCallback) context : null;
        ActionRouter.startLogin(context);
        return false;
    }

    /** Called by the login screen once the user is saved. */
    public static void onLoginSuccess() {
        // Cleared before the call, so loginSucc fires at most once per waiting context.
        UploadCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.loginSucc();
        }
    }
}
