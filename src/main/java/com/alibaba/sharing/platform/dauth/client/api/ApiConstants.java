/*
 * Holds the fixed names the DAuth client works with: integer API type codes, two HTTP header
 * names, the API version string, and the field names for request parameters and response results,
 * grouped into the nested Header, Request and Response classes. Nothing here has behaviour, and
 * every field is a compile-time constant, so Java inlines the values into the classes that use
 * them, and those classes must be recompiled after a value changes. ApiEnum tags each API with one
 * of the type codes, and its getPath switch relies on those codes being exactly 0 to 4.
 */
package com.alibaba.sharing.platform.dauth.client.api;

/**
 * DAuth Server API参数字段名称常量
 *
 */
public class ApiConstants {

    // API类型定义
    public static final int API_TYPE_INTERNAL = 0;
    /**
     * Admin type. ApiEnum.getPath tests the literal 1 rather than this constant, so changing this
     * value without editing that switch would leave admin entries such as GET_CONFIG mapped by
     * their stored number. A value outside 0 to 4 would make getPath return null for them.
     */
    public static final int API_TYPE_ADMIN = 1;
    /**
     * Account type 2 is carried by the ApiEnum entries with ids 200 to 222, which getPath maps to
     * "/api/account/v1/".
     */
    public static final int API_TYPE_ACCOUNT = 2;
    /**
     * Auth type 3 is carried by the ApiEnum entries with ids 300 to 344, which getPath maps to
     * "/api/auth/v1/". It covers the largest group of entries in that enum.
     */
    public static final int API_TYPE_AUTH = 3;
    /**
     * Import type 4 is the highest code getPath handles. Any type code below 0 or above 4 falls to
     * its default case and yields a null path.
     */
    public static final int API_TYPE_IMPORT = 4;

    /**
     * DAuth HTTP Header集合
     */
    public static class Header {

        // Access Key
        public static final String ACCESS_KEY  = "X-Spas-Access-Key";

        // 签名字段
        public static final String SIGNATURE   = "X-Spas-Sign";

    }

    // API版本常量
    public static final String API_VERSION_1_0 = "1.0";


    // 当前SDK客户端版本
    public static final String API_VERSION     = API_VERSION_1_0;

    /**
     * 请求公共参数字段名
     */
    public static class Request {

        /**
         * API版本
         */
        public static final String VERSION         = "spasVersion";

        /**
         * 安全算法
         */
        public static final String ALGORITHM       = "spasAlgorithm";

        /**
         * 时间戳（ms）
         */
        public static final String TIMESTAMP       = "spasTimestamp";

        /**
         * 账户组
         */
        public static final String GROUP_NAME      = "groupName";

        /**
         * 用户名
         */
        public static final String USER_NAME       = "userName";

        /**
         * 接口名称
         */
        public static final String API_NAME        = "apiName";

        /**
         * （可选）接口参数，内容为多个Key-Value对象，序列化为JSON字符串
         */
        public static final String PARAMS          = "params";

        // 客户端名
        public static final String CLIENT_NAME     = "clientName";

        // 服务端名
        public static final String SERVER_NAME     = "serverName";

        // 所属用户/组名
        public static final String OWNER_NAME      = "ownerName";

        // 名称
        public static final String NAME            = "name";

        // 是否自动产生临时Secret
        public static final String GEN_KEY         = "genKey";

        // Access Key
        public static final String ACCESS_KEY      = "accessKey";

        // Secret Key
        public static final String SECRET_KEY      = "secretKey";

        // 管理员名称
        public static final String ADMIN_NAME      = "adminName";

        // Group成员列表
        public static final String MEMBERS         = "members";

        // 绑定角色权限（请求参数中为权限内容，返回为权限内容ID）
        public static final String PRIVILEGE       = "privilege";

        // 认证安全等级
        public static final String AUTH_LEVEL      = "authLevel";

        // 限流类型
        public static final String LIMIT_TYPE      = "limitType";

