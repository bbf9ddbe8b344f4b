/*
 * Wraps calls to a remote service: one checks a message for sensitive words, and three read
 * agreement and notice entries from a shared init endpoint. Each public method validates its
 * input, fills a parameter map, serializes it with PackageUtils.mapToString and posts it through
 * ControlModelForYDTool.sdkInfoRequest. The reply arrives in a RequestCallback that parses JSON
 * and reports an int code plus a message to the caller's OnResultListener. Input rejections call
 * the listener directly, before any request is made.
 */
package com.bravitor.account;

import android.text.TextUtils;
import android.util.Log;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.control.SignUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YDTool {

    /**
     * Created on the first getInstance call and then reused; the only other fields are the two
     * endpoint strings, so each method works from its own arguments.
     */
    private static YDTool instance;

    public static YDTool getInstance() {
        if (instance == null) {
            instance = new YDTool();
        }
        return instance;
    }


    /**
     * 敏感词检测地址
     */
    private String WORDS_CHECK = "https://api.sdk-vendor.example/api/v3/app/word/check";


    /**
     * 协议及公告信息地址
     */
    private String YINSI_CHECK = "https://api.sdk-vendor.example/api/v3/init/data";

    /**
     * 检查是否包含敏感词
     *
     * @param appId      应用ID
     * @param secretKey  应用KEY
     * @param message    待检测消息
     * @param listener callback
     */
    public void isSensitiveWords(String appId, String secretKey, final String message, final OnResultListener listener) {
        // TextUtils.isEmpty treats both null and "" as empty, so either reports -1 with no network
        // call.
        if (TextUtils.isEmpty(message)) {
            listener.onResult(-1, "words is empty");
            return;
        }
        // The limit counts UTF-16 chars: a 300-char message is sent, while a 301-char one is
        // rejected here with -1.
        if (message.length() > 300) {
            listener.onResult(-1, "words is too long");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("appID", appId);
        params.put("content", message);

        // The signature covers the serialized params and is keyed with secretKey, which is not
        // itself placed in the params. It is URL-encoded because it is appended as a field of the
        // posted body.
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(params), secretKey));

        // mapToString runs again on the same unmodified map, so the posted fields match the text
        // that was signed.
        String httpPostData = PackageUtils.mapToString(params) + "&sign=" + sign;

        ControlModelForYDTool.getInstance().sdkInfoRequest(WORDS_CHECK, httpPostData, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("hz", "isSensitiveWords: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "result" value is passed through unchanged as the code. A
                    // response that does not parse or lacks "result" reports -1.
                    int result = jsonObject.getInt("result");
                    listener.onResult(result, "check success");
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(-1, "check error");
                }
            }

            @Override
            public void onFail(String errorCode) {
                // A transport failure reports 0, which differs from the -1 used for bad input and
                // unparseable replies.
                listener.onResult(0, "check fail:" + errorCode);
            }
        });
    }

    /**
     * Asks the init endpoint for type 1 and reports 1 when the matching entry's status is 1,
     * otherwise 0. This request carries no signature field.
     */
    public void getPrivacyInfo(String appId, String secretKey, String channelId, final OnResultListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onResult(-1, "appId is empty");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("appID", appId);
        params.put("channelid", channelId);
        // platform and type are sent as ints; the same type value is what the reply handler looks
        // for in each agreeInfos entry.
        int platform = 2;
        params.put("platform", platform);
        int type = 1;
        params.put("type", type);

        String httpPostData = PackageUtils.mapToString(params);

        ControlModelForYDTool.getInstance().sdkInfoRequest(YINSI_CHECK, httpPostData, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("hz", "PrivacyInfo sdkInfoRequest: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("agreeInfos");
                    // An empty agreeInfos array reports -1, while a missing one throws and is
                    // handled in the catch below.
                    if(jsonArray.length()>0){
                        // Every entry is scanned, and each entry with type 1 produces its own
                        // callback. The listener therefore hears once per matching entry, and not
                        // at all if no entry matches.
                        for (int i=0;i<jsonArray.length();i++){
                            // getInt throws if an entry lacks "type", which ends the loop and
                            // reports -1 through the catch.
                            int entryType = jsonArray.getJSONObject(i).getInt("type");
                            if(entryType==1){
                                int status = jsonArray.getJSONObject(i).getInt("status");
                                if(status==1){
                                    listener.onResult(1, "status open");
                                }else{
                                    listener.onResult(0, "status close");
                                }
                            }
                        }
                    }else{
                        listener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    // A parse error or missing field reports -1.
                    e.printStackTrace();
                    listener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(String errorCode) {
                listener.onResult(0, "check fail:" + errorCode);
            }
        });
    }

    /**
     * Same request and parsing as getPrivacyInfo, but with type 2, used both in the request and as
     * the entry filter.
     */
    public void getPrivacyCheckInfo(String appId, String secretKey, String channelId, final OnResultListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onResult(-1, "appId is empty");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("appID", appId);
        params.put("channelid", channelId);
        int platform = 2;
        params.put("platform", platform);
        int type = 2;
        params.put("type", type);

        String httpPostData = PackageUtils.mapToString(params);

        ControlModelForYDTool.getInstance().sdkInfoRequest(YINSI_CHECK, httpPostData, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("hz", "PrivacyCheckInfo sdkInfoRequest: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("agreeInfos");
                    if(jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            int entryType = jsonArray.getJSONObject(i).getInt("type");
                            // Only type 2 entries are read; any other types in the array are
                            // skipped silently.
                            if(entryType==2){
                                int status = jsonArray.getJSONObject(i).getInt("status");
                                if(status==1){
                                    listener.onResult(1, "status open");
                                }else{
                                    listener.onResult(0, "status close");
                                }
                            }
                        }
                    }else{
                        listener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(String errorCode) {
                // As in the other lookups, a failed request reports 0 with the error code appended
                // to the message.
                listener.onResult(0, "check fail:" + errorCode);
            }
        });
    }

    /**
     * Same flow with type 12, except that the callback message is the entry's url instead of a
     * status text. The code still follows status: 1 when status is 1, else 0.
     */
    public void getNoticeInfo(String appId, String secretKey, String channelId, final OnResultListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onResult(-1, "appId is empty");
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("appID", appId);
        params.put("channelid", channelId);
        int platform = 2;
        params.put("platform", platform);
        int type = 12;
        params.put("type", type);

        String httpPostData = PackageUtils.mapToString(params);

        ControlModelForYDTool.getInstance().sdkInfoRequest(YINSI_CHECK, httpPostData, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("hz", "NoticeInfo: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("agreeInfos");
                    if(jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            int entryType = jsonArray.getJSONObject(i).getInt("type");
                            if(entryType==12){
                                int status = jsonArray.getJSONObject(i).getInt("status");
                                if(status==1){
                                    // url is read for both status branches. A missing url throws
                                    // into the catch and reports -1, even if earlier matching
                                    // entries were already delivered.
                                    String url = jsonArray.getJSONObject(i).getString("url");
                                    listener.onResult(1, url);
                                }else{
                                    String url = jsonArray.getJSONObject(i).getString("url");
                                    listener.onResult(0, url);
                                }
                            }
                        }
                    }else{
                        listener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    // As in the two privacy lookups, a parse failure calls back with -1.
                    Log.e("hz","NoticeInfo failure, caused by "+e.getMessage());
                    listener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(String errorCode) {
                // Network failures report 0 here too, so a caller cannot tell them apart from a
                // closed status by code alone; the message text differs.
                listener.onResult(0, "check fail:" + errorCode);
            }
        });
    }
}
