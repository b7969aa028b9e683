/*
 * Holds one snake's values as read from resources: three text fields, small integer ratings, a
 * drawable id and the Context used to load that drawable. ListAdapter reads them to draw a row,
 * and ScrollingFragment.newInstance copies them into a Bundle for the detail screen.
 */
package com.dalmeren.christiansimonsen.di;

import android.content.Context;

public class ListItem {
    private String name;
    private String desc;
    private String region;
    private int length;
    private int maxLength;
    private int price;
    private int danger;
    private int venom;
    private int drawable;
    /**
     * ListAdapter takes its Resources from this context to decode the row image.
     */
    private Context context;

    /**
     * Parameters arrive in the order price, maxLength, danger, venom, matching ListFragment's
     * indices 3 to 6 rather than the order of the fields.
     */
    public ListItem(String name, String desc, String region, int price, int maxLength, int danger, int venom, int drawable, Context context){
        this.name = name;
        this.desc = desc;
        this.region = region;
        length = length;
        this.maxLength = maxLength;
        this.price = price;
        this.danger = danger;
        this.venom = venom;
        this.drawable = drawable;
        this.context = context;
    }

    public int getDanger() {
        return danger;
    }

    public int getVenom() {
        return venom;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getLength() {
        return length;
    }

    public Context getContext() {
        return context;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Carried into ScrollingFragment under the key "price".
     */
    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getDesc() { return desc; }

    public String getRegion() { return region; }

}
