/*
 * Keeps an ordered child list for a tree node and mirrors each add or remove onto the node's
 * owner, which is either a BaseComponent that holds views or a NestedContainer that holds items.
 * On add, the root registers the child, then the list changes, then the owner. On remove, the root
 * unregisters the child, then the list changes, then the owner. When
 * DeviceCapabilities.isSupported() is false, the owner update is not run inline. It is queued on
 * ThreadPool.executor as a ChildTask, with 0 passed for an add and 1 for a remove.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildNode extends TreeNode {
   public ArrayList children;

   public ChildNode(TreeRoot root, int nodeId, String nodeName, NodeOwner owner) {
      super(root, nodeId, nodeName, owner);
      this.children = new ArrayList();
      // A NestedContainer owner gets a read-only live view of children, so its item list follows
      // later adds and removes without copying.
      if (owner instanceof NestedContainer) {
         ((NestedContainer)owner).childState.items = Collections.unmodifiableList(this.children);
      }
   }

   public final void addChild(TreeNode child, int index) {
      this.root.registerNode(child);
      child.parent = this;
      List<TreeNode> list = this.children;
      // An out-of-range index, including -1, appends at the end, but the original index is still
      // passed unchanged to the owner or to the task.
      if (index >= 0 && index < list.size()) {
         list.add(index, child);
      } else {
         list.add(child);
      }

      if (child.getView() != null) {
         child.getView().getClass();
      }

      if (this.owner instanceof NestedContainer) {
         ((ItemHolder)child.owner).attachTo((NestedContainer)this.owner);
      }

      if (!DeviceCapabilities.isSupported()) {
         ThreadPool.executor.execute(new ChildTask(this, child, index, 0));
      } else if (this.owner instanceof BaseComponent) {
         ((BaseComponent)this.owner).insertView(child.getView(), index);
      } else {
         ((NestedContainer)this.owner).bindItem((ItemHolder)child.owner, index);
      }

   }

   public final void removeChild(TreeNode child) {
      child.parent = null;
      this.root.unregisterNode(child);
      List<TreeNode> list = this.children;
      // The position is taken before removal so the owner can unbind the item at the slot it held;
      // a child that is not in the list gives -1.
      int index = list.indexOf(child);
      list.remove(child);
      if (!DeviceCapabilities.isSupported()) {
         ThreadPool.executor.execute(new ChildTask(this, child, index, 1));
      } else {
         if (this.owner instanceof BaseComponent) {
            ((BaseComponent)this.owner).removeView(child.getView());
         } else {
            ((NestedContainer)this.owner).unbindItem((ItemHolder)child.owner, index);
         }

         if (this.root != null) {
            this.root.onNodeRemoved(child);
         }

      }
   }

   /**
    * This overload does not create the children list and does not link a NestedContainer owner's
    * item list.
    */
   public ChildNode(TreeRoot root, int nodeId, String nodeName, NodeOwner owner, int variant) {
      super(root, nodeId, nodeName, owner);
   }
}
