/*
 * Verifies that WelvenexRunner finds the public nested module, starts both bound hello-world
 * containers, and fills annotated fields by name.
 */
package welvenex.junit4;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.container.*;
import welvenex.sources.NamedContainerSource;

import org.junit.*;
import org.junit.runner.RunWith;

@RunWith(WelvenexRunner.class)
public class WelvenexRunnerTest {
    /**
     * Two separate instances of the same image, so assertSame can tell them apart.
     */
    static final GenericContainer ONE = GenericContainerBuilder.forSource(NamedContainerSource.named("hello-world:latest")).build();
    static final GenericContainer TWO = GenericContainerBuilder.forSource(NamedContainerSource.named("hello-world:latest")).build();

    public static final class ContainerModule extends WelvenexModule {
        @Override
        protected void configureContainers() {
            bindContainer("one", ONE);
            bindContainer("two", TWO);
        }
    }

    /**
     * Fields are declared out of binding order to show that matching is by name, not position;
     * unbound has no container and stays null.
     */
    @InjectContainer(name = "two")
    Container two;
    @InjectContainer(name = "one")
    Container one;
    @InjectContainer(name = "unbound")
    Container unbound;

    @Test
    public void fillsEachFieldByItsName() {
        Assert.assertSame(ONE, one);
        Assert.assertSame(TWO, two);
        Assert.assertNull(unbound);
    }
}
