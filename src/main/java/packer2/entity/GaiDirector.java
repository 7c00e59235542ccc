/*
 * Director for GAI prototypes: getNewPrototype always makes a Gai, which is what lets
 * updatePosition cast the current prototype to Gai. After the base class updates the position,
 * updatePosition asks Manage to refresh the map for that Gai, passing 3.
 */
package packer2.entity;

import packer2.Manage;

public final class GaiDirector extends PrototypeDirector
{
    /**
     * Display names for the GAI kinds, public and static so other code can read them without a
     * director.
     */
    public static final String[] gai_name_list =
    { 
    	"GAI_BUILDING", "GAI_BUNKERS", "GAI_MINES", "GAI_WALL", "GAI_RALLI_POINTS", "GAI_UNITS_CREATE",
        "GAI_BASE", "GAI_OBJ", "GAI_2", "GAI_3", "GAI_4", "GAI_5", "GAI_6", "GAI_7", "GAI_8", "GAI_9",
        "GAI_10", "GAI_11", "GAI_12", "GAI_13", "GAI_C_SET_ARMY", "GAI_C_SET_ATTACK", "GAI_C_LOOP_START",
        "GAI_C_LOOP_END", "GAI_C_SET_WIN", "GAI_C_SET_LOST", "GAI_C_SET_GATHER_POINT",
        "GAI_C_SET_TROOP", "GAI_C_SET_DIALOG", "GAI_C_SET_OBJECTIVES", "GAI_C_STOP_ARMY",
        "GAI_C_STOP_ATTACK", "GAI_C_SET_BASE", "GAI_C_SET_WALLS", "GAI_C_SET_FINAL_DIALOG",
        "GAI_C_MOVE_TROOP", "GAI_C_SHOW", "GAI_C_OPEN_MAP",
			"GAI_C_TROOP_SIZE", "GAI_C_SET_TUTORIAL", "GAI_C_10"
    };

    @Override
    protected final IndexesPrototype getNewPrototype()
    {
        return new Gai();
    }

    public final void updatePosition()
    {
        super.updatePosition();
        Manage.getInstace().mapRefresh( null, (Gai) getPrototypeСur(), 3 );
    }
}
