/*
 * Decodes a chunked, deflate-compressed binary markup format into a tree of elements with typed
 * properties, and encodes such a tree back into the same format. addChunkData reads the header and
 * part table from a document's first chunk and feeds compressed bytes through an
 * InflaterOutputStream into a growing buffer; later chunks are inflated the same way. After every
 * inflate step the whole decompressed buffer is parsed again from mLastIndex, the offset just past
 * the last complete element, and parse reports each element and any error through the listener,
 * which must be set before data arrives. When mLastIndex reaches the uncompressed length taken
 * from the data, the listener hears of completion, the result list is cleared and the state resets
 * for the next document. generateDxXml runs the reverse path through parseEList and a Deflater and
 * hands the framed bytes to the listener.
 */
package com.baidu.browser.core.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

/**
 * DXXml protocol Parser
 */
public class BdDXXmlParser {

    /**
     * Receives the inflater's output and holds every decompressed byte of the current document, so
     * each unCompress call hands parse the whole buffer and parse resumes from mLastIndex.
     */
    private ByteArrayOutputStream mBos;

    /**
     * Created fresh on each document's first chunk; every compressed byte, whether from the first
     * chunk's part or from a later chunk, is written here.
     */
    private InflaterOutputStream mIos;

    private IDxXmlParserListener mListener;

    /**
     * Once set to anything but ERROR_TYPE_NONE, addChunkData drops every further chunk, since only
     * a completed parse in onUnCompressCompleted sets it back.
     */
    private byte mLastErrorType = ERROR_TYPE_NONE;

    /**
     * Type of the part being handled, taken from the top four bits of a part-table entry; it is
     * kept after the first chunk, and later chunks are inflated under it.
     */
    private byte mFileType = FILE_TYPE_DEFAULT;

    /**
     * Top-level elements of the current document; nested ones live in their parent's EList. It is
     * cleared right after onParseCompleted reports success, so the listener must read
     * getResultList inside that callback.
     */
    private List<BdDxXmlElement> mElementlist = new ArrayList<BdDxXmlElement>();

    /**
    * totalLen 为总长度
    */
    private int mTotlaLen = 0;

    /**文件数*/
    private int mFileCount = 0;

    /**解压后的长度*/
    private int mUncompressedLen = 0;

    /**
     * Bytes received for the current document; zero means the next chunk starts a new document and
     * carries the header, and any other value sends the chunk straight to the inflater.
     */
    private int mCurrentLength = 0;

    /**
     * Offset in the decompressed buffer just past the last complete top-level element; parse
     * starts there on the next call, and the document counts as done when it equals
     * mUncompressedLen.
     */
    private int mLastIndex = 0;

    /**
     * Little-endian readers and writers shared by decoding and encoding.
     */
    private Utility mUtility = new Utility();

    /**
     * Codes passed to onParseCompleted: FILE for a bad header or part table, INFLATE when the
     * inflater rejects data, PARSER when an element fails to decode.
     */
    public static final int ERROR_TYPE_NONE = 0;

    public static final int ERROR_TYPE_INFLATE = 1;

    public static final int ERROR_TYPE_FILE = 2;

    public static final int ERROR_TYPE_PARSER = 3;

    /**解析xml对应的文件类型*/
    public static final byte FILE_TYPE_DEFAULT = 0;

    /**解析html对应的文件类型*/
    public static final byte FILE_TYPE_PAGE = 1;

    /**jpeg类型的图片*/
    public static final byte FILE_TYPE_JPEG = 2;

    /**png类型的图片*/
    public static final byte FILE_TYPE_PNG = 3;

