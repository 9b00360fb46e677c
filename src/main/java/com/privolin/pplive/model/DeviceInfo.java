/*
 * Collects device and network strings through setters; only the IP address can be read back,
 * because the other five fields have no getter.
 */
package com.privolin.pplive.model;

/**
 * 设备和网络信息
 */
public class DeviceInfo {

    private String networkType;
    private String OSVersion;
    private String deviceName;
    /**
     * Stored as text exactly as given, with no format check.
     */
    private String MAC;
    private String IPAddress;
    private String IMEI;

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
}
