/*
 * Upload listener with login success, an int progress value, and a final result code and message.
 */
package live.callback;

public interface UploadCallback {

    void loginSucc();

    void onUploadProcess(int progress);

    void onUploadResult(int code, String msg);

}
