/*
 * Bridges a game script layer and a platform SDK through one text command entry point. command
 * splits a pipe-separated key/value string, dispatches on its cmd value to SDK calls, and keeps
 * account and role details in the shared static gameData that most SDK calls receive. Results
 * travel back as Lua table source strings of the form return{event=...}, wrapped in type-26
 * FancyMessage objects and appended to FancyGLRenderer.mMessages under a lock on
 * FancyGLRenderer.render, with variable text passed through luaEscape. Initialization completes
 * only once both initsdkok and initLuaok read "true", and the account id that gamecreaterole
 * reports is the one the login callback stored.
 */
package com.Drabeto.F3D;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.Drabeto.Application.FancyGLRenderer;
import com.Drabeto.Application.FancyMessage;
import com.Drabeto.Application.UIGlobal;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.openapi.MelleRelOpenApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * All members are static, so every caller shares one login, role and init state for the whole
 * process.
 */
public class SDKsuper {
    
    /**
     * Compared against "true" in initSdkCallBack; nothing in this class writes it, so it stays
     * empty until set from outside.
     */
    public static String initsdkok = "";
    public static String initLuaok = "";
    /**
     * Level threshold used by the gamelevelup branch: levels at or below it send ad_levelup, and
     * exactly this level also sends ad_effectivelevel.
     */
    public static int ad_effectivelevel = 5;//AD的有效等级
    /**
     * Resolves a string resource by name through the current activity's resources and logs it; the
     * exit dialog builds its title and button texts this way.
     */
    public static String getString(String  resName) {
        Resources resources = UIGlobal.active.getResources();
        // resName must name a string resource in package com.fenranix.wings, otherwise the lookup
        // fails.
        String string = resources.getString(resources.getIdentifier(resName, "string", "com.fenranix.wings"));
        Log.e("melleRel:", "getString :" + string);
        return string;
    }
    /**
     * One shared object filled by the login callback and the gamedata, gameenter, gamecreaterole
     * and gamelevelup commands, then handed to most SDK calls so each sees the latest account and
     * role fields.
     */
    public static  GameData gameData = new GameData();
    /**
     * Returns 0 for every command, known or not; a cmd value that matches no branch does nothing.
     * Results of asynchronous SDK calls come back later as queued messages from callbacks, never
     * through this return value.
     */
    public static int  command(String cmdstr)
    {
        System.out.println(cmdstr);
        // For example, "cmd|gamelevelup|level|5" splits into four tokens and becomes the table
        // {cmd=gamelevelup, level=5}.
        String[] cmds = cmdstr.split("\\|");
        Hashtable<String, String> ht = new Hashtable<>();
        // Stepping by two pairs each even-index token as a key with the next token as its value;
        // an odd trailing token is dropped and a repeated key keeps its last value. Because split
        // drops trailing empty strings, "cmd|x|name|" yields three tokens and name never enters
        // the table.
        for (int i = 0; i < cmds.length- 1 ;i +=2)
            ht.put(cmds[i], cmds[i+1]);  
        
        // Branches compare this value with equals, so matching is exact and case-sensitive.
        final String act = ht.get("cmd");
        if (act.equals("init"))
        {
            // The script side is marked ready before the check, so initSdkCallBack sends initsdkok
            // only if initsdkok is already "true" at this moment; otherwise this call sends
            // nothing.
            initLuaok = "true";  
            initSdkCallBack();
        } else if (act.equals("gamecheckbegin")) {
            //版本验证开始
            MelleRelOpenApi.getInstance().onGameCheckVersionBegin();
        } else if (act.equals("gamecheckend")) {
            //版本验证结束
            MelleRelOpenApi.getInstance().onGameCheckVersionEnd(true);
        } else if (act.equals("gamelogin"))
        {
            //进入登录界面回调
            MelleRelOpenApi.getInstance().onEnterLoginView();
        } else if (act.equals("login"))
        {     
            // The result arrives asynchronously; only a SUCCESS code parses the JSON and forwards
            // a login event to the script, and any other code is only logged.
            MelleRelOpenApi.getInstance().loginMode2(new ILoginCallBack() {
                @Override
                public void onFinished(String result, int code) {
                    Log.e("super-----------------", result);
                     if (code == ErrorCode.SUCCESS) {
                         String logindata = null;
                         String oduid = null;
                         String ticket = null;
                         String channel_id = null;
                         // Read before the JSON is parsed, so the channel id is still sent when
                         // parsing fails.
                         channel_id = getChannelId(UIGlobal.active);
                         // A parse failure leaves every value not yet assigned as null, and
                         // luaEscape then writes it as the text null. For example, if osdk_ticket
                         // is missing, oduid is kept while ticket and logindata stay null.
                         try {
                             JSONObject loginJson = new JSONObject(result);
                             //游服token
                             oduid = loginJson.getJSONObject("userinfo").getString("user_id");
                             JSONObject userinfo = loginJson.getJSONObject("userinfo");
                             String sdkName = userinfo.getString("login_sdk_name");

                             ///友服务器token验证
                            ticket = loginJson.getString("osdk_ticket");//osdk_ticket
                            // A missing data object only blanks logindata to an empty string,
                            // leaving oduid and ticket as already read.
                            try {
                                //DATA数据
                                logindata = loginJson.getJSONObject("data").toString();
                            } catch  (Exception e) {
                                logindata = "";
                            }

                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         Log.e("melleRel:test", String.valueOf(logindata));
                          //登陆成功，服务器校验成功，发送okduid到游服
                         gameData.setAccountId(oduid);
                         gameData.setLoginData(logindata);
                         //sdk_name , osdk_ticket , channel_id
                         //发送到游服
                         synchronized (FancyGLRenderer.render)
                          {
                              FancyMessage abc= new FancyMessage(); 
                              abc.mType= 26;
                              // Each value sits inside a single-quoted Lua string literal, so it
                              // is escaped; an unescaped quote in the ticket would end the literal
                              // early and break the chunk.
                              abc.mStr = "return{event='login', sdk = 'super', deviceid='"+ luaEscape(MelleRelOpenApi.getInstance().getDeviceUUID()) +"', osdk_ticket = '"+luaEscape(ticket)+"', channel_id = '"+luaEscape(channel_id)+"', logindata = '"+ luaEscape(logindata)+"'}";
                              Log.e("melleRel:test", abc.mStr);
                              FancyGLRenderer.mMessages.add(abc);
                           }
                        //悬浮窗
                         if (MelleRelOpenApi.getInstance().hasFloatWindow()) {
                            MelleRelOpenApi.getInstance().openFloatWindow(0, 0, gameData);
                            }
                         //AD 注册渠道监听OnLogin
                         MelleRelOpenApi.getInstance().adEvent("ad_login", null);
                    } else {
                            //提示用户游戏服务器验证失败
                            Log.e("melleRel:test","sdk登录成功，游族平台服务器验证失败！ code=" + code + " ,\tmsg=" + result);
                    }
                }
            });
        }else if (act.equals("gamedata"))
        {
        	// ht.get returns null for any key the command omits, and that null is what each setter
        	// here receives.
        	gameData.setServerId(ht.get("serverid"));
        	gameData.setServerName(ht.get("servername"));
        	gameData.setRoleId(ht.get("roleid"));
        	gameData.setRoleName(ht.get("rolename"));
        	gameData.setRoleLevel(ht.get("rolelevel"));
        	gameData.setData("professionid", ht.get("jobid"));
        	gameData.setData("profession", ht.get("jobname"));
        	gameData.setData("gender", ht.get("xingbie"));
            gameData.setData("power", ht.get("power"));
            gameData.setData("vip", ht.get("vip"));
        	String clubid = ht.get("clubid");
        	// Club fields are written only when clubid is present, so a command without it leaves
        	// whatever club fields gameData already holds.
        	if (clubid!=null)
        	{
        		gameData.setData("partyid",ht.get("clubid"));
            	gameData.setData("partyname",ht.get("clubname"));
            	gameData.setData("partyroleid", ht.get("club_mid"));
            	gameData.setData("partyrolename",ht.get("club_mname"));
        	}
            //好友列表
            String friendlist = ht.get("friendlist");
            if  (friendlist != null){
                gameData.setData("friendlist",ht.get("friendlist"));
            }
        }
        else if (act.equals("gameenter"))
        {  
            Log.e("melleRel:test","onEnterGame "+gameData.toString());
            // Set after the log line above, so the logged gameData does not yet show
            // roleCreateTime.
            gameData.setData("roleCreateTime", ht.get("rolecreatetime"));
            MelleRelOpenApi.getInstance().onEnterGame(gameData);
        }else if (act.equals("gamemainpage"))
        {
             //选服界面回调
            MelleRelOpenApi.getInstance().onOpenMainPage(gameData);
        }
        else if (act.equals("gamecreaterole"))
        {
        	gameData.setData("roleCreateTime", ht.get("rolecreatetime"));
        	MelleRelOpenApi.getInstance().onCreatRole(gameData);
            //AD 创建角色
            HashMap<String,String> map = new HashMap<String, String>();
            // getAccountId returns the oduid the login callback stored, so this ad event carries
            // the account id from login, or null if login has not succeeded.
            map.put("event_value", gameData.getAccountId());
            MelleRelOpenApi.getInstance().adEvent("ad_createrole", map);
        }else if (act.equals("gamelevelup"))
        {
            String level = ht.get("level");
        	gameData.setRoleLevel(level);
        	gameData.setData("roleLevelMTime", ht.get("rolelevelmtime"));
        	MelleRelOpenApi.getInstance().onLevelUp(gameData);
            //AD回调
            if (Integer.parseInt(level)<=ad_effectivelevel) {
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("event_value", level);
                MelleRelOpenApi.getInstance().adEvent("ad_levelup", map);
                if (Integer.parseInt(level) == ad_effectivelevel) {
                    MelleRelOpenApi.getInstance().adEvent("ad_effectivelevel", map);
                }
            }else{
                // Above the threshold only the exact texts 70, 80 and 85 send events; the
                // comparison is on strings, so a value such as 070 matches none and sends nothing.
                if (level.equals("70")){
                    MelleRelOpenApi.getInstance().adEvent("ad_onlevel70", null);
                }else if(level.equals("80")){
                    MelleRelOpenApi.getInstance().adEvent("ad_onlevel80", null);
                }else if(level.equals("85")){
                    MelleRelOpenApi.getInstance().adEvent("ad_onlevel85", null);
                }
            }
        }else if (act.equals("openforum"))
        {
        	// Each of these open commands checks the matching SDK capability first; without it
        	// nothing happens and no reply is queued for the script.
        	if (MelleRelOpenApi.getInstance().hasForum())
                MelleRelOpenApi.getInstance().openForum(gameData);
        }else if (act.equals("openusercenter"))
        {
        	if (MelleRelOpenApi.getInstance().hasPlatformCenter())
                MelleRelOpenApi.getInstance().enterPlatformCenter(gameData);
        }else if (act.equals("opencustomerservice"))
        {
        	if (MelleRelOpenApi.getInstance().hasCustomerService())
                MelleRelOpenApi.getInstance().enterCustomerService(gameData);
        }else if (act.equals("getCollectionData")) {
            // Keys are read in order, so a missing key throws at that point: if idfa is absent,
            // the eight earlier fields keep their values and idfa is sent as the text null.
            String json = MelleRelOpenApi.getInstance().getCollectingData();
            String device_name = null;
            String bundle_id = null;
            String idfv = null;
            String os_version = null;
            String operator = null;
            String language = null;
            String device_type = null;
            String network = null;
            String idfa = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                device_name = jsonObject.getString("device_name");
                bundle_id = jsonObject.getString("bundle_id");
                idfv = jsonObject.getString("idfv");
                os_version = jsonObject.getString("os_version");
                operator = jsonObject.getString("operator");
                language = jsonObject.getString("language");
                device_type = jsonObject.getString("device_type");
                network = jsonObject.getString("network");
                idfa = jsonObject.getString("idfa");
            }catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (FancyGLRenderer.render)
            {
                FancyMessage abc= new FancyMessage();
                abc.mType= 26;
                abc.mStr = String.format("return{event='getCollectionData',sdk='super', device_name='%s',bundle_id='%s',idfv='%s',os_version='%s',operator='%s',language='%s',device_type='%s',network='%s',idfa='%s'}",luaEscape(device_name),luaEscape(bundle_id),luaEscape(idfv),luaEscape(os_version),luaEscape(operator),luaEscape(language),luaEscape(device_type),luaEscape(network),luaEscape(idfa));
                Log.e("melleRel:test", abc.mStr);
                FancyGLRenderer.mMessages.add(abc);
            }
        }else if (act.equals("getextend")) {
            //extend扩展字段
            String extend = MelleRelOpenApi.getInstance().getPlatformConfig(MelleRelPublicVariables.EXT, "");
            synchronized (FancyGLRenderer.render) {
                FancyMessage abc= new FancyMessage();
                abc.mType= 26;
                abc.mStr = "return{event='getextend', sdk = 'super', extend = '"+luaEscape(extend)+"'}";
                Log.e("melleRel:test",abc.mStr);
                FancyGLRenderer.mMessages.add(abc);
            }
        }else if (act.equals("checkopenfun")) {
            
            // Each flag holds its own name when the SDK offers that feature and stays empty
            // otherwise; they are fixed strings, so they are inserted unescaped.
            String yonghu = "";
            String kefu = "";
            String bbs   = "";
            if (MelleRelOpenApi.getInstance().hasPlatformCenter()) {
                yonghu = "yonghu";
            }
            if (MelleRelOpenApi.getInstance().hasCustomerService()) {
                kefu = "kefu";
            }
            if (MelleRelOpenApi.getInstance().hasForum()) {
                bbs = "bbs";
            }
            // Empty when the package lookup fails, which the script receives as buildversion = ''.
            String versioncode =  getVersionCode(UIGlobal.active);
            synchronized (FancyGLRenderer.render) {
                FancyMessage abc= new FancyMessage();
                abc.mType= 26;
                abc.mStr = "return{event='checkopenfun', sdk = 'super', yonghu = '"+yonghu+"', kefu = '"+kefu+"', bbs = '"+bbs+"', buildversion = '"+luaEscape(versioncode)+"'}";
                Log.e("melleRel:test",abc.mStr);
                FancyGLRenderer.mMessages.add(abc);
            }
        } else if (act.equals("pay")) 
        {   
            //物品价格
            int price = Integer.parseInt(ht.get("price"));
            //物品ID
            String productid = ht.get("productid");
            // The pipe is the command's field separator and cannot travel inside a value, so
            // callers send $ in its place and it is turned back into | here; an id sent as a$b
            // reaches the SDK as a|b.
            if (productid.indexOf("$") != -1) {
                productid = productid.replace("$", "|");
            }
            //产品名称
            String productname = ht.get("productname");
            //产品描述
            String productdesc = ht.get("productdesc");
            //游戏币和真实商品兑换比
            String pointrate = ht.get("pointrate");
            //游戏币名称
            String pointname = ht.get("pointname");
            //订单标题
            String ordertitle = ht.get("ordertitle");
            //游戏订单号
            String orderid = ht.get("orderid");
            //渠道ID
            int channelid = Integer.parseInt(ht.get("channelid"));
            Log.e("melleRel:test","pay--->"+price +" "+productid+" "+productname+" "+productdesc+" "+pointrate+" "+pointname+" "+ordertitle+" "+orderid+" "+channelid);
            // Two callbacks can arrive: OnGetOrderIdSuccess when the SDK obtains an order id, and
            // OnFinished with the final result; each queues its own event, pay_orderid_success and
            // pay respectively.
            MelleRelOpenApi.getInstance().pay(price,productid,productname,productdesc,pointrate,pointname,ordertitle,orderid,channelid ,   new IPayCallBack() {
                @Override
                public void OnFinished(int paramInt, String paramString) {
                    //返回数据结构 return{ msg = "xxxxx", code = "xxx"}
                    String succ = "";
                    if (paramInt == ErrorCode.SUCCESS) {
                        succ = "true";
                    }else{
                        succ = "false";
                    }
                    synchronized (FancyGLRenderer.render) {
                        FancyMessage abc= new FancyMessage();
                        abc.mType= 26;
                        // success is derived from the same code that is also sent as text, so the
                        // script can branch on either; code is an int and needs no escaping.
                        abc.mStr = "return{event='pay', sdk = 'super', success='"+ succ +"', msg = '"+luaEscape(paramString)+"', code = '"+paramInt+"'}";
                        Log.e("melleRel:test",abc.mStr);
                        FancyGLRenderer.mMessages.add(abc);
                    }
                    if (paramInt == ErrorCode.SUCCESS) {
                        Log.e("melleRel:test","充值成功 msg=" + paramString + " ,code=" + paramInt );
                    }else {
                        Log.e("melleRel:test","充值失败 msg=" + paramString +" ,code=" + paramInt);
                    }
                }

                @Override
                public void OnGetOrderIdSuccess(int code,String msg,String orderId) {
                       Log.e("melleRel:test","订单号请求成功 msg=" + msg +" ,code=" + code + ", orderId=" + orderId);
                       synchronized (FancyGLRenderer.render) {
                           FancyMessage abc= new FancyMessage();
                           abc.mType= 26;
                           abc.mStr = "return{event='pay_orderid_success', sdk = 'super', success='true', msg = '"+luaEscape(msg)+"', code = '"+code+"', orderId = '"+luaEscape(orderId)+"'}";
                           Log.e("melleRel:test",abc.mStr);
                           FancyGLRenderer.mMessages.add(abc);
                       }
                }
            }, gameData);
        }
        else if (act.equals("floatwin"))
        {
        	// Any show value other than the exact text true closes the window; x and y are only
        	// read and parsed when opening.
        	if (ht.get("show").equals("true"))
            {
        		final int x = Integer.parseInt(ht.get("x"));
        		final int y = Integer.parseInt(ht.get("y"));
                Log.e("melleRel:test", "sdkcommand: floatwin true"+ht.get("show")+ht.get("x")+ht.get("y"));
        		MelleRelOpenApi.getInstance().openFloatWindow(x, y, gameData);
            }
        	else
            {
        		Log.e("melleRel:test", "sdkcommand: floatwin false" + ht.get("show") );
        		MelleRelOpenApi.getInstance().closeFloatWindow();
            }
        }   else if (act.equals("exit")) {
            // Only codes 103 and 105 are acted on; any other code leaves the game running and
            // queues nothing.
            MelleRelOpenApi.getInstance().exit(new IExitCallBack() {
                    @Override
                    public void onFinished(String msg, int code) {
                        // System.exit follows finish so the whole process ends at once, not only
                        // the activity.
                        if (code == 103) {//游戏退出
                            MelleRelOpenApi.getInstance().onExitGame(gameData);
                            UIGlobal.active.finish();
                            System.exit(0);
                        }else if (code == 105) {////SDK中无退出框，需要游戏来做退出操作
                            //游戏自己的退出事件没有加入游戏退出回调，在 确认退出 事件中要主动加入游戏退出回调。
                            AlertDialog exitDialog = new AlertDialog.Builder(UIGlobal.active,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT ).setTitle(getString("kbzy_tip")).setMessage(getString("kbzy_suretoexit"))
                                .setPositiveButton(getString("kbzy_confirm"), new DialogInterface.OnClickListener()
                                    {
                                        // Confirming repeats the code 103 path: report the exit to
                                        // the SDK, finish the activity and end the process. The
                                        // cancel listener below is empty, so cancelling only
                                        // closes the dialog.
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            MelleRelOpenApi.getInstance().onExitGame(gameData);  
                                            UIGlobal.active.finish();
                                            System.exit(0);
                                        }
                                    }).setNegativeButton(getString("kbzy_cancel"), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    }).create();
                                    exitDialog.show();
                        }
                    }
                },gameData);
        }   else if (act.equals("logout")) {
            MelleRelOpenApi.getInstance().logout(gameData);
        }   else if (act.equals("ad_7retention")) {
            //7日留存
            MelleRelOpenApi.getInstance().adEvent("ad_7retention", null);
        }   else if (act.equals("ad_firstpay")) {
            //首冲评价
            MelleRelOpenApi.getInstance().adEvent("ad_firstpay", null);
        }   else if (act.equals("ad_pay")) {
            //不处理
        }   else if (act.equals("ad_SharePlayer")) {
            //分享
            MelleRelOpenApi.getInstance().adEvent("ad_SharePlayer", null);
        }   else if (act.equals("ad_Hardcore")) {
            //困难模式
            MelleRelOpenApi.getInstance().adEvent("ad_Hardcore", null);
        }   else if (act.equals("bindtype")) { //绑定到GTA或者FB
            // The three recognized caty values map to "1", "2" and "3"; any other value leaves
            // typeStr empty and that empty string is passed to accountLink.
            String caty = ht.get("caty");
            String typeStr = "";
            if (caty.equals("GTA")) {
                typeStr = "1";
            }else if (caty.equals("Facebook")) {
                typeStr = "2";
            }else if (caty.equals("Twitter")) {
                typeStr = "3";
            }
            MelleRelOpenApi.getInstance().callOtherFunction("accountLink", typeStr,new IOtherFunctionCallBack() {
                @Override
                public void onFinished(String functionName, int resultCode, String response) {
                    // The callback checks functionName, so a response reported for any other
                    // function name queues nothing.
                    if (functionName.equals("accountLink")){
                        String success= "";
                        if (resultCode == ErrorCode.SUCCESS) {
                            success = "true";
                        }else{
                            success = "false";
                        }
                        synchronized (FancyGLRenderer.render) {
                            FancyMessage abc= new FancyMessage();
                            abc.mType= 26;
                            abc.mStr = "return{event='bindtype', sdk = 'super', success='"+ success +"', msg = '"+luaEscape(response)+"', code = '"+resultCode+"'}";
                            Log.e("melleRel:test",abc.mStr);
                            FancyGLRenderer.mMessages.add(abc);
                        }
                    }
                }
            });
        }   else if(act.equals("getbindinfo")) { //获取绑定信息
            // The response text is forwarded unchanged apart from escaping, as obj, so the script
            // must parse its content itself.
            MelleRelOpenApi.getInstance().callOtherFunction("queryLinkStatus", "true", new IOtherFunctionCallBack() {
                @Override
                public void onFinished(String functionName, int resultCode, String response) {
                    if (functionName.equals("queryLinkStatus")){
                        String success= "";
                        if (resultCode == ErrorCode.SUCCESS) {
                            success = "true";
                        }else{
                            success = "false";
                        }
                        synchronized (FancyGLRenderer.render) {
                            FancyMessage abc= new FancyMessage();
                            abc.mType= 26;
                            abc.mStr = "return{event='getbindinfo', sdk = 'super', success='"+ success +"', obj = '"+luaEscape(response)+"', code = '"+resultCode+"'}";
                            Log.e("melleRel:test",abc.mStr);
                            FancyGLRenderer.mMessages.add(abc);
                        }
                    }
                }
            });
        }   else if(act.equals("adevent")) {  //通用的事件
            String eventname = ht.get("eventname");
            String eventvalue = ht.get("value");
            HashMap<String, String> obj = null;
            // An absent or empty value sends the event with a null map rather than an empty one;
            // only a non-empty value adds event_value.
            if (eventvalue != null && !eventvalue.isEmpty()) {
                obj = new HashMap<String, String>();
                obj.put("event_value", eventvalue);
            }
            MelleRelOpenApi.getInstance().adEvent(eventname, obj);
        }
		return 0;
    }  
    /**
     * Escapes one character at a time into a new buffer, so output is never escaped twice: the
     * input a'b\ becomes a\'b\\. A null input returns the four letters null, and since callers
     * place the result inside quotes, the script sees the string 'null' rather than nil.
     */
    private static String luaEscape(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\0': sb.append("\\0"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Falls back to "0" when the asset cannot be opened or read, or when its content is empty.
     */
    public static String getChannelId(Activity act) {
        String value = "0";
        try {
        	InputStreamReader stream = new InputStreamReader(
        		act.getAssets().open("yz_cps"));
        	BufferedReader reader = new BufferedReader(stream);
        	// Only the first line is used; readLine returns null for an empty asset, which the
        	// emptiness check below also turns into "0".
        	value = reader.readLine();
        	reader.close();
        	if (TextUtils.isEmpty(value)) {
        		value = "0";
            }
        	
        } catch (IOException e) {
        	e.printStackTrace();
        }
        
        Log.e("test", " channelId = " + value);
        return value;
    }
    public static void initSdkCallBack() {
    	// Both flags must hold exactly "true"; each call that passes the check notifies the SDK
    	// and queues initsdkok again, so calling it twice after both flags are set sends the event
    	// twice.
    	if (initsdkok.equals("true") && initLuaok.equals("true") ) {
            MelleRelOpenApi.getInstance().onGameInitEnd();
            synchronized (FancyGLRenderer.render) {
                FancyMessage abc= new FancyMessage();
                abc.mType= 26;
                abc.mStr = "return{event='initsdkok',sdk = 'super'}";
                FancyGLRenderer.mMessages.add(abc);
            }
        }
    }
    /**
     * Returns the installed package's integer versionCode as decimal text, or an empty string when
     * the package lookup throws.
     */
    public static String getVersionCode(Context context) { 
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
}
}
