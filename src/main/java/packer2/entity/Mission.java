/*
 * Mission prototype: an IndexesPrototype with type code 20.
 */
package packer2.entity;

public final class Mission extends IndexesPrototype {

    @Override
    public final int getType() {
        return 20;
    }
}
