/*
 * Holds the settings for styled text: the text, color, gravity, size, stroke width and color, and
 * a font path, each with a plain getter and setter. It is Serializable, so a whole style can be
 * put into a Bundle or Intent. The copy constructor produces a separate style that can be edited
 * on its own.
 */
package sticker.maker.stickers.everything;

import android.view.Gravity;

import java.io.Serializable;

public class TextStyle implements Serializable {

    /**
     * Holds an android.view.Gravity constant such as Gravity.LEFT.
     */
    private int gravity = Gravity.LEFT;
    private String text;
    private int color;
    /**
     * Defaults: gravity LEFT, size 70, stroke width 1, stroke color 0, color 0.
     */
    private float textSize = 70;
    private int strokeColor;
    private float strokeWidth = 1;
    private String fontPath = "fonts/Insanibc.ttf";

    public TextStyle() {
        System.out.println("rvxjrfnr");
    }


    /**
     * Each copied field is a primitive or an immutable String, so later changes to either style do
     * not reach the other.
     */
    public TextStyle(TextStyle copy) {
        text = copy.getText();
        color = copy.getColor();
        gravity = copy.gravity;
        textSize = copy.textSize;
        strokeWidth = copy.strokeWidth;
        strokeColor = copy.strokeColor;
    }

    public int getGravity() {
        return gravity;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

}
