/*
 * Linked node that pairs a string key with a value; the int constructor ignores its argument.
 */
package app.core.v100800;

public final class ListNode {
    public String key;
    public Object value;
    public ListNode next;

    public ListNode(int i) {
        this();
    }

    private ListNode() {
    }
}
