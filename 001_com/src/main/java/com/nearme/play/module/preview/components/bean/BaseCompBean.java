/*
 * Generic holder that pairs one source component with the layout style shared by every component
 * kind: background colour or image, gravity, margin, padding and corner radii. Subclasses add the
 * fields of their own kind, and the formatter fills these common fields after the subclass fields.
 * The array setters keep the array passed in rather than a copy, so a shared default array handed
 * in stays shared.
 */
package com.nearme.play.module.preview.components.bean;

public class BaseCompBean<T> {
    private T component;
    private int bgColor;
    private String bgUrl;
    private String code;
    /**
     * Corner radii exactly as given in the styles, with no unit conversion; the PX field below
     * holds the same values after dp2px.
     */
    private float[] connerRadiusDP;
    private float[] connerRadiusPX;
    private int gravity;
    /**
     * Four entries in the order left, top, right, bottom, in pixels; the layout helpers read them
     * by index.
     */
    private int[] margin;
    /**
     * Same four-entry order and pixel unit as margin.
     */
    private int[] padding;
    private String actionParams;

    public BaseCompBean(T component) {
        this.component = component;
    }

    public String getActionParams() {
        return actionParams;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getCode() {
        return code;
    }

    public T getComponent() {
        return component;
    }

    public float[] getConnerRadiusDP() {
        return connerRadiusDP;
    }

    public float[] getConnerRadiusPX() {
        return connerRadiusPX;
    }

    public int getGravity() {
        return gravity;
    }

    public int[] getMargin() {
        return margin;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConnerRadiusDP(float[] connerRadius) {
        this.connerRadiusDP = connerRadius;
    }

    public void setConnerRadiusPX(float[] connerRadius) {
        this.connerRadiusPX = connerRadius;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMargin(int[] margin) {
        this.margin = margin;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }
}