        // 默认授权策略
        public static final String DEFAULT_POLICY  = "defaultPolicy";

        // 是否验证签名
        public static final String VERIFY_SIGN     = "verifySign";

        // 日志是否启用
        public static final String LOG_ENABLE      = "logEnable";

        // 自定义日志
        public static final String LOG_CUSTOM      = "logCustom";

        // 日志容量
        public static final String LOG_SIZE        = "logSize";

        // 日志更新间隔
        public static final String LOG_GAP         = "logGap";

        // 更新日志
        public static final String LOG_DUMP        = "logDump";

        // 统计容量
        public static final String STATISTIC_SIZE  = "statisticSize";

        // 关联资源
        public static final String RESOURCE        = "resource";

        // 动作列表
        public static final String ACTIONS         = "actions";

        // 匹配权限
        public static final String MATCH_PRIVILEGE = "matchPrivilege";

        // 更高优权限
        public static final String PRECEDE_PRIVILEGE = "precedePrivilege";

        // 绑定客户端列表
        public static final String CLIENT_NAMES    = "clientNames";

        // 动作
        public static final String ACTION          = "action";

        // 动作授权策略
        public static final String POLICY          = "policy";

        // 动作授权策略列表
        public static final String POLICIES        = "policies";

        // 类型
        public static final String TYPE            = "type";

        // 限制列表
        public static final String RESTRICT_NAMES  = "restrictNames";

        // ID
        public static final String ID              = "id";

        // 数据ID
        public static final String DATA_ID         = "dataId";

        // 分组
        public static final String GROUP           = "group";

        // 内容
        public static final String CONTENT         = "content";

        // 偏移量
        public static final String OFFSET          = "offset";

        // 超时
        public static final String TIMEOUT         = "timeout";

        // 登录ID
        public static final String LOGIN_ID        = "loginId";

        // 密码
        public static final String PASSWORD        = "password";

        // 其他信息
        public static final String MISC            = "misc";

        // 真实姓名
        public static final String REAL_NAME       = "realName";

        // 昵称
        public static final String NICK_NAME       = "nickName";

        // 身份证号
        public static final String ID_NUMBER       = "IDNumber";

        // 手机号码
        public static final String MOBILE          = "mobile";

        // 电邮
        public static final String EMAIL           = "email";

        // 用户类型
        public static final String USER_TYPE       = "userType";

        // 用户信息
        public static final String USER_INFO       = "userInfo";

        // SSO域名列表
        public static final String DOMAINS         = "domains";

        // SSO数据来源
        public static final String SOURCE          = "source";

        // 动作白名单
        public static final String WHITE_ACTIONS   = "whiteActions";

        // 角色名称
        public static final String ROLE_NAME       = "roleName";

        // 当存在父子关系不强制执行
        public static final String FORCE           = "force";

        // 权限内容
        public static final String PERMISSIONS     = "permissions";

        // 父账户名
        public static final String MAIN_NAME       = "mainName";

        // 子账户名
        public static final String SUB_NAME        = "subName";

        // 所有者资源分页，页号
        public static final String OWNER_PAGE_NUM  = "ownerPageNum";

        // 子账户列表
        public static final String SUBS            = "subs";

        // IP列表 (copy from IP白名单中)
        public static final String IPS             = "ips";

        // 请求Token
        public static final String TOKEN           = "token";

        // Token过期时间
        public static final String EXPIRE_TIME     = "expireTime";

        /**
         * Request key for a tag value. Response.TAG holds the same string, so the field has the
         * same name whether it is sent or read back. Because the constant is inlined, the string
         * value, not the constant name, is what appears in the request.
         */
        public static final String TAG = "tag";

        /**
         * Field names for a source server and a target server. Only Request declares them;
         * Response has no key with either value.
         */
        public static final String SOURCE_SERVER = "sourceServer";
        /**
         * Paired with SOURCE_SERVER. Changing either string changes the parameter name written by
         * every caller compiled against it.
         */
        public static final String TARGET_SERVER = "targetServer";

