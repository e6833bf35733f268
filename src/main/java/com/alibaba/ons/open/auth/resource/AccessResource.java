/*
 * Builds a per-request authorization record from a RocketMQ RemotingCommand. parseAccessResource
 * reads the credential ext fields and resolves the target topic. It then lets parseActionCodes add
 * the resources and PUB/SUB action codes implied by the request code, and finally assembles the
 * byte content used for signature checking. Topic and consumer-group names pass through
 * dealWithRetryResource, so namespaced retry prefixes are stripped before they land in topic or
 * topics. The other static helpers convert between relation values and action-name lists and strip
 * ports from addresses; the instance fields are mutable state read and set through accessors, and
 * copyProperties clones them shallowly.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.RelationNameEnum;
import com.alibaba.ons.open.exception.OnsException;
import com.alibaba.ons.open.instance.generator.InstanceUtil;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.alibaba.ons.open.util.ParamCheckUtil;
import com.alibaba.rocketmq.common.MixAll;
import com.alibaba.rocketmq.common.protocol.NamespaceUtil;
import com.alibaba.rocketmq.common.protocol.body.CheckClientRequestBody;
import com.alibaba.rocketmq.common.protocol.header.GetConsumerListByGroupRequestHeader;
import com.alibaba.rocketmq.common.protocol.header.UnregisterClientRequestHeader;
import com.alibaba.rocketmq.common.protocol.header.UpdateConsumerOffsetRequestHeader;
import com.alibaba.rocketmq.common.protocol.heartbeat.ConsumerData;
import com.alibaba.rocketmq.common.protocol.heartbeat.HeartbeatData;
import com.alibaba.rocketmq.remoting.CommandCustomHeader;
import com.alibaba.rocketmq.remoting.exception.RemotingCommandException;
import com.alibaba.rocketmq.remoting.protocol.RemotingCommand;
import com.aliyun.openservices.ons.api.impl.authority.AuthUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

/**
 * Mutable and unsynchronized; each instance is built for one request, and its sets and content
 * array are handed out by reference through the getters.
 */
public class AccessResource {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;


    private ConcurrentHashMap<Class<? extends CommandCustomHeader>, Field[]> fieldCache;
    /**
     * Primary resource of the request, taken from the topic or b ext field; parseActionCodes may
     * replace it for request code 36, and its prefix drives isRetryTopic and
     * retrieveConsumerGroup.
     */
    private String topic;
    /**
     * 可能会有多个 topic
     */
    private Set<String> topics = new HashSet<String>(4);
    private String accessKey;
    private String signature;
    private String signatureMethod;
    private byte[] content;
    /**
     * Holds only the host part returned by getIpFromAddress, without the port.
     */
    private String remoteAddr;
    private String onsChannel = OnsChannelEnum.ALIYUN.toString();

    /**
     * the request action, pub or sub
     */
    @Deprecated
    private Integer actionCode;
    /**
     * Filled with RelationNameEnum values by parseActionCodes; stays empty for request codes
     * outside its switch, and for codes 35 and 46 when the decoded header or body has no group or
     * subscription.
     */
    private Set<Integer> actionCodes = new HashSet<Integer>();

    //current client request code
    private int requestCode;

    private String owner;
    private String securityToken;

    private long preventCache;
    private long whiteAccess;

    private String systemResource;
    private boolean isSystemTopic = false;

    private String parent;
    private String instance;
    private boolean mfaChecked;
    private boolean secureTransport;
    private boolean hasFullAccess = false;
    private String regionId;

    /**
     * 隧道 id
     */
    private int tunnelId;

