/*
 * Gift callback: receiveGift reports a gift with a free flag and sender data, and
 * showSenderInfoCard takes a member.
 */
package live.callback;

import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.MemberInfo;

public interface GiftCallback {
    void receiveGift(boolean isFree, GiftWithUerInfo giftWithUerInfo);
    /**
     * show sender info card
     */
    void showSenderInfoCard(MemberInfo member);
}
