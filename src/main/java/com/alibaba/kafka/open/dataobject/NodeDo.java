/*
 * Holds one node of an instance as a mutable data object: its identity and role, network
 * placement, machine and disk sizing, login and billing settings, agent state, and a free-form ext
 * string of JSON. Almost every field is text, and a few int or Integer fields hold the index,
 * ports, retention time and agent status. Callers fill the object through the setters and read it
 * back through the getters. findAgentInfo is the one method that interprets a field: it turns the
 * agent_info entry inside ext into an AgentInfo. toString prints every field.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.open.enums.KafkaDiskTypeEnum;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * @Description: 节点实例DO
 */
public class NodeDo {
    /**
     * Each field maps one to one onto an accessor pair below and onto an entry printed by
     * toString. No field has an initializer except systemDiskCategory, so the others start as null
     * or 0.
     */
    private String instanceId;
    private String nodeId;
    private String nodeName;
    private String nodeRole; // zookeeper broker
    private int nodeIndex; // 第几个节点 1/2/3
    private String vpcId;
    private String regionId;
    private String vSwitchId;
    private String eNetworkInterfceId;
    private String securityGroupId;
    private String zoneId;
    private String version;
    private String hostname;
    private String username;
    /**
     * The codehaus JsonIgnore mark tells Jackson 1 to skip this field when it maps the object to
     * or from JSON. The getter and setter still expose the value to ordinary Java callers.
     */
    @JsonIgnore
    private String password;
    private String cpu;
    private String memory;
    private String sysDiskSize;
    private String sysDiskName;
    private String network;
    private String diskSize;
    private String diskCategory;
    private String diskName;
    private String deleteWithInstance;
    private String imageId;
    private String innerIpAdress;
    /**
     * This is a primitive int, so an unset port reads as 0 rather than null; NodeStatus keeps its
     * managerPort as a String instead.
     */
    private int managerPort;
    private String mappingIpAdress;
    private int mappingIpPort;
    private String mappings;
    private String ecsType;
    private String codeVersion;
    private String instanceChargeType;
    private String period;
    private String periodUnit;
    private String autoRenew;
    private String autoRenewPeriod;
    private String status;
    /**
     * This is a primitive int, so it reads 0 until it is set.
     */
    private int fileReservedTime;
    /**
     * This is a boxed Integer, so null means the status was never set; NodeStatus holds
     * agentStatus as a primitive int, which cannot carry that null.
     */
    private Integer agentStatus;
    private String agentVersion;
    private String ioMax;
    private String ioMaxConsumer;
    private String ak;
    private String sk;
    private String deployType; // ecs 或 instance
    /**eip信息：id；ip地址；端口;*/
    private String eipInfo;
    /**网络接口信息：eniId；内网ip地址；ip端口*/
    private String eniInfo;
    /**机器规格：社区版，coop，信创*/
    private String specType;
    /**
     * Set to the name of KafkaDiskTypeEnum.CLOUD_EFFICIENCY when the object is built, so a node
     * whose system disk category is never set still reports that value;
     * setSystemDiskCategory(null) clears it.
     */
    private String systemDiskCategory = KafkaDiskTypeEnum.CLOUD_EFFICIENCY.getName();

    /**
     * Raw JSON text with extra attributes; findAgentInfo parses it to reach its agent_info key.
     */
    private String ext;

