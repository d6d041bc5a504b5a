package com.nearme.instant.game.screenrecord;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.nearme.instant.game.JNI;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.elrarix.lib.ElrarixHelper;
import org.elrarix.lib.ElrarixRenderer;

public class ScreenCapture {

    private static final String TAG = "ScreenCapture";

    /**
     * Status codes passed to the native capture callback; only the success code is sent by the
     * code here.
     */
    public static int _SCREEN_CAPTURE_SUCCESS = 0;
    public static int _SCREEN_CAPTURE_IN_PROGRESS = 1;
    public static int _SCREEN_CAPTURE_NOT_SUPPORT = 2;

    /**
     * Indices into pboBuffers: ONE_INDEX is the buffer the next read goes into and NEXT_INDEX the
     * one mapped and copied out; they always hold 0 and 1 in some order.
     */
    private int ONE_INDEX = 0;
    private int NEXT_INDEX = 1;

    /**
     * The completion paths reset syncTaskExisting after a synchronous capture and clear
     * mCurrentProcess on the GL thread after an asynchronous one.
     */
    private static boolean syncTaskExisting = false;
    private static ScreenCapture mCurrentProcess = null;

    private int[] pboBuffers = null;
    /**
     * False until an asynchronous call has primed the first buffer; reset whenever the buffers are
     * deleted.
     */
    private boolean bInit = false;

    private int xCaptureOffset = 0;
    private int yCaptureOffset = 0;
    private int captureWidth = 0;
    private int captureHeight = 0;
    private int captureDestWidth = 0;
    private int captureDestHeight = 0;
    private String captureFileType = "png";
    private float captureQuality = 1.0f;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    /**
     * Swapping the indices after unbinding makes the buffer just read into become the one mapped
     * next.
     */
    private void unBindPBO()
    {
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        ONE_INDEX = (ONE_INDEX + 1) % 2;
        NEXT_INDEX = (NEXT_INDEX + 1) % 2;
    }

    public static boolean isSyncTaskExisting() {
        return syncTaskExisting;
    }

    public static void setSyncTaskExisting(boolean exist) {
        syncTaskExisting = exist;
    }

    public static boolean isDeviceSupportScreenCapture() {
        return true;
    }

    public static ScreenCapture getCurrentProcess() {
        return mCurrentProcess;
    }

    public static void setCurrentProcess(ScreenCapture currentProcess) {
        mCurrentProcess = currentProcess;
    }

    public void ProcessScreenCapture(){
        XGameLogger.d(TAG, "ProcessScreenCapture");
        ProcessScreenCapture(false);
    }

    public void deletePBOBuffers() {
        if (pboBuffers != null) {
            GLES20.glDeleteBuffers(2, pboBuffers, 0);
            pboBuffers = null;
        }
        // Resetting the indices and bInit makes the next capture allocate fresh buffers and, in
        // asynchronous mode, prime them again.
        ONE_INDEX = 0;
        NEXT_INDEX = 1;
        bInit = false;
    }

