package com.oppo.oms.pay.download.dialog;

/**
 * The two buttons at the bottom of a {@link DownloadHintDialog}.
 */
public interface OnBottomBtnClickListener {

    void leftBtnClicked();

    void rightBtnClicked();
}