        /**
         * Request key for a task id. Response declares TASK_ID with the same value, next to
         * TASK_STATUS and TASK_PROGRESS, which exist only on the response side.
         */
        public static final String TASK_ID = "taskId";

        /**
         * 递归
         */
        public static final String RECURSIVE = "recursive";

        /**
         * 搜索pattern
         */
        public static final String PATTERN = "pattern";

        /**
         * 当前页
         */
        public static final String PAGE_INDEX = "pageIndex";

        /**
         * 页大小
         */
        public static final String PAGE_SIZE = "pageSize";

        /**
         * 旧密码
         */
        public static final String OLD_PASSWORD = "oldPassword";

        /**
         * Key列表
         */
        public static final String KEYS = "keys";

        /**
         * 排除的组名称集合
         */
        public static final String EXCLUSIONS = "exclusions";
    }

    /**
     * 响应结果公共字段名
     */
    public static class Response {

        // 状态标识
        public static final String STATUS          = "status";

        // 状态码
        public static final String CODE            = "code";

        // 提示信息
        public static final String MESSAGE         = "message";

        // 响应内容
        public static final String CONTENT         = "content";

        // Access Key
        public static final String ACCESS_KEY      = "accessKey";

        // Secret Key
        public static final String SECRET_KEY      = "secretKey";

        // 不知道
        public static final String UNKNOWN         = "unknown";

        // 认证安全等级
        public static final String AUTH_LEVEL      = "authLevel";

        // 限流类型
        public static final String LIMIT_TYPE      = "limitType";

        // 默认授权策略
        public static final String DEFAULT_POLICY  = "defaultPolicy";

        // 是否验证签名
        public static final String VERIFY_SIGN     = "verifySign";

        // 日志是否启用
        public static final String LOG_ENABLE      = "logEnable";

        // 自定义日志
        public static final String LOG_CUSTOM      = "logCustom";

        // 日志容量
        public static final String LOG_SIZE        = "logSize";

        // 日志更新间隔
        public static final String LOG_GAP         = "logGap";

        // 更新日志
        public static final String LOG_DUMP        = "logDump";

        // 统计容量
        public static final String STATISTIC_SIZE  = "statisticSize";

        /**
         * Same "serverName" string as Request.SERVER_NAME. Request and Response are separate
         * nested classes, so identical constant names can coexist, and callers must qualify them,
         * e.g. ApiConstants.Response.SERVER_NAME against ApiConstants.Request.SERVER_NAME.
         */
        public static final String SERVER_NAME     = "serverName";

        /**
         * Same "ownerName" string as Request.OWNER_NAME, so a value read from a response under
         * this key can be put back into a request under the identical key.
         */
        public static final String OWNER_NAME      = "ownerName";

        // 关联资源
        public static final String RESOURCE        = "resource";

        // 资源集合
        public static final String RESOURCES       = "resources";

        // 动作
        public static final String ACTION          = "action";

        // 动作授权策略
        public static final String POLICY          = "policy";

        // 动作授权列表
        public static final String POLICIES        = "policies";

        // 黑名单列表
        public static final String BLACK_LIST      = "blackList";

        //　白名单列表
        public static final String WHITE_LIST      = "whiteList";

        //　AKSK列表
        public static final String KEYS            = "keys";

        // 启用标识
        public static final String ENABLED         = "enabled";

        // 限制列表
        public static final String RESTRICT_LIST   = "restrictList";

        // 其他信息
        public static final String MISC            = "misc";

        // 登录ID
        public static final String LOGIN_ID        = "loginId";

        // 真实姓名
        public static final String REAL_NAME       = "realName";

        // 昵称
        public static final String NICK_NAME       = "nickName";

        // 身份证号
        public static final String ID_NUMBER       = "IDNumber";

        // 手机
        public static final String MOBILE          = "mobile";

        // 邮箱
        public static final String EMAIL           = "email";

