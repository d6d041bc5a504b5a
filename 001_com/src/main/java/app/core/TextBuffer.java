package app.core;

import com.fasterxml.jackson.core.util.BufferRecycler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import com.fasterxml.jackson.core.io.NumberInput;

/**
 * Growable character buffer with three storage modes.
 */
public final class TextBuffer
{
    /**
     * Lower bound for new segments. A 500-char segment grows to 750, which is raised to 1000.
     */
    public static final int MAX_SEGMENT_SIZE = 1000;
    /**
     * Upper bound for new segments. 200000 would grow to 300000 and is capped at 262144.
     */
    public static final int MAX_SEGMENT_GROWTH_LIMIT = 262144;
    public static final char[] EMPTY_CHARS = new char[0];

    public final BufferRecycler _allocator;
    public char[] _currentSegment;
    /**
     * Number of characters in segments in {@link #_segments}
     */
    public int _segmentSize;
    /**
     * Number of characters used in {@link #_currentSegment}
     */
    public int _currentSegmentSize;
    public char[] _currentSegmentChars; // shared
    public int _segmentStart;
    public int _segmentLength;
    public ArrayList<char[]> _segments;
    public boolean _hasSegments = false;

    /**
     * Cached String value of the contents.
     */
    public String _resultString;

    /**
     * Cached char array of the contents.
     */
    public char[] _resultArray;

    public TextBuffer(BufferRecycler allocator) {
        _allocator = allocator;
    }

    public String contentsAsString()
    {
        // Result is cached until the next mutation or reset clears _resultString.
        if (_resultString == null) { // Has array been requested? Can make a shortcut, if so:
            if (_resultArray != null) {
                _resultString = new String(_resultArray);
            } else { // Nope, not created, operate via first-segment-or-shared buffers
                if (_segmentStart >= 0) {
                    if (_segmentLength < 1) {
                        _resultString = "";
                        return "";
                    }
                    _resultString = new String(_currentSegmentChars, _segmentStart, _segmentLength);
                } else { // segmented
                    int segLen = _segmentSize;
                    int currLen = _currentSegmentSize;

                    // Zero stored-segment size means all text is in the current segment.
                    if (segLen == 0) { // empty or single segment:
                        _resultString = (currLen == 0) ? "" : new String(_currentSegment, 0, currLen);
                    } else { // multiple;
                        StringBuilder sb = new StringBuilder(segLen + currLen);
                        // First stored segments
                        if (_segments != null) {
                            for (int i = 0, len = _segments.size(); i < len; ++i) {
                                char[] curr = _segments.get(i);
                                // Whole arrays are appended, so every stored segment must be
                                // completely filled.
                                sb.append(curr, 0, curr.length);
                            }
                        }
                        // And finally, current segment:
                        sb.append(_currentSegment, 0, _currentSegmentSize);
                        _resultString = sb.toString();
                    }
                }
            }
        }
        return _resultString;
    }

    /**
     * With an allocator, only the current segment is handed back, after resetState drops the
     * stored segments. With an allocator but no current segment, nothing is reset.
     */
    public void releaseBuffers()
    {
        if (_allocator == null) {
            resetState();
        } else if (_currentSegment != null) {
            // First, let's get rid of all but the largest char array
            resetState();
            // And then return that array, if any
            char[] buf = _currentSegment;
            _currentSegment = null;
            _allocator.releaseCharBuffer(BufferRecycler.CHAR_TEXT_BUFFER, buf);
        }
    }

    /**
     * Method called to make sure that buffer is not using shared input
     * buffer; if it is, it will copy such contents to private buffer.
     */
    public void resetIfShared()
    {
        // Leaves room for 16 more characters after copying out the shared content.
        if (_segmentStart >= 0) {
            resetWithShared(16);
        }
    }

    /**
     * Clears the content, the shared input buffer reference and the
     * cached results, and drops any stored segments.
     */
    public void resetState()
    {
        _segmentStart = -1; // indicates shared buffer not used
        _currentSegmentSize = 0;
        _segmentLength = 0;

        // And then reset internal input buffers, if necessary:
        _currentSegmentChars = null;
        _resultString = null;
        _resultArray = null;

        // clear segments as well, if need be:
        if (_hasSegments) {
            clearSegments();
        }
    }

