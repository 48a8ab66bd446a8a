/*
 * A singleton whose four reports each write one info line; nothing is stored or sent. The tests
 * count these lines by their exact text, such as "report show position:home adSid:sid-Banner", so
 * their wording is part of what the tests check.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

/**
 * Reports each ad's request, load, show and click. The statistics server is not part of this
 * library, so every report is written to the log as one line.
 */
public final class AdOperateManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdOperateManager INSTANCE = new AdOperateManager();

    private AdOperateManager() {
    }

    public static AdOperateManager getInstance() {
        return INSTANCE;
    }

    public void reportRequest(String adSid) {
        LogInfo.info("report request adSid:" + adSid);
    }

    public void reportLoaded(String adSid) {
        LogInfo.info("report loaded adSid:" + adSid);
    }

    public void reportShow(String positionName, String adSid) {
        LogInfo.info("report show position:" + positionName + " adSid:" + adSid);
    }

    public void reportClick(String positionName, String adSid) {
        LogInfo.info("report click position:" + positionName + " adSid:" + adSid);
    }
}