        // 用户类型
        public static final String USER_TYPE       = "userType";

        // 用户信息
        public static final String USER_INFO       = "userInfo";

        // 白名单动作
        public static final String WHITE_ACTIONS   = "whiteActions";

        // 角色列表
        public static final String ROLES           = "roles";

        // 角色名称
        public static final String ROLE_NAME       = "roleName";

        // 权限内容
        public static final String PERMISSIONS     = "permissions";

        // 动作集
        public static final String ACTIONS         = "actions";

        // 绑定客户端
        public static final String CLIENTS         = "clients";

        // 客户端名称
        public static final String CLIENT_NAME     = "clientName";

        // 过期标识
        public static final String EXPIRE          = "expire";

        /**
         * Same "members" string as Request.MEMBERS. The extra space before the equals sign changes
         * nothing; only the string value matters.
         */
        public static final String MEMBERS        = "members";

        /**
         * Same "userName" string as Request.USER_NAME, so a user name appears under one key in
         * both directions.
         */
        public static final String USER_NAME       = "userName";

        // 权限内容
        public static final String PRIVILEGE       = "privilege";

        // 子账户列表
        public static final String SUBS            = "subs";

        //　主账户名
        public static final String MAIN_NAME       = "mainName";

        // 匹配权限
        public static final String MATCH_PRIVILEGE = "matchPrivilege";

        // 更高优权限
        public static final String PRECEDE_PRIVILEGE = "precedePrivilege";

        // 所有者资源分页，页号
        public static final String OWNER_PAGE_NUM  = "ownerPageNum";

        // 所有者资源
        public static final String OWN_RESOURCES   = "ownResources";

        /**
         * Same "name" string as Request.NAME. It is distinct from ROLE_NAME ("roleName") and
         * CLIENT_NAME ("clientName") in this class, so the three keys never collide.
         */
        public static final String NAME = "name";

        // 标识请求是否删除
        public static final String DELETED         = "deleted";

        /**
         * Response-only "result" key. Request has no constant with this value, unlike most
         * response keys in this class, which mirror a request key.
         */
        public static final String RESULT          = "result";

        // IP白名单列表
        public static final String IP_LIST         = "ipList";

        // 类型
        public static final String TYPE            = "type";

        /**
         * Same "tag" string as Request.TAG, so a tag keeps one field name across requests and
         * responses.
         */
        public static final String TAG = "tag";

        /**
         * Same "taskId" string as Request.TASK_ID, so an id read from a response can be sent back
         * under the identical key.
         */
        public static final String TASK_ID = "taskId";
        /**
         * Response-only key for a task's status. Request has no counterpart, so status is never a
         * request parameter name here.
         */
        public static final String TASK_STATUS = "taskStatus";
        /**
         * Response-only key for a task's progress, paired with TASK_STATUS; neither appears in
         * Request.
         */
        public static final String TASK_PROGRESS = "taskProgress";

        /**
         * 用户所在组列表
         */
        public static final String GROUPS = "groups";

        /**
         * 搜索时pattern
         */
        public static final String PATTERN = "pattern";

        /**
         * 当前页
         */
        public static final String PAGE_INDEX = "pageIndex";

        /**
         * 页大小
         */
        public static final String PAGE_SIZE = "pageSize";

        /**
         * 账号List
         */
        public static final String ACCOUNTS = "accounts";

        /**
         * 数量
         */
        public static final String COUNT = "count";

        /**
         * 总数
         */
        public static final String TOTAL = "total";

        /**
         * 偏移
         */
        public static final String OFFSET = "offset";

        /**
         * 实际token
         */
        public static final String TOKEN = "token";

        /**
         * 业务层面定义的token标识，方便编码
         */
        public static final String TOKEN_NAME = "tokenName";

        /**
         * token列表
         */
        public static final String TOKENS = "tokens";

        /**
         * 下次查询需要等待的时间（毫秒）
         */
        public static final String DELAY = "delay";
    }

}
