/*
 * Director for missions, each holding one entry for type 14 and one for type 18. copy builds a
 * fresh mission only for an empty source slot, and position updates redraw the map from the
 * current mission's entries.
 */
package packer2.entity;

import java.util.ArrayList;

import packer2.Manage;

public final class MissionDirector extends PrototypeDirector {
    
    public MissionDirector() {
        INTERNAL_PROTOTYPES = new int[]{
            14, 18};
        init();
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new Mission();
    }

    /**
     * A mission is its map and its GAI, in that order: a new one comes with both, pointing to the
     * current ones, before it becomes current and shows them.
     */
    @Override
    final boolean copy(final int index, final int index_dest) {
        // An existing source mission is duplicated by the base director.
        if (getPrototype(index) != null) {
            return super.copy(index, index_dest);
        }
        IndexesPrototype mission = getNewPrototype();
        for (int i = 0; i < INTERNAL_PROTOTYPES.length; i++) {
            Index entry = new Index(director.getPrototype(INTERNAL_PROTOTYPES[i]));
            // Each entry takes the current selection of its type as its ID, and usedVerifay then
            // runs on that prototype.
            entry.setID(director.getPrototypeCur(INTERNAL_PROTOTYPES[i]));
            mission.add(i, entry);
            director.usedVerifay(entry.getPrototype());
        }
        add(index_dest, mission);
        director.usedVerifay(mission);
        return true;
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        if (getPrototypeСur() == null) {
            return;
        }
        int type_cur = Manage.getInstace().listing_cur_o;
        // Entries are read for the selected listing type. Entry 0 is cast to PMap and entry 1 to
        // Gai, so both must exist with those types.
        ArrayList<Index> entries = director.getIndexes(type_cur, director.getPrototypeCur(type_cur));
        Manage.getInstace().mapRefresh((PMap) entries.get(0).getPrototype(), (Gai) entries.get(1).getPrototype(), -1);
    }
}
