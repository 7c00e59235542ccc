/*
 * Draws through Manage's map renderer into a fixed 500×500 area at the given position and zoom.
 */
package packer2.entity;

import java.awt.Graphics;

import packer2.Manage;

public final class PMap extends IndexesPrototype {

    public final void draw(Graphics g, int x, int y, int zoom) {
        Manage.getInstace().drawMap(g, x, y, 500, 500, zoom);
    }

    public final int getType() {
        return 14;
    }
}
