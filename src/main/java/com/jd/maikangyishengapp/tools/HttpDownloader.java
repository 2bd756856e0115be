/*
 * Downloads a URL into external storage via FileUtils, skipping the download when the target file
 * already exists.
 */
package com.jd.maikangyishengapp.tools;

import com.jd.maikangyishengapp.net.HttpGetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：地址经由 HttpGetUtil.url 指向设置的服务器
 */
public class HttpDownloader {

    /**
     * 下载文件到SD卡的 dir 目录
     *
     * @return -1：下载失败；0：下载成功；1：文件已存在
     */
    public int downloadFiles(String urlStr, String dir, String fileName) {
        FileUtils fileUtils = new FileUtils();
        // Any existing file counts as done, whatever its size or contents.
        if (fileUtils.isFileExist(fileName, dir)) {
            return 1;
        }
        InputStream input = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpGetUtil.url(urlStr)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // For an error status HttpURLConnection throws here, so the method returns -1.
            input = conn.getInputStream();
            File file = fileUtils.write2SDFromInput(dir, fileName, input);
            // null means the write failed; FileUtils has already removed the partial file.
            if (file == null) {
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                // The input is closed here because write2SDFromInput leaves it open.
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