    /**
     * Everything comes from request.getExtFields(), so that map must be present; the access key is
     * the only field this method insists on, while signature and SecurityToken are stored
     * unchecked.
     */
    public static AccessResource parseAccessResource(RemotingCommand request, String remoteAddr) {
        AccessResource accessResource = new AccessResource();
        accessResource.remoteAddr = AccessResource.getIpFromAddress(remoteAddr);

        accessResource.requestCode = request.getCode();

        accessResource.accessKey = request.getExtFields().get("AccessKey");
        accessResource.signature = request.getExtFields().get("Signature");
        accessResource.signatureMethod = request.getExtFields().get("SignatureMethod");

        // default to ALIYUN when no OnsChannel is passed
        String tmp = request.getExtFields().get("OnsChannel");
        // isBlank treats null, empty and whitespace-only values alike, so any of them falls back
        // to ALIYUN.
        accessResource.onsChannel = StringUtils.isBlank(tmp) ? OnsChannelEnum.ALIYUN.name() : tmp;

        // Absent or blank leaves tunnelId at 0; a non-numeric value throws NumberFormatException
        // out of parseAccessResource.
        String tunnelIdStr = request.getExtFields().get("VTOA_TUNNEL_ID");
        if (StringUtils.isNotBlank(tunnelIdStr)) {
            accessResource.tunnelId = Integer.parseInt(tunnelIdStr);
        }

        // The b field is consulted only when topic is absent: dealWithRetryResource returns null
        // for null, but an empty topic stays empty and suppresses the fallback.
        accessResource.topic = AccessResource.parseTopic(request.getExtFields().get("topic"));
        if (null == accessResource.topic) {
            accessResource.topic = AccessResource.parseTopic(request.getExtFields().get("b"));
        }
        accessResource.securityToken = request.getExtFields().get("SecurityToken");

        /*
         * 先填pub还是sub
         */
        AccessResource.parseActionCodes(request, accessResource);

        // Must run after parseActionCodes: that method reads topic for the retry check and may
        // overwrite it for request code 36, so the value added here is the final one.
        if (null != accessResource.topic) {
            accessResource.topics.add(accessResource.topic);
        }

        // An OnsException from the access-key check is rethrown as AuthenticationException
        // carrying the same status and code.
        try {
            ParamCheckUtil.blankStringCheck(accessResource.accessKey, "__accessKey");
        }
        catch (OnsException e) {
            throw new AuthenticationException(e.getStatus(), e.getOnsStatusEnum().getCode(), e);
        }

        // Signature and VTOA_TUNNEL_ID are kept out of the signed content; the TreeMap hands the
        // remaining ext fields over in key order, so the content does not depend on the request
        // map's iteration order.
        SortedMap<String, String> map = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : request.getExtFields().entrySet()) {
            if (!"Signature".equals(entry.getKey()) && !"VTOA_TUNNEL_ID".equals(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        accessResource.content = AuthUtil.combineRequestContent(request, map);

        return accessResource;
    }

    /**
     * Decides which resources and actions the request touches, based on request.getCode().
     * Consumer groups go into topics in their retry-topic form via parseConsumerGroup, so groups
     * and topics share one set. Codes not listed add nothing.
     */
    private static void parseActionCodes(RemotingCommand request, AccessResource accessResource) {
        try {
            switch (request.getCode()) {
                case 10:
                case 310:
                    //收发消息 send msg
                {
                    // A send to a topic starting with %RETRY% is recorded as SUB instead of PUB;
                    // because topic has already gone through parseTopic, only retry names that
                    // dealWithRetryResource left unstripped match here.
                    if (accessResource.isRetryTopic()) {
                        accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                    }
                    else {
                        accessResource.actionCodes.add(RelationNameEnum.PUB.getValue());
                    }
                }
                break;
                case 11:
                case 12:
                    // pull / query message
                    accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                    break;
                case 15:
                    /*
                     * offset
                     */
                {
                    // Adds two resources, the group's retry form and the header topic; a header
                    // decode failure lands in the RemotingCommandException handler below.
                    UpdateConsumerOffsetRequestHeader updateConsumerOffsetRequestHeader = (UpdateConsumerOffsetRequestHeader) request.decodeCommandCustomHeader(UpdateConsumerOffsetRequestHeader.class);
                    accessResource.topics.add(AccessResource.parseConsumerGroup(updateConsumerOffsetRequestHeader.getConsumerGroup()));
                    accessResource.topics.add(AccessResource.parseTopic(updateConsumerOffsetRequestHeader.getTopic()));

                    accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                }
                break;
                case 34:
                    /*
                     * HeartBeat sub_group
                     */
                {
                    // Every consumer group in the heartbeat body is added, and SUB is recorded
                    // even when the body carries no consumer data.
                    HeartbeatData heartbeatData = HeartbeatData.decode(request.getBody(), HeartbeatData.class);

                    for (ConsumerData data : heartbeatData.getConsumerDataSet()) {
                        accessResource.topics.add(AccessResource.parseConsumerGroup(data.getGroupName()));
                    }

                    accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                }
                break;
                case 35:
                    // close client
                {
                    UnregisterClientRequestHeader unregisterClientRequestHeader = (UnregisterClientRequestHeader) request
                            .decodeCommandCustomHeader(UnregisterClientRequestHeader.class);
                    // Only an unregister that names a consumer group adds a resource and SUB;
                    // otherwise this case leaves both sets untouched.
                    if (unregisterClientRequestHeader.getConsumerGroup() != null) {
                        accessResource.topics
                                .add(AccessResource.parseConsumerGroup(unregisterClientRequestHeader.getConsumerGroup()));
                        accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                    }
                }
                break;
                case 36:
                    /*
                     * consumer sends msg back
                     */
                {
                    // Replaces topic instead of adding to topics; originTopic wins and group is
                    // used only when originTopic is absent, and the result reaches topics through
                    // the add in parseAccessResource.
                    accessResource.topic = AccessResource.parseTopic(request.getExtFields().get("originTopic"));
                    if (null == accessResource.topic) {
                        accessResource.topic = AccessResource.parseConsumerGroup(request.getExtFields().get("group"));
                    }
                    accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                }
                break;
                case 38:
                    /*
                     * get consumer list by group
                     */
                {
                    GetConsumerListByGroupRequestHeader getConsumerListByGroupRequestHeader = (GetConsumerListByGroupRequestHeader) request.decodeCommandCustomHeader(GetConsumerListByGroupRequestHeader.class);

                    accessResource.topics
                            .add(AccessResource.parseConsumerGroup(getConsumerListByGroupRequestHeader.getConsumerGroup()));

                    accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                }
                break;
                case 46:
                    /*
                     * client check
                     */
                {
                    // Without subscription data neither a topic nor SUB is recorded.
                    CheckClientRequestBody checkClientRequestBody = CheckClientRequestBody.decode(request.getBody(),
                            CheckClientRequestBody.class);

                    if (checkClientRequestBody.getSubscriptionData() != null) {
                        accessResource.topics
                                .add(AccessResource.parseTopic(checkClientRequestBody.getSubscriptionData().getTopic()));

                        accessResource.actionCodes.add(RelationNameEnum.SUB.getValue());
                    }

                }
                break;
                default:
                    break;
            }
        }
        catch (RemotingCommandException re) {
            // Only RemotingCommandException is converted, to AuthenticationException with code -1;
            // other runtime exceptions from decoding propagate unchanged.
            throw new AuthenticationException(re.getMessage(), -1, re);
        }
    }

    /**
     * Expands a relation value into action names; PUB_SUB yields both PUB and SUB, and values
     * matching no listed case give an empty list.
     */
    public static List<String> parseRelations(int relation) {
        List<String> actions = new ArrayList<String>();
        switch (RelationNameEnum.valueOf(relation)) {
            case OWNER:
                actions.add(RelationNameEnum.OWNER.name());
                break;
            case PUB:
                actions.add(RelationNameEnum.PUB.name());
                break;
            case SUB:
                actions.add(RelationNameEnum.SUB.name());
                break;
            case PUB_SUB:
                actions.add(RelationNameEnum.PUB.name());
                actions.add(RelationNameEnum.SUB.name());
                break;
            default:
                break;
        }

        return actions;
    }

    /**
     * Same prefix handling as dealWithRetryResource, with no further conversion for topics.
     */
    public static String parseTopic(String topic) {
        return dealWithRetryResource(topic);
    }

    /**
     * Turns the group into its retry-topic name with MixAll.getRetryTopic before the prefix
     * handling, so a group not recognised as a namespaced retry resource comes back in retry-topic
     * form.
     */
    public static String parseConsumerGroup(String consumerGroup) {
        return dealWithRetryResource(MixAll.getRetryTopic(consumerGroup));
    }

    /**
     * Null and empty input are returned as is; otherwise, when
     * InstanceUtil.isRetryTopicWithNamespace accepts the name, its first
     * NamespaceUtil.RETRY_PREFIX_LENGTH characters are cut off, and any other name is returned
     * unchanged.
     */
    private static String dealWithRetryResource(String resource) {
        if (StringUtils.isNotEmpty(resource) && InstanceUtil.isRetryTopicWithNamespace(resource)) {
            return resource.substring(NamespaceUtil.RETRY_PREFIX_LENGTH);
        }

        return resource;
    }

    /**
     * Inverse of parseRelations: ORs the value of each named relation into one int; null or empty
     * input gives 0.
     */
    public static int parseActions(List<String> actions) {
        int relation = 0;
        if (actions == null) {
            return relation;
        }

        for (String action : actions) {
            // An asterisk short-circuits to PUB_SUB and discards bits gathered from earlier
            // entries.
            if (action.equals("*")) {
                relation = RelationNameEnum.PUB_SUB.getValue();
                break;
            }

            // Enum valueOf(String) throws IllegalArgumentException for an unknown name; for
            // example ["PUB", "SUB"] yields PUB's value OR SUB's value.
            relation |= RelationNameEnum.valueOf(action).getValue();
        }

        return relation;
    }

    public static Logger getLog() {
        return log;
    }

    /**
     * Literal prefix test on topic; a null topic gives false.
     */
    public boolean isRetryTopic() {
        return null != topic && topic.startsWith("%RETRY%");
    }

    /**
     * Null and empty input both give an empty string.
     */
    public static String getIpFromAddress(String remoteAddr) {
        if (null == remoteAddr) {
            return "";
        }
        if (remoteAddr.length() > 0) {
            int index = remoteAddr.lastIndexOf(":");
            if (index >= 0) {
                return remoteAddr.substring(0, index);
            }
            return remoteAddr;
        }
        return "";
    }

    /**
     * Shallow clone: topics, actionCodes and content are shared with the original, while regionId,
     * tunnelId and the deprecated actionCode keep their defaults.
     */
    public static AccessResource copyProperties(AccessResource originAr) {
        AccessResource newAr = new AccessResource();
        newAr.setParent(originAr.getParent());
        newAr.setOwner(originAr.getOwner());
        newAr.setHasFullAccess(originAr.isHasFullAccess());
        newAr.setTopic(originAr.getTopic());
        newAr.setTopics(originAr.getTopics());
        newAr.setContent(originAr.getContent());
        newAr.setActionCodes(originAr.getActionCodes());
        newAr.setRequestCode(originAr.getRequestCode());
        newAr.setRemoteAddr(originAr.getRemoteAddr());
        newAr.setAccessKey(originAr.getAccessKey());
        newAr.setSecurityToken(originAr.getSecurityToken());
        newAr.setInstance(originAr.getInstance());
        newAr.setMfaChecked(originAr.isMfaChecked());
        newAr.setOnsChannel(originAr.getOnsChannel());
        newAr.setPreventCache(originAr.getPreventCache());
        newAr.setSecureTransport(originAr.isSecureTransport());
        newAr.setSignature(originAr.getSignature());
        newAr.setSignatureMethod(originAr.getSignatureMethod());
        newAr.setSystemResource(originAr.getSystemResource());
        newAr.setSystemTopic(originAr.isSystemTopic());
        newAr.setWhiteAccess(originAr.getWhiteAccess());

        return newAr;
    }

    /**
     * Callers must first check isRetryTopic; a null topic throws NullPointerException, and one
     * shorter than the prefix throws StringIndexOutOfBoundsException.
     */
    public String retrieveConsumerGroup() {
        return topic.substring("%RETRY%".length());
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public boolean isSystemTopic() {
        return isSystemTopic;
    }

    public void setSystemTopic(boolean systemTopic) {
        isSystemTopic = systemTopic;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Does not touch topics; parseAccessResource adds topic to topics once during parsing.
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public void setSignatureMethod(String signatureMethod) {
        this.signatureMethod = signatureMethod;
    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    public String getOnsChannel() {
        return onsChannel;
    }

    public void setOnsChannel(String onsChannel) {
        this.onsChannel = onsChannel;
    }

    /**
     * Returns the live set, so changes made by a caller alter this resource and any copy sharing
     * it.
     */
    public Set<Integer> getActionCodes() {
        return actionCodes;
    }

    public void setActionCodes(Set<Integer> actionCodes) {
        this.actionCodes = actionCodes;
    }

    @Deprecated
    public Integer getActionCode() {
        return actionCode;
    }

    @Deprecated
    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public long getPreventCache() {
        return preventCache;
    }

    public void setPreventCache(long preventCache) {
        this.preventCache = preventCache;
    }

    public long getWhiteAccess() {
        return whiteAccess;
    }

    public void setWhiteAccess(long whiteAccess) {
        this.whiteAccess = whiteAccess;
    }

    public String getSystemResource() {
        return systemResource;
    }

    public void setSystemResource(String systemResource) {
        this.systemResource = systemResource;
    }

    public boolean isMfaChecked() {
        return mfaChecked;
    }

    public void setMfaChecked(boolean mfaChecked) {
        this.mfaChecked = mfaChecked;
    }

    public boolean isSecureTransport() {
        return secureTransport;
    }

    public void setSecureTransport(boolean secureTransport) {
        this.secureTransport = secureTransport;
    }

    /**
     * Returns the live set; copies made with copyProperties share it.
     */
    public Set<String> getTopics() {
        return topics;
    }

    public void setTopics(Set<String> topics) {
        this.topics = topics;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public boolean isHasFullAccess() {
        return hasFullAccess;
    }

    public void setHasFullAccess(boolean hasFullAccess) {
        this.hasFullAccess = hasFullAccess;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public int getTunnelId() {
        return tunnelId;
    }

    public void setTunnelId(int tunnelId) {
        this.tunnelId = tunnelId;
    }


    /**
     * content is rendered with Arrays.toString, i.e. as a list of signed byte values.
     */
    @Override
    public String toString() {
        return "AccessResource{" +
                "topic='" + topic + '\'' +
                ", topics=" + topics +
                ", accessKey='" + accessKey + '\'' +
                ", signature='" + signature + '\'' +
                ", signatureMethod='" + signatureMethod + '\'' +
                ", content=" + Arrays.toString(content) +
                ", remoteAddr='" + remoteAddr + '\'' +
                ", onsChannel='" + onsChannel + '\'' +
                ", actionCodes=" + actionCodes +
                ", requestCode=" + requestCode +
                ", owner='" + owner + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", preventCache=" + preventCache +
                ", whiteAccess=" + whiteAccess +
                ", systemResource='" + systemResource + '\'' +
                ", isSystemTopic=" + isSystemTopic +
                ", parent='" + parent + '\'' +
                ", instance='" + instance + '\'' +
                ", mfaChecked=" + mfaChecked +
                ", secureTransport=" + secureTransport +
                ", hasFullAccess=" + hasFullAccess +
                ", regionId=" + regionId +
                ", tunnelId=" + tunnelId +
                '}';
    }
}
