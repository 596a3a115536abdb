/*
 * This manual run watches the activity the way a real listener would. It registers an unexported
 * receiver on the application and prints each broadcast as it is delivered, instead of reading the
 * shadow's record. The answer is built from system properties, sent through WeChat.answer, and the
 * captured start intent is then run through the activity lifecycle.
 */
package xin.ylb.ylgx.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChat;

/**
 * The app's start: WeChat (the stand-in) answers the app with the answer that the properties wx.type (1 login,
 * 2 share), wx.errCode, wx.errStr and wx.code describe, and Android starts WXEntryActivity with it. Prints each
 * broadcast that the app's listeners receive, then whether the activity finished. Runs only when asked:
 * mvn -q test -Dtest=WeChatRun -Dwx.type=1 -Dwx.errCode=0 -Dwx.errStr=ok -Dwx.code=CODE42
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRun {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is registered before the activity is set up, because the broadcast goes out
        // while the activity handles the intent. The action is built from the package name, giving
        // xin.ylb.ylgx.weixinshare here.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing int extra prints as 0 and a missing string prints as null.
                System.out.println("broadcast " + intent.getAction()
                        + " errCode=" + intent.getIntExtra("errCode", 0)
                        + " type=" + intent.getIntExtra("type", 0)
                        + " msg=" + intent.getStringExtra("msg")
                        + " code=" + intent.getStringExtra("code"));
            }
        }, new IntentFilter(app.getPackageName() + ".weixinshare"), Context.RECEIVER_NOT_EXPORTED);

        BaseResp resp;
        // An unset wx.type means a login answer. Any other value, such as 2 or 3, gives a share
        // answer.
        if (Integer.getInteger("wx.type", 1) == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // If wx.code is unset, the code stays null.
            auth.code = System.getProperty("wx.code");
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        // Integer.getInteger falls back to ERR_OK when wx.errCode is unset or not a number.
        resp.errCode = Integer.getInteger("wx.errCode", BaseResp.ErrCode.ERR_OK);
        resp.errStr = System.getProperty("wx.errStr");
        WeChat.answer(app, resp);

        // If answer started nothing, the intent passed to the activity is null.
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        System.out.println("finished=" + activity.isFinishing());
    }
}
