package com.alibaba.migration.cmd.zk;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

/**
 * Opens ZooKeeper sessions for the commands that read a cluster's metadata from ZooKeeper.
 */
public class ZKManager {

    /**
     * Connects to ZooKeeper and waits until the session is established.
     *
     * @param zkConnect      connect string, a chroot included
     * @param sessionTimeout session timeout in milliseconds; also the longest wait for the connection
     * @return a connected client
     * @throws IOException when the connection is not established in time
     */
    public static ZooKeeper buildZookeeper(String zkConnect, int sessionTimeout) throws IOException, InterruptedException {
        CountDownLatch connected = new CountDownLatch(1);
        ZooKeeper zooKeeper = new ZooKeeper(zkConnect, sessionTimeout, event -> {
            if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
                connected.countDown();
            }
        });
        if (!connected.await(sessionTimeout, TimeUnit.MILLISECONDS)) {
            zooKeeper.close();
            throw new IOException("Could not connect to ZooKeeper " + zkConnect + " within " + sessionTimeout + " ms");
        }
        return zooKeeper;
    }
}
