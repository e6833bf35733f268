/*
 * Holds group-to-user privilege relations loaded as JSON from a configuration entry, and answers
 * membership and privilege queries against them. doInit fetches the entry once with a 3000 ms
 * timeout and parses it into groupUserMap (group → user → privilege list). It then derives the
 * reverse userGroupMap and registers the listener, which repeats the same parse and swap on every
 * push. Both maps are volatile references that are replaced whole rather than edited in place.
 * Until doInit has loaded data, both maps are empty and every query answers negatively.
 */
package com.taobao.spas.sdk.svcbase.auth;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.dauth.manager.ManagerListener;
import com.taobao.dauth.manager.ManagerListenerAdapter;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;
import com.taobao.spas.sdk.svcbase.auth.entity.AuthServiceComponent;
import com.taobao.spas.sdk.svcbase.conf.DiamondFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组用户关系中心
 *
 */
public final class GroupUserCenter extends AuthServiceComponent {

    /**
     * 组用户MAP
     */
    private volatile Map<String, Map<String, List<Integer>>> groupUserMap = new ConcurrentHashMap<String, Map<String, List<Integer>>>();
    /**
     * 用户组MAP
     */
    private volatile Map<String, Set<String>> userGroupMap = new ConcurrentHashMap<String, Set<String>>();
    /**
     * diamond推送监听器
     */
    private ManagerListener listener = new ManagerListenerAdapter() {

        @Override
        public void receiveConfigInfo(String configInfo) {
            // A blank or missing push is only logged, and the previously loaded relations stay in
            // force rather than being cleared.
            if (configInfo == null || configInfo.trim().length() == 0) {
                SpasLogger.warn(SpasLogCode.SPAS0080, serverName, "SPAS group user relation is empty");
                return;
            }

            try {
                // Expected shape is group → user → privilege list, for example
                // {"g1":{"u1":[1,3]}}; only the top-level map is requested as a ConcurrentHashMap.
                Map<String, Map<String, List<Integer>>> groupUserMapL = JSONObject.parseObject(configInfo,
                    new TypeReference<ConcurrentHashMap<String, Map<String, List<Integer>>>>() {});
                if (groupUserMapL != null) {
                    // The two maps are assigned one after the other, so for a brief moment a
                    // reader can see the new groupUserMap alongside the old userGroupMap.
                    groupUserMap = groupUserMapL;
                    userGroupMap = convertUserGroupMap(groupUserMapL);
                }
            } catch (Exception e) {
                // On a parse failure nothing is assigned, so queries keep using the last good
                // relations.
                SpasLogger.error(SpasLogCode.SPAS0053, serverName, "SPAS group user relation parse error!", e);
            }
        }
    };

    public GroupUserCenter(String serverName, SpasSdkServiceBase serviceBase) {
        super(serverName, serviceBase);
    }