    /**
     * Feeds one chunk of lenth bytes. A document's first chunk must begin with the header, all
     * little-endian: a 4-byte tag, a 4-byte total length, a 2-byte part count and four bytes per
     * part. Later chunks are taken as the continuation of the compressed stream. Errors on the
     * header path are reported through the listener, not thrown.
     */
    public void addChunkData(byte[] data, int lenth) throws IOException {
        // 压缩状态下有值
        if (mCurrentLength == 0) {

            // 出现了异常，不处理后续的数据
            if (mLastErrorType != ERROR_TYPE_NONE) {
                return;
            }

            try {
                // A new inflater for each document, so decoding starts from a fresh stream state.
                mBos = new ByteArrayOutputStream();
                mIos = new InflaterOutputStream(mBos);

                mCurrentLength += lenth;

                ByteArrayInputStream is = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(is);
                /**stag*/
                mUtility.readInt(dis);
                // totalLen 为总长度
                mTotlaLen = mUtility.readInt(dis);
                // The part count is an unsigned 16-bit value, so it is at most 65535; zero is
                // rejected because the part table needs at least one entry.
                mFileCount = mUtility.readUShort(dis);
                if (mFileCount <= 0) {
                    throw new IOException("invalid part count: " + mFileCount);
                }

                byte[][] head = new byte[mFileCount][];
                // Each part-table entry is four bytes, so 3 parts give a 12-byte table.
                int headPart = mFileCount << 2;
                byte[] partLine = new byte[headPart];
                dis.readFully(partLine, 0, headPart);
                byte tmpFileType = 0;
                // partLine[0]被用于标记是否存在文件类型的标
                // partLine[i](i>0)被用于标记两个分块之间连续的属
                int[] partEndIndex = new int[2];
                // parse the first value
                partEndIndex[1] = mUtility.readInt(partLine, 0);
                // A nonzero first table byte means the top four bits of the first entry give the
                // first part's type and the low 28 bits give its start; e.g. top bits 1 and low
                // bits 20 mean FILE_TYPE_PAGE starting at 20.
                if (partLine[0] != 0) {
                    // got file type
                    mFileType = (byte)((partEndIndex[1] & 0xf0000000) >> 28);
                    partEndIndex[1] &= 0xfffffff;
                }
                int len = 0;
                // Each pass takes the previous entry as the part's start and the next entry, or
                // lenth for the last part, as its end, so offsets are measured against the chunk's
                // own length; e.g. one part starting at 14 in a 100-byte chunk covers 86 bytes.
                for (int i = 0; i < mFileCount; i++) {
                    if (i < mFileCount - 1) {
                        partEndIndex[0] = mUtility.readInt(partLine,
                                (i + 1) << 2);
                        len = partEndIndex[0];
                        // got the next file type
                        partEndIndex[0] &= 0xfffffff;
                        // The next entry's top four bits are the type of the following part, which
                        // takes effect only after this part is handled.
                        tmpFileType = (byte)((len & 0xf0000000) >> 28);
                    } else {
                        partEndIndex[0] = lenth;
                    }
                    // A zero entry skips the part without moving the start, so the next part is
                    // measured from the same start.
                    if (partEndIndex[0] <= 0) {
                        head[i] = null;
                        continue;
                    }
                    len = partEndIndex[0] - partEndIndex[1];
                    // Parts that are empty, longer than the declared total or longer than this
                    // chunk are skipped without an error, though the start still advances.
                    if (len > 0 && len < mTotlaLen && len <= lenth) {
                        // Compressed when this is the first part and has the default type, or when
                        // it has page type. Its first four bytes hold the uncompressed length and
                        // the rest go to the inflater. Only the last part can carry on into later
                        // chunks, since its end is taken as lenth.
                        if (!(mFileType != FILE_TYPE_DEFAULT || i != 0)
                                || mFileType == FILE_TYPE_PAGE) {
                            // 在这个区域的文件来自DX文件
                            if (len < 4) {
                                throw new IOException("invalid part length: " + len);
                            }
                            head[i] = new byte[len];

                            mUtility.readFully(head[i], 0, len, dis);
                            // 第一个文件总是被压缩， 无论来自哪里
                            // now read the un-compress length
                            len -= 4;
                            byte[] tmp = new byte[len];
                            mUncompressedLen = mUtility.readInt(head[i], 0);
                            System.arraycopy(head[i], 4, tmp, 0, len);
                            unCompress(tmp, mFileType, tmp.length);
                        } else {
                            // 在这个区域的文件不来自Dx文件
                            // 不用调用inflate
                            head[i] = new byte[len];
                            mUtility.readFully(head[i], 0, len, dis);
                            // deliver it
                            onUnCompressCompleted(head[i], 0, mFileType);// 如果有部分文件没有压缩，那么这里一定有问题
                        }
                    }
                    // This part's end becomes the next part's start.
                    partEndIndex[1] = partEndIndex[0];
                    if (i < mFileCount - 1) {
                        mFileType = tmpFileType;
                    }
                    // Drops the reference so each part's buffer can be collected before the next
                    // one is read.
                    head[i] = null;
                }
            } catch (IOException e) {
                // 异常处理
                mLastErrorType = ERROR_TYPE_FILE;
                closeInflater();
                mListener.onParseCompleted(this, ERROR_TYPE_FILE);
                e.printStackTrace();
            }
        } else {

            // 出现了异常，不处理后续的数据
            if (mLastErrorType != ERROR_TYPE_NONE) {
                return;
            }
            // Continuation chunks carry only compressed bytes and are inflated under the type of
            // the last part.
            mCurrentLength += lenth;

            unCompress(data, mFileType, lenth);

        }
    }

