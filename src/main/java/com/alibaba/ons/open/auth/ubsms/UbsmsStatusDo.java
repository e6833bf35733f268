/*
 * Holds four status flags for one account, fills them from key/value pairs by name, and sums them
 * up as a single status code. setStatus matches each key against the class's declared field names,
 * gathered once at class load, then calls the matching public Boolean setter by reflection. A new
 * flag therefore needs both a field and a setter named after it. getStatus ranks the flags into
 * one code.
 */
package com.alibaba.ons.open.auth.ubsms;

import com.alibaba.ons.open.util.OnsLoggerUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

public class UbsmsStatusDo {

    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    /**
     * ubsms返回的属性，统一转化为本地属性
     */
    private static Set<String> fieldNames = new HashSet<String>();
    static {
        // getDeclaredFields also returns the static fields log and fieldNames, so those names pass
        // the filter in setStatus but have no Boolean setter and end in a logged
        // NoSuchMethodException.
        Field[] fields = UbsmsStatusDo.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                fieldNames.add(field.getName());
            }
        }
    }

    /**
     * 默认开启
     */
    private boolean enabled                 = true;
    /**
     * 默认未欠费
     */
    private boolean inDebt                  = false;
    /**
     * 默认未欠费
     */
    private boolean inDebtOverdue           = false;
    /**
     * 默认未被风控
     */
    private boolean prohibitedByRiskControl = false;

    public void setStatus(String key, Boolean val) {
        if (!fieldNames.contains(key)) {
            // ubsms 新增的属性，这里没有实现，不影响已定义属性的解析
            return;
        }
        // Only the first letter is made upper case: key inDebtOverdue gives setInDebtOverdue. An
        // empty key never gets here, because no field has an empty name.
        String methodName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
        try {
            // The lookup asks for the wrapper type Boolean, which matches the setters' parameter
            // type, and getMethod finds public methods only.
            Method method = this.getClass().getMethod(methodName, new Class<?>[] { Boolean.class });
            method.setAccessible(true);
            method.invoke(this, val);
        }
        catch (NoSuchMethodException e) {
            log.error("parse ubsmsStatusDo error.", e);
        }
        catch (InvocationTargetException e) {
            log.error("parse ubsmsStatusDo error.", e);
        }
        catch (IllegalAccessException e) {
            log.error("parse ubsmsStatusDo error.", e);
        }
    }

    /**
     * 状态码
     * 
     * @return 状态码 0:正常使用 1:账号禁用 2:账户欠费未结清 3:账户欠费已超时 4:账户被风控
     */
    public int getStatus() {
        // Checks run in priority order and the first match wins: an enabled account that is both
        // inDebt and inDebtOverdue gets 3, and one that is also prohibited by risk control gets 4.
        if (!enabled) {
            return 1;
        }

        // 被风控
        if (isProhibitedByRiskControl()) {
            return 4;
        }

        // 欠费超时
        if (isInDebtOverdue()) {
            return 3;
        }

        // 欠费未超时
        if (isInDebt()) {
            return 2;
        }

        return 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInDebt() {
        return inDebt;
    }

    public void setInDebt(Boolean inDebt) {
        this.inDebt = inDebt;
    }

    public boolean isInDebtOverdue() {
        return inDebtOverdue;
    }

    public void setInDebtOverdue(Boolean inDebtOverdue) {
        this.inDebtOverdue = inDebtOverdue;
    }

    public boolean isProhibitedByRiskControl() {
        return prohibitedByRiskControl;
    }

    public void setProhibitedByRiskControl(Boolean prohibitedByRiskControl) {
        this.prohibitedByRiskControl = prohibitedByRiskControl;
    }

}
