package com.miretor.dc.bean;

/**
 * Version check reply. version is a number compared with the running 1.0.
 */
public class VersionUpdataBean {
    private double version;//服务器版本号

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
