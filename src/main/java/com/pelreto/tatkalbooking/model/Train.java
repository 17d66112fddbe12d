/*
 * Plain mutable holder for one tile's data: name and subtitle text, int colour and icon values,
 * and a URL string. Each field stays null or zero until its setter runs.
 */
package com.pelreto.tatkalbooking.model;

public class Train {

    private String name;
    private String subTitle;
    private int color;
    private int icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
