package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK (not on Maven Central): the settings that AppLog.init
 * takes, kept as they were given.
 */
public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public ILogger logger;
    public boolean enablePlay;
    public boolean abEnable;
    public boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
