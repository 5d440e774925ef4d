package com.aldatra.child_star.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oldfeel.utils.DialogUtil;
import com.oldfeel.utils.LogUtil;
import com.oldfeel.utils.NetUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.aldatra.child_star.MainActivity;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录处理
 */
public class WXEntryActivity extends MyActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent){
        SendAuth.Resp resp=new SendAuth.Resp(intent.getExtras());
        // 0 表示授权成功
        if(resp.errCode== 0){
            String code=resp.code;
            String state=resp.state;
            if(state!=null){
                if(state.equals("wechat_login")){
                    getToken(code,false);
                    return;
                }else if(state.equals("wechat_bind")){
                    getToken(code,true);
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void getToken(String code, final boolean isBind){
        DialogUtil.getInstance().showPd(this, "加载中...");
        NetUtil net=new NetUtil(this,"");
        net.setRootUrl(WeixinLoginUtil.getCodeRequest(code));
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onFail(int error, String json) {
                LogUtil.showLog("onFail");
                try {
                    JSONObject object=new JSONObject(json);
                    if(object.has("errmsg")){
                        //如果网络失败，需要重新登录
                        showToast("登录失败,请重试...");
                        DialogUtil.getInstance().cancelPd();
                        WXEntryActivity.this.onBackPressed();
                        return;
                    }
                } catch (JSONException e) {
                    // 网络失败时的回答不是 JSON,同样需要重新登录
                    e.printStackTrace();
                    showToast("登录失败,请重试...");
                    DialogUtil.getInstance().cancelPd();
                    WXEntryActivity.this.onBackPressed();
                    return;
                }
                WeixinTokenModel tokenModel=new Gson().fromJson(json,WeixinTokenModel.class);
                getWeixinUserInfo(tokenModel,isBind);

            }
        });
    }

    private void getWeixinUserInfo(WeixinTokenModel tokenModel, final boolean isBind){
        NetUtil net=new NetUtil(this,"");
        net.setRootUrl(WeixinLoginUtil.getUserInfo(tokenModel.access_token,tokenModel.openid));
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.showLog("getWeixinUserInfo onSuccess "+json);
                WeixinInfoModel infoModel=new Gson().fromJson(json,WeixinInfoModel.class);
                if(isBind){
                    thirdCheck(1,infoModel.openid);
                }else{
                    thirdLogin(1,infoModel.openid,infoModel.nickname,infoModel.headimgurl);
                }
            }

            @Override
            public void onFail(int error, String json) {
                LogUtil.showLog("getWeixinUserInfo onFail "+json);
                WeixinInfoModel infoModel;
                try {
                    infoModel=new Gson().fromJson(json,WeixinInfoModel.class);
                } catch (JsonSyntaxException e) {
                    // 网络失败时的回答不是 JSON
                    showToast("登录失败,请重试...");
                    DialogUtil.getInstance().cancelPd();
                    WXEntryActivity.this.onBackPressed();
                    return;
                }
                if(isBind){
                    thirdCheck(1,infoModel.openid);
                }else{
                    thirdLogin(1,infoModel.openid,infoModel.nickname,infoModel.headimgurl);
                }
            }
        });
    }

    private void thirdCheck(int loginType,final String openid){
        // 已绑定其他帐号时先询问是否合并
        Net net=new Net(this,"user_third/check");
        net.setParams("loginType",loginType);
        net.setParams("openid",openid);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String boundToOther) {
                DialogUtil.getInstance().cancelPd();
                if(Boolean.parseBoolean(boundToOther)){
                    showIsBind("weixin_id",openid);
                }else{
                    thirdBind("weixin_id",openid);
                }
            }

            @Override
            public void onFail(int code, String data) {
                DialogUtil.getInstance().cancelPd();
                showToast(data);
                WXEntryActivity.this.onBackPressed();
            }
        });
    }

    private void showIsBind(final String loginType,final String openid){
        String typeName="";
        if(loginType.equals("weibo_id")){
            typeName="微博";
        }else if(loginType.equals("weixin_id")){
            typeName="微信";
        }else if(loginType.equals("qq_id")){
            typeName="QQ";
        }

        new AlertDialog.Builder(this)
                .setTitle("绑定"+typeName)
                .setMessage("您曾经使用该"+typeName+"帐号登录初小秘,是否合并帐号?(警告:合并后可能会丢失部分信息,并且无法分离)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thirdBind(loginType,openid);
                    }
                }).setNegativeButton("取消",null).show();
    }

    private void thirdBind(String loginType,String openid){
        Net net=new Net(this,"user_third/bind");
        net.setParams("loginType",loginType);
        net.setParams("openid",openid);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                showToast(data);
                WXEntryActivity.this.onBackPressed();
            }

            @Override
            public void onFail(int code, String data) {
                showToast(data);
                WXEntryActivity.this.onBackPressed();
            }
        });
    }

    private void thirdLogin(int type, String id, String name, String avatar){
        NetUtil net=new NetUtil(this,"user_third/login");
        net.setParams("loginType",type);
        net.setParams("openid",id);
        net.setParams("name",name);
        net.setParams("avatar",avatar);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String json) {
                DialogUtil.getInstance().cancelPd();
                LogUtil.showLog("登录成功");
                UserInfo userInfo = UserInfo.getInstance(WXEntryActivity.this);
                userInfo.save(json);

                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                WXEntryActivity.this.startActivity(intent);

                WXEntryActivity.this.onBackPressed();
            }

            @Override
            public void onFail(int code, String json) {
                LogUtil.showLog("登录失败"+json);
                WXEntryActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        DialogUtil.getInstance().cancelPd();
        super.onDestroy();
    }
}
