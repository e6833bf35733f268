package com.aliyun.ram;

/**
 * The version of this SDK as it reports itself: in the User-Agent and RAM-SDK-Version headers, the
 * heartbeat, decision reports and diagnostic messages.
 */
public class Version {

    private static final String VERSION = "1.0.0";
    private static final String DEVEL_LANG = "Java";

    public static String getVersion() {
        return VERSION;
    }

    public static String getDevelLang() {
        return DEVEL_LANG;
    }

    /**
     * The release name of the local (V2) engine, e.g. "RamJavaSdk/1.0.0".
     */
    public static String getSdkRelease() {
        return "RamJavaSdk/" + VERSION;
    }

    /**
     * The release name of the remote-checking Lite SDK, e.g. "RamJavaSdkLite/1.0.0".
     */
    public static String getSdkReleaseLite() {
        return "RamJavaSdkLite/" + VERSION;
    }
}
