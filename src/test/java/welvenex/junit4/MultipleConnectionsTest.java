/*
 * Repeats the runner-based hello-world log check, but with a connection built from several
 * fallback candidates instead of the default one. The module binds the container under the name
 * the injected field asks for, and the test checks the container's log for the wait message.
 */
package welvenex.junit4;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.config.Config;
import welvenex.config.Connect;
import welvenex.container.Container;
import welvenex.container.GenericContainer;
import welvenex.container.GenericContainerBuilder;
import welvenex.sources.NamedContainerSource;
import welvenex.wait.LogCheckWait;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(WelvenexRunner.class)
public class MultipleConnectionsTest {
    public static final class ContainerModule extends WelvenexModule {
        @Override
        protected void configureContainers() {
            final GenericContainer container = GenericContainerBuilder.forSource(NamedContainerSource.named("hello-world:latest"))
                    .waitFor(LogCheckWait.logMessage("Hello from Docker!"))
                    .build();
            config(Config.withConnection(Connect.to(Connect.Env.of())
                    .orElse(Connect.Tcp.of("127.0.0.2", 80))
                    .orElse(Connect.Tcp.of("127.0.0.2"))
                    .orElse(Connect.Tcp.local())));

            bindContainer("hello-world", container);
        }
    }

    @InjectContainer(name = "hello-world")
    Container helloWorld;

    @Test
    public void testHelloWorld() {
        Assert.assertThat(helloWorld.hasLogEntry("Hello from Docker!"), Matchers.is(true));
    }
}
