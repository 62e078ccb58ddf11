package de.vw.exam.client.common.core.tests;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.DummyBreakpointFactory;

import org.junit.jupiter.api.Test;

/** Job 17: the breakpoint factory comes from the extension point breakpointfactory. */
class DebugTest {

    /** The factory that this test bundle contributes (plugin.xml). */
    public static class TestBreakpointFactory extends DummyBreakpointFactory {
    }

    @Test
    void job17BreakpointFactoryIsTheContributedOne() {
        assertInstanceOf(TestBreakpointFactory.class, Debug.getBreakpointFactory());
        assertSame(Debug.getBreakpointFactory(), Debug.getBreakpointFactory());
    }
}
