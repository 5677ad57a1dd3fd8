/*
 * A JUnit 4 test that starts a hello-world container through a static class-level WelvenexRule
 * built from the nested module, then checks its output. JUnit applies the rule once around all
 * tests in the class, so every test shares the one container setup.
 */
package welvenex.junit4;

import welvenex.WelvenexModule;
import welvenex.spec.BaseSpecBuilder;
import welvenex.spec.waiting.WaitFor;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Test;

public class TestWithHelloWorld {

    @ClassRule
    public final static WelvenexRule containerRule = WelvenexRule.forModule(new ContainerModule());

    public final static class ContainerModule extends WelvenexModule {
        protected void configureContainers() {
            // The name "hello-world" given here is the key the test passes to inStdOut, and the
            // waited-for log text is the same text the test asserts on.
            final BaseSpecBuilder container = BaseSpecBuilder.image("hello-world")
                    .waitFor(WaitFor.logMessage("Hello from Docker!"));
            bindContainer(container.build());
        }
    }

    @Test
    public void testHelloWorld() {
        Assert.assertThat(containerRule.inStdOut("hello-world", "Hello from Docker!"), Matchers.is(true));
    }
}
