/*
 * Holds one warning rule for an instance: three limits and a contact list, each kept both as typed
 * fields and as a fastjson text column. Nothing keeps the two forms in step on its own, so callers
 * must run encodeRuleToString or encodeContactToString after changing the fields, and the matching
 * parse method after loading the strings. pageStart and pageSize travel with the object as paging
 * values, and copy returns a duplicate whose contact list is separate.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class MqttWarnRuleDo {

    private Long id;

    private String regionId;

    private String instanceId;

    private String ownerId;

    private boolean enable;

    private Long maxConn;

    private Long maxSub;

    private Long maxTps;

    private String ruleString;

    private String contactString;

    /**
     * Starts as an empty list rather than null, so getContactList().add works on a freshly built
     * object, as main relies on.
     */
    private List<String> contactList = new ArrayList<>();

    private Date createTime;

    private Date updateTime;

    private long pageStart;

    /**
     * Defaults to 20 while pageStart defaults to 0, so an object with no paging set asks for the
     * first 20 rows.
     */
    private int pageSize = 20;

    /**
     * Runs both round trips on sample values: encoding stores maxConn 1000, maxSub 100 and maxTps
     * 2000 in ruleString, and parsing restores 1000 and 2000 from it after the fields were zeroed.
     * It prints nothing; the results stay in the fields.
     */
    public static void main(String[] args) {
        MqttWarnRuleDo ruleDo = new MqttWarnRuleDo();
        ruleDo.setMaxSub(100L);
        ruleDo.setMaxConn(1000L);
        ruleDo.setMaxTps(2000L);

        ruleDo.encodeRuleToString();

        ruleDo.setMaxTps(0L);
        ruleDo.setMaxConn(0L);
        ruleDo.setMaxTps(0L);

        ruleDo.parseRuleFromString();



        ruleDo.getContactList().add("w21212121");
        ruleDo.getContactList().add("3232323");

        ruleDo.encodeContactToString();
        ruleDo.parseContactFromString();



    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPageStart() {
        return pageStart;
    }

    public void setPageStart(long pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getRuleString() {
        return ruleString;
    }

    public void setRuleString(String ruleString) {
        this.ruleString = ruleString;
    }

    public String getContactString() {
        return contactString;
    }

    public void setContactString(String contactString) {
        this.contactString = contactString;
    }

    public Long getMaxConn() {
        return maxConn;
    }

    public void setMaxConn(Long maxConn) {
        this.maxConn = maxConn;
    }

    public Long getMaxSub() {
        return maxSub;
    }

    public void setMaxSub(Long maxSub) {
        this.maxSub = maxSub;
    }

    public Long getMaxTps() {
        return maxTps;
    }

    public void setMaxTps(Long maxTps) {
        this.maxTps = maxTps;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<String> getContactList() {
        return contactList;
    }

    public void setContactList(List<String> contactList) {
        this.contactList = contactList;
    }

    public MqttWarnRuleDo copy() throws InvocationTargetException, IllegalAccessException {
        MqttWarnRuleDo copyRule = new MqttWarnRuleDo();
        // Commons-beanutils takes the destination first and the source second; it can throw the
        // two reflection exceptions this method declares.
        BeanUtils.copyProperties(copyRule, this);
        // copyProperties shares the list reference, so the copy gets its own list
        copyRule.setContactList(new ArrayList<>(this.contactList));
        return copyRule;
    }

    /**
     * Does nothing when ruleString is null, leaving the current limits as they are. Otherwise
     * every absent key becomes 0L, so {"maxConn":5} yields maxConn 5, maxSub 0 and maxTps 0. Text
     * that is not a JSON object makes fastjson throw.
     */
    public void parseRuleFromString() {
        if (ruleString == null) {
            return;
        }

        JSONObject object = JSON.parseObject(ruleString);
        maxConn = object.getLong("maxConn");
        if (maxConn == null) {
            maxConn = 0L;
        }

        maxSub = object.getLong("maxSub");
        if (maxSub == null) {
            maxSub = 0L;
        }

        maxTps = object.getLong("maxTps");
        if (maxTps == null) {
            maxTps = 0L;
        }
    }

    /**
     * Key order follows HashMap iteration, so compare rule strings by parsing them, not as text.
     * With fastjson's default settings a null limit is left out of the output, and
     * parseRuleFromString later reads it back as 0.
     */
    public void encodeRuleToString() {
        Map<String, Object> ruleMap = new HashMap<String, Object>();
        ruleMap.put("maxConn", maxConn);
        ruleMap.put("maxSub", maxSub);
        ruleMap.put("maxTps", maxTps);
        ruleString = JSON.toJSONString(ruleMap);
    }

    /**
     * A null contactString leaves the list untouched. Otherwise clear() empties the old list
     * object before the field is pointed at a newly parsed one, so a list reference obtained
     * earlier from getContactList ends up empty rather than holding the old contacts.
     */
    public void parseContactFromString() {

        if (contactString == null) {
            return;
        }

        contactList.clear();
        contactList = JSON.parseArray(contactString, String.class);
    }

    public void encodeContactToString() {
        // For main's two contacts this gives ["w21212121","3232323"], and an empty list gives [].
        contactString = JSON.toJSONString(contactList);
    }
}
