package torn.dynamic;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

import torn.util.CollectionUtils;
import torn.util.Function;

public class DynamicTest {
    public static String join(String a, Integer b) {
        return a + b;
    }

    public static class Target {
        public int calls;
        public Object event;

        public void plain() {
            calls++;
        }

        public void handle(ActionEvent e) {
            event = e;
        }

        public String make(boolean edition) {
            return "form " + edition;
        }
    }

    @Test
    public void listenerPassesTheEventWhenTheMethodTakesIt() {
        Target t = new Target();
        ActionEvent e = new ActionEvent(this, 0, "go");
        new MethodInvocation(t, "plain").actionPerformed(e);
        new MethodInvocation(t, "handle").actionPerformed(e);
        assertEquals(1, t.calls);
        assertSame(e, t.event);
    }

    @Test
    public void curryFactoryAndMap() {
        Function f = Dynamic.curry(new StaticInvocation(DynamicTest.class, "join"), new Object[] { "n" });
        assertEquals("n5", f.invoke(5));
        assertEquals("form false", Dynamic.factory(new MethodInvocation(new Target(), "make"), new Object[] { Boolean.FALSE }).create());
        assertArrayEquals(new Object[] { "A", "B" },
            CollectionUtils.mapArray(new Object[] { "a", "b" }, new MethodInvocation2(String.class, "toUpperCase")));
    }
}
