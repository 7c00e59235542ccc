/*
 * Prototype whose type code is 18 and whose indexes are created as GaiIndex objects.
 */
package packer2.entity;

public final class Gai extends IndexesPrototype {

    public Gai() {
        super();
    }

    @Override
    public final int getType() {
        return 18;
    }

    @Override
    public final Index getNewIndex(IndexesPrototype ip) {
        return new GaiIndex(ip);
    }
}
