/*
 * Declares one callback, finishActivity, with no arguments and no result.
 */
package live.callback;

public interface ActivityCallback {
    void finishActivity();
}