    /**
     * Runs after each inflate step with the full decompressed buffer and the offset to resume
     * from. If the listener returns true, all bytes count as consumed; otherwise parse continues
     * from lenth. When the consumed offset equals the uncompressed length, the document is done
     * and the state resets for the next one.
     */
    private void onUnCompressCompleted(byte[] data, int lenth, byte fileType) {

        if (!mListener.onUnCompressCompleted(data, lenth, fileType)) {
            // Top-level parse: elements go to mElementlist, and an incomplete trailing element
            // leaves mLastIndex at its start for the next call.
            parse(data, lenth, data.length, false);
        } else {
            mLastIndex = data.length;
        }
        // The match must be exact: in a 500-byte document, a buffer of 480 bytes whose last
        // element is cut off leaves mLastIndex below 500, and the parser waits for more data.
        if (mLastIndex == mUncompressedLen) {
            mLastIndex = 0;
            mCurrentLength = 0;
            mLastErrorType = ERROR_TYPE_NONE;
            mListener.onParseCompleted(this, ERROR_TYPE_NONE);

            // Cleared after the callback, so the list object returned by getResultList is empty
            // from here on.
            mElementlist.clear();

            if (mIos != null) {
                try {
                    mIos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes elements from offset to end. Each element is an 8-byte little-endian header (2-byte
     * id, 2-byte property length, 4-byte content length) followed by its properties and content.
     * Returns null when an element runs past end, leaving mLastIndex at that element's start.
     * Otherwise it returns the child list when isNested, or null at top level, where elements go
     * to mElementlist.
     */
    private List<BdDxXmlElement> parse(byte[] data, int offset, int end,
            boolean isNested) {
        List<BdDxXmlElement> eList = null;
        if (isNested) {
            eList = new ArrayList<BdDxXmlElement>();
        }
        int beginIndex = offset;
        BdDxXmlElement element = null;
        int elarea = 0;

        // Stops when fewer than 8 bytes remain, because no header fits; the leftover bytes wait
        // for the next call through mLastIndex.
        while (beginIndex + 8 <= end) {
            int elementStart = beginIndex;
            // 出错时从这里继续解析
            int resumeIndex = beginIndex;
            // catch 用于防止出现大规模的"crash"
            try {
                int eid = mUtility.readUShort(data, beginIndex);// ElementID

                beginIndex += 2;
                // resumeIndex follows each field read, so after an exception the loop restarts
                // from the furthest point reached instead of the element's start.
                resumeIndex = beginIndex;
                int plen = mUtility.readUShort(data, beginIndex);// PropertyLength

                beginIndex += 2;
                resumeIndex = beginIndex;
                int clen = mUtility.readInt(data, beginIndex);// ContentLength

                beginIndex += 4;
                // A negative value comes from a set top bit in the 4-byte field and is rejected
                // before any offset arithmetic.
                if (clen < 0) {
                    throw new IOException("invalid content length: " + clen);
                }

                int plist = beginIndex;// PropertyList
                resumeIndex = plist;

                beginIndex += plen;
                // Truncation checks: with end 100, an element at 90 with property length 6 reaches
                // 104, so it is left for later.
                if (beginIndex > end) {
                    mLastIndex = elementStart;
                    return null;
                }

                int clist = beginIndex;// ContentList
                // Compares by subtraction, so a huge clen cannot overflow the addition below.
                if (clen > end - beginIndex) {
                    mLastIndex = elementStart;
                    return null;
                }
                beginIndex += clen;
                if (beginIndex > end) {
                    mLastIndex = elementStart;
                    return null;
                }
                elarea = beginIndex;// BlockEnd
                element = new BdDxXmlElement();
                element.setElementId(eid);
                element.setPropertyLength(plen);
                element.setContentLength(clen);
                // Ids below UNNESTED_ELEMENT hold text, decoded as UTF-16LE unless the listener
                // asks to skip it or clen is zero.
                if (eid < UNNESTED_ELEMENT && !mListener.isJumpContent(element)
                        && clen > 0) {
                    element.setContent(mUtility.byte2String(data, clist, clen));
                }
                element.setPList(parseProp(data, plist, plen));
                mListener.onStartParseElement(element, plist, end);
                // 解析子元素
                if (eid >= UNNESTED_ELEMENT && eid < NESTED_ELEMENT) {
                    // Ids from UNNESTED_ELEMENT up to but not including NESTED_ELEMENT are
                    // containers whose content is itself a run of elements, parsed with end set to
                    // this element's end so children cannot read past it.
                    element.setEList(parse(data, clist, elarea, true));
                }
                // eList is null only at top level, so children go to the parent's list and
                // top-level elements go to mElementlist.
                if (!isNested || eList == null) {
                    mElementlist.add(element);
                } else {
                    eList.add(element);
                }

                // A nested call also writes mLastIndex, but the enclosing element overwrites it
                // here with its own end.
                mLastIndex = elarea;
                resumeIndex = elarea;

                mListener.onEndParseElement(element, elarea, end);

            } catch (Exception e) {
                // The error is reported and the inflater closed, yet the loop goes on decoding
                // from resumeIndex; each failing element triggers its own onParseCompleted call.
                mLastErrorType = ERROR_TYPE_PARSER;
                closeInflater();
                mListener.onParseCompleted(this, ERROR_TYPE_PARSER);
                e.printStackTrace();

                beginIndex = resumeIndex;
            }
        }

        return eList;
    }

    /**
     * Decodes len bytes of property records from offset. Each record is a 2-byte id followed by a
     * value whose width getReadBytes picks from the id range: 1 byte unsigned, 2 bytes signed, 4
     * bytes unsigned, or a 2-byte length followed by that many UTF-8 bytes.
     */
    private List<BdDxXmlProperty> parseProp(byte[] data, int offset, int len) {

        List<BdDxXmlProperty> plist = new ArrayList<BdDxXmlProperty>();

        int proLen = offset + len;
        int pid = 0;
        int ilen = 0;
        long ivalue = 0;
        String svalue;
        int i = offset;
        // Advances by 2 for the id plus the value width; e.g. id 0x2000 at offset 10 reads a
        // 2-byte value at 12 and moves on to 14.
        while (i < proLen) {
            pid = mUtility.readUShort(data, i);
            int nEnd = i + 2;
            svalue = "";
            // 判断PropertyID的范围 确定 ValueBytes 的长度。
            ilen = mUtility.getReadBytes(pid);
            switch (ilen) {
            case 1:
                ivalue = mUtility.readUByte(data[nEnd]);
                break;
            case 2:
                ivalue = mUtility.readShort(data, nEnd);
                break;
            case 4:
                ivalue = mUtility.readUInt(data, nEnd);
                break;
            default:
                // 字符串类型的属性
                ilen = mUtility.readUShort(data, nEnd);
                nEnd += 2;
                // An empty or overrunning string leaves svalue empty, but i still moves on by the
                // declared length.
                if (ilen > 0 && data.length - nEnd >= ilen) {
                    // 如果出现这种异常的数据，就做忽略处理
                    try {
                        svalue = new String(data, nEnd, ilen, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            BdDxXmlProperty property = new BdDxXmlProperty();
            property.setmPropertyId(pid);
            // Ids below BYTE_4_PROPERTY keep the number, boxed as Long; string ids keep svalue; id
            // 0xffff keeps no value.
            if (pid < BYTE_4_PROPERTY) {
                property.setValue(ivalue);
            } else if (pid < BYTE_X_PROPERTY) {
                property.setValue(svalue);
            }
            plist.add(property);
            i = nEnd + ilen;
        }
        return plist;
    }

    /**
     * Pushes lenth bytes into the inflater, which appends whatever it can decode to mBos. The
     * whole buffer, not just the new bytes, then goes to onUnCompressCompleted with mLastIndex as
     * the resume point.
     */
    private void unCompress(byte[] data, byte fileType, int lenth) {
        try {
            mIos.write(data, 0, lenth);
        } catch (IOException e) {
            // Resets the offsets so the next chunk would start a new document, but the error type
            // stays set, so addChunkData drops it.
            mLastIndex = 0;
            mCurrentLength = 0;
            mLastErrorType = ERROR_TYPE_INFLATE;
            closeInflater();
            mListener.onParseCompleted(this, ERROR_TYPE_INFLATE);

            e.printStackTrace();
            return;
        }
        // 从流获取文件
        byte[] result = mBos.toByteArray();
        onUnCompressCompleted(result, mLastIndex, fileType);
    }

    /**
     * Close failures are only printed.
     */
    private void closeInflater() {
        if (mIos != null) {
            try {
                mIos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public BdDXXmlParser() {

    }

    /**
     * 对外抛DXXml解析结束事件
     */
    public interface IDxXmlParserListener {
        /**
         * 有的标签内部的内容部分不需要，用于这个判定
         * @param element
         */
        boolean isJumpContent(BdDxXmlElement element);


        /**
         * DXXml解析结束时候调用
         *
         * @param parser DXXml解析者
         * @param errorType 解析错误的类型
         */
        void onParseCompleted(BdDXXmlParser parser, int errorType);


        /**
         * DXXml开始解析一个节点时候调用
         * @param xmlElement element
         * @param start element property list start index
         * @param end parse range end index
         */
        void onStartParseElement(BdDxXmlElement xmlElement, int start, int end);


        /**
         * DXXml 结束解析一个节点时候调用
         * @param xmlElement DXElement 解析的artical
         * @param start element data end index
         * @param end parse range end index
         */
        void onEndParseElement(BdDxXmlElement xmlElement, int start, int end);


        /**
         * DXXml组装结束时调用，到处DX数据
         *
         * @param data DXXml的Byte数据
         */

        void onDxXmlCompleted(byte[] data);


        /**
         * 解压缩结束
         *
         * @param data DXXml的Byte数据
         * @param lenth 开始解析的位置
         * @param index 文件类型
         * @return 如果返回true,解析器不再解析这些数据
         */
        boolean onUnCompressCompleted(byte[] data,  int lenth, byte index);
    }

    /**
     * One element: its id, the byte lengths of its property and content areas as read or to be
     * written, its properties, text content for leaf ids, and children for container ids.
     */
    public static class BdDxXmlElement {

        int mElementId;

        int mPropertyLength;

        int mContentLength;

        /**
         * Starts empty so addProperty works on a new element; when decoding, setPList replaces it
         * with parseProp's list.
         */
        List<BdDxXmlProperty> mPList = new ArrayList<BdDXXmlParser.BdDxXmlProperty>();

        String mContent;

        /**
         * Null for leaf elements and for containers whose child run was cut off.
         */
        List<BdDxXmlElement> mEList;

        public BdDxXmlElement() {
        }

        public int getElementId() {
            return mElementId;
        }

        public int getPropertyLength() {
            return mPropertyLength;
        }

        public int getContentLength() {
            return mContentLength;
        }

        public List<BdDxXmlProperty> getPList() {
            return mPList;
        }

        public String getContent() {
            return mContent;
        }

        public List<BdDxXmlElement> getEList() {
            return mEList;
        }

        public void setElementId(int elementId) {
            this.mElementId = elementId;
        }

        public void setPropertyLength(int propertyLength) {
            this.mPropertyLength = propertyLength;
        }

        public void setContentLength(int contentLength) {
            this.mContentLength = contentLength;
        }

        public void setPList(List<BdDxXmlProperty> pList) {
            this.mPList = pList;
        }

        public void addProperty(BdDxXmlProperty property) {
            mPList.add(property);
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        public void setEList(List<BdDxXmlElement> list) {
            this.mEList = list;
        }

        /**
         * Adds the encoded size of each property to mPropertyLength without clearing it first.
         * That is 3 bytes for ids below BYTE_1_PROPERTY, 4 below BYTE_2_PROPERTY and 6 below
         * BYTE_4_PROPERTY; string ids add 4 bytes for id and length plus their UTF-8 bytes. E.g.
         * one small-id property and the string "ab" add 3 + 6 = 9.
         */
        public void calculatePropertyLen() {
            for (BdDxXmlProperty property : mPList) {
                int id = property.getmPropertyId();
                if (id < BYTE_1_PROPERTY) {
                    mPropertyLength += 2; // 属性ID
                    mPropertyLength += 1;
                } else if (id < BYTE_2_PROPERTY) {
                    mPropertyLength += 2; // 属性ID
                    mPropertyLength += 2;
                } else if (id < BYTE_4_PROPERTY) {
                    mPropertyLength += 2; // 属性ID
                    mPropertyLength += 4;
                } else if (id < BYTE_X_PROPERTY) {
                    try {
                        byte[] buffer = String.valueOf(property.getValue())
                                .getBytes("utf-8");
                        mPropertyLength += buffer.length + 4; // 属性ID和长度
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Adds 8 header bytes plus each child's property and content lengths, so the children's
         * lengths must be computed first and mEList must be set; e.g. two children with property
         * length 3 and content length 4 add 30.
         */
        public void calculateContentLen() {
            for (BdDxXmlElement element : mEList) {
                mContentLength += 8;
                mContentLength += element.getPropertyLength();
                mContentLength += element.getContentLength();
            }
        }
    }

    /**
     * A property id and its value: a Long for numeric ids, a String for string ids.
     */
    public static class BdDxXmlProperty {
        Object value;

        int mPropertyId;

        public Object getValue() {
            return value;
        }

        public int getmPropertyId() {
            return mPropertyId;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setmPropertyId(int mPropertyId) {
            this.mPropertyId = mPropertyId;
        }
    }

    /**
     * Writes each element in the layout parse reads: the 8-byte header from the stored lengths,
     * then properties, then content as UTF-16LE, then children, recursively into the same stream.
     * Lengths are not recomputed here, so the header matches the bytes only when the calculate
     * methods or the parser have filled them.
     */
    private DataOutputStream parseEList(List<BdDxXmlElement> element, DataOutputStream ds) throws IOException {
        for (BdDxXmlElement e : element) {
            int eid = e.getElementId();
            int plen = e.getPropertyLength();
            int clen = e.getContentLength();
            List<BdDxXmlProperty> plist = e.getPList();
            String content = e.getContent();
            List<BdDxXmlElement> list = e.getEList();
            mUtility.writeShort(ds, eid);
            mUtility.writeShort(ds, plen);
            mUtility.writeInt(ds, clen);

            if (plist != null) {
                for (BdDxXmlProperty p : plist) {

                    int pid = p.getmPropertyId();
                    Object value = p.getValue();
                    mUtility.writeShort(ds, pid);
                    // Numeric values must be Long or the cast throws ClassCastException; each is
                    // masked to the width for its id range and written low byte first.
                    if (pid <= BYTE_1_PROPERTY) {
                        long l = (Long) value;
                        l &= 0xff;
                        int i = (int) l;
                        ds.write(i);
                    } else if (pid <= BYTE_2_PROPERTY) {
                        long l = (Long) value;
                        l &= 0xffffL;
                        int i = (int) l;
                        mUtility.writeShort(ds, i);
                    } else if (pid <= BYTE_4_PROPERTY) {
                        long i = (Long) value;
                        i &= 0xffffffffL;
                        int state = (int) i;
                        mUtility.writeInt(ds, state);
                    } else {
                        // A null string value writes only the id, with no length and no bytes.
                        if (value != null) {
                            String ss = String.valueOf(value);
                            int len = ss.getBytes("utf-8").length;
                            mUtility.writeShort(ds, len);
                            mUtility.writeString(ds, ss, "utf-8");
                        }
                    }
                }
            }
            // Content is skipped when clen is zero, even if text is present.
            if (clen > 0 && content != null) {
                mUtility.writeString(ds, content, "utf-16le");
            }
            if (list != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Children are written straight into ds after the parent's content, matching
                // parse's view of container content as a run of elements.
                ds = parseEList(list, ds);
                byte[] elist = bytes.toByteArray();
                ds.write(elist);
                bytes.close();
            }
        }
        return ds;
    }

    /**
     * Encodes the element tree and deflates it. It then prepends a header of tag, total length, a
     * part count of one, one part-table entry and the uncompressed body length, in the order
     * addChunkData reads them. The result goes to onDxXmlCompleted instead of being returned.
     */
    public void generateDxXml(List<BdDxXmlElement> element) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);
        OutputStream out = parseEList(element, ds);
        // DataOutputStream passes writes straight to bytes, so the body is complete here before
        // the streams are closed.
        byte[] bodyData = bytes.toByteArray();
        out.close();
        bytes.close();
        ByteArrayOutputStream deflatedoutStream = new ByteArrayOutputStream();
        DeflaterOutputStream inflatedoutStream = new DeflaterOutputStream(deflatedoutStream);

        inflatedoutStream.write(bodyData);
        // Closing the deflater finishes the stream, so zipData holds the complete deflate output.
        inflatedoutStream.close();
        deflatedoutStream.close();
        byte[] zipData = deflatedoutStream.toByteArray();
        int len = zipData.length;
        // DxXml头部
        ByteArrayOutputStream headOutStream = new ByteArrayOutputStream();
        DataOutputStream headDataStream = new DataOutputStream(headOutStream);
        // stag(4)
        mUtility.writeInt(headDataStream, 3236452);
        // totallen
        mUtility.writeInt(headDataStream, len + 8 + 6);
        // partcount(1)
        mUtility.writeShort(headDataStream, 1);
        // partpos: 高4位为文件类型，其余为分块位置
        mUtility.writeInt(headDataStream, 268435470);

        // The uncompressed body length sits just before the deflate data, where addChunkData's
        // compressed-part path reads mUncompressedLen.
        mUtility.writeInt(headDataStream, bodyData.length);

        byte[] head = headOutStream.toByteArray();
        headOutStream.close();
        headDataStream.close();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(head);
        os.write(zipData);
        mListener.onDxXmlCompleted(os.toByteArray());
        os.close();
    }

    /**
     * Returns the live list, which is emptied right after a successful onParseCompleted.
     */
    public List<BdDxXmlElement> getResultList() {
        return mElementlist;
    }

    /**
     * Must be set before addChunkData or generateDxXml, since both call the listener without a
     * null check.
     */
    public void setEventListener(IDxXmlParserListener listener) {
        this.mListener = listener;
    }

    /**
     * Ids below UNNESTED_ELEMENT are leaf elements whose content is text.
     */
    public static final int ELEMENT_TXT = 1;
    public static final int ELEMENT_IMG = 2;
    public static final int ELEMENT_LINE = 3;
    public static final int ELEMENT_FIELD = 9;
    public static final int ELEMENT_LISTBOXITEM = 11;
    public static final int ELEMENT_CHECKBOX = 15;
    public static final int ELEMENT_RADIO = 18;
    public static final int ELEMENT_PAGE = 20;
    public static final int ELEMENT_BASE = 21;
    public static final int ELEMENT_COOKIE = 22;
    public static final int ELEMENT_DIALOG = 23;
    public static final int ELEMENT_DATEPICKER = 24;
    public static final int ELEMENT_ANCHOR = 25;
    public static final int ELEMENT_TITLE = 19;
    public static final int ELEMENT_RESET = 26;
    public static final int ELEMENT_SUBMIT = 27;
    public static final int ELEMENT_FILEPICKER = 28;
    public static final int ELEMENT_ATTACHMENT = 29;
    public static final int ELEMENT_SECCODE = 30;
    public static final int ELEMENT_JUMP = 31;
    public static final int ELEMENT_BUTTON = 32;
    public static final int ELEMENT_PARAM = 33;
    public static final int ELEMENT_PAGEDATA = 34;
    public static final int ELEMENT_TABLINK = 35;
    public static final int ELEMENT_PKEY = 36;
    public static final int ELEMENT_FUNC = 37;
    public static final int ELEMENT_DPMITEM = 38;
    public static final int ELEMENT_LISTDATAITEM = 39;

    /**
     * Element ids from UNNESTED_ELEMENT to just below NESTED_ELEMENT are containers whose content
     * parse decodes as child elements.
     */
    public static final int UNNESTED_ELEMENT = 0xf000 - 1;
    public static final int NESTED_ELEMENT = 0xffff;

    /**
     * Each container id here lies between 0xefff and 0xfffe, so parse recurses into its content.
     */
    public static final int ELEMENT_LISTBOX = 0xF001;
    public static final int ELEMENT_SUBPAGE = 0xF004;
    public static final int ELEMENT_TAB = 0xf003;
    public static final int ELEMENT_A = 0xF00E;
    public static final int ELEMENT_BLOCK = 0xf002;
    public static final int ELEMENT_DATA = 0xf006;
    public static final int ELEMENT_LISTDATA = 0xf008;
    public static final int ELEMENT_DPMENU = 0xf007;
    public static final int ELEMENT_FORM = 0xf00A;
    public static final int ELEMENT_LINKGROUP = 0xF00C;
    public static final int ELEMENT_PROMPT = 0xF00D;
    public static final int ELEMENT_TABDATA = 0xf00B;

    /**
     * Property ids in the 0x2000 range take 2-byte signed values in parseProp.
     */
    public static final int PROPERTY_WIDTH = 0x2000;
    public static final int PROPERTY_HEIGHT = 0x2001;
    /**
     * Small ids below 0x1fff take 1-byte values.
     */
    public static final int PROPERTY_ALIGN = 1;
    public static final int PROPERTY_VALIGN = 3;
    public static final int PROPERTY_FOLLOW = 2;
    public static final int PROPERTY_FIRE = 4;
    public static final int PROPERTY_TYPE = 5;
    public static final int PROPERTY_HIDE = 6;
    public static final int PROPERTY_SELECT = 7;
    public static final int PROPERTY_UNDERLINE = 8; // bool
    public static final int PROPERTY_BOLD = 9; // bool
    /**
     * Ids in the 0x4000 range take 4-byte unsigned values.
     */
    public static final int PROPERTY_COLOR = 0x4001;
    public static final int PROPERTY_ID = 0x4002;
    public static final int PROPERTY_BGCOLOR = 0x4004;
    public static final int PROPERTY_DLGID = 0x4003;
    public static final int PROPERTY_NIDX = 0x4005;
    public static final int PROPERTY_MAXSIZE = 0x4006;
    public static final int PROPERTY_LOCATION = 0x400A;
    public static final int PROPERTY_PASSWORD = 14;
    public static final int PROPERTY_CHECKED = 12;
    public static final int PROPERTY_LINES = 13;
    public static final int PROPERTY_ADDTOMENU = 17;
    public static final int PROPERTY_KEY = 18;
    public static final int PROPERTY_METHOD = 19;
    public static final int PROPERTY_NOBR = 26;
    public static final int PROPERTY_SIZE = 25;
    public static final int PROPERTY_SHRINK = 24;
    public static final int PROPERTY_FONTSIZE = 23;
    public static final int PROPERTY_BIGPIC = 22;
    public static final int PROPERTY_BSPACE = 0x2008;
    public static final int PROPERTY_BORDER = 21;
    public static final int PROPERTY_COLLAPSE = 27;
    public static final int PROPERTY_ISPACE = 0x2009;
    public static final int PROPERTY_IA = 28;
    public static final int PROPERTY_LSPACE = 0x2005;
    public static final int PROPERTY_LNSPACE = 0x200c;
    public static final int PROPERTY_ENTYPE = 20;
    public static final int PROPERTY_RSPACE = 0x2006;
    public static final int PROPERTY_DIGIONLY = 30;
    public static final int PROPERTY_MULTIPLE = 16;
    public static final int PROPERTY_NOEMPTY = 29;
    public static final int PROPERTY_OSPACE = 0x200a;
    public static final int PROPERTY_TSPACE = 0x2007;
    public static final int PROPERTY_UPDATE = 31;
    public static final int PROPERTY_VISIT = 0x200d;
    public static final int PROPERTY_FOCUS = 32;
    public static final int PROPERTY_MAXLENGHT = 0x200b;
    public static final int PROPERTY_STYLE = 33;

    /**
     * Ids in the 0x8000 range carry length-prefixed UTF-8 strings.
     */
    public static final int PROPERTY_LINK = 0x8001;
    public static final int PROPERTY_SRC = 0x8002;
    public static final int PROPERTY_NAME = 0x8003;
    public static final int PROPERTY_VALUE = 0x8005;
    public static final int PROPERTY_LABEL = 0x8006;
    public static final int PROPERTY_STOCK = 0x8007;
    public static final int PROPERTY_CHARSET = 0x800B;
    public static final int PROPERTY_HOST = 0x8012;
    public static final int PROPERTY_USERPASS = 0x8011;
    public static final int PROPERTY_SCHEME = 0x8010;
    public static final int PROPERTY_PORT = 0x8013;
    public static final int PROPERTY_PATH = 0x8014;
    public static final int PROPERTY_CMD = 0x8015;
    public static final int PROPERTY_CTYPE = 0x8017;
    public static final int PROPERTY_DOMAIN = 0x8018;
    public static final int PROPERTY_LOAD = 0x8019;
    public static final int PROPERTY_HINT = 0x801A;
    public static final int PROPERTY_SID = 0x801B;
    public static final int PROPERTY_APPURI = 0x8016;
    public static final int PROPERTY_WAPLINK = 0x8024;
    public static final int PROPERTY_DATE = 0x8025;
    public static final int PROPERTY_USERTYPE = 0x8026;
    public static final int PROPERTY_METADATA = 0x8027;

    /**
     * Upper limits of each value width; getReadBytes and calculatePropertyLen compare with <, so
     * each limit itself falls into the next, wider range.
     */
    public static final int BYTE_1_PROPERTY = 0x1fff;
    public static final int BYTE_2_PROPERTY = 0x3fff;
    public static final int BYTE_4_PROPERTY = 0x7fff;
    public static final int BYTE_X_PROPERTY = 0xffff;

    /**
     * Little-endian helpers for byte arrays and streams, used by both decoding and encoding.
     */
    public static class Utility {

        /**
         * 按2字节（低位在前）读取字符
         *
         * @param data 初始转换的byte数组
         * @param offset 在数组data中开始得下标
         * @param lenth 读取的长度
         * @return 出错就返回空字符串""。
         */
        public String byte2String(byte[] data, int offset, int lenth) {

            // Byte pairs are read low byte first, so 0x41 0x00 becomes 'A'; lengths outside 1 to
            // 0xfffffff return an empty string.
            if (lenth > 0 && lenth <= 0xfffffff) {

                StringBuffer sb = new StringBuffer((lenth >> 1) + 1);
                int end = offset + lenth;
                int tempval = 0;
                int past = 0;
                for (int i = offset; i < end;) {

                    past = data[i++];
                    if (past < 0) {
                        past += 0x100;
                    }

                    tempval = data[i++];
                    if (tempval < 0) {
                        tempval += 0x100;
                    }
                    tempval <<= 8;
                    tempval += past;

                    sb.append((char)tempval);
                }
                return sb.toString();
            } else {
                return "";
            }
        }

        /**
         * 阻塞读取指定长度的字节到缓存中
         *
         * @param buffer DataInputStream 的缓存
         * @param offset 缓存的偏移
         * @param end 所需要缓存的最大长度 读取失败 或者 缓存已经读取了 最大几率了程序就退出。
         * @return 读取结束时的偏移
         */
        public int readFully(byte[] buffer, int offset, int end,
                DataInputStream dis) {
            // Reads into buffer until offset reaches end, at most 4096 bytes per read; the
            // returned offset is below end if the stream ends or a read fails.
            int totalRead = 0;
            while (offset < end) {
                int lenth = 0;
                try {
                    // 对于池子太大就分段读取
                    if (end - offset > 0x1000) {
                        lenth = dis.read(buffer, offset, 0x1000);
                    } else {
                        lenth = dis.read(buffer, offset, end - offset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return offset;
                }
                if (lenth == -1) {
                    return offset;
                }
                totalRead += lenth;
                offset += lenth;
                if (totalRead > 1023) {
                    totalRead = 0;
                }
            }

            return offset;
        }

        /**
         * 转换长度为2字节
         *
         * @param v 初始转换的整数数据
         * @param buffer 转换到的byte数组
         * @param offset 在数组data中开始得下标
         * @return buffer
         */
        public byte[] writeShort(int v, byte[] buffer, int offset) {
            // Low byte first: 0x1234 stores 0x34 and then 0x12.
            buffer[offset] = (byte)(v & 0xff);
            buffer[offset + 1] = (byte)((v & 0xff00) >> 8);
            return buffer;
        }

        /**
         * 读取2字节并转换
         *
         * @param data 转换的byte数组
         * @param offset 在数组data中开始得下标
         * @return 转换后的值
         */
        public short readShort(byte[] data, int offset) {
            // Signed 16-bit little-endian; bytes 0xff 0xff give -1 after the cast.
            int result = 0;
            int ttmp = 0;

            ttmp = data[offset];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            result = ttmp;

            ttmp = data[offset + 1];
            if (ttmp < 0) {
                ttmp += 0x100;
            }

            ttmp <<= 8;

            result |= ttmp;

            return (short)(result);
        }

        /**
         * 流方式读取2字节
         *
         * @param ds 读取数据的流
         * @return 读到的字节
         * @throws IOException
         */
        public int readUShort(DataInputStream ds) throws IOException {
            // read() returns -1 at end of stream, and the adjustment turns that into 0xff, so a
            // short stream yields 0xff bytes instead of an exception.
            int result = 0;
            int tmp = 0;
            tmp = ds.read();

            if (tmp < 0) {
                tmp += 0x100;
            }

            result = tmp;
            tmp = ds.read();

            if (tmp < 0) {
                tmp += 0x100;
            }
            tmp <<= 8;

            result |= tmp;
            return result;

        }

        /**
         * 读取2字节没符号整数
         *
         * @param data 转换的byte数组
         * @param offset 在数组data中开始得下标
         * @return 转换后的值
         */
        public int readUShort(byte[] data, int offset) {
            // Unsigned: bytes 0xff 0xff give 65535.
            int result = 0;

            int tmp = data[offset];
            if (tmp < 0) {
                tmp += 0x100;
            }
            result = tmp;

            tmp = data[offset + 1];
            if (tmp < 0) {
                tmp += 0x100;
            }
            tmp <<= 8;

            result |= tmp;

            return result;
        }

        /**
         * 读取4字节并转换
         *
         * @param data 转换的byte数组
         * @param offset 在数组data中开始得下标
         * @return 转换后的值
         */
        public int readInt(byte[] data, int offset) {
            // Little-endian 32-bit; bytes 0x0e 0 0 0 give 14, and a set top bit gives a negative
            // int.
            int result = 0;
            int ttmp = 0;

            ttmp = data[offset];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            result = ttmp;

            ttmp = data[offset + 1];
            if (ttmp < 0) {
                ttmp += 0x100;
            }

            ttmp <<= 8;

            result |= ttmp;
            ttmp = data[offset + 2];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            ttmp <<= 16;
            result |= ttmp;

            ttmp = data[offset + 3];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            ttmp <<= 24;

            result |= ttmp;
            return result;

        }

        /**
         * 转换长度为4字节
         *
         * @param v 初始转换的整数数据
         * @param buffer 转换到的byte数组
         * @param offset 在数组data中开始得下标
         * @return buffer
         */
        public byte[] writeInt(int v, byte[] buffer, int offset) {
            // Low byte first, the reverse of readInt.
            buffer[offset] = (byte)(v & 0xff);
            buffer[offset + 1] = (byte)((v & 0xff00) >> 8);
            buffer[offset + 2] = (byte)((v & 0xff0000) >> 16);
            buffer[offset + 3] = (byte)((v & 0xff000000) >> 24);
            return buffer;
        }

        /**
         * 读取4字节并转换
         *
         * @param ds 读取数据的流
         * @return 转换后的值
         * @throws IOException
         */
        public int readInt(DataInputStream ds) throws IOException {
            // Same end-of-stream behavior as readUShort: missing bytes read as 0xff.
            int result = 0;
            int tmp = 0;
            tmp = ds.read();
            if (tmp < 0) {
                tmp += 0x100;
            }
            result |= tmp;
            tmp = ds.read();
            if (tmp < 0) {
                tmp += 0x100;
            }
            tmp <<= 8;
            result |= tmp;
            tmp = ds.read();
            if (tmp < 0) {
                tmp += 0x100;
            }
            tmp <<= 16;
            result |= tmp;
            tmp = ds.read();
            if (tmp < 0) {
                tmp += 0x100;
            }
            tmp <<= 24;
            result |= tmp;
            return result;
        }

        /**
         * Unsigned 32-bit held in a long, so four 0xff bytes give 4294967295.
         */
        public long readUInt(byte[] data, int offset) {
            long result = 0;
            long ttmp = 0;

            ttmp = data[offset];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            result = ttmp;

            ttmp = data[offset + 1];
            if (ttmp < 0) {
                ttmp += 0x100;
            }

            ttmp <<= 8;

            result |= ttmp;

            ttmp = data[offset + 2];
            if (ttmp < 0) {
                ttmp += 0x100;
            }

            ttmp <<= 16;

            result |= ttmp;

            ttmp = data[offset + 3];
            if (ttmp < 0) {
                ttmp += 0x100;
            }
            ttmp <<= 24;

            result |= ttmp;
            return result;

        }

        /**
         * Maps a property id to its value width: 1, 2 or 4 bytes, or -1 for ids 0x7fff and above,
         * which parseProp reads as strings.
         */
        public int getReadBytes(int id) {
            if (id < 0x1fff) {
                return 1;
            } else if (id < 0x3fff) {
                return 2;
            } else if (id < 0x7fff) {
                return 4;
            } else {
                return -1;
            }
        }

        /**
         * Converts a signed byte to the range 0 to 255; e.g. -1 becomes 255.
         */
        public int readUByte(byte b) {
            int i = b;
            if (i < 0) {
                i += 0x100;
            }
            return i;
        }

        /**
         * 写入字符串
         *
         * @param ds 存放字符串的流
         * @param str 需要写入的字符串
         * @param charSet 字符串编码（"utf-8"，"utf-16le"）
         */
        public void writeString(DataOutputStream ds, String str,
                String charSet) {
            // Encoding and write failures are printed and swallowed, so callers see no error and
            // the stream may come out short.
            try {
                byte[] sbytes = str.getBytes(charSet);
                for (byte b : sbytes) {
                    ds.write(b);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void string2Stream(String content, DataOutputStream ds,
                String charSet) throws IOException {
            // Writes each UTF-16 char as two bytes, low byte first; e.g. 'A' gives 0x41 0x00.
            int len = content.length();
            for (int i = 0; i < len; ++i) {
                char i1 = content.charAt(i);
                ds.write((byte)i1);
                ds.write((byte)(i1 >> 8));
            }
        }

        public void writeShort(DataOutputStream ds, int chType) {
            try {
                // write(int) keeps only the low 8 bits, so the two writes store the value low byte
                // first.
                ds.write(chType);
                ds.write(chType >> 8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void writeInt(DataOutputStream ds, int chType) {
            try {
                // Each shift brings the next byte down, giving four bytes low byte first; errors
                // are only printed.
                ds.write(chType);
                chType >>= 8;
                ds.write(chType);
                chType >>= 8;
                ds.write(chType);
                chType >>= 8;
                ds.write(chType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
