/*
 * Checks that a class rule surfaces the Docker engine's pull error, and that connect returns the
 * first answering candidate or reports all tried hosts.
 */
package welvenex.junit4;

import welvenex.config.*;
import welvenex.container.GenericContainerBuilder;
import welvenex.sources.NamedContainerSource;

import org.hamcrest.Matchers;
import org.junit.*;
import org.junit.runner.JUnitCore;

public class WelvenexRuleTest {
    /**
     * Nested so JUnitCore can run it below; its class rule fails while pulling, before the empty
     * test runs.
     */
    public static class UnknownImage {
        @ClassRule
        public static final WelvenexRule rule = WelvenexRule.forContainers(Config.defaultConnection(),
                GenericContainerBuilder.forSource(NamedContainerSource.named("no-such/image:1")).build());

        @Test
        public void never() {
        }
    }

    @Test
    public void unknownImageFailsTheClassWithTheEnginesMessage() {
        String failure = JUnitCore.runClasses(UnknownImage.class).getFailures().get(0).getMessage();
        Assert.assertThat(failure, Matchers.containsString("pull access denied for no-such/image"));
    }

    @Test
    public void connectTakesTheFirstCandidateThatAnswers() {
        Config config = Config.withConnection(Connect.Tcp.of("127.0.0.2", 1).orElse(Connect.Tcp.local()).orElse(Connect.Tcp.of("127.0.0.1")));
        Assert.assertEquals("tcp://localhost:2375", config.connect().getDockerHost().toString());
        // Neither candidate answers, so the message must name both, the second with its default
        // port.
        config = Config.withConnection(Connect.Tcp.of("127.0.0.2", 1).orElse(Connect.Tcp.of("127.0.0.3")));
        String message = Assert.assertThrows(IllegalStateException.class, config::connect).getMessage();
        Assert.assertThat(message, Matchers.allOf(Matchers.containsString("tcp://127.0.0.2:1"), Matchers.containsString("tcp://127.0.0.3:2375")));
    }
}
