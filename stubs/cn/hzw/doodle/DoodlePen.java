package cn.hzw.doodle;

/**
 * Stand-in for the doodle library, which is not served here: the brush paints, the eraser rubs
 * strokes off.
 */
public enum DoodlePen {
    /**
     * The library has more pens.
     */
    BRUSH, ERASER
}
