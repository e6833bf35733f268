/*
 * Mutable holder for one NAS file system: its id, an instance count, its mount target per vswitch,
 * and whether a Serverless instance uses it.
 */
package com.alibaba.kafka.open.dataobject.serverless;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NasFileDo {

    private String nasFileSystemId;

    private int instanceCount;

    /**
     * Starts empty rather than null, so callers can put entries without a null check.
     */
    private Map<String/* vswitchId */, String/* mount_target*/> vswAndMountTargetMap = new HashMap();

    //true:该NAS目前正在被Serverless版本实例使用
    private boolean usedByServerless;
}
