package app.core

import java.io.BufferedReader
import java.util.NoSuchElementException

/**
 * Every iterator shares the one reader, so iterating a second time continues where the first
 * stopped; the reader is never closed here.
 */
class LineReaderIterable(
  private val reader: BufferedReader,
) : Sequence<String> {
  /** Returns an iterator that walks through the elements of this sequence. */
  override fun iterator(): Iterator<String> {
    return object : Iterator<String> {
      private var currentLine: String? = null

      private var endOfInput = false

      /** Returns the next element in the iteration. */
      override fun next(): String {
        if (!hasNext()) {
          throw NoSuchElementException()
        }
        val line = currentLine
        // Clearing the cached line makes the next hasNext() read a fresh line.
        currentLine = null
        return line!!
      }

      /** Returns `true` if the iteration has more elements. */
      override fun hasNext(): Boolean {
        // Reads at most one line ahead and keeps it, so repeated hasNext() calls consume nothing;
        // endOfInput stops reading after the first null.
        if (currentLine == null && !endOfInput) {
          currentLine = reader.readLine()
          if (currentLine == null) {
            endOfInput = true
          }
        }
        return currentLine != null
      }
    }
  }
}
