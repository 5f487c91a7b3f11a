/*
 * Holds one hall contest state: a state code, a ranking, red and blue scores, and a link type with
 * its parameter. The fields are set and read as given, and no method relates them.
 */
package com.pelvotec.cn.message;

public class HallWarModel {

    private int state;
    /**
     * The ranking is a string, while red and blue are ints; parse it before comparing it
     * numerically.
     */
    private String ranking;
    /**
     * Red and blue are independent ints, and no total or winner is derived here.
     */
    private int red;
    private int blue;
    /**
     * An int type that goes with parameter below; no check ties the two together.
     */
    private int urlType;
    private String parameter;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
