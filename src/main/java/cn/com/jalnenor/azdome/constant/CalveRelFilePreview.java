/*
 * Mutable holder built with no arguments. Both fields stay null until their setters are called.
 */
package cn.com.jalnenor.azdome.constant;

/**
 * A local photo as the photo viewer shows it.
 */
public class CalveRelFilePreview {

    private String filePath;
    private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
