/*
 * Deletes stale entries from the list CoreFileUtils.getCacheTempFileList returns for a cache
 * folder. A directory is deleted only when its name starts with "core_". A file is deleted only
 * when its extension is in the given list. In both cases the entry must be at least limit minutes
 * old by last-modified time. Each deleted path is reported to the optional listener. Bad arguments
 * come back as a returned InvalidParameterException rather than being thrown; success returns
 * null.
 */
package com.nearme.instant.game;

import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.game.utils.FileUtils;

import java.io.File;
import java.security.InvalidParameterException;

class RemoveCacheTempFileTask {
    private InstantGameRuntime.CheckFileAvailabilityListener mListener = null;

    public RemoveCacheTempFileTask() {
    }

	/**
	 * Exact, case-sensitive comparison; list entries must be written without the dot, such as
	 * "tmp".
	 */
	private boolean _compareExtensionName(String extensions[], String fileExtension){
		for(String extensionItem:extensions){
			if(fileExtension.equals(extensionItem)){
				return true;
			}
		}
		return false;
	}
	/**
	 * True means "too recent, keep it". limit is in minutes; for example, 30 becomes 1,800,000 ms.
	 */
	private boolean _compareKeepTime(File file, long limit){
        long modifyTime = file.lastModified();
        if(System.currentTimeMillis() - modifyTime < limit * 60 * 1000){
        	return true;
        }
        
		return false;
	}
	private String _getExtensionName(String filePath){
		if(TextUtils.isEmpty(filePath)){
    		return null;
    	}
    	// The extension is the text after the last dot of the whole path: "/a/b.tmp" gives "tmp".
    	// A path with no dot gives null, and such files are skipped.
    	int index = filePath.lastIndexOf(".");
    	if(index < 0){
    		return null;
    	}
    	
    	return filePath.substring(index + 1);
	}
	private void _removeFile(File file
					, String fileExtensionString[]
					, long limit){
		String fileExtension = _getExtensionName(file.getAbsolutePath());
    	if(TextUtils.isEmpty(fileExtension)){
    		return;
    	}	
		if(_compareExtensionName(fileExtensionString, fileExtension) == false){
			return;
		}
		if(_compareKeepTime(file, limit)){
			return;
		}
		FileUtils.deleteFile(file.getAbsolutePath());
		if(mListener != null){
    		mListener.onCheckProgress(file.getAbsolutePath());
    	}
	}
	private void _removeFolder(File file
							, long limit){
		// indexOf equal to 0 means the name begins with "core_"; other directories are never
		// touched.
		if(file.getName().indexOf("core_") != 0){
			return;
		}
		if(_compareKeepTime(file, limit)){
			return;
		}
		FileUtils.deleteFile(file.getAbsolutePath());
		if(mListener != null){
    		mListener.onCheckProgress(file.getAbsolutePath());
    	}
	}
    public void setRemoveListener(InstantGameRuntime.CheckFileAvailabilityListener listener){
    	this.mListener = listener;
    }
    /**
     * fileExtensionString 文件后缀名称
     * limit 保留多长时间（分钟）
     */
    public Exception removeCacheTempFile(File cacheTempFolder
    						, final String fileExtensionString[]
    						, final long limit){
    	// Both checks run before listing, so no file is touched when an argument is invalid.
    	if(fileExtensionString == null 
			|| fileExtensionString.length <= 0){
    		return new InvalidParameterException("missing options: "
                        + "KEY_CHECK_FILE_EXTENSION_NAME_ARRAY");
    	}
    	if(limit <= 0){
    		return new InvalidParameterException("missing options: "
                        + "KEY_CHECK_FILE_KEEP_TIME");
    	}
    	String files[] = CoreFileUtils.getCacheTempFileList(cacheTempFolder);
    	if(files == null || files.length <= 0){
    		return null;
    	}
    	for(String filePath:files){
    		File file=new File(filePath);
    		if(file.isDirectory()){
    			_removeFolder(file, limit);
    		}else{
    			_removeFile(file, fileExtensionString, limit);
    		}
    		
    	}
    	return null;
	}
}
