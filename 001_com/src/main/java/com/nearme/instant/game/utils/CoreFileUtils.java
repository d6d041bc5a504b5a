/*
 * Provides filesystem checks for unpacked resource directories: symlink detection through
 * Os.readlink, recursive and one-level directory listings, a hash check of a manifest file's
 * content, and an existence check for a JSON list of required files. The check methods return an
 * Exception instead of throwing it, with null meaning the check passed. The listing helpers append
 * to caller-supplied lists, and the cache and core helpers turn those lists into arrays.
 */
package com.nearme.instant.game.utils;

import com.nearme.instant.minigame.game.utils.DeviceUtil;
import android.system.Os;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreFileUtils {
    private final static String TAG = "CoreFileUtils";
    public final static String JSON_NAME = "manifest.json";

    /**
     * Returns the link target, or null when the path is empty or readlink throws, which covers
     * paths that are not links.
     */
    private static String _readlink(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        String ret = null;
        try{
            ret = Os.readlink(path);
        }catch(Exception e){
            // not a symlink or not readable
        }
        return ret;
    }

    public static boolean isSymlink(File file){
        if(file == null){
            return false;
        }
        String ret = _readlink(file.getAbsolutePath());
        return !TextUtils.isEmpty(ret);
    }

    /**
     * Returns true when any regular file found under any directory in pathArray is a link whose
     * target string equals linkPath exactly. An empty linkPath counts as a match, and a null list
     * counts as no match.
     */
    public static boolean checkSymlink(String linkPath,ArrayList<String> pathArray){
        if(TextUtils.isEmpty(linkPath)){
            return true;
        }
        if(pathArray == null){
            return false;
        }
        boolean ret = false;
        ArrayList<String> tempArray = new ArrayList<>();
        for(String path:pathArray){
            getCurrentPathAllSubFile(path,tempArray,true);
            if(tempArray.size() <= 0){
                continue;
            }
            // Only entries added by getCurrentPathAllSubFile are compared. Because isFile and
            // exists follow links, a link to a directory or to a missing target is never matched.
            for(String subFilePath:tempArray){
                File file = new File(subFilePath);
                if(file.exists() && isSymlink(file)){
                    if(linkPath.equals(_readlink(subFilePath))){
                        ret = true;
                        break;
                    }
                }
            }
            if(ret){
                break;
            }
        }
        return ret;
    }

    /**
     * Appends file paths without clearing the list. listFiles returns null for a non-directory or
     * unreadable path, which quietly ends that branch. Subdirectories are descended into only when
     * recursive is true.
     */
    public static void getCurrentPathAllSubFile(String path,ArrayList<String> pathArray,boolean recursive){
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(pathArray == null){
            return;
        }
        File f = new File(path);
        File[] files = f.listFiles();
        if(files == null){
            return;
        }
        for(File file:files){
            if(file.isFile()){
                pathArray.add(file.getPath());
            }
            if(recursive && file.isDirectory()){
                getCurrentPathAllSubFile(file.getPath(), pathArray,recursive);
            }
        }

    }

    /**
     * Adds only the immediate subdirectories of path, one level deep.
     */
    public static void getCurrentPathAllSubDir(String path,ArrayList<String> pathArray){
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(pathArray == null){
            return;
        }
        File f = new File(path);
        File[] files = f.listFiles();
        if(files == null){
            return;
        }
        for(File file:files){
            if(file.isDirectory()){
                pathArray.add(file.getPath());
            }
        }

    }

    /**
     * Runs its checks in order: the path is given and present, the content is non-empty, then the
     * hash matches. An empty file therefore fails even when no hash is supplied. The
     * FileUtils.getStringMD5 value of the content must equal hash exactly, so case matters.
     */
    public static Exception checkDetailJsonHash(String hash, String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return new FileNotFoundException(JSON_NAME+": Path does not exist");
        }

        if(!new File(filePath).exists()){
            return new FileNotFoundException(JSON_NAME+": Path does not exist");
        }

        String fileContent = FileUtils.readStringFromFile(filePath);

        if(TextUtils.isEmpty(fileContent)){
            return new IOException(JSON_NAME+": Content is empty");
        }

        if(TextUtils.isEmpty(hash)){
            //如果hashStr为空，说明不包含manifest.jsonHash，不做校验
            return null;
        }

        String fileHash = FileUtils.getStringMD5(fileContent);

        if(TextUtils.isEmpty(fileHash) || !fileHash.equals(hash)){
            return new IOException(JSON_NAME+": Hash error");
        }

        return null;
    }

    /**
     * Resolves each entry against parentPath and stops at the first one that is missing. A .zip
     * entry is checked under its name without the extension, and only when that name contains
     * DeviceUtil.getCpuAbi(). For example, lib.arm64-v8a.zip checks parentPath/lib.arm64-v8a when
     * that call returns arm64-v8a, and is skipped otherwise.
     */
    public static Exception checkFileList(JSONArray pathArray, String parentPath){
        if(TextUtils.isEmpty(parentPath)){
            return new NullPointerException("parentPath is null");
        }
        if(pathArray == null){
            return new NullPointerException("pathArray is null");
        }
        boolean existAllFile = true;
        IOException ioException = null;
        try{
            for(int i=0;i<pathArray.length();i++){
                String currentPath = pathArray.getString(i);
                //判断是否是.zip文件
                if(currentPath.toLowerCase(Locale.US).endsWith(".zip")){
                    //去掉.zip (eg: weixin.x86.zip -> weixin.x86)
                    currentPath = currentPath.substring(0, currentPath.length() - 4);
                    //判断是否包含ABI (eg: weixin.x86)；不包含当前ABI的不做校验
                    if(!currentPath.contains(DeviceUtil.getCpuAbi())){
                        currentPath = null;
                    }
                }
                if(!TextUtils.isEmpty(currentPath)){
                    File temp = new File(parentPath,currentPath);
                    if(!temp.exists()){
                        existAllFile = false;
                        ioException = new IOException(String.format(Locale.US,"%s not exists",temp.getAbsolutePath()));
                        break;
                    }
                }
            }
        }catch (JSONException e){
            // A malformed array is reported without deleting anything.
            return e;
        }
        if(!existAllFile){
            // Any missing file causes the whole parentPath to be handed to FileUtils.deleteFile.
            FileUtils.deleteFile(parentPath);
        }
        return ioException;

    }

    /**
     * Lists the cache directory one level deep, directories first and then files. For example, 2
     * subdirectories and 3 files give 5 entries, with directories at 0–1 and files at 2–4. An
     * empty directory returns null.
     */
    public static String[] getCacheTempFileList(File launcherCacheDir){
        if(launcherCacheDir == null){
            return null;
        }

        ArrayList<String> tempDirArray = new ArrayList<>();
        ArrayList<String> tempFileArray = new ArrayList<>();
        getCurrentPathAllSubDir(launcherCacheDir.getAbsolutePath(),tempDirArray);
        getCurrentPathAllSubFile(launcherCacheDir.getAbsolutePath(),tempFileArray,false);
        if(tempFileArray.size() <= 0 && tempDirArray.size() <= 0){
            return null;
        }
        String[] dirArray = tempDirArray.toArray(new String[tempDirArray.size()]);
        String[] fileArray = tempFileArray.toArray(new String[tempFileArray.size()]);
        String[] cacheFileArray = new String[tempFileArray.size() + tempDirArray.size()];
        if(dirArray.length > 0){
            System.arraycopy(dirArray,0,cacheFileArray,0,dirArray.length);
        }
        if(fileArray.length > 0){
            System.arraycopy(fileArray,0,cacheFileArray,dirArray.length,fileArray.length);
        }
        return cacheFileArray;
    }

    /**
     * Returns the immediate subdirectories, or an empty array when there are none; null is
     * returned only for a null argument.
     */
    public static String[] getCoreDirList(File coreDir){
        if(coreDir == null){
            return null;
        }
        ArrayList<String> tempDirArray = new ArrayList<>();
        getCurrentPathAllSubDir(coreDir.getAbsolutePath(),tempDirArray);
        return tempDirArray.toArray(new String[tempDirArray.size()]);
    }
}
