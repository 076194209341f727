package cn.hzw.doodle.core;

/**
 * Stand-in for the doodle library, which is not served here: the doodle canvas, as its listener
 * is given it.
 */
public interface IDoodle {
}
