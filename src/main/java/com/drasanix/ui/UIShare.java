/*
 * Shows a share screen that posts one fixed promotional text either to WeChat, as a text message
 * through the IWXAPI registered in onCreate, or to Weibo as a status update. onClick picks the
 * action from the clicked view's id. For Weibo it reuses a token and expiry time kept by SHHelper
 * when both are present, and otherwise opens the authorize dialog, whose AuthDialogListener saves
 * the new token and then posts. Both Weibo paths report through the handler built in onCreate,
 * sending 1 for success and -1 for failure. onCreate must run before onClick, since onClick uses
 * the handler, helper and API objects it creates.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasanix.db.SHHelper;
import com.drasanix.net.NetWorkIsOk;
import com.belsato.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 该类作为分享页面。
 *
 */
public class UIShare extends Activity
{
    /**
     * App key and redirect address passed to Weibo.getInstance in onCreate; the authorize dialog
     * uses them for the OAuth request.
     */
    private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://app.example/interface.php/index/author";
    /**
     * Set only in AuthDialogListener.onComplete; being static, it is shared by every instance of
     * this activity instead of belonging to one screen.
     */
    public static Oauth2AccessToken accessToken;    // 新浪微博访问令牌
    /**
     * The Weibo request listeners post 1 or -1 here, so the toast is shown by this handler and not
     * directly from the listener callbacks.
     */
    private Handler handler;
    public static String TAG = "TAG";
    private Weibo mWeibo;                           // 新浪微博
    /**
     * Holds the StatusesAPI built after a fresh authorization; the stored-token path in onClick
     * builds its own local instance instead.
     */
    private StatusesAPI sApi;
    /**
     * Keeps the Weibo token and expiry time; onClick reads them and AuthDialogListener writes
     * them.
     */
    private SHHelper sh;
    private IWXAPI weixin_api;

