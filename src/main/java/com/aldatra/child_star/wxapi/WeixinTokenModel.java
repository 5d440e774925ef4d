package com.aldatra.child_star.wxapi;

/**
 * 微信登录，获得的access_token信息
 */
public class WeixinTokenModel {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
