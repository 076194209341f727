package cn.hzw.doodle;

/**
 * Stand-in for the doodle library, which is not served here: a plain pen colour.
 */
public class DoodleColor {
    final int color;

    public DoodleColor(int color) {
        this.color = color;
    }
}
