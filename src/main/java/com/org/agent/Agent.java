/*
 * Bridges the Cocos script layer to the PoolSdk platform SDK. Each handler receives the JSON
 * message that LibAgent parsed from script, calls the matching PoolSdkHelper operation, and
 * answers by adding a code (and, for login, the account fields) to that same object before sending
 * it back through sendToJS. Static state ties the pieces together: create must run first, because
 * the SDK callbacks and getSDKExtendInfo reach the agent through _instance. init's callback fills
 * sdkInitSuccess and qdSign for later reads. Logout is handled only by the listener that init
 * installs, which restarts the game on the script side.
 */
package com.org.agent;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.org.lib.LibActivity;
import com.org.lib.LibAgent;

import org.json.JSONObject;

public class Agent extends LibAgent {
    /**
     * Set by create. SDK callbacks and the static getters read it, so an agent built with the
     * constructor alone leaves this null or pointing at an earlier agent.
     */
    private static Agent _instance;
    private Activity _context;
    /**
     * Becomes true after the SDK reports init code 11 and false after -11. It stays false until
     * the first such callback arrives.
     */
    public static boolean sdkInitSuccess;
    /**
     * Holds the last message passed to checkPermission, so permissionRet can answer it once the
     * system permission result comes back.
     */
    private JSONObject _permissionJson = null;
    /**
     * Holds the channel signature delivered by init callback code 1001; it stays empty until that
     * callback arrives.
     */
    private String qdSign = "";

    public Agent(Activity activity) {
        super(activity);
    }

    /**
     * Stores the agent in the static slot before returning it. The constructor has already
     * registered the agent for script events, so messages can be handled as soon as this returns.
     */
    public static Agent create(Activity activity) {
        _instance = new Agent(activity);
        _instance._context = activity;
        return _instance;
    }

    /**
     * Reads the channel id straight from the SDK; there is no check here that init has succeeded.
     */
    public static String getSDKCreativeId() {
        return PoolSdkHelper.getGameChannelId();
    }

