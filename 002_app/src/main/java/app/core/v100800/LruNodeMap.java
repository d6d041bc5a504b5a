/*
 * Groups values by int key into CacheNode entries, which are held in a SparseArray and linked into
 * a doubly linked list with the most recently added key at the head. addValue creates the node for
 * a new key, appends the value and moves the node to the head; unlink detaches a node and repairs
 * head and tail. Both methods lock the instance, so the map and list change together.
 */
package app.core.v100800;

import android.util.SparseArray;

import java.util.LinkedList;

public final class LruNodeMap {
   public CacheNode head;
   public CacheNode tail;
   public final SparseArray nodesByKey;


   public LruNodeMap() {
      this.nodesByKey = new SparseArray<>();
   }

   /**
    * Handles head, tail, middle and lone nodes alike; afterwards both of the node's links are
    * null.
    */
   public final synchronized void unlink(CacheNode node) {
      CacheNode prev = node.prev;
      CacheNode next = node.next;
      if (prev != null) {
         prev.next = next;
      }

      if (next != null) {
         next.prev = prev;
      }

      node.prev = null;
      node.next = null;
      if (node == head) {
         head = next;
      }

      if (node == tail) {
         tail = prev;
      }

   }

   public final synchronized void addValue(int vid, Object val) {
      CacheNode node = (CacheNode) nodesByKey.get(vid);
      if (node == null) {
         LinkedList values = new LinkedList<>();
         node = new CacheNode();
         node.prev = null;
         node.key = vid;
         node.values = values;
         node.next = null;
         nodesByKey.put(vid, node);
      }

      // Values for one key keep insertion order.
      node.values.addLast(val);
      // move the node to the front of the list
      if (head != node) {
         unlink(node);
         // head is null only when nothing is linked yet, as for the very first key added.
         if (head == null) {
            head = node;
            tail = node;
         } else {
            node.next = head;
            head.prev = node;
            head = node;
         }
      }

   }
}
