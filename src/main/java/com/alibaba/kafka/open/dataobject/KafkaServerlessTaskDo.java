/*
 * Holds the state of one serverless task on top of BaseK8sTaskDo: sizing counters, run status,
 * timing marks and several structured parts. Each structured part has an object accessor pair for
 * code and a String pair that converts through fastjson, or through AllBrokerStatusDo's own store
 * format, so the same value can be read or written as text or as an object. The three Timestamp
 * fields start at 1000 ms after the epoch, so they are never null on a new object. A JSON map of
 * extras holds loose key-value data, and msgServer is cached in a field and mirrored into that map
 * under msg_server.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.kafka.open.bean_object.serverless_controller.AllBrokerStatusDo;
import com.alibaba.kafka.open.dataobject.remapping.RemappingContext;
import com.alibaba.kafka.open.enums.ServerlessOperatorEnum;
import com.alibaba.kafka.open.enums.ServerlessStatusEnum;
import com.alibaba.kafka.open.enums.ServerlessTaskStatusEnum;

import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnore;

public class KafkaServerlessTaskDo extends BaseK8sTaskDo {
    private String msgReader;
    private String msgQueue;
    private String msgServer;
    private String namePrefix;
    /**
     * Parsed form of the config text. getConfig re-serializes it on each call, so edits to this
     * object show up in the next text read.
     */
    private ServerlessConfig configObj;

    private ServerlessStatusEnum runStatus = ServerlessStatusEnum.END;
    ServerlessOperatorEnum operator;
    private Integer deploySize = 0; // 部署的容器数
    private Integer readonlySize = 0; // 需要降级的容器数
    private Integer toNodeSize = 0; // 需要归位的节点数

    // 判断修改状态失败次数
    Integer failCount = 0;
    // 若满足sleep条件，下次执行时间
    private Timestamp sleepToTimestamp = new Timestamp(1000L);
    // 最近一次成功调度的时间
    private Timestamp lastSuccTimestamp = new Timestamp(1000L);
    // 任务最近一次更新时间
    private Timestamp lastUpdateTimestamp = new Timestamp(1000L);
    private AllBrokerStatusDo brokerStatusHistoryObj;
    private RemappingContext remappingCtxObj;
    /**
     * Starts empty, so getExtra on a new object yields an empty JSON object text and getExtByKey
     * yields null for every key.
     */
    private JSONObject extraObject = new JSONObject();

    public String getMsgReader() {
        return msgReader;
    }

    public void setMsgReader(String msgReader) {
        this.msgReader = msgReader;
    }

    public String getMsgQueue() {
        return msgQueue;
    }

    public void setMsgQueue(String msgQueue) {
        this.msgQueue = msgQueue;
    }

    public String getMsgServer() {
        // Lazy read: when the field is null, the value falls back to the msg_server entry in
        // extras and is cached, so later calls skip the lookup. If the entry is missing, the field
        // stays null and the lookup repeats on the next call.
        if (msgServer == null) {
            msgServer = getExtByKey("msg_server");
        }
        return msgServer;
    }

    public void setMsgServer(String msgServer) {
        this.msgServer = msgServer;
        // Only a non-null value is copied into extras, so the field and the msg_server entry match
        // in the next getExtra text.
        if (msgServer != null)
            appendExt("msg_server", msgServer);
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public ServerlessConfig getConfigObj() {
        return configObj;
    }

    public void setConfigObj(ServerlessConfig configObj) {
        this.configObj = configObj;
    }

    public String getConfig() {
        return configObj == null ? null : JSON.toJSONString(configObj);
    }

    public void setConfig(String config) {
        // Replaces configObj with a new parsed object rather than updating the one held before.
        this.configObj = JSON.parseObject(config, ServerlessConfig.class);
    }

    public ServerlessStatusEnum getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(ServerlessStatusEnum runStatus) {
        this.runStatus = runStatus;
    }

    public ServerlessOperatorEnum getOperator() {
        return operator;
    }

    public void setOperator(ServerlessOperatorEnum operator) {
        this.operator = operator;
    }

    public Integer getDeploySize() {
        return deploySize;
    }

    public void setDeploySize(Integer deploySize) {
        this.deploySize = deploySize;
    }

    public Integer getReadonlySize() {
        return readonlySize;
    }

    public void setReadonlySize(Integer readonlySize) {
        this.readonlySize = readonlySize;
    }

    public Integer getToNodeSize() {
        return toNodeSize;
    }

    public void setToNodeSize(Integer toNodeSize) {
        this.toNodeSize = toNodeSize;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public Timestamp getSleepToTimestamp() {
        return sleepToTimestamp;
    }

    public void setSleepToTimestamp(Timestamp sleepToTimestamp) {
        this.sleepToTimestamp = sleepToTimestamp;
    }

    public Timestamp getLastSuccTimestamp() {
        return lastSuccTimestamp;
    }

    public void setLastSuccTimestamp(Timestamp lastSuccTimestamp) {
        this.lastSuccTimestamp = lastSuccTimestamp;
    }

    public Timestamp getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(Timestamp lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public String getBrokerStatusHistory() {
        // The text form comes from AllBrokerStatusDo.getStoreData. setBrokerStatusHistory rebuilds
        // the object from that same text through its String constructor, and null text clears the
        // field.
        return brokerStatusHistoryObj == null ? null : brokerStatusHistoryObj.getStoreData();
    }

    public void setBrokerStatusHistory(String brokerStatusHistory) {
        this.brokerStatusHistoryObj = brokerStatusHistory == null ? null : new AllBrokerStatusDo(brokerStatusHistory);
    }

    public String getRemappingCtx() {
        return remappingCtxObj == null ? null : JSON.toJSONString(remappingCtxObj);
    }

    public void setRemappingCtx(String remappingCtx) {
        this.remappingCtxObj = remappingCtx == null ? null : JSON.parseObject(remappingCtx, RemappingContext.class);
    }

    public AllBrokerStatusDo getBrokerStatusHistoryObj() {
        return brokerStatusHistoryObj;
    }

    public void setBrokerStatusHistoryObj(AllBrokerStatusDo brokerStatusHistoryObj) {
        this.brokerStatusHistoryObj = brokerStatusHistoryObj;
    }

    public RemappingContext getRemappingCtxObj() {
        return remappingCtxObj;
    }

    public void setRemappingCtxObj(RemappingContext remappingCtxObj) {
        this.remappingCtxObj = remappingCtxObj;
    }

    public String getExtra() {
        return extraObject.toJSONString();
    }

    public void setExtra(String extra) {
        // Replaces the whole map with the parsed text. An entry written earlier through appendExt
        // or setMsgServer is lost unless the text carries it, and the cached msgServer field is
        // left as it was.
        this.extraObject = JSON.parseObject(extra);
    }

    public void appendExt(String key, String data) {
        // A null value removes the key instead of storing null, so absent and null read the same
        // through getExtByKey. Example: appendExt("msg_server", "s1") followed by
        // appendExt("msg_server", null) leaves no msg_server entry.
        if (data == null)
            extraObject.remove(key);
        else
            extraObject.put(key, data);
    }

    public ServerlessTaskStatusEnum getTaskStatusEnum() {
        // Maps the inherited raw task status through ServerlessTaskStatusEnum.mixValueOf.
        return ServerlessTaskStatusEnum.mixValueOf(super.getTaskStatus());
    }

    /**
     * Both annotations keep this lookup out of fastjson and Jackson output. It returns the extras
     * value as a String, or null when the key is absent.
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String getExtByKey(String key) {
        return extraObject.getString(key);
    }

}
