/*
 * Director for PMap prototypes with internal type 13. After the base position update it refreshes
 * the map with the current PMap and no GAI; settings shows the map toolbar.
 */
package packer2.entity;

import packer2.Manage;

public final class MapDirector extends PrototypeDirector {

    public MapDirector() {
        INTERNAL_PROTOTYPES = new int[]{
            13,};
        init();
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new PMap();
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        Manage.getInstace().mapRefresh((PMap) getPrototypeСur(), null, -1);
    }

    @Override
    protected final void settings() {
        super.settings();
        jframe.jToolBarMap.setVisible(true);
    }
}
