/*
 * A callback that receives a SwipeMenu to fill through create.
 */
package com.jallatec.hdxw.widgets.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