    /**
     * Copies the contents of the shared input buffer into a private segment
     * that has room for at least the given number of further characters.
     */
    public final void resetWithShared(int minSegmentLen)
    {
        // First, let's move current shared buffers to be segments (if any)
        int currLen = _segmentLength;
        _segmentLength = 0;
        char[] curr = _currentSegmentChars;
        _currentSegmentChars = null;

        // Saved before clearing, because the copy below still needs the old offset.
        final int start = _segmentStart;
        _segmentStart = -1;

        // try to allocate new buffer; but definitely want at least minSegmentLen
        int needed = minSegmentLen + currLen; // at least ask for enough for basic segment
        {
            char[] buf = _currentSegment;
            if ((buf == null) || (needed > buf.length)) { // not big enough, need one?
                _currentSegment = buf = allocCharBuffer(needed);
            }
            // available? good, just copy stuff
            if (currLen > 0) {
                System.arraycopy(curr, start, buf, 0, currLen);
            }
        }
        _segmentSize = 0;
        _currentSegmentSize = currLen;
    }

    /**
     * Replaces the contents with a private copy of buf[start, start + len). Any current segment is
     * reused, and append grows it if len doesn't fit.
     */
    public void resetWithCopy(char[] buf, int start, int len)
    {
        _currentSegmentChars = null;
        _segmentStart = -1;
        _segmentLength = 0;
        _resultString = null;
        _resultArray = null;

        // Can take a shortcut with respect to allocation, since we know
        // exactly what size we need, having in-segment buffer:
        if (_hasSegments) {
            clearSegments();
        } else {
            if (_currentSegment == null) {
                _currentSegment = allocCharBuffer(len);
            }
        }
        _segmentSize = _currentSegmentSize = 0;
        append(buf, start, len);
    }

    /**
     * The string itself becomes the content. size() then reports its length until something is
     * appended.
     */
    public void resetWithString(String value)
    {
        _currentSegmentChars = null;
        _segmentStart = -1;
        _segmentLength = 0;

        _resultString = value;
        _resultArray = null;

        // Let's just clear any segment stuff, to free up memory
        if (_hasSegments) {
            clearSegments();
        }
        _currentSegmentSize = 0;
    }

    public final char[] allocCharBuffer(int minSize)
    {
        if (_allocator != null) {
            return _allocator.allocCharBuffer(BufferRecycler.CHAR_TEXT_BUFFER, minSize);
        } else {
            // Without a recycler, at least 1000 chars are allocated, so a request for 0 still
            // gives a usable buffer.
            return new char[Math.max(minSize, 1000)];
        }
    }

    public final char[] allocNewChars(int minSize)
    {
        return new char[minSize];
    }

    /**
     * Requires _segments to be non-null, which holds whenever _hasSegments is set.
     */
    public final void clearSegments()
    {
        _hasSegments = false;
        _segments.clear();
        _segmentSize = _currentSegmentSize = 0;
    }

    /**
     * Method that can be called to get a buffer that can be used for
     * building up segments (via {@link #finishCurrentSegment} and
     * {@link #getCurrentChars}) or just for temporary storage.
     *<p>
     * NOTE: calls to {@link #append(char[], int, int)} may invalidate this buffer, if so,
     * needs to be re-acquired.
     *
     * @return Current segment buffer, if applicable
     */
    public char[] getCurrentSegment() {
        if (_segmentStart >= 0) {
            resetWithShared(1);
        } else {
            char[] curr = _currentSegment;
            if (curr == null) {
                _currentSegment = allocCharBuffer(0);
            } else if (_currentSegmentSize >= curr.length) {
                expandCurrentSegment(1);
            }
        }
        return _currentSegment;
    }

    /**
     * Same reset as resetState, plus a guaranteed non-null current segment to write into.
     */
    public char[] emptyAndGetCurrentSegment() {
        _segmentStart = -1; // indicates shared buffer not used
        _currentSegmentSize = 0;
        _segmentLength = 0;

        // And then reset internal input buffers, if necessary:
        _currentSegmentChars = null;
        _resultString = null;
        _resultArray = null;

        // clear segments as well, if need be:
        if (_hasSegments) {
            clearSegments();
        }
        char[] curr = _currentSegment;
        if (curr == null) {
            _currentSegment = curr = allocCharBuffer(0);
        }
        return _currentSegment;
    }


    /**
     * Builds the array once, then returns that same cached array on later calls.
     */
    public char[] getCurrentChars() {
        if (_resultArray != null) {
            return _resultArray;
        }
        return _resultArray = contentsAsCharArray();
    }

    /**
     * Requires a current segment. Existing characters keep their positions.
     */
    public char[] ensureCapacity(int maxChars)
    {
        char[] curr = _currentSegment;
        if (curr.length >= maxChars) {
            return curr;
        }
        _currentSegment = curr = Arrays.copyOf(curr, maxChars);
        return curr;
    }

