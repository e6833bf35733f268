package com.aliyun.ram;

import com.aliyun.ram.ramslave.RamSlaveClient;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;

/**
 * Lets a user wrap or replace the RAM slave client that the V2 checker uses for sync messages and
 * heartbeats (set with RamBuilder.withRamSlaveClientInjector). The STS token verifier keeps the
 * plain client.
 */
public interface RamSlaveClientInjector {

    RamSlaveClient inject(RamSlaveClientImpl ramSlaveClient);
}
