// Stand-in for the config centre client's environment: an in-process config store instead of a remote server.
package com.taobao.diamond.client.impl;

import com.taobao.diamond.manager.ManagerListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Configs by data id and group, kept in memory: what is published can be read back, and the listeners of a config
 * are told each new content. When the system property {@value #SEED_DIR} names a folder, each file
 * {@code <folder>/<group>/<dataId>} is published (as UTF-8 text) when the environment is created.
 */
public class DiamondEnv {

    public static final String SEED_DIR = "diamond.seed.dir";

    private final String name;
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, List<ManagerListener>> listeners = new ConcurrentHashMap<>();

    public DiamondEnv(String name) {
        this.name = name;
        String seedDir = System.getProperty(SEED_DIR);
        if (seedDir != null && !seedDir.trim().isEmpty()) {
            seed(Paths.get(seedDir.trim()));
        }
    }

    private void seed(Path dir) {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir, 2)) {
            files.filter(Files::isRegularFile).filter(f -> dir.equals(f.getParent().getParent())).forEach(f -> {
                try {
                    publishSingle(f.getFileName().toString(), f.getParent().getFileName().toString(),
                            new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String key(String dataId, String group) {
        return group + "/" + dataId;
    }

    @Override
    public String toString() {
        return "DiamondEnv[" + name + "]";
    }

    /**
     * The content last published, or null. The store is local, so the timeout is never waited for.
     */
    public String getConfig(String dataId, String group, long timeoutMs) {
        return configs.get(key(dataId, group));
    }

    /**
     * Stores the content and, when it differs from what was stored, tells the config's listeners.
     */
    public boolean publishSingle(String dataId, String group, String content) {
        String old = configs.put(key(dataId, group), content);
        if (!Objects.equals(old, content)) {
            for (ManagerListener listener : listeners.getOrDefault(key(dataId, group), List.of())) {
                if (listener.getExecutor() != null) {
                    listener.getExecutor().execute(() -> listener.receiveConfigInfo(content));
                } else {
                    listener.receiveConfigInfo(content);
                }
            }
        }
        return true;
    }

    public void addListeners(String dataId, String group, List<? extends ManagerListener> newListeners) {
        listeners.computeIfAbsent(key(dataId, group), k -> new CopyOnWriteArrayList<>()).addAll(newListeners);
    }
}
