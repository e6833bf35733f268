// Stand-in for the config centre client's listener: told the new content of a config it listens to.
package com.taobao.diamond.manager;

import java.util.concurrent.Executor;

/**
 * Receives the content of a config each time it is published. With an executor, the content is handed over on it;
 * without one, on the publishing thread.
 */
public interface ManagerListener {

    Executor getExecutor();

    void receiveConfigInfo(String configInfo);
}
