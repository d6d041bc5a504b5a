/*
 * Serializes byte strings and their int labels into a trie of 32-bit ints written to Buffer2. The
 * strings must be sorted so that equal bytes at each position sit next to each other. Each node is
 * either a select node, with one branch per distinct next byte, or a scan node, covering a byte
 * run shared by the whole range. appendTrie writes the node for strings [fromIndex, toIndex) at
 * byteIndex, builds the children recursively in a separate buffer and appends that buffer, so
 * children follow their parent. Child pointers are stored as negated absolute int indexes based on
 * indexBase; leaves store their label directly.
 */
package app.core.v100800;

import java.util.ArrayList;

import okio.ByteString;

public final class TrieBuilder {
   public TrieBuilder(int unused) {
      this();
   }

   public static void appendTrie(long indexBase, Buffer2 trieBytes, int byteIndex, ArrayList outByteStrings,
                                 int fromIndex, int toIndex, ArrayList outLabels) {
      int prefixLength = 0;
      int rangeCount = 1;
      // The range must be non-empty and every string must be at least byteIndex bytes long;
      // otherwise IllegalArgumentException is thrown.
      if ((fromIndex < toIndex ? 1 : 0) == 0) {
         throw new IllegalArgumentException("Failed requirement.".toString());
      }

      for (int i = fromIndex; i < toIndex; ++i) {
         if (((ByteString) outByteStrings.get(i)).size() < byteIndex) {
            throw new IllegalArgumentException("Failed requirement.".toString());
         }
      }

      ByteString from = (ByteString) outByteStrings.get(fromIndex);
      ByteString to = (ByteString) outByteStrings.get(toIndex - 1);
      int labelToEmit;
      if (byteIndex == from.size()) {
         // the first string ends at this node, so its label belongs here
         labelToEmit = ((Number) outLabels.get(fromIndex)).intValue();
         fromIndex++;
         from = (ByteString) outByteStrings.get(fromIndex);
      } else {
         // -1 marks that no string ends at this node.
         labelToEmit = -1;
      }

      // Because the range is sorted, a different byte in the first and last strings means at least
      // two branches, while the same byte means the whole range shares it.
      if (from.getByte(byteIndex) != to.getByte(byteIndex)) {
         // select node: one entry per distinct byte at byteIndex
         for (int i = fromIndex + 1; i < toIndex; ++i) {
            if (((ByteString) outByteStrings.get(i - 1)).getByte(byteIndex) != ((ByteString) outByteStrings.get(i)).getByte(byteIndex)) {
               // Counts byte changes between neighbours; bytes a, a, b, c give rangeCount 3.
               rangeCount++;
            }
         }

         long size = trieBytes.size;
         long intSize = 4;
         // The index where this node's children will start: ints already written, plus indexBase,
         // 2 header ints, rangeCount bytes and rangeCount entries. An empty buffer with base 0 and
         // 3 branches gives 0+0+2+6 = 8.
         long count = rangeCount * 2 + (size / intSize + indexBase + 2);
         // Header: number of branches, then the label of a string ending here.
         trieBytes.writeInt(rangeCount);
         trieBytes.writeInt(labelToEmit);

         for (int i = fromIndex; i < toIndex; ++i) {
            byte rangeByte = ((ByteString) outByteStrings.get(i)).getByte(byteIndex);
            if (i == fromIndex || rangeByte != ((ByteString) outByteStrings.get(i - 1)).getByte(byteIndex)) {
               // Each distinct byte is written once, as an unsigned value, in sorted order.
               trieBytes.writeInt(rangeByte & 0xff);
            }
         }

         Buffer2 childTrieBuffer = new Buffer2();
         int rangeEnd;
         // A second pass over the same groups writes one entry per byte, in the same order as the
         // byte list.
         for (; fromIndex < toIndex; fromIndex = rangeEnd) {
            byte rangeByte = ((ByteString) outByteStrings.get(fromIndex)).getByte(byteIndex);
            int nextIndex = fromIndex + 1;
            int i = nextIndex;
            while (true) {
               if (i >= toIndex) {
                  rangeEnd = toIndex;
                  break;
               }

               if (rangeByte != ((ByteString) outByteStrings.get(i)).getByte(byteIndex)) {
                  rangeEnd = i;
                  break;
               }

               i++;
            }

            // A group of one string that ends right after this byte is a leaf, so its label is
            // stored instead of a pointer.
            if (nextIndex == rangeEnd && byteIndex + 1 == ((ByteString) outByteStrings.get(fromIndex)).size()) {
               trieBytes.writeInt(((Number) outLabels.get(fromIndex)).intValue());
            } else {
               // Otherwise the entry is the negated index the child will have, count plus the ints
               // already in childTrieBuffer; count 8 with an empty child buffer stores -8.
               trieBytes.writeInt((int) (childTrieBuffer.size / intSize + count) * -1);
               // The child is built with count as its base, so its own pointers are absolute too.
               appendTrie(count, childTrieBuffer, byteIndex + 1, outByteStrings, fromIndex, rangeEnd, outLabels);
            }
         }

         // Children go after all branch entries, which is where count said they would start.
         trieBytes.writeBuffer(childTrieBuffer);
      } else {
         // scan node: all strings share a common prefix from byteIndex
         int min = Math.min(from.size(), to.size());
         // Measures how many bytes from byteIndex the first and last strings share; with sorted
         // input that run is common to the whole range.
         for (int i = byteIndex; i < min && from.getByte(i) == to.getByte(i); i++) {
            prefixLength++;
         }

         long size = trieBytes.size;
         long intSize = 4;
         // Child start = ints already written + indexBase + 2 header ints + prefixLength bytes + 1
         // entry; an empty buffer with base 0 and a 3-byte prefix gives 6.
         long count = size / intSize + indexBase + 2 + prefixLength + 1L;
         // A negative or zero first int marks a scan node and holds its length negated, for
         // example -3 for a three-byte run.
         trieBytes.writeInt(-prefixLength);
         trieBytes.writeInt(labelToEmit);
         int prefixEnd = byteIndex + prefixLength;
         for (int i = byteIndex; i < prefixEnd; i++) {
            trieBytes.writeInt(from.getByte(i) & 0xff);
         }

         // With a single string left, it must end exactly at prefixEnd or IllegalStateException is
         // thrown; its label then takes the place of a pointer.
         if (fromIndex + 1 == toIndex) {
            if (prefixEnd != ((ByteString) outByteStrings.get(fromIndex)).size()) {
               throw new IllegalStateException("Check failed.".toString());
            }

            trieBytes.writeInt(((Number) outLabels.get(fromIndex)).intValue());
         } else {
            Buffer2 subTrieBuffer = new Buffer2();
            // subTrieBuffer is still empty here, so this pointer is simply -count.
            trieBytes.writeInt((int) (subTrieBuffer.size / intSize + count) * -1);
            appendTrie(count, subTrieBuffer, prefixEnd, outByteStrings, fromIndex, toIndex, outLabels);
            trieBytes.writeBuffer(subTrieBuffer);
         }
      }
   }


   private TrieBuilder() {
   }
}
