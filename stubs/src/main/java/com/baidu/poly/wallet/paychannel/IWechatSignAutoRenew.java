// Stand-in for com.baidu.poly.wallet.paychannel.IWechatSignAutoRenew of Baidu's poly pay SDK (no registry serves it): the
// pay channel handle the host hands in; no member of it is called here.
package com.baidu.poly.wallet.paychannel;

public interface IWechatSignAutoRenew {
}
