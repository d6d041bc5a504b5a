/*
 * Wraps a source stream and copies every chunk the caller reads into connected piped streams. A
 * consumer callback, scheduled on an executor when the wrapper is built, reads those pipes in
 * parallel. When the source hits end of stream or the wrapper is closed, the pipe write ends are
 * closed, which lets the consumer's read loop finish. The consumer therefore sees exactly the
 * bytes the caller read, and no more. The single-byte read goes through read(byte[]) into the
 * subclass's read(byte[], int, int).
 */
package com.baidu.swan.apps.core.streamload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持流转发的流（不支持 mark/reset）
 */
public class SharedInputStream extends InputStream {

    public static final int EOF = -1;

    /**
     * Lazily allocated one-byte buffer reused by every single-byte read on this instance.
     */
    private byte[] mByte = null;

    /**
     * 获取 SharedInputStream 实例，并添加一个 pipeline 用于从源输入流中复制一份输出
     *
     * @param source 源输入流
     * @param pipe 输出回调
     */
    public static InputStream get(InputStream source, TypedCallback<InputStream> pipe) {
        return new InputStreamImpl(source, pipe);
    }

    /**
     * 异步回调方法
     */
    public void onAsyncExecute(@NonNull Runnable runnable, @NonNull String key) {
        // Hands the runnable to ExecutorUtilsExt under the given key; InputStreamImpl passes its
        // own toString as the key.
        ExecutorUtilsExt.postOnSerial(runnable, key);
    }

    /**
     * 实现 InputStream 抽象方法
     */
    @Override
    public int read() throws IOException {
        if (mByte == null) {
            // byte只需分配1个内存（Byte类型内存空间是1字节）
            mByte = new byte[1];
        }
        // Masking with 0xff turns a signed byte such as -1 into 255, so real data is never
        // mistaken for EOF.
        return read(mByte) == 1 ? (mByte[0] & 0xff) : EOF;
    }

    /**
     * Pairs a connected pipe with a consumer: transfer writes into mSink and the consumer reads
     * from mSource. A PipedOutputStream write blocks while the pipe buffer is full, so the
     * caller's reads only advance while the consumer keeps draining.
     */
    public static final class StreamPipeLine implements Runnable {
        final transient PipedInputStream mSource;
        final transient PipedOutputStream mSink;
        final transient TypedCallback<InputStream> mConsumer;

        public StreamPipeLine(@NonNull TypedCallback<InputStream> consumer) {
            this.mConsumer = consumer;
            this.mSource = new PipedInputStream();
            this.mSink = new PipedOutputStream();

            try {
                // A connect failure is rethrown unchecked, so the wrapper's constructor fails
                // instead of returning a stream with a broken pipe.
                this.mSource.connect(mSink);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * 异步回调
         */
        @Override
        public void run() {
            try {
                // The consumer normally reads mSource until end of stream, which comes only after
                // the sink is closed by transfer at EOF or by close().
                mConsumer.onCallback(mSource);
            } finally {
                SwanAppFileUtils.closeSafely(mSink);
                // 如果输入pipe.fine执行后未被读取，可能会有额外的数据保存在输出流的链路中占用内存
                SwanAppFileUtils.closeSafely(mSource);
            }
        }
    }

    /**
     * 包装类 -- 其内部持有的 mSrc
     * 限制：读后必写，确保支持异步特性
     */
    public static class InputStreamImpl extends SharedInputStream {

        protected final InputStream mSrc;

        /**
         * Null when no consumer was given; the wrapper then passes reads straight through.
         */
        @Nullable
        private List<StreamPipeLine> mPipeLineList;

        /**
         * @param src 原始输入流
         * @param fine 管线，在本类中，管线需要及时地回调
         */
        public InputStreamImpl(InputStream src, TypedCallback<InputStream> fine) {
            this.mSrc = src;

            // With a null consumer no pipe or background task is created.
            if (fine != null) {
                this.mPipeLineList = new ArrayList<>(1);
                StreamPipeLine pipeLine = new StreamPipeLine(fine);
                this.mPipeLineList.add(pipeLine);

                // start Pipeline
                onAsyncExecute(pipeLine, this.toString());
            }
        }
        /**
         * 资源关闭方法
         */
        @Override
        public void close() throws IOException {
            // Closing the source before the pipes means a caller that stops early hands the
            // consumer a short stream, which the loaders' consumers detect by comparing lengths.
            mSrc.close();
            closePipeLineList();
        }

        public void closePipeLineList() throws IOException {
            if (mPipeLineList == null) {
                return;
            }

            for (StreamPipeLine p : mPipeLineList) {
                p.mSink.close();
            }
        }

        /**
         * 读取方法
         *
         * @param b byte buff
         * @param off buff offset
         * @param len read lengt
         * @return read data length
         * @throws IOException
         */
        @Override
        public int read(final byte[] b, int off, int len) throws IOException {
            // A zero-length request returns 0 without touching the source or the pipes, as the
            // InputStream contract requires.
            if (len == 0) {
                return 0;
            }
            return transfer(b, off, len);
        }

        /**
         * 发送给 pipeline 执行
         */
        public int transfer(final byte[] b, int off, int len) throws IOException {
            // Exactly the bytes the source placed into b[off..off+needRead) are forwarded, so the
            // copy matches what the caller received.
            final int needRead = mSrc.read(b, off, len);
            if (mPipeLineList == null) {
                return needRead;
            }

            // EOF closes every sink, which ends the consumer's read loop with all the data in
            // hand.
            if (needRead == EOF) {
                closePipeLineList();
            } else {
                for (StreamPipeLine pipeLine : mPipeLineList) {
                    pipeLine.mSink.write(b, off, needRead);
                }
            }

            return needRead;
        }
    }
}