    public void initPBOBuffers(int width, int height) {
        pboBuffers = new int[2];
        // Four bytes per RGBA pixel, e.g. 720 x 1280 gives 3,686,400 bytes for each of the two
        // buffers, allocated with no initial data.
        int pixelCount = width * 4 * height;
        GLES20.glGenBuffers(2, pboBuffers, 0);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboBuffers[ONE_INDEX]);
        GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pixelCount, null, GLES30.GL_STREAM_READ);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboBuffers[NEXT_INDEX]);
        GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pixelCount, null, GLES30.GL_STREAM_READ);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    public void setScreenCaptureParameters(int xOffset, int yOffset, int intWidth, int intHeight,int intDestWidth, int intDestHeight,
                                           String strECaptureFileType, float intECaptureQuality) {
        ElrarixRenderer renderer = ElrarixHelper.getElrarixActivity().getRenderer();
        mScreenWidth = renderer.getScreenWidth();
        mScreenHeight = renderer.getScreenHeight();

        xCaptureOffset = xOffset;
        yCaptureOffset = yOffset;

        captureWidth = intWidth;
        captureHeight = intHeight;


        captureDestWidth = intDestWidth;
        captureDestHeight = intDestHeight;

        captureFileType = strECaptureFileType;
        captureQuality = intECaptureQuality;

        // A rectangle that does not fit the screen falls back to the whole screen; on a 1080-wide
        // screen, xOffset 900 with width 300 ends at 1200 and falls back. The destination size is
        // kept as given.
        if(xOffset >= mScreenWidth || yOffset >= mScreenHeight ||
                xOffset +intWidth > mScreenWidth || yOffset + intHeight > mScreenHeight){
            xCaptureOffset = 0;
            yCaptureOffset = 0;
            captureWidth = mScreenWidth;
            captureHeight = mScreenHeight;
        }
    }

    public String ProcessScreenCapture(final boolean sync) {
        XGameLogger.d(TAG, "ProcessScreenCapture sync " + sync);

        if(pboBuffers == null) {
            initPBOBuffers(captureWidth, captureHeight);
        }

        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboBuffers[ONE_INDEX]);
        // The top-based offset becomes GL's bottom-up row: screen height 1920, yOffset 100 and
        // height 400 read rows starting at 1420.
        ElrarixRenderer.readPixelInCpp(xCaptureOffset, mScreenHeight - yCaptureOffset - captureHeight, captureWidth, captureHeight);

        // An asynchronous first call stops after starting the read into ONE_INDEX, so that data is
        // mapped on the following call; a synchronous call skips this wait.
        if( !bInit ){
            //第一次只是初始化一下
            if (!sync) {
                bInit = true;
                unBindPBO();
                return "";
            }
        }

        // Swapping at once makes NEXT_INDEX name the buffer this same call just read into.
        if(sync)
        {
	        unBindPBO();
        }

        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboBuffers[NEXT_INDEX]);
        // Mapping for read waits for the pending read into this buffer; if it returns null the
        // byte array stays all zeros.
        ByteBuffer byteBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, captureWidth * captureHeight * 4, GLES30.GL_MAP_READ_BIT);

        int pixelCount = captureWidth * captureHeight * 4;
        byte[] pixelBytes = new byte[pixelCount];
        if(byteBuffer != null){
            byteBuffer.get(pixelBytes);
        }

        // Zero when the capture width or height is zero; that branch only unmaps and swaps.
        if (pixelCount > 0) {

            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);

            unBindPBO();
            // Freeing the buffers here also resets bInit, so every asynchronous capture needs two
            // calls.
            deletePBOBuffers();

            // A new single-thread pool per capture; shutdown right after submit still lets the
            // task run to completion.
            final ExecutorService executor = Executors.newFixedThreadPool(1);
            Future<String> future = executor.submit(() -> {
                XGameLogger.d(TAG, "current thread id = " + Thread.currentThread().getId());
                int[] mPixelData = new int[captureWidth * captureHeight];

                // RGBA字节转换为ARGB像素，并上下翻转
                int idx = 0;
                // Row y is written to bitmap row captureHeight-1-y, and bytes R=0x11, G=0x22,
                // B=0x33, A=0xFF pack to 0xFF112233.
                for (int y = 0; y < captureHeight; y++) {
                    for (int x = 0; x < captureWidth; x++) {
                        byte R = pixelBytes[idx];
                        byte G = pixelBytes[idx+1];
                        byte B = pixelBytes[idx+2];
                        byte A = pixelBytes[idx+3];
                        int h = captureHeight - 1 -y;
                        int w = x;
                        mPixelData[h * captureWidth + w] = ((R & 0xFF) << 16) | ((G & 0xFF) << 8) | (B & 0xFF) | ((A & 0xFF) << 24);
                        idx+=4;
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap( mPixelData, captureWidth, captureHeight, Bitmap.Config.ARGB_8888 );

                long captureArea = (long) captureDestWidth * captureDestHeight;
                XGameLogger.d(TAG,"captureArea " + captureArea);
                // Output sizes over five million pixels fall back to the captured size, e.g. 3000
                // x 2000 = 6,000,000; the fields are overwritten, so the fallback stays for later
                // captures.
                if(captureArea > 5 * 1000 * 1000)
                {
                    //如果宽高过大，采用原始宽高
                    captureDestWidth = captureWidth;
                    captureDestHeight = captureHeight;
                }

                XGameLogger.d(TAG,"captureDestWidth: " + captureDestWidth + "captureDestHeight: " + captureDestHeight);

                Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, captureDestWidth, captureDestHeight, true);

                String destFileSuffix = captureFileType.equals("jpg") ? ".jpg" : ".png";
                final String userPngFile = "qgfile://tmp/" + System.currentTimeMillis() + destFileSuffix;
                String destScreenCaptureFile = JNI.getFileFullPathData(userPngFile);

                File file = new File(destScreenCaptureFile);

                // now write it
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // Any type other than "jpg" gives PNG; quality 0.8 becomes 80, a value PNG
                        // output ignores.
                        destBitmap.compress(captureFileType.equals("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                                (int)(captureQuality * 100), fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    XGameLogger.d(TAG, "screen capture success" + destScreenCaptureFile);

                    // The callback gets the unscaled, flipped ARGB array, not the scaled bitmap,
                    // and runs on the GL thread.
                    if (!sync) {
                        ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                XGameLogger.d(TAG, "set value of bCanScreenCapture");
                                ScreenCapture.setCurrentProcess(null);
                                JNI._screenCaptureCallback(ScreenCapture._SCREEN_CAPTURE_SUCCESS, userPngFile, mPixelData);
                            }
                        });
                    }

                    return userPngFile;

                } catch (Exception e) {
                    // On failure an asynchronous capture only clears the current-process slot and
                    // sends no callback; a synchronous one returns an empty path.
                    if (!sync) {
                        ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                ScreenCapture.setCurrentProcess(null);
                            }
                        });
                    }

                    XGameLogger.e(TAG, e.toString());
                    return "";
                }
            });
            executor.shutdown();

            // Synchronous callers block until the file is written; an exception from the task or
            // an interrupt leaves the result empty.
            if(sync){
                String userPngFile = "";
                try {
                    userPngFile = future.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                setSyncTaskExisting(false);
                return userPngFile;
            }
        }
        else{
            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            unBindPBO();
        }
        // Asynchronous calls, including the priming one, return an empty string; their result
        // arrives through the callback.
        return "";
    }
}
