/*
 * Pulls parts out of IPv4 text for subnet handling: getIPFromCidrBlock returns the address before
 * the slash of a CIDR block, and getIpSub returns the first dotted number of an address. Both log
 * the problem and throw KafkaException with BIZ_GET_VSW_CIDR_ERROR on malformed input, so the
 * output of the first can be passed to the second.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;

import org.slf4j.Logger;

/**
 * 根据子网网段获取IP
 */
public class VswUtils {
    private static final Logger log = OnsLoggerUtil.getLogger(VswUtils.class);

    /**
     * @param cidrBlock 子网段 例如：192.0.0.0/0
     * @return 子网段中的IP，例如：192.0.0.0
     * @throws KafkaException
     */
    public static String getIPFromCidrBlock(String cidrBlock) throws KafkaException {
        // Exactly two parts are required, so a bare address fails; only the address half is
        // checked, never the prefix length.
        String[] eles = cidrBlock.split("/");
        if (eles.length != 2 || !ParamCheckUtil.checkIPAddress(eles[0])) {
            String errorMsg = "CidrBlock format error, current value:" + cidrBlock;
            log.error(errorMsg);
            throw new KafkaException(KafkaStatusEnum.BIZ_GET_VSW_CIDR_ERROR, errorMsg);
        }
        return eles[0];
    }

    /**
     * @param ip 203.0.113.1
     * @return 203
     * @throws KafkaException
     */
    public static String getIpSub(String ip) throws KafkaException {
        if (ip == null) {
            String errorMsg = "Ip is null";
            log.error(errorMsg);
            throw new KafkaException(KafkaStatusEnum.BIZ_GET_VSW_CIDR_ERROR, "Ip is null");
        }
        // Only the count of four parts is checked, not that each one is a number.
        String[] eles = ip.split("\\.");
        if(eles.length != 4){
            String errorMsg = "Ip format error, current value:" + ip;
            log.error(errorMsg);
            throw new KafkaException(KafkaStatusEnum.BIZ_GET_VSW_CIDR_ERROR, errorMsg);
        }
        return eles[0];
    }
}
