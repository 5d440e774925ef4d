package com.aldatra.child_star.wxapi;

import java.util.ArrayList;

/**
 * 微信用户信息
 */
public class WeixinInfoModel {
    public String openid;
    public String nickname;
    public int sex;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    private ArrayList privilege;
    public String unionid;
    public String language;
}
