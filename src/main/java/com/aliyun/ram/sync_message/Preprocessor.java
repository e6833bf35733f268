/*
 * Turns each synced packet into a decoded sync message object, then enriches it through a filter
 * chain: generic filters run first, followed by the filters registered in typeSpecificFilters
 * under the header's type. The constructor registers one filter each for the Policy,
 * ControlPolicy, Role and EngineConfiguration types. The three policy filters parse a policy
 * document and shrink its statements to serviceCodeList, and the engine filter builds an
 * interpreter. A decode or filter failure sets the header status to BadValue instead of throwing,
 * and every BadValue result is logged both locally and to the remote error logger.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.decision.EngineConfigurationInterpreter;
import com.aliyun.ram.decision.EngineConfigurationInterpreterBuilder;
import com.aliyun.ram.evaluator.IllegalPolicyGrammarException;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.heartbeat.RemoteErrorLogger;
import com.aliyun.ram.heartbeat.RemoteErrorLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 负责处理同步过来的消息, sync message to sync message object
 * 
 *
 */
public class Preprocessor {
    
    private static Logger logger = LoggerFactory.getLogger(Preprocessor.class);

    /**
     * Sends BadValue reports to the remote error log in addition to the local warning.
     */
    private final RemoteErrorLogger remoteErrorLogger = RemoteErrorLoggerFactory.create(Preprocessor.class);

    private final PacketCodec packetCodec;
    
    /**
     * Maps a header type string to the filters run for that type, in registration order; a type
     * with no entry gets only the generic filters.
     */
    private final HashMap<String, LinkedList<Filter>> typeSpecificFilters = new HashMap<String, LinkedList<Filter>>();
    
    private final LinkedList<Filter> genericFilters = new LinkedList<Filter>();
    
    /**
     * Service codes passed to shrinkStatementsByServices by each policy filter; the no-argument
     * constructor passes an empty list. The reference is stored as given.
     */
    private final List<String> serviceCodeList;

    public Preprocessor() {
        this(new ArrayList<String>());
    }

    public Preprocessor(List<String> serviceCodeList) {
        this.packetCodec = new PacketCodec();
        this.serviceCodeList = serviceCodeList;
        // Keys must match the header type exactly, because filterSyncMessageObject looks them up
        // with a plain HashMap get.
        this.addTypeSpecificFilter("Policy",
                new RamPolicyPreparationFilter());
        this.addTypeSpecificFilter("ControlPolicy",
                new ControlPolicyPreparationFilter());
        this.addTypeSpecificFilter("Role",
                new AssumedRolePolicyPreparationFilter());
        this.addTypeSpecificFilter("EngineConfiguration",
                new EngineConfigurationSyncMessageFilter());
    }
    
    /**
     * Creates the list for a type on first use, so several filters can be chained under one type
     * and run in the order they were added.
     */
    private void addTypeSpecificFilter(String syncMessageType, Filter filter) {
        LinkedList<Filter> filterList = typeSpecificFilters.get(syncMessageType);
        if (filterList == null) {
            filterList = new LinkedList<Filter>();
            typeSpecificFilters.put(syncMessageType, filterList);
        }
        filterList.add(filter);
    }
    
    /**
     * convert sync message packet into object instance
     * 
     * @param packet SyncMessagePacket instance
     * @return decoded and filtered SyncMessageObject instance, marked BadValue on failure
     */
    public SyncMessageObject processSyncMessage(SyncMessagePacket packet) {
        SyncMessageObject syncMessageObject;
        if (packet.isValid()) {
            try {
                syncMessageObject = packetCodec.decodePacket(packet);
            } catch (PacketDecodeException e) {
                // Decoding failed, so the result carries only a header built from the packet
                // header and is marked BadValue, which gets it logged below.
                syncMessageObject = new SyncMessageObject(new SyncMessageHeader(packet.getHeader()));
                syncMessageObject.getHeader().setStatus("BadValue");
            }
        } else {
            // An invalid packet is not decoded; the result holds only a header built from the
            // packet header, and no BadValue status is set here.
            syncMessageObject = new SyncMessageObject(new SyncMessageHeader(packet.getHeader()));
        }

        // Only valid objects are filtered. A FilterException from any filter stops the chain and
        // turns the object into BadValue, keeping whatever earlier filters already set on it.
        if (syncMessageObject.isValid()) {
            try {
                filterSyncMessageObject(syncMessageObject);
            } catch (FilterException e) {
                syncMessageObject.getHeader().setStatus("BadValue");
            }
        }

        // Covers both decode and filter failures; the object is still returned so the caller
        // decides what to do with it.
        if (syncMessageObject.isBadValue()) {
            
            logger.warn("found BadValue sync message: {}", syncMessageObject.getHeader());
            remoteErrorLogger.logError("found BadValue sync message: " + syncMessageObject.getHeader());
        }
        
        return syncMessageObject;
    }
    
