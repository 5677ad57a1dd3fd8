/*
 * Holds an ordered list of Docker client configs to try, at least one, built from docker-java's
 * default settings or from a TCP host and port. orElse appends another Connect's candidates to
 * this one and returns it, so a chain mutates and yields its first instance.
 */
package welvenex.config;

import com.github.dockerjava.core.*;

import java.util.*;

public final class Connect {
    final List<DockerClientConfig> candidates = new ArrayList<>();

    private Connect(DefaultDockerClientConfig.Builder config) {
        candidates.add(config.build());
    }

    public static Connect to(Connect first) {
        return first;
    }

    public Connect orElse(Connect next) {
        candidates.addAll(next.candidates);
        return this;
    }

    public static final class Env {
        public static Connect of() {
            return new Connect(DefaultDockerClientConfig.createDefaultConfigBuilder());
        }
    }

    public static final class Tcp {
        public static Connect of(String host, int port) {
            return new Connect(DefaultDockerClientConfig.createDefaultConfigBuilder().withDockerHost("tcp://" + host + ":" + port));
        }

        public static Connect of(String host) {
            return of(host, 2375);
        }

        public static Connect local() {
            return of("localhost");
        }
    }
}
