/*
 * Models one row of a key/value list: a label (item), a value, optional links, an icon resource id
 * and three flags for the left, right and refresh icons. Each constructor sets only some of the
 * fields and leaves the rest at Java defaults. Callers pick the constructor that matches what the
 * row shows, then read the values and flags back through the getters.
 */
package com.miretor.dc.bean;

public class SampleKeyValueBean {
    private String item;
    /**
     * No constructor sets key or url, so they are only filled through setKey and setUrl.
     */
    private String key;
    private String value;
    private String url;
    private String webUrl;//key-value-webUrl
    private int img;//资源id
    private boolean isDisplayLeftImg;//展示左边的icon
    private boolean isDisplayRightImg;//展示右边的icon
    private boolean isDisplayUpdateImg;//展示刷新icon

    /**
     * The no-argument form leaves every string null, img at 0 and all three flags false, so every
     * field is then filled through setters.
     */
    public SampleKeyValueBean() {
    }

    //在item中显示的是KeyValue，然后点击跳转url
    public SampleKeyValueBean(String item, String value, String webUrl) {
        this.item = item;
        this.value = value;
        this.webUrl = webUrl;
    }

    /**
     * Sets only item, value and the right-icon flag; webUrl stays null and img stays 0.
     */
    public SampleKeyValueBean(String item, String value, boolean isDisplayRightImg) {
        this.item = item;
        this.value = value;
        this.isDisplayRightImg = isDisplayRightImg;
    }

    /**
     * Works like the three-argument form but also sets the refresh-icon flag, while the left-icon
     * flag stays false.
     */
    public SampleKeyValueBean(String item, String value, boolean isDisplayRightImg,
                              boolean isDisplayUpdateImg) {
        this.item = item;
        this.value = value;
        this.isDisplayRightImg = isDisplayRightImg;
        this.isDisplayUpdateImg = isDisplayUpdateImg;
    }

    /**
     * Sets an icon resource id without the left-icon flag, so img is non-zero while
     * isDisplayLeftImg stays false unless it is set later.
     */
    public SampleKeyValueBean(String item, String value, int img, boolean isDisplayRightImg) {
        this.item = item;
        this.value = value;
        this.img = img;
        this.isDisplayRightImg = isDisplayRightImg;
    }

    public SampleKeyValueBean(String item, String value, int img, boolean isDisplayLeftImg, boolean isDisplayRightImg) {
        this.item = item;
        this.value = value;
        this.img = img;
        this.isDisplayLeftImg = isDisplayLeftImg;
        this.isDisplayRightImg = isDisplayRightImg;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isDisplayLeftImg() {
        return isDisplayLeftImg;
    }

    public void setDisplayLeftImg(boolean displayLeftImg) {
        isDisplayLeftImg = displayLeftImg;
    }

    public boolean isDisplayRightImg() {
        return isDisplayRightImg;
    }

    public void setDisplayRightImg(boolean displayRightImg) {
        isDisplayRightImg = displayRightImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDisplayUpdateImg() {
        return isDisplayUpdateImg;
    }

    public void setDisplayUpdateImg(boolean displayUpdateImg) {
        isDisplayUpdateImg = displayUpdateImg;
    }
}
