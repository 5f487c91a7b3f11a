/*
 * Describes a user's standing in a room through four restriction states and an author int. Each
 * restriction is wrapped in its own nested class that holds a single String value. Reading one
 * takes two steps: fetch the wrapper, then its value. Either step can give null until something
 * sets it.
 */
package com.pelvotec.cn.message.room.user;

public class RoomInfo {

    /**
     * Each wrapper field is null until its setter runs, so getIsForbiddenWords().getValue() throws
     * NullPointerException when no wrapper was set.
     */
    private IsForbiddenWords isForbiddenWords;
    private IsForbiddenMic isForbiddenMic;
    /**
     * Primitive int, so an unset author reads 0 rather than null.
     */
    private int author;
    private IsForbiddenRoom isForbiddenRoom;
    private IsForbiddenApp isForbiddenApp;

    public IsForbiddenWords getIsForbiddenWords() {
        return isForbiddenWords;
    }

    public void setIsForbiddenWords(IsForbiddenWords isForbiddenWords) {
        this.isForbiddenWords = isForbiddenWords;
    }

    public IsForbiddenMic getIsForbiddenMic() {
        return isForbiddenMic;
    }

    public void setIsForbiddenMic(IsForbiddenMic isForbiddenMic) {
        this.isForbiddenMic = isForbiddenMic;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public IsForbiddenRoom getIsForbiddenRoom() {
        return isForbiddenRoom;
    }

    public void setIsForbiddenRoom(IsForbiddenRoom isForbiddenRoom) {
        this.isForbiddenRoom = isForbiddenRoom;
    }

    public IsForbiddenApp getIsForbiddenApp() {
        return isForbiddenApp;
    }

    public void setIsForbiddenApp(IsForbiddenApp isForbiddenApp) {
        this.isForbiddenApp = isForbiddenApp;
    }

    /**
     * The four wrapper classes share one shape but are distinct types, so one cannot be passed
     * where another is expected; nothing here limits which Strings value may hold.
     */
    public static class IsForbiddenApp {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class IsForbiddenMic {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class IsForbiddenRoom {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class IsForbiddenWords {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
