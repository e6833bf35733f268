/*
 * Lists the DAuth server APIs the client knows, each constant fixing a numeric id, a type code
 * from ApiConstants and a camel-case API name. getPath derives a versioned path prefix from the
 * type code alone, so every constant of one type shares a prefix. checkExist answers whether a
 * string equals one of the listed API names. The fields are set only by the constructor and have
 * no setters, so no call order is needed.
 */
package com.alibaba.sharing.platform.dauth.client.api;

/**
 * Api 枚举类
 *
 */
public enum ApiEnum {

    /**
     * For every constant listed, id / 100 equals the type code, e.g. 1 / 100 = 0 for this internal
     * entry and 307 / 100 = 3 for GRANT_ACCESS_PERMISSION. No code checks this, so new entries
     * must be placed in the matching band by hand.
     */
    INIT_ADMIN(1, ApiConstants.API_TYPE_INTERNAL, "initAdmin"),

    GRANT_API_PERMISSION(100, ApiConstants.API_TYPE_ADMIN, "grantAPIPermission"),
    CANCEL_API_PERMISSION(101, ApiConstants.API_TYPE_ADMIN, "cancelAPIPermission"),
    SYNC_DATA(102, ApiConstants.API_TYPE_ADMIN, "syncData"),

    GET_CONFIG(103, ApiConstants.API_TYPE_ADMIN, "getConfig"),
    SET_CONFIG(104, ApiConstants.API_TYPE_ADMIN, "setConfig"),
    REMOVE_CONFIG(105, ApiConstants.API_TYPE_ADMIN, "removeConfig"),

    RESET_SECRET(106, ApiConstants.API_TYPE_ADMIN, "resetSecret"),

    ADD_SSO_DOMAIN(107, ApiConstants.API_TYPE_ADMIN, "addSSODomain"),
    REMOVE_SSO_DOMAIN(108, ApiConstants.API_TYPE_ADMIN, "removeSSODomain"),

    CLONE_SERVER(109, ApiConstants.API_TYPE_ADMIN, "cloneServer"),
    CLONE_SERVER_ASYNC(110, ApiConstants.API_TYPE_ADMIN, "cloneServerAsync"),
    GET_TASK_STATUS(111, ApiConstants.API_TYPE_ADMIN, "getTaskStatus"),

    CHECK_VACANT_NAME(200, ApiConstants.API_TYPE_ACCOUNT, "checkVacantName"),

    CREATE_USER(201, ApiConstants.API_TYPE_ACCOUNT, "createUser"),
    DELETE_USER(202, ApiConstants.API_TYPE_ACCOUNT, "deleteUser"),

    CREATE_GROUP(203, ApiConstants.API_TYPE_ACCOUNT, "createGroup"),
    DELETE_GROUP(204, ApiConstants.API_TYPE_ACCOUNT, "deleteGroup"),
    ADD_GROUP_MEMBERS(205, ApiConstants.API_TYPE_ACCOUNT, "addGroupMembers"),
    REMOVE_GROUP_MEMBERS(206, ApiConstants.API_TYPE_ACCOUNT, "removeGroupMembers"),
    GET_GROUP_MEMBERS(207, ApiConstants.API_TYPE_ACCOUNT, "getGroupMembers"),

    ADD_KEY(208, ApiConstants.API_TYPE_ACCOUNT, "addKey"),
    REMOVE_KEY(209, ApiConstants.API_TYPE_ACCOUNT, "removeKey"),
    GET_KEY(210, ApiConstants.API_TYPE_ACCOUNT, "getKey"),

    GET_USER_INFO(211, ApiConstants.API_TYPE_ACCOUNT, "getUserInfo"),
    UPDATE_USER_INFO(212, ApiConstants.API_TYPE_ACCOUNT, "updateUserInfo"),

    CREATE_SUB_ACCOUNT(213, ApiConstants.API_TYPE_ACCOUNT, "createSubAccount"),
    DELETE_SUB_ACCOUNT(214, ApiConstants.API_TYPE_ACCOUNT, "deleteSubAccount"),
    GET_SUB_ACCOUNTS(215, ApiConstants.API_TYPE_ACCOUNT, "getSubAccounts"),
    GET_MAIN_ACCOUNT(216, ApiConstants.API_TYPE_ACCOUNT, "getMainAccount"),
    SYNC_SUB_ACCOUNTS(217, ApiConstants.API_TYPE_ACCOUNT, "syncSubAccounts"),