    /**
     * 获取SDK额外参数
     */
    public static String getSDKExtendInfo() {
        // Builds {"qdsign": signature} from the stored value, e.g. {"qdsign":""} when code 1001
        // has not been seen. A failing put is only printed, and the object is still returned.
        JSONObject ext = new JSONObject();
        try {
            ext.put("qdsign", _instance.qdSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    @Override
    protected void checkPermission(JSONObject msg) throws Exception {
        // Saved before the check so that a later permissionRet can still reply when the answer is
        // not immediate.
        _permissionJson = msg;
        boolean hasPermission = LibActivity.checkPermission();
        // Without permission nothing is sent here; the reply waits for permissionRet.
        if (hasPermission) {
            sendToJS(msg);
        }
    }

    public void permissionRet(int requestCode, String[] permissions, int[] grantResults) {
        // Resends the stored message whenever both result arrays are non-empty, without reading
        // the grant values or the requestCode. Script therefore learns only that the request
        // finished, not whether it was granted.
        if (_permissionJson != null && permissions.length > 0 && grantResults.length > 0) {
            sendToJS(_permissionJson);
        }
    }

    @Override
    public void init(JSONObject data) {
        Log.d("jswrapper", "调用init");
        try {
            // sendToJS moves each reply onto the game thread whichever thread runs this callback.
            // data is the original init message, so script gets it back carrying code 0 or -1.
            PoolSdkHelper.init(Agent._instance._context, new PoolSDKCallBackListener() {
                @Override
                public void poolSdkCallBack(int code, String msg) {
                    PoolSdkLog.logInfo("callback: code:" + code + "msg:" + msg);
                    // Codes other than 11, -11 and 1001 are only logged, so no reply is sent for
                    // them.
                    switch (code) {
                        // 初始化成功
                        case 11:
                            try {
                                PoolSdkLog.logInfo("游戏中POOLSDK_INIT_SUCCESS");
                                sdkInitSuccess = true;
                                data.put("code", 0);
                                Agent._instance.sendToJS(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 初始化失败
                        case -11:
                            try {
                                Log.w("jswrapper", "SDK初始化失败:" + msg);
                                sdkInitSuccess = false;
                                data.put("code", -1);
                                Agent._instance.sendToJS(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 渠道签名
                        case 1001:
                            // Stored only; no reply goes to script for this code.
                            qdSign = msg;
                            break;
                    }
                }
            });
            // Issued right after init, without waiting for the code 11 callback.
            PoolSdkHelper.callFunc("queryChannelInfo", null);
            // Registered on every init call. On logout, window.NativeRestartGame is evaluated on
            // the game thread, because the script engine is driven from that thread.
            PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    PoolSdkLog.logInfo("游戏中收到SDK logoutSuccess回调");
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("window.NativeRestartGame()");
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception during setup is printed only, and script then receives no reply for
            // init.
            e.printStackTrace();
        }
    }

    @Override
    public void initAD(JSONObject data) {
        // getString throws when adAppId or adCodeId is missing. The empty catch then means no
        // reply at all; otherwise code 0 is echoed.
        try {
            String adAppId = data.getString("adAppId");
            String adCodeId = data.getString("adCodeId");
            data.put("code", 0);
            sendToJS(data);
        } catch (Exception e) {
        }


    }

    @Override
    public void login(JSONObject data) {
        // Passes an empty string as the first login argument. On success the openId, serverSign,
        // timestamp and userType go into the message with code 0. On failure code -1 is sent and
        // the error text is only logged.
        PoolSdkHelper.login("", new PoolLoginListener() {

            @Override
            public void onLoginFailed(String error) {
                System.out.println("登录失败  = " + error);
                try {
                    data.put("code", -1);
                    Agent._instance.sendToJS(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess(PoolLoginInfo loginInfo) {
                try {
                    String userType = loginInfo.getUserType();
                    String timestamp = loginInfo.getTimestamp();
                    String serverSign = loginInfo.getServerSign();
                    String openID = loginInfo.getOpenID();
                    System.out.println("登录成功  userType = " + userType + "; timestamp = " + timestamp + "; openId = " + openID);
                    data.put("openId", openID);
                    data.put("serverSign", serverSign);
                    data.put("timestamp", timestamp);
                    data.put("userType", userType);
                    data.put("code", 0);
                    Agent._instance.sendToJS(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing and sends no reply, so script waiting on openAD receives nothing.
     */
    @Override
    public void openAD(JSONObject data) {
    }

    @Override
    public void recharge(JSONObject data) {
        try {
            Log.d("jswrapper", "recharge:" + data.toString());
            // Every payInfo field read below is required. A missing key or a non-numeric int
            // throws, the outer catch prints it, and neither the pay call nor a reply happens.
            JSONObject payInfo = data.getJSONObject("payInfo");
            int serverId = payInfo.getInt("serverId");
            int playerId = payInfo.getInt("playerId");
            String openId = payInfo.getString("openId");
            String serverName = payInfo.getString("serverName");
            int playerLevel = payInfo.getInt("playerLevel");
            int postAmount = payInfo.getInt("postAmount");
            int productId = payInfo.getInt("productId");
            String productName = payInfo.getString("productName");
            String productDesc = payInfo.getString("productDesc");
            String orderId = payInfo.getString("orderId");
            String cpChannel = payInfo.getString("cpChannel");
            String version = "android";
            // Joins the order and player into the SDK custom field. For example, orderId "A1",
            // playerId 7 and cpChannel "c" give "A1#7androidc", with no separator after the player
            // id.
            final String custom = orderId + "#" + playerId + version + cpChannel;
            long timestamp = payInfo.getLong("timestamp");
            PoolPayInfo poolPayInfo = new PoolPayInfo();
            // Numbers go to the SDK as decimal strings; for example, postAmount 600 becomes "600".
            poolPayInfo.setAmount(postAmount+"");
            poolPayInfo.setServerID(serverId+"");
            poolPayInfo.setServerName(serverName);
            poolPayInfo.setRoleID(playerId+"");
            poolPayInfo.setRoleName(serverName);
            poolPayInfo.setRoleLevel(playerLevel+"");
            poolPayInfo.setProductID(productId+"");
            poolPayInfo.setProductName(productName);
            poolPayInfo.setProductDesc(productDesc);
            // The same exchange value, 10, is sent with every order.
            poolPayInfo.setExchange(10 + "");
            poolPayInfo.setCustom(custom);
            // Replies reuse the original recharge message: code -2000 on failure and 0 on success.
            // The SDK order id is only logged.
            PoolSdkHelper.pay(poolPayInfo,new PoolPayListener() {
                @Override
                public void onPayFailed(String errorCode, String errorMsg) {
                    System.out.println("支付失败  = " + errorCode + "; errorMsg = " + errorMsg);
                    try {
                        data.put("code", -2000);
                        Agent._instance.sendToJS(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPaySuccess(String orderId) {
                    System.out.println("支付成功  = " + orderId);
                    try {
                        data.put("code", 0);
                        Agent._instance.sendToJS(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submit(JSONObject data) {
        try {
            int submitType = data.getInt("submitType");
            Log.d("jswrapper", "submitType:" + submitType);
            String sType = "";
            // Maps the game's submit types to SDK call types: 8 to "1", 2 to "2" and 4 to "3". Any
            // other value returns at once, without calling the SDK or replying.
            switch (submitType) {
                case 8:
                    sType = "1";
                    break;
                case 2:
                    sType = "2";
                    break;
                case 4:
                    sType = "3";
                    break;
                default:
                    return;
            }
            // Fetched with get first so that a JSON null can be told apart from a number; get
            // still throws when the key is absent.
            Object diamondValue = data.get("diamond");
            Log.d("jswrapper", "gameType"  + submitType + " submitType:" + sType + "|" + data.toString());
            int playerId = data.getInt("playerId");
            String nickName = data.getString("nickName");
            int level = data.getInt("level");
            int sid = data.getInt("sid");
            String sname = data.getString("sname");
            int roleCTime = data.getInt("roleCTime");
            long time = data.getLong("time");
            int vipLevel = data.getInt("vipLevel");
            long diamond = 0;
            // In org.json, JSONObject.NULL equals null, so a null diamond leaves the value at 0
            // and any other value is read as a long.
            if (!diamondValue.equals(null))
                diamond = data.getLong("diamond");
            // isNew, isFinishGuide and result must be present and of the right type. Otherwise the
            // throw aborts the submit before the SDK call.
            int isNew = data.getInt("isNew");
            long power = data.getLong("power");
            boolean isFinishGuide = data.getBoolean("isFinishGuide");
            int passId = data.getInt("passId");
            String passName = data.getString("passName");
            int result = data.getInt("result");
            PoolRoleInfo roleInfo = new PoolRoleInfo();
            //角色Id
            roleInfo.setRoleID(playerId + "");
            //角色等级
            roleInfo.setRoleLevel(level + "");
            //角色性别
            roleInfo.setRoleSex(0 + "");
            //角色名称
            roleInfo.setRoleName(nickName);
            //服务器ID
            roleInfo.setServerID(sid + "");
            //服务器名称
            roleInfo.setServerName(sname + "");
            roleInfo.setCustom("");
            //角色创建时间
            roleInfo.setRoleCTime(roleCTime);
            //公会名称
            roleInfo.setPartyName("");
            //角色类型
            roleInfo.setRoleType("");
            //角色修改时间
            roleInfo.setRoleChangeTime(time);
            //VIP等级
            roleInfo.setVipLevel(vipLevel + "");
            //钻石
            roleInfo.setDiamond(diamond+"");
            //游戏货币
            roleInfo.setMoneyType("");
            //战力值
            roleInfo.setPower(power);
            //公会Id
            roleInfo.setPartyId(0 + "");
            //职位id
            roleInfo.setProfessionId(0 + "");
            //职位名称
            roleInfo.setProfessionName("无");
            //转生等级
            roleInfo.setReborn(0 + "");
            //关卡id
            roleInfo.setCheckPointId(passId + "");
            //关卡名称
            roleInfo.setCheckPointName(passName + "");

            // The type mapped in the switch tells the SDK which kind of event this submit reports.
            roleInfo.setCallType(sType);
            // An effectively final copy, so the listener below can read the type.
            String finalSType = sType;
            // Only a success listener is given, so script receives code 0 on success and no reply
            // otherwise.
            PoolSdkHelper.submitRoleData(roleInfo, new PoolRoleListener() {
                @Override
                public void onRoleDataSuccess(String result) {
                    Log.d("jswrapper", "submit提交角色数据成功 类型= " + finalSType + "|" + "verboseInfo:" + roleInfo.verboseInfo());
                    try {
                        data.put("code", 0);
                        Agent._instance.sendToJS(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
