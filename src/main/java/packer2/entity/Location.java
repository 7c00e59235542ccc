/*
 * Location prototype: an IndexesPrototype whose type code is 12.
 */
package packer2.entity;

public final class Location extends IndexesPrototype {

    @Override
    public final int getType() {
        return 12;
    }
}
