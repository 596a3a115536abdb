package xin.ylb.ylgx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * This is the Robolectric application for the current test. WeChat.answer starts activities on
     * it, and its shadow records every broadcast the activity sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that WeChat (the stand-in) starts with the answer. */
    private Intent fromWeChat(BaseResp resp) {
        WeChat.answer(app, resp);
        // This pops the intent that WeChat.answer asked Android to start, which carries the
        // answer's bundle and the WeChat token. It is null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so onCreate has handled the
        // intent before any assertion runs.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private Intent onlyBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The test fails unless exactly one broadcast was sent, which catches a missing or
        // duplicated broadcast and not just wrong values.
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    @Test
    public void loginAnswerIsBroadcastInsideTheAppWithItsCode() {
        // errCode is left at its int default of 0, which is ERR_OK, so this is the success path.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errStr = "ok";
        resp.code = "CODE42";
        Activity activity = launch(fromWeChat(resp));

        Intent broadcast = onlyBroadcast();
        assertEquals("xin.ylb.ylgx.weixinshare", broadcast.getAction());
        assertEquals("xin.ylb.ylgx", broadcast.getPackage());
        // The default of -99 makes the assertion fail if the extra is missing, where a default of
        // 0 would pass silently.
        assertEquals(0, broadcast.getIntExtra("errCode", -99));
        assertEquals(1, broadcast.getIntExtra("type", 0));
        assertEquals("ok", broadcast.getStringExtra("msg"));
        assertEquals("CODE42", broadcast.getStringExtra("code"));
        // Only the first line logged under the tag is checked, and get(0) throws if the activity
        // logged nothing.
        assertEquals("发送成功", ShadowLog.getLogsForTag("WXEntryActivity").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAnswerIsBroadcastWithoutCode() {
        Activity activity = launch(fromWeChat(new SendMessageToWX.Resp()));

        Intent broadcast = onlyBroadcast();
        assertEquals(2, broadcast.getIntExtra("type", 0));
        // A share answer has no code, so the extra must be absent altogether, not merely null.
        assertFalse(broadcast.hasExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledDeniedAndFailedAnswersAreBroadcastAndLogged() {
        int[] errCodes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM};
        // Each log line pairs by index with the error code in errCodes.
        String[] logLines = {"发送取消", "发送被拒绝", "发送返回"};
        for (int i = 0; i < errCodes.length; i++) {
            // The shared application keeps earlier broadcasts and logs. Without these clears,
            // onlyBroadcast would see two intents on the second pass and get(0) would return the
            // previous line.
            shadowOf(app).clearBroadcastIntents();
            ShadowLog.clear();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCodes[i];
            resp.errStr = "failed";
            Activity activity = launch(fromWeChat(resp));

            Intent broadcast = onlyBroadcast();
            assertEquals(errCodes[i], broadcast.getIntExtra("errCode", 0));
            assertEquals("failed", broadcast.getStringExtra("msg"));
            assertEquals(logLines[i], ShadowLog.getLogsForTag("WXEntryActivity").get(0).msg);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void intentWithoutWeChatTokenIsRefused() {
        Intent intent = fromWeChat(new SendAuth.Resp());
        // Without the token, the intent no longer passes as coming from WeChat, and the activity
        // is expected to send no broadcast at all.
        intent.removeExtra(ConstantsAPI.Token.WX_TOKEN_KEY);
        launch(intent);

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
