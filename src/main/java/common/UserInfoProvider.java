package common;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

/**
 * The signed-in user as the live module shows it; "" when nobody is signed in.
 */
public class UserInfoProvider {

    public static String getAvatar() {
        User user = UserManager.getInstance().getUser();
        // The stored user is read again on every call. A signed-in user may still have a null
        // image.
        return user == null ? "" : user.image();
    }

    public static String getNickname() {
        return UserManager.getInstance().getNickname();
    }

    public static String getUserName() {
        return UserManager.getInstance().getUserName();
    }
}
