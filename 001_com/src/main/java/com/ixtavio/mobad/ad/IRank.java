/*
 * Bidding contract for an ad: it reports its price, can be given a bid price to return to the
 * bidder, and is told whether it won or lost, and why. Loss reasons count up from 1, return-price
 * statuses count down from -102, and the nested Default prices at zero and ignores every
 * notification.
 */
package com.ixtavio.mobad.ad;

public interface IRank {
    /**
     * 因竞价失败广告销毁
     */
    public static final int CODE_RANK_LOSS_LOW_PRICE = 1;
    /**
     * 因竞价超时失败
     */
    public static final int CODE_RANK_LOSS_TIMEOUT = CODE_RANK_LOSS_LOW_PRICE + 1;
    /**
     * 广告加载失败导致的竞价失败
     */
    public static final int CODE_RANK_LOSS_AD_FAIL = CODE_RANK_LOSS_TIMEOUT + 1;
    /**
     * 因非本次竞价导致广告失败
     */
    public static final int CODE_RANK_LOSE_OTHER = CODE_RANK_LOSS_AD_FAIL + 1;

    public static final String CHANNEL_MOB = "mob";
    public static final String CHANNEL_OTHER = "other";


    /**
     * Each status is one below the last: -102, then -103 for a null ad, -104 for a null channel
     * entity and -105 for a price below zero, so all stay distinct and negative.
     */
    public static final int RETURN_PRICE_STATUS_BIDDING_OUT_DISABLE = -102;
    public static final int RETURN_PRICE_STATUS_NULL_AD = RETURN_PRICE_STATUS_BIDDING_OUT_DISABLE - 1;
    public static final int RETURN_PRICE_STATUS_NULL_CHANNEL_ENTITY = RETURN_PRICE_STATUS_NULL_AD -1;
    public static final int RETURN_PRICE_STATUS_LESS_ZERO = RETURN_PRICE_STATUS_NULL_CHANNEL_ENTITY - 1;

    /**
     * 当未使用竞价系统时此方法主动调用无效
     * 当使用竞价系统时，获取该广告最终竞价成功后返回给竞价方的price
     */
    public int getReturnPrice();

    /**
     * 当未使用竞价系统时此方法主动调用无效
     * 设置本次竞价成功后，返回给竞价方的Price
     */
    public void setBidPrice(int price);

    /**
     * 胜出广告price
     */
    public void notifyRankWin(int price);

    /**
     * 返回广告价格
     */
    public int getPrice();

    /**
     * 因竞价失败广告销毁
     *
     * @param ecpm 低价广告的实际价格
     */
    public void notifyRankLoss(int reason, String winChannel, int ecpm);

    class Default implements IRank {

        @Override
        public int getReturnPrice() {
            // setBidPrice here stores nothing, so the return price is always getPrice, which is 0
            // unless a subclass overrides it.
            return getPrice();
        }

        @Override
        public void setBidPrice(int price) {

        }

        @Override
        public void notifyRankWin(int price) {

        }

        @Override
        public int getPrice() {
            return 0;
        }

        @Override
        public void notifyRankLoss(int reason, String winChannel, int ecpm) {

        }
    }
}
