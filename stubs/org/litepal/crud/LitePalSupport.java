package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's model base class, which is not served here: save() stores the model as a
 * new row of its class's table, through org.litepal.LitePal.
 */
public class LitePalSupport {
    /**
     * Always true here; LitePal returns false on failure instead of throwing.
     */
    public boolean save() {
        LitePal.insert(this);
        return true;
    }
}
