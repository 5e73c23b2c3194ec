package com.ralmetra.wakeupsales.Model;

/**
 * One drawer row: its title, icon resource and badge value (the text "null" hides the badge).
 */
public class Model_NavigationDrawer {
    private String title;
    private int img_resources;
    private String value;

    public Model_NavigationDrawer(String title, int img_resources, String value) {
        this.title = title;
        this.img_resources = img_resources;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getImg_resources() {
        return img_resources;
    }

    public String getValue() {
        return value;
    }
}
