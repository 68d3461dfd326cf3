/*
 * Two no-argument notifications, one for login success and one for failure.
 */
package live.callback;

public interface LoginCallback {
    void loginSucc();
    void loginFail();
}
