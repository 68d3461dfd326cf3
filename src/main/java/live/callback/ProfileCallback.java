/*
 * Hands an updated Tencent IM user profile object to the implementer.
 */
package live.callback;

import com.tencent.TIMUserProfile;

public interface ProfileCallback {
    void updateProfileInfo(TIMUserProfile timUserProfile);
}
