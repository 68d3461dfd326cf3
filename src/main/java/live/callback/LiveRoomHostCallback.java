/*
 * Callback a live room screen implements to receive room events as plain user ids, names and flags
 * or as model objects, leaving rendering to the implementer. Events cover chat and info text,
 * likes, silence and admin changes, the host leaving or returning, packet loss, rewards, forced
 * end, recording start and stop, member join and quit, invites, gifts, follows and sync info.
 * HostShopCallback and MeetMsgCallback extend this interface, so their implementers must also
 * provide every method here.
 */
package live.callback;

import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SynchronizeInfo;

import java.util.List;

/**
 * 加入直播间回调
 */

public interface LiveRoomHostCallback {
    void refreshUI(String user);

    void stopStreamSucc();
    /**
     * 刷新文字
     */
    void refreshText(String priritorUserId, String priritorUserName, String displayContent);

    /**
     * Same arguments as refreshText, plus a level value passed through to the implementer.
     */
    void refreshInfoText(String priritorUserId, String priritorUserName, String displayContent, int level);

    /**
     * 支持 （动画效果）
     */
    void refreshThumbUp(String priritorUserId, String priritorUserName, boolean isAdminMsg);

    void setSilence(boolean isSilence);

    /**
     * 禁言
     */
    void memberSilence(String priritorUserId);

    /**
     * 设置管理员
     */
    void setAdmin(boolean isAdminSet, int type);

    void showVideoView(boolean isBig, String videoAddress);

    void hostLeave(String priritorUserId, String priritorUserName);

    void hostBack(String priritorUserId, String priritorUserName);

    void lossRateHigh(int lossRate);

    /**
     * 赠送币
     */
    void rewordVeldaNiaBi(RewordVeldaNiaBi rewordVeldaNiaBi);

    void forceEnd(boolean isQuiteLive);

    void memberAdmin(LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo);

    /**
     * 直播录播开始
     */
    void startRecordCallback(boolean success);

    /**
     * 直播录播完毕
     */
    void stopRecordCallback(boolean success,
            List<String> videoUrls);

    void memberJoin(String priritorUserId, String priritorUserName, String headImgUrl);

    void showInviteDialog();

    void cancelInviteView(String leaveUserId);

    void readyToQuit();

    /**
     * Same signature as GiftCallback.receiveGift, so a class implementing both interfaces
     * satisfies both with one method.
     */
    void receiveGift(boolean isFree, GiftWithUerInfo giftWithUerInfo);

    void hideInviteDialog();

    void memberQuit(String priritorUserId, String priritorUserName);

    void followHost(String priritorUserId, String id);

    /**
     * Same signature as LiveSyncCallback.synchronizeInfo, so one implementation can serve both
     * interfaces.
     */
    void synchronizeInfo(SynchronizeInfo info);

    /**
     * 关注
     */
    void doFollowHost();
}
