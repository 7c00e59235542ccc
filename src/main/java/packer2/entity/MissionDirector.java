package packer2.entity;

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

    /** A mission is its map and its GAI, in that order: a new one points to the current ones. */
    @Override
    final boolean copy(final int index, final int index_dest) {
        super.copy(index, index_dest);
        IndexesPrototype mission = getPrototype(index_dest);
        for (int i = mission.getIndexesCount(); i < INTERNAL_PROTOTYPES.length; i++) {
            Index entry = new Index(director.getPrototype(INTERNAL_PROTOTYPES[i]));
            entry.setID(director.getPrototypeCur(INTERNAL_PROTOTYPES[i]));
            mission.add(i, entry);
            director.usedVerifay(entry.getPrototype());
        }
        return true;
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        int type_cur = Manage.getInstace().listing_cur_o;
        Index index0 = (Index) director.getIndexes(type_cur, director.getPrototypeCur(type_cur)).get(0);
        Index index1 = (Index) director.getIndexes(type_cur, director.getPrototypeCur(type_cur)).get(1);
        Manage.getInstace().mapRefresh((PMap) index0.getPrototype(), (Gai) index1.getPrototype(), -1);
    }
}
