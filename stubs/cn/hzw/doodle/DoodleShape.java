package cn.hzw.doodle;

/**
 * Stand-in for the doodle library, which is not served here: strokes follow the finger.
 */
public enum DoodleShape {
    /**
     * The library has more shapes.
     */
    HAND_WRITE
}
