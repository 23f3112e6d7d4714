/*
 * Pairs a user id and a device id as strings, with plain getters and setters over public fields.
 */
package com.renberix.topnews.model;

public class DeviceIdentity {
    public String userId;
    public String deviceId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