    @Override
    protected void onCreate(Bundle savedInstanceState)      // 开始
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // Created before any click so the Weibo branch can call authorize when no stored token
        // exists.
        mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        // 微信分享
        weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        // The registration result is only logged; the WeChat branch of onClick sends its request
        // whether or not this succeeded.
        if (weixin_api.registerApp("YOUR_WEIXIN_APP_ID"))
        {
            Log.e("tag", "注册微信成功.");
        }
        else
        {
            Log.e("tag", "注册微信失败.");
        }
        sh = new SHHelper(this);
        // A what of 1 shows the success toast and -1 the failure toast; any other value is
        // ignored.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if(msg.what == 1)
                {
                    Toast.makeText(UIShare.this, "分享成功.", Toast.LENGTH_LONG).show();
                }
                else if(msg.what == -1)
                {
                    Toast.makeText(UIShare.this, "分享失败.", Toast.LENGTH_LONG).show();
                }
            }
        };
        // The network check only warns; the screen stays open and every button stays usable.
        if( !NetWorkIsOk.NetIsOk(this) )
        {
            Toast.makeText(UIShare.this, "请检查网络连接.", Toast.LENGTH_LONG).show();
        }
    }

    // 点击事件
    public void onClick(View v)
    {
        // Views with any other id fall through all three branches and do nothing.
        if(v.getId() == R.id.weixin_share)
        {
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = "#高考分享，三年寒窗，只为一朝高考成功。“高考通客户端”提供高考资讯,高考专题，高考问 答，高考院校信息等相关内容。让大家第一时间了解高考前言信息。下载地址:http://app.example/interface.php/download";
            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = "#高考分享，三年寒窗，只为一朝高考成功。“高考通客户端”提供高考资讯,高考专题，高考问 答，高考院校信息等相关内容。让大家第一时间了解高考前言信息。下载地址:http://app.example/interface.php/download";
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); 
            req.message = msg;
            req.scene = 0;
            // 调用api接口发送数据到微信
            weixin_api.sendReq(req);
        }
        else if(v.getId() == R.id.sina_share)
        {
            // A stored token is reused only when it is non-empty and its saved expiry time is
            // above zero; the expiry is checked only for being positive, not against the current
            // time.
            if(!sh.getSinaToken().equals("")&& sh.getSinaTime()>0)
            {
                Oauth2AccessToken accToken = new Oauth2AccessToken();
                accToken.setToken(sh.getSinaToken());
                accToken.setExpiresTime(sh.getSinaTime());
                StatusesAPI sApi = new StatusesAPI(accToken);
                // The listener only forwards the outcome: I/O errors and Weibo errors both send
                // -1, completion sends 1, and the response text is not read.
                sApi.update("#高考分享，三年寒窗，只为一朝高考成功。“高考通客户端”提供高考资讯,高考专题，高考问 答，高考院校信息等相关内容。让大家第一时间了解高考前言信息。下载地址:http://app.example/interface.php/download", "" , "", new RequestListener()
                {
                    @Override
                    public void onIOException(IOException arg0)
                    {
                        Log.e("tag","分享I/O错误");
                        handler.sendEmptyMessage(-1);
                    }
                    @Override
                    public void onError(WeiboException arg0)
                    {
                        handler.sendEmptyMessage(-1);
                        Log.e("tag","分享失败");
                    }
                    @Override
                    public void onComplete(String arg0)
                    {
                        handler.sendEmptyMessage(1);
                        Log.e("tag","分享成功");
                    }
                });
            }
            else
            {
                // Without a usable stored token the authorize dialog opens; on success
                // AuthDialogListener saves the token and posts the same text, so one tap can end
                // in a post.
                mWeibo.authorize(this, new AuthDialogListener());
            }
        }
        else if(v.getId() == R.id.share_return_btn)
        {
            finish();
        }
    }

    /**
     * Appends the current millisecond time to type, or returns the time alone when type is null;
     * for type "text" at time 12345 the result is "text12345", giving each request its own label.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Handles the authorize dialog's outcome; only onComplete with a valid session saves the token
     * and posts, while the other three callbacks just show a toast.
     */
    class AuthDialogListener implements WeiboAuthListener {
        // 授权成功时的回调
        @Override
        public void onComplete(Bundle values) {
            // The token is built from the access_token and expires_in values the dialog returns,
            // and replaces the static accessToken on each call.
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            accessToken = new Oauth2AccessToken(token, expires_in);
            // When the session is not valid nothing is stored, posted or shown.
            if (accessToken.isSessionValid()) {
                // The formatted expiry date is used only in the log message.
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(new java.util.Date(accessToken.getExpiresTime()));
                Log.e(TAG, "认证成功: \r\nexpires_in: " + expires_in
                        + "\r\n有效期："+date);
                try 
                {
                    // Checks whether the WeiboAPI class can be loaded; a missing class is only
                    // logged and the flow goes on.
                    Class.forName("com.weibo.sdk.android.api.WeiboAPI");
                } 
                catch (ClassNotFoundException e1) 
                {
                    Log.i(TAG,"com.weibo.sdk.android.api.WeiboAPI not found");
                }
                // Saving token and expiry here lets later taps in onClick post without authorizing
                // again.
                sh.setSinaToken( accessToken.getToken());
                sh.setSinaTime(accessToken.getExpiresTime());
                Toast.makeText(UIShare.this, "认证成功", Toast.LENGTH_SHORT).show();
                // Posts with the new token through the sApi field; results reach the handler
                // exactly as in onClick.
                sApi = new StatusesAPI(accessToken);
                sApi.update("#高考分享，三年寒窗，只为一朝高考成功。“高考通客户端”提供高考资讯,高考专题，高考问 答，高考院校信息等相关内容。让大家第一时间了解高考前言信息。下载地址:http://app.example/interface.php/download", "" , "", new RequestListener()
                {
                    @Override
                    public void onIOException(IOException arg0)
                    {
                        Log.e("tag","分享I/O错误");
                        handler.sendEmptyMessage(-1);
                    }
                    @Override
                    public void onError(WeiboException arg0)
                    {
                        handler.sendEmptyMessage(-1);
                        Log.e("tag","分享失败");
                    }
                    @Override
                    public void onComplete(String arg0)
                    {
                        Log.e("tag","分享成功");
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
        @Override
        public void onError(WeiboDialogError e) {
            // Dialog errors, cancellation and SDK exceptions only show a toast; nothing is stored
            // and no message reaches the handler.
            Toast.makeText(getApplicationContext(),
                    "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "Auth cancel",
                    Toast.LENGTH_LONG).show();
        }
        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(),
                    "Auth exception : " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
