/*
 * Keeps a linked list of intervals, each bounded by two IntervalEdge objects stored by reference
 * and carrying a marker, label and count, and cuts a span out of that list. insertSegment recurses
 * to the tail first, then trims, splits or drops the current node and returns the new head, so
 * callers must keep the returned node.
 */
package app.core;

/**
 * 区间链表节点（附带标记、字符串标签、计数）
 */
public class IntervalNode {
    public IntervalEdge startEdge; // 左边界
    public IntervalEdge endEdge; // 右边界
    public IntervalNode nextNode;//指向下一个相邻分区的指针

    // 附带字段：标记、字符串标签、计数（int类型）
    public IntervalEdge marker;
    public String label;
    public int count;

    public static IntervalNode insertSegment(IntervalNode node, IntervalEdge startEdge, IntervalEdge endEdge) {
        // 递归终止条件：到达链表末尾
        if (node == null) {
            return null;
        }

        // 先处理后续节点
        IntervalNode tempNode = insertSegment(node.nextNode, startEdge, endEdge);
        node.nextNode = tempNode;

        // 取出当前区间的起始位和结束位
        int segStart = node.startEdge.d;
        int segEnd = node.endEdge.d;
        // 取出要插入的区间起始位和结束位，结束边界为空时视为无限大
        int opStart = startEdge.d;
        int opEnd = endEdge == null ? Integer.MAX_VALUE : endEdge.d;

        // 无交集
        if (opStart >= segEnd || opEnd <= segStart) {
            return node;
        }

        // 有交集
        if (opStart <= segStart) {
            if (opEnd >= segEnd) {
                // 插入区间完全覆盖已存区间，直接删除已存区间
                node = tempNode;
            } else {
                // 插入区间部分覆盖已存区间，删除所覆盖部分(从左侧截断，从起始位置删除到结束位置)
                node.startEdge = endEdge;
            }
        } else {
            if (opEnd >= segEnd) {
                // 插入区间部分覆盖已存区间，删除所覆盖的部分（从右侧截断，从起始位置删除到结束位置）
                node.endEdge = startEdge;
            } else {
                // 如果插入区间在已存区间内部，则将已存区间分割成两半。删除与插入区间数据相同的部分，保留其余部分
                IntervalNode newNode = new IntervalNode();
                // 新节点从插入区间的结束位开始
                newNode.startEdge = endEdge;
                // 新节点沿用原节点的右边界
                newNode.endEdge = node.endEdge;
                // 将其它附带字段一起复制过去，保持一致性
                newNode.marker = node.marker;
                newNode.label = node.label;
                newNode.count = node.count;
                // The right half takes over the already processed tail. Cutting [15,20) from
                // [10,30) leaves [10,15) followed by [20,30), both with the same marker, label and
                // count.
                newNode.nextNode = node.nextNode;
                // 更新原始节点的右边界
                node.endEdge = startEdge;
                node.nextNode = newNode;
            }
        }

        return node;
    }
}
