/*
 * Builds the canonical string that a token signature covers. Each parameter renders itself as
 * name=value, with a list rendered as a sorted, comma-joined value. The rendered parameters are
 * then sorted and joined with '&', so neither list order nor parameter order changes the result.
 * getDataToSign(TokenData) feeds in the service name, resources, actions and expiry time.
 */
package com.taobao.spas.sdk.token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拼接待签名数据
 * 
 */
public class TokenSigner {
    // 参数-接口
    public interface Param<T> {
        public String dataToSign();
    }

    // 参数-单一
    public static class ParamSingle<T> implements Param<T> {
        private String name;
        private T      value;

        public ParamSingle(String name, T value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String dataToSign() {
            // A null value renders as the text null.
            return name + "=" + value;
        }
    }

    // 参数-列表
    public static class ParamList<T extends Comparable<? super T>> implements Param<T> {
        private String  name;
        private List<T> values;

        public ParamList(String name, List<T> values) {
            this.name = name;

            // Copies before sorting, so the caller's list is left unchanged; a null list fails
            // here, and an empty one renders as "name=".
            this.values = new ArrayList<T>(values);
            Collections.sort(this.values);
        }

        @Override
        public String dataToSign() {
            StringBuilder sb = new StringBuilder();
            sb.append(name).append('=');

            for (int i = 0; i < values.size(); ++i) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values.get(i));
            }

            return sb.toString();
        }
    }

    /**
     * 获得待签名数据
     * 
     * @param params
     * @return
     */
    public static String getDataToSign(List<Param> params) {
        List<String> paramDatas = new ArrayList<String>();
        for (Param<?> param : params) {
            paramDatas.add(param.dataToSign());
        }

        // Sorting the rendered strings orders them by parameter name: for serviceName=orders,
        // resources [b, a], actions [write, read] and expireTime 5000 the result is
        // actions=read,write&expireTime=5000&resources=a,b&serviceName=orders.
        Collections.sort(paramDatas);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramDatas.size(); ++i) {
            if (i > 0) {
                sb.append('&');
            }

            sb.append(paramDatas.get(i));
        }

        return sb.toString();
    }

    /**
     * 获得token待签名数据
     * 
     * @param tokenData
     * @return
     */
    public static String getDataToSign(TokenData tokenData) {
        List<Param> params = new ArrayList<Param>();
        params.add(new ParamSingle<String>("serviceName", tokenData.getServiceName()));
        params.add(new ParamList<String>("resources", tokenData.getResources()));
        params.add(new ParamList<String>("actions", tokenData.getActions()));
        params.add(new ParamSingle<Long>("expireTime", tokenData.getExpireTime()));

        return getDataToSign(params);
    }
}
