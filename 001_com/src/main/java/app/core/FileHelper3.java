/*
 * Thin instance wrappers over java.io.File; a null File or path throws NullPointerException.
 */
package app.core;

import java.io.File;

// 文件存在检查工具类
public class FileHelper3 {
    // 检查文件或目录是否存在
    public boolean exists(File f) {
        return f.exists();
    }

    // 字符串路径转换为File对象
    public File toFile(String path) {
        return new File(path);
    }

    // 获取文件长度
    public long getFileLength(File f) {
        return f.length();
    }
}
