/*
 * Picks the first reachable Docker daemon from a Connect's ordered candidates and builds clients
 * for it. connect pings each candidate through a short-lived client that try-with-resources
 * closes, and returns the first config that answers; client builds a client on the zero-dependency
 * HTTP transport for a given config.
 */
package welvenex.config;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.core.*;
import com.github.dockerjava.zerodep.ZerodepDockerHttpClient;

import java.io.IOException;
import java.util.*;

public final class Config {
    private final Connect connect;

    private Config(Connect connect) {
        this.connect = connect;
    }

    public static Config defaultConnection() {
        return withConnection(Connect.to(Connect.Env.of()));
    }

    public static Config withConnection(Connect connect) {
        return new Config(connect);
    }

    public DockerClientConfig connect() {
        // Each failure is kept as host plus error message, so the final exception lists every host
        // tried.
        final List<String> tried = new ArrayList<>();
        for (DockerClientConfig candidate : connect.candidates) {
            try (DockerClient client = client(candidate)) {
                client.pingCmd().exec();
                return candidate;
            } catch (IOException | RuntimeException e) {
                tried.add(candidate.getDockerHost() + " (" + e.getMessage() + ")");
            }
        }
        throw new IllegalStateException("No Docker answered a ping; tried " + tried);
    }

    public static DockerClient client(DockerClientConfig config) {
        return DockerClientImpl.getInstance(config, new ZerodepDockerHttpClient.Builder()
                .dockerHost(config.getDockerHost()).sslConfig(config.getSSLConfig()).build());
    }
}
