/*
 * Mutable holder pairing an ONS channel value with a location string, stored and returned through
 * plain getters and setters.
 */
package com.alibaba.ons.open.auth.dataobject;

public class RedirectDo {
    private String onsChannel;
    private String location;

    public String getOnsChannel() {
        return onsChannel;
    }

    public void setOnsChannel(String onsChannel) {
        this.onsChannel = onsChannel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
