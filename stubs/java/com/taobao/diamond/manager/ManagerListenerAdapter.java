// Stand-in for the config centre client's listener base class: no executor of its own.
package com.taobao.diamond.manager;

import java.util.concurrent.Executor;

/**
 * A listener that is told on the publishing thread; subclasses implement receiveConfigInfo.
 */
public abstract class ManagerListenerAdapter implements ManagerListener {

    @Override
    public Executor getExecutor() {
        return null;
    }
}
