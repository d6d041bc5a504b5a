/*
 * Conditional step for a lock-free linked list: it sits in a node's next pointer while compute
 * checks node's state, and onDecided swaps it for the real successor. Success means the state
 * still equals expectedState; the pointer then becomes head and head's insertion is finished.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class ListNodeRemoveOp extends LazyValue {
    public final Object expectedState;
    public final LockFreeLinkedListNode head;
    public LockFreeLinkedListNode next;
    public final ListNode node;

    public ListNodeRemoveOp(LockFreeLinkedListNode lockFreeNode, ListNode listNode, Object obj) {
        this.node = listNode;
        this.expectedState = obj;
        this.head = lockFreeNode;
    }

    /**
     * obj is the node whose next pointer holds this op and obj2 is compute's result. The
     * compare-and-set repeats only while that pointer still refers to this op, so another thread's
     * replacement ends the loop; on success next must be non-null.
     */
    @Override // app.core.v100800.LazyValue
    public final void onDecided(Object obj, Object obj2) {
        LockFreeLinkedListNode lockFreeNode3 = (LockFreeLinkedListNode) obj;
        boolean z = obj2 == null;
        LockFreeLinkedListNode lockFreeNode = this.head;
        LockFreeLinkedListNode lockFreeNode2 = z ? lockFreeNode : this.next;
        if (lockFreeNode2 == null) {
            return;
        }
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = LockFreeLinkedListNode._next$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(lockFreeNode3, this, lockFreeNode2)) {
                if (z) {
                    LockFreeLinkedListNode lockFreeNode4 = this.next;
                    Intrinsics.checkNotNull(lockFreeNode4);
                    lockFreeNode.finishAdd(lockFreeNode4);
                    return;
                }
                return;
            }
        } while (atomicReferenceFieldUpdater.get(lockFreeNode3) == this);
    }

    /**
     * Returns null to let the operation succeed, or the shared conditionFalse symbol once node's
     * state is no longer the same object as expectedState.
     */
    @Override // app.core.v100800.LazyValue
    public final QueueSymbol compute(Object obj) {
        return this.node.getState() == this.expectedState ? null : ProviderArgParser.conditionFalse;
    }
}