    GET_GROUPS_BY_MEMBER(218, ApiConstants.API_TYPE_ACCOUNT, "getGroupsByMember"),

    QUERY_ACCOUNTS(219, ApiConstants.API_TYPE_ACCOUNT, "queryAccounts"),

    /**
     * 根据accessKey获取账号基本信息
     */
    GET_ACCOUNT_BY_KEY(220, ApiConstants.API_TYPE_ACCOUNT, "getAccountByKey"),

    /**
     * 根据accessKey获取对应secretKey
     */
    GET_KEY_INFO(221, ApiConstants.API_TYPE_ACCOUNT, "getKeyInfo"),

    VALIDATE_KEYS(222, ApiConstants.API_TYPE_ACCOUNT, "validateKeys"),

    GET_APP_SEC_INFO(300, ApiConstants.API_TYPE_AUTH, "getAppSecInfo"),
    SET_AUTH_OPTIONS(301, ApiConstants.API_TYPE_AUTH, "setAuthOptions"),
    GET_AUTH_OPTIONS(302, ApiConstants.API_TYPE_AUTH, "getAuthOptions"),

    REGISTER_RESOURCE(303, ApiConstants.API_TYPE_AUTH, "registerResource"),
    DEREGISTER_RESOURCE(304, ApiConstants.API_TYPE_AUTH, "deregisterResource"),
    GET_OWN_RESOURCE(305, ApiConstants.API_TYPE_AUTH, "getOwnResource"),
    GET_AUTH_RESOURCE(306, ApiConstants.API_TYPE_AUTH, "getAuthResource"),
    GRANT_ACCESS_PERMISSION(307, ApiConstants.API_TYPE_AUTH, "grantAccessPermission"),
    CANCEL_ACCESS_PERMISSION(308, ApiConstants.API_TYPE_AUTH, "cancelAccessPermission"),
    BATCH_GRANT_ACCESS_PERMISSION(309, ApiConstants.API_TYPE_AUTH, "batchGrantAccessPermission"),
    CANCEL_ALL_ACCESS_PERMISSION(310, ApiConstants.API_TYPE_AUTH, "cancelAllAccessPermission"),

    SET_RESOURCE_OPTIONS(311, ApiConstants.API_TYPE_AUTH, "setResourceOptions"),
    GET_RESOURCE_OPTIONS(312, ApiConstants.API_TYPE_AUTH, "getResourceOptions"),

    UPDATE_ACTION_POLICIES(313, ApiConstants.API_TYPE_AUTH, "updateActionPolicies"),
    GET_ACTION_POLICIES(314, ApiConstants.API_TYPE_AUTH, "getActionPolicies"),

    ADD_TO_ACCESS_LIST(315, ApiConstants.API_TYPE_AUTH, "addToAccessList"),
    REMOVE_FROM_ACCESS_LIST(316, ApiConstants.API_TYPE_AUTH, "removeFromAccessList"),
    GET_ACCESS_LIST(317, ApiConstants.API_TYPE_AUTH, "getAccessList"),

    ADD_TO_RESTRICT_LIST(318, ApiConstants.API_TYPE_AUTH, "addToRestrictList"),
    REMOVE_FROM_RESTRICT_LIST(319, ApiConstants.API_TYPE_AUTH, "removeFromRestrictList"),
    GET_RESTRICT_LIST(320, ApiConstants.API_TYPE_AUTH, "getRestrictList"),

    /**
     * No constant uses ids 321 to 323. Ids are only stored and returned by getId, so the gap has
     * no effect on any method here.
     */
    SET_OWNER_OPTIONS(324, ApiConstants.API_TYPE_AUTH, "setOwnerOptions"),
    GET_OWNER_OPTIONS(325, ApiConstants.API_TYPE_AUTH, "getOwnerOptions"),

    CREATE_ROLE(326, ApiConstants.API_TYPE_AUTH, "createRole"),
    DELETE_ROLE(327, ApiConstants.API_TYPE_AUTH, "deleteRole"),
    GET_ROLES(328, ApiConstants.API_TYPE_AUTH, "getRoles"),

