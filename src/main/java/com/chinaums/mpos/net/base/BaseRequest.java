/*
 * Base for JSON request bodies. The constructor fills client version, device type, device id,
 * coordinates, app name and source location from static providers. Subclasses supply the function
 * code and may override the progress text and validate. toJsonString serializes the whole object
 * through one shared Gson; the transient _rawJson is skipped by Gson and keeps the latest output.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.AppInfo;
import com.chinaums.mpos.DeviceIdentity;
import com.chinaums.mpos.LocationInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
    static private Gson gson = new Gson();

    /** 客户端版本号 */
    public String cliVer;
    /** 设备类型 */
    public String dType;
    /** 设备unique id */
    public String udid;
    /** 经度(X) */
    public String locX;
    /** 纬度(Y) */
    public String locY;
    /** 应用名称 */
    public String appName;
    /** 操作发起点位置 */
    public String sourceLocation;
    /** 风险信息 */
    public String riskInfo;
    /** 额外字段，做JSON之后的原文 */
    public transient String _rawJson;

    public BaseRequest() {
        this.cliVer = AppInfo.getVersion();
        this.dType = AppInfo.getDeviceType();
        this.udid = DeviceIdentity.getDeviceId();
        this.locX = LocationInfo.getLongitude();
        this.locY = LocationInfo.getLatitude();
        this.appName = AppInfo.getAppName();
        this.sourceLocation = LocationInfo.getSourceLocation();
        // Left empty: buildRiskInfo only returns its JSON, so a caller must store that here before
        // serializing.
        this.riskInfo = "";
    }

    /**
     * 生成风险信息(imei, imsi, wifimac, ip)的json字符串
     */
    public String buildRiskInfo(String ip) {
        // The imei entry reuses the same device id as udid, and Gson writes the map as a flat JSON
        // object.
        Map<String, String> riskbase = new HashMap<String, String>();
        riskbase.put("imei", DeviceIdentity.getDeviceId());
        riskbase.put("imsi", DeviceIdentity.getImsi());
        riskbase.put("wifimac", DeviceIdentity.getWifiMac());
        riskbase.put("ip", ip);

        return gson.toJson(riskbase);
    }

    public abstract String getFunctionCode();

    /**
     * 获取请求过程中的进度提示语. <br>
     * 默认返回 "正在连接网络".
     */
    public String[] getRequestingMsg() {
        return new String[] { "正在连接网络" };
    }

    /**
     * 把对象转换成json字符串
     */
    public String toJsonString() {
        // Because _rawJson is transient it never appears in its own output, and each call
        // overwrites it.
        _rawJson = gson.toJson(this);
        return _rawJson;
    }

    /**
     * By default every request passes, and PayRequest narrows this.
     */
    public boolean validate() {
        return true;
    }
}