    @Override
    protected void doInit() throws Exception {
        diamond = DiamondFactory.getDiamond(serverName);

        // With serverName "order" the entry read is "authority_order_group_user_relation" in group
        // "spas_info"; the listener below is bound to the same pair.
        String dataId = "authority_" + serverName + "_group_user_relation";
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);
        // An empty entry at startup leaves both maps empty, but the listener is still registered
        // so a later push can fill them.
        if (configInfo == null || configInfo.trim().length() == 0) {
            SpasLogger.warn(SpasLogCode.SPAS0080, serverName, "SPAS group user relation is empty");
        }
        else {
            // Unlike the listener, this parse is not wrapped in a try, so malformed JSON at
            // startup propagates out of doInit.
            Map<String, Map<String, List<Integer>>> groupUserMapL = JSONObject.parseObject(configInfo,
                new TypeReference<ConcurrentHashMap<String, Map<String, List<Integer>>>>() {});
            if (groupUserMapL != null) {
                groupUserMap = groupUserMapL;
                userGroupMap = convertUserGroupMap(groupUserMapL);
            }
        }

        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        // The listener is added only when none is registered for this dataId and group, so running
        // init again does not attach a second copy.
        if (listeners == null || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(listener));
            saveDataId(dataId, "spas_info");
        }
    }

    /**
     * Builds user → groups by walking every group's member keys. For example
     * {"g1":{"u1":[1],"u2":[2]},"g2":{"u1":[1]}} gives u1→{g1,g2} and u2→{g1}. Groups whose member
     * map is null contribute nothing.
     */
    private Map<String, Set<String>> convertUserGroupMap(Map<String, Map<String, List<Integer>>> groupUserMap) {
        Map<String, Set<String>> user2Groups = new ConcurrentHashMap<String, Set<String>>();

        for (Map.Entry<String, Map<String, List<Integer>>> entry : groupUserMap.entrySet()) {
            String group = entry.getKey();
            Map<String, List<Integer>> members = entry.getValue();
            if (members != null) {
                for (String user : members.keySet()) {
                    Set<String> groups = user2Groups.get(user);
                    if (groups == null) {
                        groups = new HashSet<String>();
                        user2Groups.put(user, groups);
                    }
                    groups.add(group);
                }
            }
        }
        return user2Groups;
    }

    /**
     * 判断用户是否为组成员
     *
     * @param groupName 组名
     * @param clientName 用户名
     * @return 是否为组成员
     */
    public boolean isMember(String groupName, String clientName) {
        // The field starts non-null and is only ever assigned non-null parse results, so this
        // check is defensive.
        if (groupUserMap == null) {
            return false;
        }

        Map<String, List<Integer>> members = groupUserMap.get(groupName);
        if (members == null) {
            return false;
        }
        // Membership depends only on the user being a key; an empty or null privilege list still
        // counts as membership.
        return members.containsKey(clientName);
    }

    /**
     * 判断用户是否拥有组的指定权限
     *
     * @param groupName 组名
     * @param clientName 用户名
     * @param privilege 权限
     * @return 是否拥有该权限
     */
    public boolean matchPrivilege(String groupName, String clientName, Integer privilege) {
        if (groupUserMap == null) {
            return false;
        }

        Map<String, List<Integer>> members = groupUserMap.get(groupName);
        if (members == null) {
            return false;
        }

        // The lookup uses List.contains, so the privilege must equal one of the listed values
        // exactly.
        List<Integer> privileges = members.get(clientName);
        if (privileges == null) {
            return false;
        }
        return privileges.contains(privilege);
    }

    /**
     * 判断用户拥有组的指定权限或领先（数字更少）
     *
     * @param groupName 组名
     * @param clientName 用户名
     * @param privilege 权限
     * @return 是否拥有该权限
     */
    public boolean precedePrivilege(String groupName, String clientName, Integer privilege) {
        if (groupUserMap == null) {
            return false;
        }

        Map<String, List<Integer>> members = groupUserMap.get(groupName);
        if (members == null) {
            return false;
        }

        List<Integer> privileges = members.get(clientName);
        if (privileges == null || privileges.isEmpty()) {
            return false;
        }
        // Only the first element is compared, so each list is expected to start with its lowest
        // number, the strongest privilege. For example [1,3] against privilege 2 gives 1 <= 2,
        // which is true. Unboxing throws NullPointerException if privilege or that first element
        // is null.
        return privileges.get(0) <= privilege;
    }

    /**
     * 获取一个用户所隶属的组
     *
     * @param clientName 用户名
     * @return 所隶属的组
     */
    public Set<String> getGroups(String clientName) {
        // Returns the internal set rather than a copy, and returns null when the user belongs to
        // no group.
        return userGroupMap.get(clientName);
    }

    /**
     * 获取组的指定权限的所有成员
     *
     * @param groupName 组名
     * @param privilege 权限类型
     * @return 成员集合
     */
    public Set<String> getGroupMembers(String groupName, Integer privilege) {
        // A new set is always returned, so callers get an empty set rather than null for missing
        // arguments or unknown groups.
        Set<String> clientNames = new HashSet<String>();

        if (groupName == null || privilege == null) {
            return clientNames;
        }

        if (groupUserMap == null) {
            return clientNames;
        }

        Map<String, List<Integer>> members = groupUserMap.get(groupName);
        if (members == null) {
            return clientNames;
        }

        for (Map.Entry<String, List<Integer>> entry : members.entrySet()) {
            // This is an exact match, unlike precedePrivilege's lower-or-equal rule, and users
            // with a null privilege list are skipped.
            if (entry.getValue() != null && entry.getValue().contains(privilege)) {
                clientNames.add(entry.getKey());
            }
        }
        return clientNames;
    }

}
