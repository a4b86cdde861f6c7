// Stand-in for Qiniu's Configuration (com.qiniu:qiniu-android-sdk; the served 7.5.2 lacks
// Builder.retryInterval). The upload host is a setting: Builder.upHost, else the system property
// "qiniu.upload.host" (the app's stand-in server on this machine), else http://127.0.0.1:8080; the host names
// the scheme, so useHttps is only kept.
package com.qiniu.android.storage;

public final class Configuration {
    public final String upHost;
    public final boolean useHttps;
    public final int retryMax;
    public final int retryInterval;

    private Configuration(Builder builder) {
        upHost = builder.upHost != null ? builder.upHost : System.getProperty("qiniu.upload.host", "http://127.0.0.1:8080");
        useHttps = builder.useHttps;
        retryMax = builder.retryMax;
        retryInterval = builder.retryInterval;
    }

    public static class Builder {
        private String upHost;
        private boolean useHttps = true;
        private int retryMax = 3;
        private int retryInterval = 500;

        public Builder upHost(String upHost) { this.upHost = upHost; return this; }
        public Builder useHttps(boolean useHttps) { this.useHttps = useHttps; return this; }
        public Builder retryMax(int times) { retryMax = times; return this; }
        public Builder retryInterval(int ms) { retryInterval = ms; return this; }
        public Configuration build() { return new Configuration(this); }
    }
}
