/*
 * Stores text records in a fixed 1 MiB ring, each as UTF-8 bytes, a tag byte saved as tag+1 and a
 * 0 terminator, so record ends are found by scanning for zero. writeRecord wraps across the end
 * and moves readPos when it overwrites. The readers pass around a long with the length in the high
 * 32 bits and the offset in the low 32.
 */
package app.core;

/**
 * 循环使用的字节缓冲区,长度固定，超过则覆盖最前面的数据
 */

public class CircularByteBuffer {

    final public int RECORD_LIMIT = 20;
    final public int INDEX_MASK = (1<<20)-1;
    final public int BUFFER_SIZE = INDEX_MASK+1;
    public byte[] buffer = new byte[BUFFER_SIZE];
    public int writePos = 0,readPos = 0;//写入位置和读取位置

    public void writeRecord(int tag,String record) {
        int pos = writePos;
        try {
            byte bb[] = record.getBytes("UTF-8");
            int count = (bb.length+2) & 0xFFFF;
            count -= 2; //这样count就保证不会超过65533
            // d is how far the record runs past the end; with writePos 1048570 and count 10, d is
            // 4, so 6 bytes go at the end and 4 at index 0.
            int d = writePos+count-BUFFER_SIZE;
            if(d>0) {
                System.arraycopy(bb,0,buffer,writePos,count-d);
                writePos = 0;
            } else {
                d = count;
            }
            System.arraycopy(bb,count-d,buffer,writePos,d);
            writePos += d;
            writeByte((byte) ((tag+1)&0xFF)); //tag都加1，避免0问题
            writeByte((byte) 0);
            if(pos > writePos || pos < readPos) { //发生覆盖，需要更新指针位置
                readPos = (writePos+1)&INDEX_MASK;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 找到第一个完整记录
     * @return (length<<32)|offset
     */
    public long findFirstRecord() {
        int n = readPos;
        int len = 0;
        // Sizes of 2 or less carry no text, so those records are skipped.
        while(len<=2 && n!=writePos) {
            n = (n + len)&INDEX_MASK;
            len = getRecordSize(n);
            if(len==0) {
                break;
            }
        }
        return ((long)len)<<32 | n;
    }

    public void reset() {
        readPos = writePos = 0;
    }

    public final int getRecordSize(int readPos) {
        int n = readPos;
        while (n != writePos && (buffer[n]) != 0) {
            n++;
            n &= INDEX_MASK;
        }
        if(n == readPos) return 0;
        // Adding BUFFER_SIZE keeps a wrapped scan positive and the 1 counts the terminator; a
        // record starting at 1048574 and ending at 2 gives 5.
        int len = n+BUFFER_SIZE+1-readPos;
        return len&INDEX_MASK;
    }

    public int getRecordTag(long offsetLen) {
        int offset = (int)offsetLen, len = (int)(offsetLen>>32);
        // The tag byte sits just before the terminator.
        return buffer[(offset+len-2)&INDEX_MASK]-1;
    }

    public String readString(long offsetLen) {
        int offset = (int)offsetLen, len = (int)(offsetLen>>32);
        try {
            byte[] bb = new byte[len-2];
            for (int i = 0; i < bb.length; i++) bb[i] = buffer[(offset+i)&INDEX_MASK];
            return new String(bb, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isEnd(long offsetLen) {
        // Here len holds the low bits (the offset) and i the high bits (the length).
        int len = (int)offsetLen, i = (int)(offsetLen>>32);
        return len==writePos || i==0;
    }

    public long nextRecord(long offsetLen) {
        int n = ((int)offsetLen+(int)(offsetLen>>32))&INDEX_MASK;
        if (n == writePos) {
            // A zero length in the high bits makes isEnd return true.
            return n;
        }
        int len = getRecordSize(n);
        return ((long)len)<<32 | n;
    }

    public final void writeByte(byte c) {
        buffer[writePos & INDEX_MASK] = c;
        writePos = (writePos+1)&INDEX_MASK;
    }
}
