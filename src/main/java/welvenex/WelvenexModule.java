/*
 * Gathers named containers and a Docker connection setting for one test class: subclasses bind
 * them in configureContainers, and configure runs that hook and returns the map.
 */
package welvenex;

import welvenex.config.Config;
import welvenex.container.GenericContainer;

import java.util.*;

public abstract class WelvenexModule {
    /**
     * Insertion order here becomes container start order; rebinding a name replaces its container
     * but keeps its first position.
     */
    private final Map<String, GenericContainer> containers = new LinkedHashMap<>();
    private Config config = Config.defaultConnection();

    protected abstract void configureContainers();

    protected void config(Config config) {
        this.config = config;
    }

    protected void bindContainer(String name, GenericContainer container) {
        containers.put(name, container);
    }

    public Map<String, GenericContainer> configure() {
        configureContainers();
        return containers;
    }

    public Config getConfig() {
        return config;
    }
}
