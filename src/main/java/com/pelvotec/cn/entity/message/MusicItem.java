/*
 * Describes one music track: where to fetch it, its name and author, an id, an MD5 checksum string
 * and a size.
 */
package com.pelvotec.cn.entity.message;

public class MusicItem {

    private String url;
    private String name;
    private String author;
    private String id;
    /**
     * fileMd5 is stored as given; this class neither computes it nor compares it.
     */
    private String fileMd5;
    /**
     * size is a String rather than a number, so a caller must parse it before doing arithmetic
     * with it.
     */
    private String size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
