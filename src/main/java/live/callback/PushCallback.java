/*
 * Stream push notifications: start, wall time updates, push URL details with an SDK version and
 * old URL, and finish.
 */
package live.callback;

/**
 * 开始推流
 */

public interface PushCallback {
    void pushHasStart();
    void updateWallTime(long time);
    void getPushUrl(String url, int m_push_sdk_version, String m_push_old_url);
    void finishPush();
}
