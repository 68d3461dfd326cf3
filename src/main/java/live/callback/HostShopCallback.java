/*
 * Adds a single show/hide switch for host shop info to the host room callback.
 */
package live.callback;

public interface HostShopCallback extends LiveRoomHostCallback {

    void showHostShopInfo(boolean show);

}
