/*
 * Stores a fetched EngineConfiguration in a DecisionContext, either as the primary configuration
 * or as the backup configuration. The choice is fixed by the flag given at construction. The
 * resolver's key combines the EngineConfiguration type name with the configuration id.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.EngineConfiguration;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

public class EngineConfigurationResolver extends Resolver {
    private final boolean isBackup;
    private final String engineConfigurationId;

    public EngineConfigurationResolver(String engineConfigurationId, boolean isBackup) {
        super(KeyConcor.conc(EngineConfiguration.class.getSimpleName(), engineConfigurationId));
        this.isBackup = isBackup;
        this.engineConfigurationId = engineConfigurationId;
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        // A null object, an invalid object or an object of another type is ignored and leaves the
        // context untouched; the instanceof check guards the cast below.
        if (object == null || !object.isValid() || !(object instanceof EngineConfiguration)) {
            return;
        }

        EngineConfiguration engineConfiguration = (EngineConfiguration)object;

        if (!isBackup) {
            context.setEngineConfigurationId(engineConfigurationId);
            context.setEngineConfiguration(engineConfiguration);
        } else {
            context.setBackupEngineConfigurationId(engineConfigurationId);
            context.setBackupEngineConfiguration(engineConfiguration);
        }
    }

}
