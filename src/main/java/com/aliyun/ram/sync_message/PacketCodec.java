/*
 * Converts between raw sync message packets and typed message objects, picking the target class
 * from the header's type string. decodePacket checks the header, returns a header-only object for
 * invalid packets, looks up the class, parses the JSON value with a freshly created ObjectMapper
 * and then puts the packet's header onto the result. encodePacket does the reverse: it serializes
 * the object to a JSON string and pairs it with the object's own header. Each call builds its own
 * mapper, and the only shared state is the type map filled when the codec is constructed.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

public class PacketCodec {
    /**
     * Filled once per instance and only read afterwards. Lookups are exact and case-sensitive, so
     * "UserGroups" finds GroupRelations but "usergroups" finds nothing.
     */
    private final HashMap<String, Class<? extends SyncMessageObject>> classMap = new HashMap<String, Class<? extends SyncMessageObject>>();
    {
        // Three header types decode to the same class; the original type survives only through the
        // header set after parsing.
        classMap.put("RolePolicies", PolicyRelations.class);
        classMap.put("UserPolicies", PolicyRelations.class);
        classMap.put("GroupPolicies", PolicyRelations.class);
        classMap.put("UserGroups", GroupRelations.class);
        classMap.put("Role", Role.class);
        classMap.put("Policy", RamPolicy.class);
        classMap.put("ControlPolicy", ControlPolicy.class);
        classMap.put("AccountControlRoutes", AccountControlRoutes.class);
        classMap.put("TargetControlPolicies", TargetControlPolicies.class);
        classMap.put("PrincipalActionVersion", PrincipalActionVersion.class);
        classMap.put("ActionDryrun", ActionDryrunRelations.class);
        classMap.put("EngineConfiguration", EngineConfiguration.class);
    }

    @SuppressWarnings("resource")
    public SyncMessageObject decodePacket(SyncMessagePacket packet) throws PacketDecodeException {
        // Checked first because both the invalid branch and the type lookup dereference the
        // header. It throws an unchecked exception, not PacketDecodeException.
        if (packet.getHeader() == null) {
            throw new IllegalArgumentException("the argument packet has a null header");
        }

        // An invalid packet is never parsed, so its value may even be null; the caller gets a base
        // object carrying a header copied from the packet's header.
        if (!packet.isValid()) {
            return new SyncMessageObject(new SyncMessageHeader(packet.getHeader()));
        }

        if (packet.getValue() == null) {
            throw new PacketDecodeException("can not decode sync message with null value");
        }

        String type = packet.getHeader().getType();
        // A type missing from the map, including a null type, yields null here and fails below.
        Class<? extends SyncMessageObject> cls = classMap.get(type);
        if (cls == null) {
            throw new PacketDecodeException("can not decode sync message with unknown type: " + type);
        }

        ObjectMapper mapper = JacksonObjectMapperFactory.create();
        try {
            SyncMessageObject object = mapper.readValue(packet.getValue(), cls);

            // Set after parsing, so the packet's header replaces whatever header the JSON value
            // produced.
            object.setHeader(packet.getHeader());
            return object;
        } catch (JsonMappingException e) {
            throw new PacketDecodeException("fail to json decode sync message value", e);
        } catch (JsonProcessingException e) {
            throw new PacketDecodeException("fail to json decode sync message value", e);
        } catch (IOException e) {
            throw new PacketDecodeException("fail to json decode sync message value", e);
        }
    }

    public SyncMessagePacket encodePacket(SyncMessageObject object) throws PacketDecodeException {
        ObjectMapper mapper = JacksonObjectMapperFactory.create();
        String value = null;

        try {
            value = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Serialization failures are also reported as PacketDecodeException.
            throw new PacketDecodeException("fail to json encode sync message object", e);
        }

        return new SyncMessagePacket(object.getHeader(), value);
    }

}
