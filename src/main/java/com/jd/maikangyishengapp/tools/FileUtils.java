/*
 * Reads and writes files under the external storage root; both methods build the same
 * root/dir/fileName path, so HttpDownloader's existence check and its write refer to one file.
 */
package com.jd.maikangyishengapp.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡上的文件：目录 dir 下的文件 fileName 位于 SD卡根目录/dir/fileName
 */
public class FileUtils {

    /**
     * Resolved when the instance is created.
     */
    private final String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName, String dir) {
        return new File(SDPATH + dir + "/" + fileName).exists();
    }

    /**
     * 将输入流写入SD卡上的文件，失败返回 null
     */
    public File write2SDFromInput(String dir, String fileName, InputStream input) {
        File file = new File(SDPATH + dir + "/" + fileName);
        OutputStream output = null;
        try {
            // Creates missing parent folders; if that fails, opening the stream throws and the
            // method returns null.
            file.getParentFile().mkdirs();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int n;
            // The input stream is left open; closing it is the caller's job.
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partly written file so a later isFileExist does not report it as
            // present.
            file.delete();
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
