/*
 * Holds one day's weather entry: a day number, an image URL and a temperature text, with string
 * getters that return an empty string instead of null.
 */
package com.mivivel.business.weather;

import app.core.bean.BaseBean;

public class WeatherBean extends BaseBean {

    private int    day;
    private String imgUrl;
    private String temText;

    public WeatherBean() {
    }

    public int getDay() {
        return day;
    }

    /**
     * Callers get "" while the URL is unset, so they need no null check; setImgUrl still stores
     * null as given.
     */
    public String getImgUrl() {
        return imgUrl != null ? imgUrl : "";
    }

    public String getTemText() {
        return temText != null ? temText : "";
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTemText(String temText) {
        this.temText = temText;
    }

    public WeatherBean(int day, String imgUrl, String temText) {
        this.day = day;
        this.imgUrl = imgUrl;
        this.temText = temText;
    }
}
