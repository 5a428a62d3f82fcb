/*
 * Mutable holder for text layout settings: title, subtitle, weight, width bounds, scales, line
 * bounds, line spacing and visibility. The no-argument constructor leaves every field at its
 * default, so title is null. The class declares no equals, so equality stays identity-based.
 */
package app.core;

public final class TextLayoutParams {
    public TextLayoutParams(String title, String subtitle, float weight, int minWidth, int maxWidth,
            float scaleX, float scaleY, int minLines, int maxLines, float lineSpacing, boolean visible) {
        this.title = title;
        this.subtitle = subtitle;
        this.weight = weight;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.lineSpacing = lineSpacing;
        this.visible = visible;
    }

    public TextLayoutParams() {
    }

    @Override
    public final int hashCode() {
        // title must be non-null here or hashCode throws. A null subtitle contributes 0.
        int result = title.hashCode() * 31;
        // weight is added as a float and then truncated to int. Example: 1922 + 1.5 = 1923.5
        // becomes 1923, which is then multiplied by 31.
        result = (int) ((result + (subtitle == null ? 0 : subtitle.hashCode())) * 31 + weight) * 31;
        // Integer.hashCode returns minWidth itself.
        result = (Integer.hashCode(minWidth) + result) * 31 + maxWidth;
        // Negative scaleX bits sign-extend when widened to long, so the XOR gives their bitwise
        // complement. scaleY, maxLines, lineSpacing and visible are left out of the hash.
        long scaleXBits = Float.floatToRawIntBits(scaleX);
        return (result * 31 + (int) (scaleXBits ^ scaleXBits >>> 32)) * 31 + minLines;
    }

    public String title;

    public float weight;

    public String subtitle;

    public int minWidth;

    public int maxWidth;

    public float scaleX;

    public float scaleY;

    public int minLines;

    public int maxLines;

    public float lineSpacing;

    public boolean visible;
}
