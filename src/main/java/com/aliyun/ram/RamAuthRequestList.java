package com.aliyun.ram;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered batch of requests; each one carries its id in its "ID" entry, which the matching
 * RamAuthResponse repeats.
 */
public class RamAuthRequestList {

    private final List<RamAuthRequest> ramAuthRequestList = new ArrayList<RamAuthRequest>();

    /**
     * Adds the request under the given id, written into the request's "ID" entry.
     */
    public void add(RamAuthRequest authRequest, String id) {
        authRequest.putOtherCondition("ID", id);
        ramAuthRequestList.add(authRequest);
    }

    public List<RamAuthRequest> getRamAuthRequestList() {
        return ramAuthRequestList;
    }
}
