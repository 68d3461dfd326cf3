/*
 * Extends the gift callback with payment hooks: going to pay, market visibility, sending a gift
 * and a count prompt.
 */
package live.callback;

import com.veldania.priritor.live.model.GiftInfo;

/**
 * 礼物支付回调
 */
public interface GiftPayCallback extends GiftCallback {
    void gotoPay();

    void isGiftMarketShowing(boolean show);

    void sendGift(GiftInfo giftInfo);

    void ShowGotoPay(int giftCountNT);

}
