package sticker.maker.stickers.everything;

import java.io.Serializable;

/**
 * Serializable, so it can travel as an Intent extra or be saved with Java serialization.
 */
public class TextStyle implements Serializable {

    private int maxLines = 3;
    private String text;
    private int color;
    /**
     * Defaults: at most 3 lines, size 70, line spacing 1, stroke width 0, color 0.
     */
    private float textSize = 70;
    private int strokeWidth;
    private float lineSpacing = 1;
    private String fontPath = "fonts/Insanibc.ttf";

    public TextStyle() {
        System.out.println("rvxjrfnr");
    }


    /**
     * fontPath is not copied, so the new style keeps the default font path whatever the source
     * used.
     */
    public TextStyle(TextStyle copy) {
        text = copy.getText();
        color = copy.getColor();
        maxLines = copy.maxLines;
        textSize = copy.textSize;
        lineSpacing = copy.lineSpacing;
        strokeWidth = copy.strokeWidth;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public float getLineSpacing() {
        return lineSpacing;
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

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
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

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

}
