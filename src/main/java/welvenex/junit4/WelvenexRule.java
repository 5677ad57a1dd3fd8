/*
 * A JUnit rule that wraps a statement with the container lifecycle: it resolves one reachable
 * Docker daemon, starts the given containers in array order on a shared client, runs the
 * statement, then removes every container and closes the client.
 */
package welvenex.junit4;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.core.DockerClientConfig;

import welvenex.config.Config;
import welvenex.container.GenericContainer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public final class WelvenexRule implements TestRule {
    private final Config config;
    private final GenericContainer[] containers;

    private WelvenexRule(Config config, GenericContainer[] containers) {
        this.config = config;
        this.containers = containers;
    }

    public static WelvenexRule forContainers(Config config, GenericContainer... containers) {
        return new WelvenexRule(config, containers);
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Connecting happens on each evaluation, so an unreachable daemon fails the
                // statement before any container starts.
                final DockerClientConfig docker = config.connect();
                try (DockerClient client = Config.client(docker)) {
                    try {
                        for (GenericContainer container : containers) {
                            container.start(client, docker.getDockerHost());
                        }
                        base.evaluate();
                    } finally {
                        for (GenericContainer container : containers) {
                            container.remove();
                        }
                    }
                }
            }
        };
    }
}
