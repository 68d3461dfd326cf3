package pay;

/**
 * Stand-in for the WeChat and Alipay payment SDKs, which cannot be had here: no payment is ever
 * made, so every order comes back unpaid.
 */
public class PayClient {
    public static final String WX = "wx";
    public static final String ALI = "ali";

    /** Pays for an order with a method: always false, unpaid. */
    public static boolean pay(String method, String orderId) {
        return false;
    }
}
