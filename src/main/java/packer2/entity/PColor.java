/*
 * Color-swatch prototype, type 16. Its color packs entry 0's I_ID, I_X and I_Y into the red, green
 * and blue bytes.
 */
package packer2.entity;

import java.awt.Color;
import java.awt.Graphics;

public final class PColor extends IndexesPrototype {

    @Override
    public final void draw(Graphics g, int X, int Y, int zoom) {
        // Draws at 0,0 without using X or Y; zoom 2 fills a 100x100 square.
        g.setColor(new Color(getColor()));
        g.fillRect(0, 0, 50*zoom, 50*zoom);
    }


    @Override
    public final int getType() {
        return 16;
    }

    public final int getColor() {
        Index index = getIndex(0);
        // For example, I_ID 255, I_X 128 and I_Y 0 give 0xFF8000.
        int color = index.ind_prototype.I_ID << 16;
        color |= index.ind_prototype.I_X << 8;
        color |= index.ind_prototype.I_Y;
        return color;
    }
}