    /**
     * Returns null when ext is null, when parsing gives a null object, or when turning the
     * agent_info value into AgentInfo fails. The agent_info value must itself be a JSON string.
     * For ext = {"agent_info":"{...}"}, the inner text is parsed into AgentInfo. For ext =
     * {"agent_info":{...}}, the value is a JSONObject, the String cast throws, and the catch
     * returns null. A missing key gives a null value, and fastjson returns null for null text.
     */
    public AgentInfo findAgentInfo(){

        String json = this.getExt();
        if(null == json){
            return null;
        }
        // This parse sits outside the try, so ext text that is not valid JSON throws from this
        // method instead of producing null.
        JSONObject jsonObject = JSON.parseObject(json);
        if(null == jsonObject){
            return null;
        }
        // The catch covers both the String cast and the typed parse, so any failure in either step
        // becomes a plain null and the exception is dropped.
        try{
            // get returns the value in the form fastjson stored it: a string passes the cast,
            // while a nested object, an array or a number throws ClassCastException.
            return JSON.parseObject((String)jsonObject.get("agent_info"), AgentInfo.class);

        }catch (Exception e){
            return null;
        }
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

    public String getNodeName() {
        return nodeName;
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

    /**
     * Returns 0 when the index was never set, which is outside the 1/2/3 numbering noted on the
     * field.
     */
    public int getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(int nodeIndex) {
        this.nodeIndex = nodeIndex;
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

    /**
     * Because the letter after get and set is lower case, the JavaBeans property name is
     * vSwitchId, the same as the field; NodeStatus uses the same accessor pair.
     */
    public String getvSwitchId() {
        return vSwitchId;
    }

    public void setvSwitchId(String vSwitchId) {
        this.vSwitchId = vSwitchId;
    }

    /**
     * As with getvSwitchId, the property name is eNetworkInterfceId exactly as the field spells
     * it. Renaming either the field or the accessor changes the property name that
     * reflection-based tools see.
     */
    public String geteNetworkInterfceId() {
        return eNetworkInterfceId;
    }

    public void seteNetworkInterfceId(String eNetworkInterfceId) {
        this.eNetworkInterfceId = eNetworkInterfceId;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getSysDiskSize() {
        return sysDiskSize;
    }

    public void setSysDiskSize(String sysDiskSize) {
        this.sysDiskSize = sysDiskSize;
    }

    public String getSysDiskName() {
        return sysDiskName;
    }

    public void setSysDiskName(String sysDiskName) {
        this.sysDiskName = sysDiskName;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(String diskSize) {
        this.diskSize = diskSize;
    }

    public String getDiskCategory() {
        return diskCategory;
    }

    public void setDiskCategory(String diskCategory) {
        this.diskCategory = diskCategory;
    }

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public String getDeleteWithInstance() {
        return deleteWithInstance;
    }

    public void setDeleteWithInstance(String deleteWithInstance) {
        this.deleteWithInstance = deleteWithInstance;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getInnerIpAdress() {
        return innerIpAdress;
    }

    public void setInnerIpAdress(String innerIpAdress) {
        this.innerIpAdress = innerIpAdress;
    }

    public int getManagerPort() {
        return managerPort;
    }

    public void setManagerPort(int managerPort) {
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

    public String getEcsType() {
        return ecsType;
    }

    public void setEcsType(String ecsType) {
        this.ecsType = ecsType;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String getInstanceChargeType() {
        return instanceChargeType;
    }

    public void setInstanceChargeType(String instanceChargeType) {
        this.instanceChargeType = instanceChargeType;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getAutoRenewPeriod() {
        return autoRenewPeriod;
    }

    public void setAutoRenewPeriod(String autoRenewPeriod) {
        this.autoRenewPeriod = autoRenewPeriod;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFileReservedTime() {
        return fileReservedTime;
    }

    public void setFileReservedTime(int fileReservedTime) {
        this.fileReservedTime = fileReservedTime;
    }

    /**
     * May return null; unboxing the result into an int throws NullPointerException in that case.
     */
    public Integer getAgentStatus() {
        return agentStatus;
    }

    public void setAgentStatus(Integer agentStatus) {
        this.agentStatus = agentStatus;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public String getIoMax() {
        return ioMax;
    }

    public void setIoMax(String ioMax) {
        this.ioMax = ioMax;
    }
    
    public String getIoMaxConsumer() {
        return ioMaxConsumer;
    }

    public void setIoMaxConsumer(String ioMaxConsumer) {
        this.ioMaxConsumer = ioMaxConsumer;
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

    public String getDeployType() {
        return deployType;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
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



    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    /**
     * Returns the enum-derived default unless a setter call has replaced it.
     */
    public String getSystemDiskCategory() {
        return systemDiskCategory;
    }

    public void setSystemDiskCategory(String systemDiskCategory) {
        this.systemDiskCategory = systemDiskCategory;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Builds the text by hand from every field in declaration order. String fields are wrapped
        // in quotes, so a null one prints as 'null'; int and Integer fields are printed bare, so a
        // null agentStatus prints as null. A new field appears here only if it is added to this
        // chain.
        return "NodeDo{" +
            "instanceId='" + instanceId + '\'' +
            ", nodeId='" + nodeId + '\'' +
            ", nodeName='" + nodeName + '\'' +
            ", nodeRole='" + nodeRole + '\'' +
            ", nodeIndex=" + nodeIndex +
            ", vpcId='" + vpcId + '\'' +
            ", regionId='" + regionId + '\'' +
            ", vSwitchId='" + vSwitchId + '\'' +
            ", eNetworkInterfceId='" + eNetworkInterfceId + '\'' +
            ", securityGroupId='" + securityGroupId + '\'' +
            ", zoneId='" + zoneId + '\'' +
            ", version='" + version + '\'' +
            ", hostname='" + hostname + '\'' +
            ", username='" + username + '\'' +
            ", password='" + password + '\'' +
            ", cpu='" + cpu + '\'' +
            ", memory='" + memory + '\'' +
            ", sysDiskSize='" + sysDiskSize + '\'' +
            ", sysDiskName='" + sysDiskName + '\'' +
            ", network='" + network + '\'' +
            ", diskSize='" + diskSize + '\'' +
            ", diskCategory='" + diskCategory + '\'' +
            ", diskName='" + diskName + '\'' +
            ", deleteWithInstance='" + deleteWithInstance + '\'' +
            ", imageId='" + imageId + '\'' +
            ", innerIpAdress='" + innerIpAdress + '\'' +
            ", managerPort=" + managerPort +
            ", mappingIpAdress='" + mappingIpAdress + '\'' +
            ", mappingIpPort=" + mappingIpPort +
            ", mappings='" + mappings + '\'' +
            ", ecsType='" + ecsType + '\'' +
            ", codeVersion='" + codeVersion + '\'' +
            ", instanceChargeType='" + instanceChargeType + '\'' +
            ", period='" + period + '\'' +
            ", periodUnit='" + periodUnit + '\'' +
            ", autoRenew='" + autoRenew + '\'' +
            ", autoRenewPeriod='" + autoRenewPeriod + '\'' +
            ", status='" + status + '\'' +
            ", fileReservedTime=" + fileReservedTime +
            ", agentStatus=" + agentStatus +
            ", agentVersion='" + agentVersion + '\'' +
            ", ioMax='" + ioMax + '\'' +
            ", ioMaxConsumer='" + ioMaxConsumer + '\'' +
            ", ak='" + ak + '\'' +
            ", sk='" + sk + '\'' +
            ", deployType='" + deployType + '\'' +
            ", eipInfo='" + eipInfo + '\'' +
            ", eniInfo='" + eniInfo + '\'' +
            ", specType='" + specType + '\'' +
            ", systemDiskCategory='" + systemDiskCategory + '\'' +
            ", ext='" + ext + '\'' +
            '}';
    }
}
