/*
 * Copies an image file into the shared photo collection and reports through JNI whether the copy
 * worked. saveToAlbum first checks that the file decodes as an image. Below API level Q it copies
 * the file into the public DCIM directory with _copyFile and broadcasts a media scan; from Q on it
 * creates an entry through FileUtils and copies into that Uri. Every path, including a non-image
 * or a caught exception, ends in one onSaveImageComplete call with the result.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.nearme.instant.game.JNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.elrarix.lib.ElrarixHelper;

public class SaveImageToAlbumUtil {

    /**
     * Streams fromFile to toFile in 5 KB chunks and overwrites any existing target; it returns
     * true on completion and otherwise throws IOException, so it never returns false.
     */
    public static boolean _copyFile(File fromFile, File toFile) throws IOException {

        // 要复制的源文件
        FileInputStream ins = new FileInputStream(fromFile);
        // The source is opened before the try, so if opening fails, no output file is created and
        // the exception propagates.
        BufferedInputStream bis = new BufferedInputStream(ins);

        FileOutputStream outs = null;
        BufferedOutputStream bos = null;
        try {
            // 新建文件输出流并对它进行缓冲
            outs = new FileOutputStream(toFile);
            bos = new BufferedOutputStream(outs);

            // 开始读取数据
            byte[] b = new byte[5 * 1024];// 每次读5K
            int len;

            while ((len = bis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            // 内部数据刷新
            bos.flush();
        } finally {
            // 将内存资源释放
            try {
                // The outputs close in the inner finally, so they are closed even when closing an
                // input throws.
                bis.close();
                ins.close();
            } finally {
                if (bos != null) {
                    bos.close();
                }
                if (outs != null) {
                    outs.close();
                }
            }
        }
        return true;
    }

    // 判断是不是图片
    private static boolean _isImageFile(String photoPath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, not the pixels; a file that cannot be decoded leaves outWidth
        // at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        if (options.outWidth == -1) {
            return false;
        } else{
            return true;
        }
    }

    public static  void  saveToAlbum(Context context, String fromFile){
        boolean result = false;

        boolean isImage = _isImageFile(fromFile);

        if(isImage){
            File originalFile = new File(fromFile);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                String imageFileName = originalFile.getName();
                // Keeps the source file name, so a DCIM file with the same name is overwritten.
                String toFile = file.getAbsolutePath()  + "/" + imageFileName;

                File dst = new File(toFile);
                // If DCIM is missing and cannot be created, nothing is copied and result stays
                // false.
                if (file.exists() || file.mkdirs()) {
                    try {
                        if(_copyFile(originalFile, dst)){
                            result = true;

                            // 扫描图库，让新图片在图库中可见
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.fromFile(dst));
                            // The scan broadcast is sent from the current activity, not from the
                            // context passed in.
                            Activity activity = ElrarixHelper.getActivity();
                            activity.sendBroadcast(intent);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else{
                try {
                    String image_name = originalFile.getName();
                    // Takes the text after the last dot, e.g. "shot.png" gives "png"; a name with
                    // no dot gives the whole name.
                    String image_type = image_name.substring(image_name.lastIndexOf(".") + 1);

                    XGameLogger.d("SaveImageToAlbumUtil", " fromFile = " + fromFile + " image name  = " + image_name + " iamge type = " + image_type);

                    Uri destUri =  com.nearme.play.utils.FileUtils.insertImageFileByMediaStore(context, image_name,image_type);

                    com.nearme.play.utils.FileUtils.copyFile(context, originalFile.getPath(), destUri);

                    // Reached only when both FileUtils calls return without throwing.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JNI.onSaveImageComplete(result);
    }

}
