package com.lorsaria.photovideolocker.datalayers.model;

/**
 * One file of the vault as shown in the lists. Built from the hidden file itself, so the path is
 * the vault path, not the original one.
 */
public class VaultData {

    private String fileName;

    private String filePath;

    private String queryUri;

    /**
     * May be null when the type cannot be guessed from the file name.
     */
    private String mimeType;

    /**
     * Size in bytes.
     */
    private Long size = 0L;

    /**
     * Extension without the dot, "" when the name has none.
     */
    private String extension;

    /**
     * Last-modified time as "yyyy-MM-dd HH:mm:ss", so string order is time order.
     */
    private String createdAt;

    /**
     * The part of the MIME type before '/', e.g. "image".
     */
    private String type;

    private boolean checked;

    public VaultData() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
