package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Inserting a range into the list of stored ranges cuts away what it covers: a range inside one is
 * split in two, a range covering one removes it.
 */
public class IntervalNodeTest {
    private static IntervalEdge edge(int d) {
        IntervalEdge e = new IntervalEdge();
        e.d = d;
        return e;
    }

    @Test
    public void insertSplitsOrRemovesTheCoveredRanges() {
        IntervalNode node = new IntervalNode();
        node.startEdge = edge(0);
        node.endEdge = edge(100);
        node.label = "a";
        IntervalNode head = IntervalNode.insertSegment(node, edge(40), edge(60));
        assertSame(node, head);
        assertEquals(40, head.endEdge.d);
        assertEquals(60, head.nextNode.startEdge.d);
        assertEquals(100, head.nextNode.endEdge.d);
        assertEquals("a", head.nextNode.label);

        assertNull(IntervalNode.insertSegment(head.nextNode, edge(50), null));
    }
}
