/*
 * Privacy-consent gate shown before the game. It fetches the agreement HTML over HTTP into a
 * TextView. If consent was saved earlier it launches the game straight away; otherwise it shows
 * accept and decline buttons. The network callback sends the HTML through mHandler as message 101,
 * so the TextView is updated on the main thread. Accepting stores a flag in the "zhhy_privacy"
 * preferences and starts the game through an implicit intent whose action is built from the
 * package name. Declining finishes the activity and ends the process.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.miviren.commonsdk.WFConfig;
import com.miviren.commonsdk.utils.WFPayHttpRequest;
import com.miviren.commonsdk.utils.WFUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WFPrivacyActivity extends Activity {
    private final String TAG = WFConfig.TAG;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are looked up by name at runtime, so these names must exist in the host
        // app's resources. A missing name yields 0.
        setContentView(getResources().getIdentifier("zhhy_view_web_privacy", "layout", this.getPackageName()));
        final TextView textView = findViewById(getResources().getIdentifier("kz_webview_content", "id", this.getPackageName()));
        // Created in onCreate on the main thread, so handleMessage runs there even when the HTTP
        // callback does not.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        // obj is the "data" string from a code-0 response, rendered in legacy HTML
                        // mode.
                        String str = (String) msg.obj;
                        textView.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        break;
                    default:
                        break;
                }
            }
        };
        // Reads gameCode from the static WFApplication.configInfo, which must already be filled.
        // The request starts before the consent check, so it also fires when the game launches
        // immediately.
        getHtmlText("https://mgapi.game-publisher.example/mg-modify-info/privacyAgreement?gameCode=" + WFApplication.configInfo.get("gameCode") + "&channelCode=" + WFUtils.getChannel(this), mHandler);
        View privacy_two = findViewById(getResources().getIdentifier("privacy_two_all", "id", this.getPackageName()));
        SharedPreferences settings = getSharedPreferences("zhhy_privacy",
                MODE_PRIVATE);
        boolean user_agree_privacy = settings.getBoolean("user_agree_privacy", false);
        if (user_agree_privacy) {
            // startGame finishes this activity, so the GONE below only affects a screen that is
            // already closing.
            startGame();
            privacy_two.setVisibility(View.GONE);
        } else {
            privacy_two.setVisibility(View.VISIBLE);
            TextView dialog_no = findViewById(getResources().getIdentifier("dialog_no", "id", this.getPackageName()));
            dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WFPrivacyActivity.this.finish();
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            TextView dialog_yes = findViewById(getResources().getIdentifier("dialog_yes", "id", this.getPackageName()));
            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences settings = WFPrivacyActivity.this.getSharedPreferences("zhhy_privacy",
                            MODE_PRIVATE);
                    // commit writes synchronously, so the flag is stored before the game is
                    // started.
                    settings.edit().putBoolean("user_agree_privacy", true).commit();
                    WFPrivacyActivity.this.startGame();
                }
            });
        }
    }

    public void startGame() {
        Intent intent = new Intent();
        // Needs an activity with an intent filter for this exact action. For a package a.b the
        // action is "KZ.Main.privacy.a.b".
        intent.setAction("KZ.Main.privacy." + getPackageName());
        startActivity(intent);
        // Finishing removes the consent screen from the back stack.
        finish();
    }

    public void getHtmlText(String url, Handler handler) {
        WFPayHttpRequest.getInstance().HttpGetRequest(url, new WFPayHttpRequest.WFPayRequestCallBack() {
            @Override
            public void onRequestCancel(String response) {
                Log.d(TAG, "onRequestCancel///paramString===" + response);
            }

            @Override
            public void onRequestFail(String response) {
                Log.d(TAG, "onRequestFail///paramString===" + response);
            }

            @Override
            public void onRequestSuccess(String response) {
                Log.d(TAG, "getHtmlText//onRequestSuccess///paramString===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "code" is absent, so such a body is treated as success.
                    // Any other code, a cancel, or a failure only logs, and the text stays empty.
                    int code = jsonObject.optInt("code");
                    jsonObject.optString("msg");
                    if (code == 0) {
                        String content = jsonObject.optString("data");
                        Message message = handler.obtainMessage();
                        message.what = 101;
                        message.obj = content;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Drops queued messages, so a response already posted will not set text after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
