/*
 * Runs one Docker container from a builder's spec and answers readiness queries against it. start
 * pulls the image, creates the container with the spec's environment and port bindings, starts it,
 * records the published ports, then polls each wait predicate in turn. format and hasLogEntry rely
 * on the client, host, id and ports that start stores, so they only work after start. remove
 * force-deletes the container and clears the id, so a second call does nothing.
 */
package welvenex.container;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.command.PullImageResultCallback;
import com.github.dockerjava.api.model.*;

import java.net.URI;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GenericContainer implements Container {
    static final int WAIT_SECONDS = 60;
    private final GenericContainerBuilder spec;
    private DockerClient client;
    private String host, id;
    private Ports published;

    GenericContainer(GenericContainerBuilder spec) {
        this.spec = spec;
    }

    public void start(DockerClient client, URI dockerHost) throws InterruptedException {
        this.client = client;
        host = "unix".equals(dockerHost.getScheme()) ? "localhost" : dockerHost.getHost();
        client.pullImageCmd(spec.image).exec(new PullImageResultCallback()).awaitCompletion();
        // Environment suppliers are called here, at start, producing NAME=value entries.
        id = client.createContainerCmd(spec.image)
                .withEnv(spec.env.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().get()).collect(Collectors.toList()))
                .withExposedPorts(spec.ports.stream().map(PortBinding::getExposedPort).collect(Collectors.toList()))
                .withHostConfig(HostConfig.newHostConfig().withPortBindings(spec.ports)).exec().getId();
        client.startContainerCmd(id).exec();
        published = client.inspectContainerCmd(id).exec().getNetworkSettings().getPorts();
        for (Predicate<Container> wait : spec.waits) {
            // Each wait gets its own deadline of 60 × 1000 = 60000 ms, checked every 200 ms, so
            // three waits may take up to three minutes in all.
            final long deadline = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
            while (!wait.test(this)) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException(spec.image + " was not ready after " + WAIT_SECONDS + " s");
                }
                Thread.sleep(200);
            }
        }
    }

    public void remove() {
        if (id != null) {
            client.removeContainerCmd(id).withForce(true).exec();
            id = null;
        }
    }

    @Override
    public boolean hasLogEntry(String text) {
        final StringBuilder log = new StringBuilder();
        try {
            client.logContainerCmd(id).withStdOut(true).withStdErr(true).exec(new ResultCallback.Adapter<Frame>() {
                @Override
                public void onNext(Frame frame) {
                    log.append(new String(frame.getPayload()));
                }
            }).awaitCompletion();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return log.indexOf(text) >= 0;
    }

    @Override
    public String format(String pattern, int containerPort) {
        final String port = published.getBindings().get(ExposedPort.tcp(containerPort))[0].getHostPortSpec();
        return pattern.replace("%HOST%", host).replace("%EPORT%", port);
    }
}