    /**
     * Every filter mutates the same object in place, so order matters: type-specific filters see
     * whatever the generic filters set.
     */
    private void filterSyncMessageObject(SyncMessageObject syncMessageObject) throws FilterException {

        for (Filter filter : genericFilters) {
            filter.filterSyncMessage(syncMessageObject);
        }
        
        String type = syncMessageObject.getHeader().getType();
        // Types with no registered filters pass through this step unchanged.
        LinkedList<Filter> specificFilters = typeSpecificFilters.get(type);

        if (specificFilters != null) {
            for (Filter filter : specificFilters) {
                filter.filterSyncMessage(syncMessageObject);
            }

        }
        
    }
    
    /**
     * An inner, non-static class so it can read serviceCodeList. It parses the policy's document,
     * narrows it to the configured services and stores it on the policy; a null document or a
     * grammar error becomes a FilterException, which marks the message BadValue.
     */
    class RamPolicyPreparationFilter implements Filter {

        @Override
        public void filterSyncMessage(SyncMessageObject syncMessageObject) throws FilterException {
            
            // Registered only under the Policy type, so the decoded object for that type is
            // expected to be a RamPolicy.
            RamPolicy policy = (RamPolicy) syncMessageObject;
            if (policy.getPolicyDocument() == null) {
                throw new FilterException("policy document is null, key: " + policy.getHeader().getKey());
            }
            
            PreparedPolicyDocument preparedPolicyDocument;
            
            try {
                preparedPolicyDocument = PreparedPolicyDocument.prepare(policy.getPolicyDocument());
                // Shrinking runs on the parsed document, so only statements for services in
                // serviceCodeList remain on the stored result.
                preparedPolicyDocument = PreparedPolicyDocument.shrinkStatementsByServices(serviceCodeList, preparedPolicyDocument);
            } catch (IllegalPolicyGrammarException e) {
                throw new FilterException("fail to prepare because policy document is illegal", e);
            }

            policy.setPreparedPolicyDocument(preparedPolicyDocument);
        }
        
    }
    
    /**
     * Same steps as the Policy filter, applied to the ControlPolicy type and its document.
     */
    class ControlPolicyPreparationFilter implements Filter {

        @Override
        public void filterSyncMessage(SyncMessageObject syncMessageObject) throws FilterException {
            
            ControlPolicy policy = (ControlPolicy) syncMessageObject;
            if (policy.getPolicyDocument() == null) {
                throw new FilterException("policy document is null, key: " + policy.getHeader().getKey());
            }
            
            PreparedPolicyDocument preparedPolicyDocument;
            
            try {
                preparedPolicyDocument = PreparedPolicyDocument.prepare(policy.getPolicyDocument());
                preparedPolicyDocument = PreparedPolicyDocument.shrinkStatementsByServices(serviceCodeList, preparedPolicyDocument);
            } catch (IllegalPolicyGrammarException e) {
                throw new FilterException("fail to prepare because policy document is illegal", e);
            }

            policy.setPreparedPolicyDocument(preparedPolicyDocument);
        }
        
    }
    
    /**
     * Prepares a Role's assume-role policy rather than a permission policy. The document is
     * parsed, narrowed to serviceCodeList and stored as the prepared assume-role document.
     */
    class AssumedRolePolicyPreparationFilter implements Filter {

        @Override
        public void filterSyncMessage(SyncMessageObject syncMessageObject) throws FilterException {
            Role role = (Role) syncMessageObject;
            if (role.getAssumeRolePolicy() == null) {
                throw new FilterException("assumed role policy document is null, key: "
                        + role.getHeader().getKey());
            }
            
            PreparedPolicyDocument preparedPolicyDocument;
            
            try {
                preparedPolicyDocument = PreparedPolicyDocument.prepare(role.getAssumeRolePolicy());
                preparedPolicyDocument = PreparedPolicyDocument.shrinkStatementsByServices(serviceCodeList, preparedPolicyDocument);
            } catch (IllegalPolicyGrammarException e) {
                throw new FilterException("fail to prepare because policy document is illegal", e);
            }

            role.setPreparedAssumeRolePolicyDocument(preparedPolicyDocument);

        }

    }
    
    /**
     * 将配置解析为interpreter
     */
    static class EngineConfigurationSyncMessageFilter implements Filter {

        @Override
        public void filterSyncMessage(SyncMessageObject syncMessageObject) throws FilterException{
            // Unlike the other filters, this one checks the object itself and returns silently on
            // a null, invalid or non-EngineConfiguration object instead of failing.
            if (syncMessageObject == null || !syncMessageObject.isValid()
                    || !(syncMessageObject instanceof EngineConfiguration)) {
                return;
            }
            EngineConfiguration engineConfiguration = (EngineConfiguration)syncMessageObject;
            EngineConfigurationInterpreterBuilder builder = new EngineConfigurationInterpreterBuilder(engineConfiguration);
            // The built interpreter is attached to the same object, so whoever reads this
            // configuration from the cache gets it already interpreted.
            EngineConfigurationInterpreter interpreter = builder.build();
            engineConfiguration.setInterpreter(interpreter);
        }
        
    }
    
}
