/*
 * Runs a container from the hello-world image under a JUnit class rule on the default connection,
 * then checks its log. The builder's log-message wait and the test's hasLogEntry use the same
 * text, so the test looks for the line the wait condition was built on.
 */
package welvenex.junit4;

import welvenex.config.Config;
import welvenex.container.GenericContainer;
import welvenex.container.GenericContainerBuilder;
import welvenex.sources.NamedContainerSource;
import welvenex.wait.LogCheckWait;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Test;

public class HelloWorldContainerRuleTest {
    private static final GenericContainer container = GenericContainerBuilder.forSource(NamedContainerSource.named("hello-world:latest"))
            .waitFor(LogCheckWait.logMessage("Hello from Docker!"))
            .build();

    @ClassRule
    public static final WelvenexRule containerRule = WelvenexRule.forContainers(Config.defaultConnection(), container);

    @Test
    public void testHelloWorld() {
        Assert.assertThat(container.hasLogEntry("Hello from Docker!"), Matchers.is(true));
    }
}
