/*
 * Builds a log-service query request for metrics of one instance, kept with region, user id,
 * metric type and optionally the instance record. The first factory works out a one-minute window
 * itself, while the others take the window as given. getQuery makes a default filter from the
 * instance id, user id and type when the parent holds no query text.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.bean_object.sls.CommonSlsQueryRequest;
import com.alibaba.kafka.open.util.OnsLoggerUtil;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class MetricsRequest extends CommonSlsQueryRequest {

    private static final Logger log = OnsLoggerUtil.getLogger(MetricsRequest.class);

    private String regionId;
    private String instanceId;
    private String type;
    private String userId;
    private KafkaInstanceDo instanceDo;
    /**
     * One Calendar shared by all calls. Calendar is mutable and not thread-safe, so every use
     * below runs under the class lock.
     */
    private static final Calendar now = Calendar.getInstance();

    private MetricsRequest(String regionId, String instanceId, String slsTopic,
                           String type, int from, int to, String owner) {
        // The time window goes to the parent as epoch seconds, together with the topic and a fixed
        // 100.
        super(null, slsTopic, null, from, to, 100);
        this.regionId = regionId;
        this.instanceId = instanceId;
        this.type = type;
        this.userId = owner;
    }

    private MetricsRequest(String regionId, String instanceId, String slsTopic,
                           String type, int from, int to, String owner, KafkaInstanceDo instanceDo) {
        super(null, slsTopic, null, from, to, 100);
        this.regionId = regionId;
        this.instanceId = instanceId;
        this.type = type;
        this.userId = owner;
        this.instanceDo = instanceDo;
    }

    public static MetricsRequest of(String regionId, String instanceId, String topic,
                                    String type, String owner) {
        // These fallback values, two minutes ago to one minute ago, are kept only if the calendar
        // step below throws.
        int from = (int) ((System.currentTimeMillis() - 120 * 1000) / 1000);
        int to =  (int)((System.currentTimeMillis() - 60 * 1000) / 1000);
        try {
            // Snaps to the previous whole minute. Example: at 10:05:30.250, the calendar is set to
            // 10:04:30.250. Seconds set to 0 and 59 give 10:04:00.250 and 10:04:59.250, and
            // integer division by 1000 drops the milliseconds, so the window is 10:04:00 to
            // 10:04:59.
            synchronized (MetricsRequest.class) {
                now.setTimeInMillis(System.currentTimeMillis() - 60 * 1000);
                now.set(Calendar.SECOND, 0);
                from = (int) (now.getTime().getTime() / 1000);
                now.set(Calendar.SECOND, 59);
                to = (int) (now.getTime().getTime() / 1000);
            }
        } catch (Exception e) {
            log.error("get current time failed. instanceId: {}, region: {}, owner: {}",
                    instanceId, regionId, owner, e);
        }
        return new MetricsRequest(regionId, instanceId, topic, type, from, to, owner);
    }

    public static MetricsRequest of(String regionId, String instanceId, String topic,
                                    String type, int from, int to, String owner) {
        return new MetricsRequest(regionId, instanceId, topic, type, from, to, owner);
    }

    public static MetricsRequest ofDo(KafkaInstanceDo instanceDo, String regionId, String instanceId, String topic,
                                      String type, int from, int to, String owner) {
        return new MetricsRequest(regionId, instanceId, topic, type, from, to, owner, instanceDo);
    }


    public KafkaInstanceDo getInstanceDo() {
        return instanceDo;
    }

    public void setInstanceDo(KafkaInstanceDo instanceDo) {
        this.instanceDo = instanceDo;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public String getQuery() {
        // The parent's query text wins when it is not empty. Otherwise the filter is built here,
        // for example instanceId "i1", userId "42" and type "cpu" give instanceId:'i1' AND
        // userId:42 AND name:'cpu'. The name clause is left out when the type is empty.
        if (StringUtils.isEmpty(super.getQuery())) {
            if (StringUtils.isEmpty(this.type)) {
                return String.format("instanceId:'%s' AND userId:%s", instanceId, userId);
            }
            return String.format("instanceId:'%s' AND userId:%s AND name:'%s'", instanceId, userId, type);
        }
        return super.getQuery();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public String toString() {
        // fastjson serializes the bean's getters, so the text includes the computed query and the
        // instance record.
        return JSON.toJSONString(this);
    }
}
