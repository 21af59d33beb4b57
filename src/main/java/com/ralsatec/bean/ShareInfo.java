/*
 * Mutable description of something to share: text, title, link, image, audio, mini-program target,
 * an intended type and a map of extra values. It is built either empty or with a text and an image
 * path, then filled in through the setters and putExtra.
 */
package com.ralsatec.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享信息
 */
public class ShareInfo {

    /**
     * Type codes for setType. The type field starts at 0, which matches none of these until it is
     * set.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 3;

    private String title;     //标题
    private String appName; //App标识
    private String url;       //链接地址
    private String text;      //分享文本
    private String imagePath; //图片路径
    private String audioUrl;  //音乐链接地址
    private String miniProgramAppId; //小程序的 appId
    private String miniProgramPath; //小程序的 页面路径
    private int type; //意向分享的类型
    /**
     * Starts as an empty HashMap so putExtra and removeExtra work at once; after setExtra(null)
     * both would throw NullPointerException.
     */
    private Map<String, Object> extra = new HashMap<>(); // 其他额外的参数信息

    public ShareInfo() {
    }

    /**
     * 分享图文并携带消息
     */
    public ShareInfo(String text, String imagePath) {
        // Leaves title, url and the other fields null and the type at 0.
        this.text = text;
        this.imagePath = imagePath;
    }

    public String getAppName() {
        return appName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returns the live map, so a caller's edits change this object's extras.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * With the default HashMap, a repeated key overwrites its earlier value, and null keys and
     * values are allowed.
     */
    public void putExtra(String key, Object value) {
        this.extra.put(key, value);
    }

    public void removeExtra(String key) {
        this.extra.remove(key);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMiniProgramAppId(String miniProgramAppId) {
        this.miniProgramAppId = miniProgramAppId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
