/*
 * Carries a file URL with an int loading state and a long progress value, both 0 until set;
 * accessors store and return them unchanged, with no range check.
 */
package com.jallatec.hdxw.entities;

public class LoadingInfo {
    private String fileurl;
    private int loadingState;
    private long progress;

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
