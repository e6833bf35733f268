/*
 * Callback interface whose one method receives a version string.
 */
package com.aliyun.ram;

public interface RamClientCallback {
    public void onBreakChange(String version);
}