    /**
     * Grows by 50%, or by 25% once that would pass 262144. For example, 1000 becomes 1500, and
     * 200000 becomes 250000.
     */
    public char[] growCurrentSegment()
    {
        char[] curr = _currentSegment;
        int oldLen = curr.length;
        int newLen = oldLen + (oldLen >> 1); // +50%
        if (newLen > MAX_SEGMENT_GROWTH_LIMIT) {
            newLen = oldLen + (oldLen >> 2); // +25%
        }
        _currentSegment = curr = Arrays.copyOf(curr, newLen);
        return curr;
    }

    /**
     * The whole array length is added to _segmentSize, so the caller must have filled it
     * completely before calling.
     */
    public char[] finishCurrentSegment()
    {
        if (_segments == null) {
            _segments = new ArrayList<char[]>();
        }
        _hasSegments = true;
        _segments.add(_currentSegment);
        int oldLen = _currentSegment.length;
        _segmentSize += oldLen;
        _currentSegmentSize = 0;
        // Let's grow segments by 50%
        int newLen = oldLen + (oldLen >> 1);
        if (newLen < MAX_SEGMENT_SIZE) {
            newLen = MAX_SEGMENT_SIZE;
        } else if (newLen > MAX_SEGMENT_GROWTH_LIMIT) {
            newLen = MAX_SEGMENT_GROWTH_LIMIT;
        }
        char[] curr = allocNewChars(newLen);
        _currentSegment = curr;

        return curr;
    }

    /**
     * Always returns a fresh array, or EMPTY_CHARS for empty content.
     */
    public final char[] contentsAsCharArray() {
        if (_resultString != null) {
            return _resultString.toCharArray();
        }
        // Do we use shared array?
        if (_segmentStart >= 0) {
            final int len = _segmentLength;
            if (len < 1) {
                return EMPTY_CHARS;
            }
            final int start = _segmentStart;
            if (start == 0) {
                return Arrays.copyOf(_currentSegmentChars, len);
            }
            return Arrays.copyOfRange(_currentSegmentChars, start, start+len);
        }
        // Nope, not shared
        int size = size();
        if (size < 1) {
            return EMPTY_CHARS;
        }
        int offset = 0;
        final char[] result = allocNewChars(size);

        if (_segments != null) {
            for (int i = 0, len = _segments.size(); i < len; ++i) {
                char[] curr = _segments.get(i);
                int currLen = curr.length;
                System.arraycopy(curr, 0, result, offset, currLen);
                offset += currLen;
            }
        }
        System.arraycopy(_currentSegment, 0, result, offset, _currentSegmentSize);
        return result;
    }

    /**
     * The checks run in order: shared, then cached array, then cached string, then segments.
     */
    public int size()
    {
        if (_segmentStart >= 0) { // shared copy from input buf
            return _segmentLength;
        }
        if (_resultArray != null) {
            return _resultArray.length;
        }
        if (_resultString != null) {
            return _resultString.length();
        }
        // local segmented buffers
        return _segmentSize + _currentSegmentSize;
    }

    /**
     * Non-zero only in shared mode. Callers of getTextBuffer need this offset.
     */
    public int getTextOffset() {
        // Only shared input buffer can have non-zero offset...
        return (_segmentStart >= 0) ? _segmentStart : 0;
    }

    /**
     * Tries sources that need no copy first. The last fallback builds and caches the full array.
     */
    public BigDecimal toBigDecimal() throws NumberFormatException {
        if (_resultArray != null) {
            return NumberInput.parseBigDecimal(_resultArray);
        }
        if ((_segmentStart >= 0) && (_currentSegmentChars != null)) {
            return NumberInput.parseBigDecimal(_currentSegmentChars, _segmentStart, _segmentLength);
        }
        if ((_segmentSize == 0) && (_currentSegment != null) && (_resultString == null)) {
            return NumberInput.parseBigDecimal(_currentSegment, 0, _currentSegmentSize);
        }
        return NumberInput.parseBigDecimal(getCurrentChars());
    }

    public double toDouble() throws NumberFormatException {
        return NumberInput.parseDouble(contentsAsString());
    }

    @Override
    public String toString()
    {
        return contentsAsString();
    }

    /**
     * The returned array may be longer than the text. Read size() chars starting at
     * getTextOffset().
     */
    public char[] getTextBuffer()
    {
        // Are we just using shared input buffer?
        if (_segmentStart >= 0) return _currentSegmentChars;

        // Already got a char array?
        if (_resultArray != null) return _resultArray;
        if (_resultString != null) {
            return (_resultArray = _resultString.toCharArray());
        }
        // No segments stored yet: current segment holds everything
        if (!_hasSegments) {
            if (_currentSegment == null) {
                return null;
            }
            return _currentSegment;
        }
        return getCurrentChars();
    }

