package com.dorraro.saver.video.downloader.direct.message.Model;

import java.io.Serializable;

/**
 * One status or saved file. Serializable, since the whole list travels in the viewer's intent.
 */
public class PhotosData implements Serializable {

    private String filename;
    private String filepath;
    private boolean download;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
