/*
 * Exposes an ObjectTreeNode hierarchy to Swing as a read-only TreeModel, answering every query by
 * reading the node's children list directly.
 */
package app.core;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ObjectTreeModel implements TreeModel {

    public ObjectTreeNode root,tempRoot;

    public ObjectTreeModel(ObjectTreeNode root) {
        this.root = root;
    }

    @Override
    public Object getRoot() {
        // 返回模型的根节点
        return root;
    }

    /**
     * Casts without checking, so any other node type throws ClassCastException; an out-of-range
     * index throws from the list.
     */
    @Override
    public Object getChild(Object parent, int index) {
        // 返回指定父节点的第index个子节点
        return ((ObjectTreeNode) parent).getChildren().get(index);

    }

    @Override
    public int getChildCount(Object parent) {
        // 返回指定父节点的子节点个数
        return ((ObjectTreeNode) parent).getChildren().size();
    }

    @Override
    public boolean isLeaf(Object node) {
        // 返回指定节点是否没有子节点
        return (((ObjectTreeNode) node).getChildren().size() == 0);
    }

    /**
     * Edits from the view are ignored, so an editable JTree cannot change node values through this
     * model.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // 不支持修改节点的值
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // 返回指定父节点中子节点child的索引
        if (parent == null || child == null) {
            // -1 is the TreeModel answer for an absent child, and indexOf also gives -1 when child
            // is not in the list.
            return -1;
        }
        return ((ObjectTreeNode) parent).getChildren().indexOf(child);
    }

    /**
     * Listeners are not kept, so this model never fires events; views must be reloaded to see
     * changes to the nodes.
     */
    @Override
    public void addTreeModelListener(TreeModelListener l) {
        // 不保存监听器
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        // 不保存监听器
    }

}
