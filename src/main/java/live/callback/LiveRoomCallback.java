/*
 * Room lifecycle callback: enter and quit completions carry an int id and a success flag, and
 * membership events pass string arrays of members.
 */
package live.callback;

/**
 * 直播间回调接口
 */
public interface LiveRoomCallback {
    void enterRoomComplete(int id, boolean succ);

    void memberJoinLive(String[] member);

    void alreadyInLive(String[] member);

    void memberQuiteLive(String[] member);

    void quiteRoomComplete(int id, boolean succ);

    void enterRoomFiled(int errorId);

    void enterIMRoomComplete(int id, boolean succ);

    void leaveRoom(boolean isSucc);
}
