package com.nearme.play.utils;

import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Streamed extraction helpers, plus lookup and in-place editing of the End of Central Directory
 * record. Every record accessor requires a little-endian buffer.
 */
public abstract class ZipUtils {
    private static final String TAG = "ZipUtils";
    /**
     * End of Central Directory (EOCD) record signature. Little endian hex string: {@code 50 4b 05 06}
     */
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;

    /**
     * Minimum size (in bytes) of the End of Central Directory (EOCD) record.
     */
    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;

    /**
     * Offset of the field holding the size of the "Central Directory" (CD) of a ZIP in the
     * "End of Central Directory" (EOCD) record.
     */
    private static final int ZIP_EOCD_CENTRAL_DIR_SIZE_FIELD_OFFSET = 12;

    /**
     * Offset of the field holding the start offset of the "Central Directory" (CD) of a ZIP in the
     * "End of Central Directory" (EOCD) record.
     */
    private static final int ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET = 16;

    /**
     * Offset of the field holding the comment length in the "End of Central Directory" (EOCD) record.
     */
    private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;
    /**
     * Size of the ZIP64 End of Central Directory locator
     */
    private static final int ZIP64_EOCD_LOCATOR_SIZE = 20;
    /**
     * ZIP64 End of Central Directory locator signature as read big-endian. Bytes in file: {@code 50 4b 06 07}
     */
    private static final int ZIP64_EOCD_LOCATOR_SIG_REVERSE_BYTE_ORDER = 0x504b0607;

    /**
     * The comment length field is 16 bits, so an archive comment is at most this long.
     */
    private static final int UINT16_MAX_VALUE = 0xffff;

    private ZipUtils() {
    }

