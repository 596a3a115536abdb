/*
 * Receives WeChat SDK callbacks and rebroadcasts each response's error code, type, message and any
 * login code inside this app, then logs the result and closes. The intent must be passed to
 * handleIntent in onCreate, or onResp never runs.
 */
package xin.ylb.ylgx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWeixin.utils.Util;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // IWXAPI是第三方app和微信通信的openApi接口
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the application context, and this instance dispatches the intent
        // to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(this.getApplicationContext()), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);//在监听中根据错误码判断详细错误信息
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        // the response to an auth (login) request
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only auth responses carry a code, so the cast is guarded by the type check.
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            intent.putExtra("code", auth.code);
        }
        // Setting the package limits delivery to receivers in this app that register this action.
        intent.setAction(this.getPackageName() + ".weixinshare");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
        // Logging runs after the broadcast and changes nothing sent.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        finish();
    }
}
