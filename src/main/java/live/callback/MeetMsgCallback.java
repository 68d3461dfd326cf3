/*
 * Extends the host room callback with an appointment message text refresh carrying a review
 * status, and a state change with a reason.
 */
package live.callback;

import com.veldania.priritor.live.model.LiveMeetMsgInfo;

/**
 * 预约消息发送回调
 */
public interface MeetMsgCallback extends LiveRoomHostCallback {


    void refreshMeetMsgInfoText(String senderId, String member, String ext, LiveMeetMsgInfo info, int reviewStatus);

    void onStateChange(int state, String reason);
}
