// Stand-in for com.baidu.poly.widget.staydialog.IStayResultCallBack of Baidu's poly pay SDK (no registry
// serves it): the two answers StayDialogController's buttons give.
package com.baidu.poly.widget.staydialog;

public interface IStayResultCallBack {
    void giveUpPay();

    void keepOnPay();
}