    private static void assertByteOrderLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * Finds the end of the CentralDirectory of the zip file.
     *
     * @param raf input zipfile
     * @return the EndOfCentralDirectory record (starting at position 0, including the comment)
     * and its offset from the beginning of the file, or {@code null} if it was not found.
     * @throws IOException thrown if the RandomAccessFile can't be read
     */
    public static Pair<ByteBuffer, Long> findZipEndOfCentralDirectoryRecord(RandomAccessFile raf) throws IOException {
        long fileSize = raf.length();
        if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
            return null;
        }
        // extract the last bytes from the given file rand access.
        Pair<ByteBuffer, Long> result = findZipEndOfCentralDirectoryRecord(raf, 0);
        // The first pass reads only 22 bytes and covers the common case of no comment. Only when
        // that fails is a tail of up to 65535 + 22 bytes read.
        if (result != null) {
            return result;
        }
        // the Zip archive may have an archive comment. We assume the zip is valid.
        return findZipEndOfCentralDirectoryRecord(raf, UINT16_MAX_VALUE);
    }

    /**
     * Sums the sizes the stream reports for each entry. If reading fails partway, the sum so far
     * is returned; if the file can't be opened, 0 is returned.
     */
    public static long getUncompressedSize(File file) {
        SLogger.d(TAG, "getUncompressedSize: " + file.getAbsolutePath());
        long size = 0;
        try (FileInputStream fIn = new FileInputStream(file);
             ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fIn))) {
            ZipEntry ze = null;

            while ((ze = zipIn.getNextEntry()) != null) {
                SLogger.d(TAG, "unzip entry: " + ze.getName());
                size += ze.getSize();
                zipIn.closeEntry();
            }
            zipIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    private static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // The mask stops sign extension, so bytes ff ff read as 65535 rather than -1.
        return buffer.getShort(offset) & 0xffff;
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        // Widened to long and masked, so ff ff ff ff reads as 4294967295 rather than -1.
        return buffer.getInt(offset) & 0xffffffffL;
    }

    /**
     * Gets the offset, in bytes, of the start of the Central Directory
     * (as recorded in this EndOfCentralDirectory record.
     */
    public static long getZipEocdCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectoryRecord) {
        assertByteOrderLittleEndian(zipEndOfCentralDirectoryRecord);
        // The field offset is added to position(), so a buffer placed at the record start and a
        // slice starting at 0 both work.
        return getUnsignedInt32(zipEndOfCentralDirectoryRecord,
                zipEndOfCentralDirectoryRecord.position() + ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET);
    }

    /**
     * @param zipEndOfCentralDirectoryRecord zipEndOfCentralDirectoryRecord
     * @return Gets the size, in bytes, of the Central Directory as recorded in this
     * EndOfCentralDirectory record.
     */
    public static long getZipEocdCentralDirectorySizeBytes(ByteBuffer zipEndOfCentralDirectoryRecord) {
        assertByteOrderLittleEndian(zipEndOfCentralDirectoryRecord);
        return getUnsignedInt32(zipEndOfCentralDirectoryRecord,
                zipEndOfCentralDirectoryRecord.position() + ZIP_EOCD_CENTRAL_DIR_SIZE_FIELD_OFFSET);
    }

    /**
     * Indicates whether the EndOfCentralDirectory record at the given offset is preceded by a
     * ZIP64 End of Central Directory Locator, which indicates that it is a ZIP64 header.
     *
     * @param zipFile        the zip file
     * @param zipDirEndStart the offset of the EndOfCentralDirectory record from the beginning
     *                       of the file.
     * @return {@code true} if the {@code zipFile} is ZIP64 archive
     * @exception IOException thrown if the zip file can't be read.
     */
    public static final boolean isZip64EndOfCentralDirectoryLocatorPresent(
            RandomAccessFile zipFile, long zipDirEndStart) throws IOException {
        // The locator is exactly 20 bytes and sits directly before the EOCD record. With fewer
        // than 20 bytes in front, the archive can't be ZIP64.
        long zip64LocatorStart = zipDirEndStart - ZIP64_EOCD_LOCATOR_SIZE;
        if (zip64LocatorStart < 0) {
            return false;
        }
        zipFile.seek(zip64LocatorStart);
        // RandomAccessFile.readInt reads big-endian, hence the constant with reversed byte order.
        return zipFile.readInt() == ZIP64_EOCD_LOCATOR_SIG_REVERSE_BYTE_ORDER;
    }

    /**
     * Copies the first non-directory entry whose name equals path exactly into out. Returns false
     * when there is no such entry or on an IOException. The finally block closes the output on the
     * early return too.
     */
    public static boolean retrive(File file, String path, File out) {
        SLogger.d(TAG, "retrive: " + path);
        FileInputStream fIn = null;
        ZipInputStream zipIn = null;
        FileOutputStream fileOut = null;
        try {
            fIn = new FileInputStream(file);
            zipIn = new ZipInputStream(new BufferedInputStream(fIn));
            ZipEntry ze = null;
            while ((ze = zipIn.getNextEntry()) != null) {
                String name = ze.getName();
                if (ze.isDirectory()) {
                    continue;
                }
                if (name.equals(path)) {
                    byte[] bytes = new byte[1024];
                    fileOut = new FileOutputStream(out);
                    int i;
                    while ((i = zipIn.read(bytes)) != -1) {
                        fileOut.write(bytes, 0, i);
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            SLogger.e(TAG, "failed to retrive", e);
        } finally {
            FileUtils.closeQuietly(zipIn);
            FileUtils.closeQuietly(fileOut);
        }
        return false;
    }

    private static void setUnsignedInt32(ByteBuffer zipEndOfCentralDirectoryRecord, int offset, long value) {
        // Rejects values outside uint32. The int cast keeps the same low 32 bits, e.g. 4294967295
        // is stored as -1.
        if ((value < 0) || (value > 0xffffffffL)) {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
        zipEndOfCentralDirectoryRecord.putInt(zipEndOfCentralDirectoryRecord.position() + offset, (int) value);
    }

    /**
     * Modifies the start offset of the Central Directory recorded in this EndOfCentralDirectory
     * record.
     */
    public static void setZipEocdCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectoryRecord,
                                                        long offset) {
        assertByteOrderLittleEndian(zipEndOfCentralDirectoryRecord);
        // Changes only the buffer contents; nothing is written back to any file.
        setUnsignedInt32(zipEndOfCentralDirectoryRecord,
                ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET, offset);
    }

    /**
     * Extracts every entry under outputDir. A name containing "../", or one that resolves outside
     * outputDir, aborts with SecurityException. That exception is not caught here, and files
     * already written stay. An IOException returns false.
     */
    public static boolean unzip(File file, File outputDir) {
        SLogger.d(TAG, "unzip: " + file.getAbsolutePath() + ", " + outputDir.getAbsolutePath());
        try (FileInputStream fIn = new FileInputStream(file);
             ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fIn))) {
            ZipEntry ze = null;
            byte[] bytes = new byte[1024];
            while ((ze = zipIn.getNextEntry()) != null) {
                String name = ze.getName();
                SLogger.d(TAG, "unzip entry: " + name);
                // The cheap textual check comes first. The canonical-path check below also
                // resolves symlinks and any other relative segments.
                if (!TextUtils.isEmpty(name) && name.contains("../")) {
                    throw new SecurityException("insecurity file " + name);
                }
                if (ze.isDirectory()) {
                    File entryDir = new File(outputDir, name);
                    if (!isInsideDir(outputDir, entryDir)) {
                        throw new SecurityException("insecurity file " + name);
                    }
                    entryDir.mkdirs();
                    continue;
                }
                File outFile = new File(outputDir, name);
                if (!isInsideDir(outputDir, outFile)) {
                    throw new SecurityException("insecurity file " + name);
                }
                File dirs = outFile.getParentFile();
                // Parents are created here because an archive need not list directory entries
                // before the files in them.
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                try (FileOutputStream fileOut = new FileOutputStream(outFile)) {
                    int i;
                    while ((i = zipIn.read(bytes)) != -1) {
                        fileOut.write(bytes, 0, i);
                    }
                    fileOut.close();
                }
                zipIn.closeEntry();
            }
            zipIn.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths. Adding the separator stops a sibling such as /data/out2 from
     * matching the base /data/out.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private static Pair<ByteBuffer, Long> findZipEndOfCentralDirectoryRecord(RandomAccessFile file,
                                                                             int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > UINT16_MAX_VALUE)) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        long fileSize = file.length();
        if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
            // No room for the record
            return null;
        }

        // The record is located at the end of the file, followed only by the comment, if any.
        // How much of that comment we can search. Note that EOCD has minimum size as apposed
        // to its maximum size (which extends it by the comment).
        final int eocdSearchSize = (int) Math.min(maxCommentSize, fileSize - ZIP_EOCD_REC_MIN_SIZE);
        // the offset starting from the beginning of the file.
        final long eocdOffset = fileSize - (ZIP_EOCD_REC_MIN_SIZE + eocdSearchSize);
        // Example: fileSize 100 with maxCommentSize 65535 gives a search size of 78, so 100 bytes
        // are read from offset 0.
        final int searchRemainingBytes = ZIP_EOCD_REC_MIN_SIZE + eocdSearchSize;
        // Read the tail of the file into a buffer to search it for the record signature.
        ByteBuffer buffer = ByteBuffer.allocate(ZIP_EOCD_REC_MIN_SIZE + eocdSearchSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(eocdOffset);
        // readFully throws EOFException if the file is shorter than requested.
        file.readFully(buffer.array(), buffer.arrayOffset(), searchRemainingBytes);
        int eocdIdx = findZipEndOfCentralDirectoryRecord(buffer);
        if (eocdIdx == -1) {
            return null;
        }
        // The slice starts at the signature so field offsets count from 0. A slice always starts
        // big-endian, hence the order is set again.
        buffer.position(eocdIdx);
        ByteBuffer eocdBuf = buffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        // we pass the eocd to the caller
        return Pair.create(eocdBuf, eocdOffset + eocdIdx);
    }

    /**
     * Returns the index of the record start in buf, or -1.
     */
    private static int findZipEndOfCentralDirectoryRecord(ByteBuffer buf) {
        assertByteOrderLittleEndian(buf);
        int len = buf.capacity();
        if (len < ZIP_EOCD_REC_MIN_SIZE) {
            return -1;
        }
        int endMinusRecordMax = len - ZIP_EOCD_REC_MIN_SIZE;
        int maxCommentLength = Math.min(endMinusRecordMax, UINT16_MAX_VALUE);
        // Walk backwards from the end; a match must carry a comment length that reaches the buffer end.
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            // Example: capacity 30 gives endMinusRecordMax 8, so index 8 is checked first and
            // index 0 last. Requiring the stored comment length to match rejects signature bytes
            // that occur inside a comment.
            int start = endMinusRecordMax - commentLength;
            if (buf.getInt(start) == ZIP_EOCD_REC_SIG &&
                    getUnsignedInt16(buf, start + ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET) == commentLength) {
                return start;
            }
        }
        return -1;
    }

}
