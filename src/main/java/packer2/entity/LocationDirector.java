/*
 * Director for locations: it creates Location prototypes with internal types 2 and 10, and every
 * position update also runs mapInstallLocation.
 */
package packer2.entity;

import packer2.Manage;

public final class LocationDirector extends PrototypeDirector {

    public LocationDirector() {
        INTERNAL_PROTOTYPES = new int[]{
            2, 10};
        init();
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new Location();
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        Manage.getInstace().mapInstallLocation();
    }
}
