// Stand-in for com.baidu.poly.widget.coupon.CouponEntity of Baidu's poly pay SDK (no registry serves it):
// called members only. A coupon of the list; its row shows displayName.
package com.baidu.poly.widget.coupon;

public class CouponEntity {

    public static class CouponItem {
        public String displayName;
    }
}
