// Stand-in for com.baidu.poly.widget.AgreeNoPwdPayAuthActivity of Baidu's poly pay SDK (no registry serves it):
// called members only. The SDK's page signs through the wallet channel the host hands in; that channel is not
// in this program, so the page signs nothing and closes without a result.
package com.baidu.poly.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly.wallet.paychannel.IChannelAuth;

public class AgreeNoPwdPayAuthActivity extends Activity {

    public static Intent openActivity(Context context, String payChannel, String signInfo,
            IChannelAuth channelAuth, int taskId, String signSuccessText, String source) {
        Intent intent = new Intent(context, AgreeNoPwdPayAuthActivity.class);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("signInfo", signInfo);
        intent.putExtra("channelAuth", channelAuth);
        intent.putExtra("taskId", taskId);
        intent.putExtra("signSuccessText", signSuccessText);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