    public int getCurrentSegmentSize() { return _currentSegmentSize; }

    public void setCurrentSegmentSize(int size) { _currentSegmentSize = size; }

    /**
     * False only when the content exists solely as a cached String.
     */
    public boolean hasTextAsCharacters()
    {
        // Yes, if we just share the buffer
        if (_segmentStart >= 0) return true;
        // Already got a char array?
        if (_resultArray != null) return true;
        // Already got a String?
        if (_resultString != null) return false;

        return true;
    }

    /**
     * Keeps a reference to buf without copying, so buf must not change while this mode is active.
     */
    public void resetWithSharedArray(char[] buf, int start, int len)
    {
        _resultString = null;
        _resultArray = null;
        _currentSegmentChars = buf;
        _segmentStart = start;
        _segmentLength = len;
        // And also must disable any segments we may have
        if (_hasSegments) {
            clearSegments();
        }
    }

    public void append(char c)
    {
        // Load segments if necessary
        if (_segmentStart >= 0) resetWithShared(16);

        _resultString = null;
        _resultArray = null;

        char[] curr = _currentSegment;
        if (_currentSegmentSize >= curr.length) {
            expandCurrentSegment(1);
            curr = _currentSegment;
        }
        curr[_currentSegmentSize++] = c;
    }

    /**
     * Fills the rest of the current segment first, then moves to new segments. For example, with
     * 990 of 1000 used, appending 50 copies 10 here and 40 into a new 1500-char segment.
     */
    public void append(char[] c, int start, int len)
    {
        // Load segments if necessary
        if (_segmentStart >= 0) resetWithShared(len);
        _resultString = null;
        _resultArray = null;

        // Room in current segment?
        char[] curr = _currentSegment;
        int maxLen = curr.length - _currentSegmentSize;
        if (maxLen >= len) {
            System.arraycopy(c, start, curr, _currentSegmentSize, len);
            _currentSegmentSize += len;
        } else {
            // No room for all, need to copy part(s):
            if (maxLen > 0) {
                System.arraycopy(c, start, curr, _currentSegmentSize, maxLen);
                start += maxLen;
                len -= maxLen;
            }
            do {
                expandCurrentSegment(len);
                int amount = Math.min(_currentSegment.length, len);
                System.arraycopy(c, start, _currentSegment, 0, amount);
                _currentSegmentSize += amount;
                start += amount;
                len -= amount;
            } while (len > 0);
        }
    }

    /**
     * Same splitting as append(char[], int, int), reading the chars from the string.
     */
    public void append(String s, int start, int len) {
        // Load segments if necessary
        if (_segmentStart >= 0) {
            resetWithShared(len);
        }
        _resultString = null;
        _resultArray = null;

        // Room in current segment?
        char[] currentSegment = _currentSegment;
        int currentLen = currentSegment.length;
        int currentAvailable = currentLen - _currentSegmentSize;
        if (currentAvailable >= len) {
            s.getChars(start, start + len, currentSegment, _currentSegmentSize);
            _currentSegmentSize += len;
        } else { // No room for all, need to copy part(s):
            if (currentAvailable > 0) {
                s.getChars(start, start + currentAvailable, currentSegment, _currentSegmentSize);
                start += currentAvailable;
                len -= currentAvailable;
            }
            do {
                expandCurrentSegment(len);
                int amount = Math.min(_currentSegment.length, len);
                s.getChars(start, start + amount, _currentSegment, 0);
                _currentSegmentSize += amount;
                start += amount;
                len -= amount;
            } while (len > 0);
        }
    }

    /**
     * Stores the current segment as full and starts a new one. The new size is 1.5 times the old,
     * kept within 1000 to 262144.
     */
    public final void expandCurrentSegment(int minSize)
    {
        ArrayList<char[]> segs = _segments;
        if (segs == null) {
            segs = _segments = new ArrayList<char[]>();
        }
        char[] curr = _currentSegment;
        _hasSegments = true;
        segs.add(curr);
        _segmentSize += curr.length;
        _currentSegmentSize = 0;
        int oldLen = curr.length;
        // Let's grow segments by 50%
        int newLen = oldLen + (oldLen >> 1);
        if (newLen < MAX_SEGMENT_SIZE) {
            newLen = MAX_SEGMENT_SIZE;
        } else if (newLen > MAX_SEGMENT_GROWTH_LIMIT) {
            newLen = MAX_SEGMENT_GROWTH_LIMIT;
        }
        _currentSegment = allocNewChars(newLen);
    }
}
