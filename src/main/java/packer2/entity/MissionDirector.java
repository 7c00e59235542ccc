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

    @Override
    public final void updatePosition() {
        super.updatePosition();
        int type_cur = Manage.getInstace().listing_cur_o;
        Index index0 = (Index) director.getIndexes(type_cur, director.getPrototypeCur(type_cur)).get(0);
        Index index1 = (Index) director.getIndexes(type_cur, director.getPrototypeCur(type_cur)).get(1);
        Manage.getInstace().mapRefresh((PMap) index0.getPrototype(), (Gai) index1.getPrototype(), -1);
    }
}
