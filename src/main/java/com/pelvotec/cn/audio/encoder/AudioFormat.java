/*
 * Lists the two audio container formats; each pairs a numeric code with the file extension,
 * including its leading dot.
 */
package com.pelvotec.cn.audio.encoder;

public enum AudioFormat {

    AMR(2, ".amr"),
    AAC(1, ".aac");

    private String extension;
    private int code;

    public String getExtension() {
        return extension;
    }

    AudioFormat(int code, String extension) {
        this.code = code;
        this.extension = extension;
    }


    public int getCode() {
        return code;
    }
}
