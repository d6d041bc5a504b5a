package com.baidu.browser.core.util;

/**
 * 字符比较器，针对有数字的字符串比较
 * 
 */
public class BdCompare {

    private BdCompare() {
    }

    /**
     * Compares the two strings based on the letter and number grouping
     * algorithm.
     * 
     * @param str
     *            String
     * @param target
     *            String
     * @return int - negative for less than, 0 for equals, positive for greater than
     */
    static public final int compare(String str, String target) {
        // This gives a natural order, so "a2" sorts before "a10". Digit runs are compared by
        // length first, so leading zeros count and "007" sorts after "7".
        int result;
        int length_str = str.length();
        int length_target = target.length();
        int index_str, index_target, chunk_length_str, chunk_length_target;
        for (index_str = 0, index_target = 0; index_str < length_str
                && index_target < length_target;) {
            // Get the substring starting from the current position of fixed
            // length and set the position to the end of chunk
            String str_sub = getChunk(str, length_str, index_str);
            chunk_length_str = str_sub.length();
            index_str += chunk_length_str;
            String target_sub = getChunk(target, length_target, index_target);
            chunk_length_target = target_sub.length();
            index_target += chunk_length_target;

            // If both chunks contain numeric characters, sort them numerically
            if (isDigit(str_sub.charAt(0)) && isDigit(target_sub.charAt(0))) {
                // Simple chunk comparison by length
                result = chunk_length_str - chunk_length_target;
                // If equal, the first different number counts
                if (result == 0) {
                    for (int i = 0; i < chunk_length_str; i++) {
                        // 字符相减得到两者的整数差值
                        result = str_sub.charAt(i) - target_sub.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            }
            // If any chunk contains no numeric characters, sort them
            // alphabetically
            else {
                // Non-digit runs are compared by char code, so the comparison is case-sensitive.
                result = str_sub.compareTo(target_sub);
            }

            if (result != 0) {
                return result;
            }
        }
        // Every compared run matched, so the shorter string comes first. For example, "a1" against
        // "a1b" gives -1, and an empty string sorts before any other.
        return length_str - length_target;
    }

    /**
     * Returns the run of consecutive digits or non-digits starting at start.
     * 
     * @param s
     *            the string
     * @param slength
     *            string length
     * @param start
     *            the start index
     * @return the chunk
     */
    private static final String getChunk(String s, int slength, int start) {
        StringBuilder chunk = new StringBuilder();
        // start must be below slength, so a chunk is never empty and charAt(0) above is valid.
        char c = s.charAt(start);
        chunk.append(c);
        int pos = start + 1;
        if (isDigit(c)) {
            for (; pos < slength; pos++) {
                c = s.charAt(pos);
                if (!isDigit(c)) {
                    // don't advance pos to avoid skipping the first non-number char
                    break;
                }
                chunk.append(c);
            }
        } else {
            for (; pos < slength; pos++) {
                c = s.charAt(pos);
                if (isDigit(c)) {
                    // don't advance pos to avoid skipping the first number char
                    break;
                }
                chunk.append(c);
            }
        }
        return chunk.toString();
    }

    private static final boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }
}
