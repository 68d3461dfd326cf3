/*
 * Sync callback: checks existence, admits a member by int id, applies sync info, and force-ends
 * with an int flag.
 */
package live.callback;

import com.veldania.priritor.live.model.SynchronizeInfo;

/**
 * 同步接口
 */

public interface LiveSyncCallback {

    boolean isAlreadyExits();

    void doMemberIn(int userId);

    void synchronizeInfo(SynchronizeInfo info);

    void forceEndLive(int isQuite);
}
