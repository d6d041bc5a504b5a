/*
 * Keeps TreeNode items in a list linked from head, joining the front nodes into ranked trees as
 * items are inserted. The counters bits, debt and budget decide when and how those joins happen.
 */
package app.core.v100800;

public final class NodeQueue {

    public int bits;
    public int debt;
    // 当前待处理的节点头
    public TreeNode head;
    // 剩余容量
    public int budget;

    public final void insert(TreeNode newItem) {
        newItem.right = null;
        newItem.next = null;
        newItem.left = null;
        newItem.rank = 1;
        // While budget lasts, an even bits value is bumped by one, spending a budget unit and
        // adding a debt unit. The same check runs again after the push.
        if (budget > 0 && (bits & 1) == 0) {
            bits += 1;
            budget -= 1;
            debt += 1;
        }

        newItem.next = head;
        head = newItem;
        bits += 1;
        if (budget > 0 && (bits & 1) == 0) {
            bits += 1;
            budget -= 1;
            debt += 1;
        }

        int group = 4;
        // Loops while the low bits match the masks 3, 7, 15 and so on. For example, bits 7 joins
        // at groups 4 and 8, then stops at 16.
        while ((bits & (group - 1)) == group - 1) {
            if (debt == 0) {
                TreeNode fst = head;
                TreeNode snd = fst.next;
                TreeNode trd = snd.next;

                snd.next = trd.next;
                head = snd;
                snd.left = trd;
                snd.right = fst;
                snd.rank = fst.rank + 1;
                trd.next = snd;
                fst.next = snd;
            } else if (debt == 1) {
                TreeNode fst = head;
                TreeNode snd = fst.next;
                head = snd;
                snd.right = fst;
                snd.rank = fst.rank + 1;
                fst.next = snd;
                debt = 0;
            } else if (debt == 2) {
                // nothing to do on 2: we've done real work already.
                debt = 0;
            }
            group *= 2;
        }
    }
}
