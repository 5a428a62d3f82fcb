/*
 * Immutable settings for one path operation: a hidden flag plus three animated float channels for
 * scale, translate and rotation. Each channel is a KeyframeAnimation whose output is a Float, and
 * a null channel can be passed in because the constructor does not check for null.
 */
package app.core;

/** One path operation: scale and translate in percent, rotation in degrees; a hidden one is skipped. */
public final class PathOperation {
    public final boolean hidden;
    public final KeyframeAnimation<?, Float> scale;
    public final KeyframeAnimation<?, Float> translate;
    public final KeyframeAnimation<?, Float> rotation;

    public PathOperation(boolean hidden, KeyframeAnimation<?, Float> scale,
            KeyframeAnimation<?, Float> translate, KeyframeAnimation<?, Float> rotation) {
        this.hidden = hidden;
        this.scale = scale;
        this.translate = translate;
        this.rotation = rotation;
    }
}
