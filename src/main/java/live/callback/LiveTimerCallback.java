/*
 * Timer hook that can force an end and returns a count of seconds as a long.
 */
package live.callback;

public interface LiveTimerCallback {
    void forceEnd(boolean b);

    long getSecond();
}
