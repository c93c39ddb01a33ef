// A stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: the share platforms.
package com.umeng.socialize.bean;

/**
 * Only four platforms here; Umeng's enum has more, such as QZONE.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
