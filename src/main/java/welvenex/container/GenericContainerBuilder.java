/*
 * Collects an image name, environment values, port bindings and readiness checks through chained
 * calls. build hands the builder itself to the GenericContainer as its spec, so later calls on the
 * same builder still change that container.
 */
package welvenex.container;

import com.github.dockerjava.api.model.PortBinding;

import welvenex.container.spec.PortMappingSpec;
import welvenex.sources.NamedContainerSource;

import java.util.*;
import java.util.function.*;

public final class GenericContainerBuilder {
    final String image;
    final Map<String, Supplier<String>> env = new LinkedHashMap<>();
    final List<PortBinding> ports = new ArrayList<>();
    final List<Predicate<Container>> waits = new ArrayList<>();

    private GenericContainerBuilder(String image) {
        this.image = image;
    }

    public static GenericContainerBuilder forSource(NamedContainerSource source) {
        return new GenericContainerBuilder(source.image);
    }

    /**
     * Values are suppliers read only when the container starts; a repeated name replaces the
     * earlier value.
     */
    public GenericContainerBuilder env(String name, Supplier<String> value) {
        env.put(name, value);
        return this;
    }

    public GenericContainerBuilder port(PortMappingSpec port) {
        ports.add(port);
        return this;
    }

    public GenericContainerBuilder waitFor(Predicate<Container> wait) {
        waits.add(wait);
        return this;
    }

    public GenericContainer build() {
        return new GenericContainer(this);
    }
}
