/*
 * Serializable settings object holding switches, notice and update details, an order-list URL and
 * extra key-value parameters. Most toggles are SwitchInfo objects rather than booleans. Despite
 * the is prefix, their getters return those objects, which stay null until set. Only checkPay,
 * updateByBrowser and uploadAppInfo are plain booleans.
 */
package com.ralsatec.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @Title: SdkInfo
 * @Package com.ralsatec.bean
 */
public class SdkInfo implements Serializable {
    /**
     * A fixed serialization id keeps stored copies readable after compatible field changes.
     */
    private static final long serialVersionUID = -7843339873545101191L;

    private boolean checkPay = false;
    private SwitchInfo switchPay;
    private SwitchInfo forbiddenPay;
    private SwitchInfo switchLogin;
    private SwitchInfo forbiddenLogin;
    private SwitchInfo switchCustomerService;
    private String noticeTitle;
    private String noticeMsg;
    private String updateUrl;
    private String updateMsg;
    private String updateApkMd5;
    private boolean updateByBrowser;
    private String orderListUrl;
    /**
     * Both ints start at 0 when never set, and this class enforces no value range.
     */
    private int updateType;
    private int noticeType;
    private HashMap<String, String> extendParams;
    private boolean uploadAppInfo;
    private SwitchInfo switchLoginPrompt;

    /**
     * Returns the stored map itself, not a copy, so a caller's changes show up here; the map is
     * null until setExtendParams runs.
     */
    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    public String getUpdateApkMd5() {
        return updateApkMd5;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isCheckPay() {
        return checkPay;
    }

    /**
     * Like the other is-prefixed SwitchInfo getters, this returns null when no SwitchInfo was set,
     * so callers must null-check it before reading its status.
     */
    public SwitchInfo isForbiddenLogin() {
        return forbiddenLogin;
    }

    public SwitchInfo isForbiddenPay() {
        return forbiddenPay;
    }

    public SwitchInfo isSwitchCustomerService() {
        return switchCustomerService;
    }

    public SwitchInfo isSwitchLogin() {
        return switchLogin;
    }

    public SwitchInfo isSwitchLoginPrompt() {
        return switchLoginPrompt;
    }

    public SwitchInfo isSwitchPay() {
        return switchPay;
    }

    public boolean isUpdateByBrowser() {
        return updateByBrowser;
    }

    /**
     * Boxes the primitive field, so this never returns null; when never set it gives false.
     */
    public Boolean isUploadAppInfo() {
        return uploadAppInfo;
    }

    public void setCheckPay(boolean checkPay) {
        this.checkPay = checkPay;
    }

    /**
     * Stores the caller's map by reference, so later edits to it are visible through
     * getExtendParams.
     */
    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }

    public void setForbiddenLogin(SwitchInfo forbiddenLogin) {
        this.forbiddenLogin = forbiddenLogin;
    }

    public void setForbiddenPay(SwitchInfo forbiddenPay) {
        this.forbiddenPay = forbiddenPay;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setOrderListUrl(String orderListUrl) {
        this.orderListUrl = orderListUrl;
    }

    public void setSwitchCustomerService(SwitchInfo switchCustomerService) {
        this.switchCustomerService = switchCustomerService;
    }

    public void setSwitchLogin(SwitchInfo switchLogin) {
        this.switchLogin = switchLogin;
    }

    public void setSwitchLoginPrompt(SwitchInfo switchLoginPrompt) {
        this.switchLoginPrompt = switchLoginPrompt;
    }

    public void setSwitchPay(SwitchInfo switchPay) {
        this.switchPay = switchPay;
    }

    public void setUpdateApkMd5(String updateApkMd5) {
        this.updateApkMd5 = updateApkMd5;
    }

    public void setUpdateByBrowser(boolean updateByBrowser) {
        this.updateByBrowser = updateByBrowser;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setUploadAppInfo(Boolean uploadAppInfo) {
        this.uploadAppInfo = uploadAppInfo;
    }
}
