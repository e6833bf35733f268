/*
 * Holds the live view of one node: its identity, placement, addresses and ports, status, agent
 * state and a JSON domainInfo string. Besides the plain accessors, it derives a broker id from the
 * tail of nodeName and parses domainInfo into a DomainInfo on request. It copies all bean
 * properties to or from another NodeStatus with Spring's BeanUtils, and clone relies on the same
 * copy. toString is built by reflection, so it follows the field list without edits.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.beans.BeanUtils;

public class NodeStatus {

    private String instanceId;
    private String nodeId;
    private String vpcId;
    private String regionId;
    private String vSwitchId;
    private String securityGroupId;
    private String zoneId;
    private String hostname;
    private String nodeName;
    private String nodeRole;  // zookeeper | broker | node_exporter
    private String innerIpAdress;
    /**
     * Kept as text here, while NodeDo keeps managerPort as an int, so a value moved between the
     * two needs an explicit conversion.
     */
    private String managerPort;
    private String mappingIpAdress;
    private int mappingIpPort;
    private String mappings;
    private String status;
    private String ak;
    private String sk;
    /**eip信息：id；ip地址；端口;*/
    private String eipInfo;
    /**网络接口信息：eniId；内网ip地址；ip端口*/
    private String  eniInfo;
    /**
     * This is a primitive int, so a fresh object reports 0 and has no unset state.
     */
    private int agentStatus;
    private String agentVersion;
    private String domainInfo;

    public int getAgentStatus() {
        return agentStatus;
    }

    public void setAgentStatus(int agentStatus) {
        this.agentStatus = agentStatus;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    /**
     * Sets only nodeId; every other field keeps its Java default until a setter or copyFrom fills
     * it.
     */
    public NodeStatus(String nodeId) {
        this.nodeId = nodeId ;
    }
    public NodeStatus() {
    }
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getVpcId() {
        return vpcId;
    }

    public void setVpcId(String vpcId) {
        this.vpcId = vpcId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getvSwitchId() {
        return vSwitchId;
    }

    public void setvSwitchId(String vSwitchId) {
        this.vSwitchId = vSwitchId;
    }

    public String getSecurityGroupId() {
        return securityGroupId;
    }

    public void setSecurityGroupId(String securityGroupId) {
        this.securityGroupId = securityGroupId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * 形如 xxx_xxx_brokerName_brokerId，返回nodeName中的broker ID信息
     * @return  如果nodeName没有最后一个下划线，异常，否则 格式调整成功
     */
    public Integer getBrokerId(){
        // Returns null for a null nodeName. For nodeName "a_b_broker_3", lastIndexOf finds the
        // last underscore and substring yields "3", so 3 is returned. With no underscore the index
        // is -1 and the whole name is parsed, so "12" gives 12, while a non-digit tail such as
        // "broker_x" throws NumberFormatException.
        if (nodeName == null){
            return null;
        }
        int index = nodeName.lastIndexOf("_");
        return Integer.valueOf(nodeName.substring(index + 1));
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeRole() {
        return nodeRole;
    }

    public void setNodeRole(String nodeRole) {
        this.nodeRole = nodeRole;
    }


    public String getInnerIpAdress() {
        return innerIpAdress;
    }

    public void setInnerIpAdress(String innerIpAdress) {
        this.innerIpAdress = innerIpAdress;
    }

    public String getManagerPort() {
        return managerPort;
    }

    public void setManagerPort(String managerPort) {
        this.managerPort = managerPort;
    }

    public String getMappingIpAdress() {
        return mappingIpAdress;
    }

    public void setMappingIpAdress(String mappingIpAdress) {
        this.mappingIpAdress = mappingIpAdress;
    }

    public int getMappingIpPort() {
        return mappingIpPort;
    }

    public void setMappingIpPort(int mappingIpPort) {
        this.mappingIpPort = mappingIpPort;
    }

    public String getMappings() {
        return mappings;
    }

    public void setMappings(String mappings) {
        this.mappings = mappings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Spring's copyProperties walks the writable properties of node. For each one that this object
     * can read with an assignable type, it calls the setter with the getter's result, nulls
     * included. node then shares this object's String references and holds copies of its ints.
     * brokerId has a getter but no setter, so it is never read during the copy.
     */
    public void copyTo(NodeStatus node){
        BeanUtils.copyProperties(this, node);
    }
    /**
     * Runs the same copy in the other direction: node's readable properties overwrite this
     * object's, nulls included.
     */
    public void copyFrom(NodeStatus node){
        BeanUtils.copyProperties(node,this);
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getEipInfo() {
        return eipInfo;
    }

    public void setEipInfo(String eipInfo) {
        this.eipInfo = eipInfo;
    }

    public String getEniInfo() {
        return eniInfo;
    }

    public void setEniInfo(String eniInfo) {
        this.eniInfo = eniInfo;
    }


    public String getDomainInfo() {
        return domainInfo;
    }

    public DomainInfo findDomainInfo() {

        // Returns null when domainInfo is null or when fastjson cannot map the text onto
        // DomainInfo; in that case the exception is dropped.
        if(null == domainInfo){
            return null;
        }
        try{
            return JSON.parseObject(domainInfo, DomainInfo.class);

        }catch (Exception e){
            return null;
        }
    }

    public void setDomainInfo(String domainInfo) {
        this.domainInfo = domainInfo;
    }

    @Override
    public NodeStatus clone(){
        // The constructor sets nodeId, then copyProperties overwrites every writable property,
        // nodeId included. The result is a separate object with the same field values, and its
        // String fields point at the same instances.
        NodeStatus node =  new NodeStatus(this.nodeId);
        BeanUtils.copyProperties(this, node);
        return node;
    }

    @Override
    public String toString() {
        // reflectionToString lists the instance fields by reflection in SHORT_PREFIX_STYLE, so a
        // new field shows up here without edits.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
