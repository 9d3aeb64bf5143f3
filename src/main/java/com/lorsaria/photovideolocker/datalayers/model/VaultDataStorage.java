package com.lorsaria.photovideolocker.datalayers.model;

/**
 * A row of the vault table: the hidden file's name and the path it was taken from.
 */
public class VaultDataStorage {

    private int id;

    private String fileName;

    /**
     * Original path of the file before it was hidden. Null when no row was found.
     */
    private String filePath;

    public VaultDataStorage() {
    }

    public void setId(int id) {
        this.id = id;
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

}