    UPDATE_ROLE_PERMISSION(329, ApiConstants.API_TYPE_AUTH, "updateRolePermission"),
    DELETE_ROLE_PERMISSION(330, ApiConstants.API_TYPE_AUTH, "deleteRolePermission"),
    GET_ROLE_PERMISSION(331, ApiConstants.API_TYPE_AUTH, "getRolePermission"),

    GET_RESOURCE_ROLES(332, ApiConstants.API_TYPE_AUTH, "getResourceRoles"),

    BIND_ROLE_CLIENT(333, ApiConstants.API_TYPE_AUTH, "bindRoleClient"),
    UNBIND_ROLE_CLIENT(334, ApiConstants.API_TYPE_AUTH, "unbindRoleClient"),
    GET_ROLE_CLIENTS(335, ApiConstants.API_TYPE_AUTH, "getRoleClients"),

    GET_RESOURCE_PERMISSION(336, ApiConstants.API_TYPE_AUTH, "getResourcePermission"),
    GET_CLIENT_RESOURCE(337, ApiConstants.API_TYPE_AUTH, "getClientResource"),
    GET_CLIENT_ROLES(338, ApiConstants.API_TYPE_AUTH, "getClientRoles"),

    CHECK_ACCESS_PERMISSION(339, ApiConstants.API_TYPE_AUTH, "checkAccessPermission"),

    UPDATE_IP_LIST(340, ApiConstants.API_TYPE_AUTH, "updateIPList"),
    GET_IP_LIST(341, ApiConstants.API_TYPE_AUTH, "getIPList"),

    DISABLE_TOKEN(342, ApiConstants.API_TYPE_AUTH, "disableToken"),

    UPDATE_RESOURCE_INFO(343, ApiConstants.API_TYPE_AUTH, "updateResourceInfo"),
    GET_RESOURCE_INFO(344, ApiConstants.API_TYPE_AUTH, "getResourceInfo"),

    /**
     * Import entries take type 4, which getPath maps to "/api/import/v1/".
     */
    IMPORT_ACCOUNT(400, ApiConstants.API_TYPE_IMPORT, "importAccount"),
    IMPORT_RESOURCE(401, ApiConstants.API_TYPE_IMPORT, "importResource");


    /**
     * Numeric API id. No method here searches by it, so uniqueness rests only on the values listed
     * above, which are all distinct.
     */
    private int id;
    /**
     * One of the ApiConstants API_TYPE codes; getPath switches on it.
     */
    private int type;
    /**
     * Camel-case API name, e.g. "getConfig". It differs from the inherited name() method, which
     * returns the constant name "GET_CONFIG"; checkExist compares against this field, not against
     * name().
     */
    private String name;

    /**
     * Enum constructors are implicitly private. This one is the only writer of the three fields,
     * so each constant's values stay as listed.
     */
    private ApiEnum(int id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the camel-case API name, e.g. "getConfig" for GET_CONFIG, not the constant name that
     * the inherited name() gives.
     */
    public String getName() {
        return name;
    }

    /**
     * Maps the type code to a path prefix using literal cases that mirror ApiConstants
     * API_TYPE_INTERNAL to API_TYPE_IMPORT, e.g. GET_CONFIG has type 1 and gets "/api/admin/v1/".
     * Every non-null prefix ends with a slash. The result depends only on type, so all entries of
     * one type share a prefix.
     */
    public String getPath() {
        switch (type) {
            case 0:
                return "/api/internal/v1/";
            case 1:
                return "/api/admin/v1/";
            case 2:
                return "/api/account/v1/";
            case 3:
                return "/api/auth/v1/";
            case 4:
                return "/api/import/v1/";
            // Not reached by the listed constants, whose types are all 0 to 4. A new constant with
            // any other type code would make getPath return null.
            default:
                return null;
        }
    }

    /**
     * Linear scan that compares the argument with each constant's camel-case name,
     * case-sensitively, e.g. "getConfig" gives true but "GET_CONFIG" or "getconfig" gives false. A
     * null argument gives false, because equals is called on the stored name, and every listed
     * name is a non-null literal.
     */
    public static boolean checkExist(String name) {
        for (ApiEnum api : ApiEnum.values()) {
            if (api.name.equals(name)) {
                return true;
            }
        }
        // Reached when no name matches, which includes null and empty input.
        return false;
    }
}
