/*
 * Extends BaseK8sClusterDo with a cluster detail string and a public and an internal endpoint,
 * each stored and returned as given.
 */
package com.alibaba.kafka.open.dataobject;

public class KafkaConnectorClusterDo extends BaseK8sClusterDo {
    /**
     * Kept as a single string. Nothing here parses or checks its content.
     */
    private String clusterDetail;
    /**
     * The public and internal endpoints are independent fields, and either can stay null when only
     * one is set.
     */
    private String endPointPublic;
    private String endPointInternal;

    public String getClusterDetail() {
        return clusterDetail;
    }

    public void setClusterDetail(String clusterDetail) {
        this.clusterDetail = clusterDetail;
    }

    public String getEndPointPublic() {
        return endPointPublic;
    }

    public void setEndPointPublic(String endPointPublic) {
        this.endPointPublic = endPointPublic;
    }

    public String getEndPointInternal() {
        return endPointInternal;
    }

    public void setEndPointInternal(String endPointInternal) {
        this.endPointInternal = endPointInternal;
    }
}
