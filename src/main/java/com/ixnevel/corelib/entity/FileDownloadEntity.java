package com.ixnevel.corelib.entity;

import java.io.File;

/**
 * One file to download: where it comes from and where it is saved. setFileDownloadInfo works out
 * filePath from the directory and the file name, so callers can check it before downloading.
 */
public class FileDownloadEntity {

    /**
     * Tag of the download, given by the caller.
     */
    public String fileKey;
    public String fileUrl;
    /**
     * Directory the file is saved in.
     */
    public String fileDir;
    public String fileType;
    public String fileName;
    /**
     * fileDir joined with fileName.
     */
    public String filePath;

    /**
     * The file name is the last segment of the url, without any query.
     */
    public void setFileDownloadInfo(String key, String url, String dir) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        setFileDownloadInfo(key, url, dir, dot >= 0 ? name.substring(dot + 1) : "", name);
    }

    public void setFileDownloadInfo(String key, String url, String dir, String type, String name) {
        this.fileKey = key;
        this.fileUrl = url;
        this.fileDir = dir;
        this.fileType = type;
        this.fileName = name;
        this.filePath = new File(dir, name).getPath();
    }

    @Override
    public String toString() {
        return "FileDownloadEntity{" +
                "fileKey='" + fileKey + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
