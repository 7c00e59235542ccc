/*
 * Editor-side manager for Emitter prototypes. It creates Emitters and copies one emitter's
 * parameters to another. It builds one text field per parameter, refills those fields when the
 * selection changes, and forwards edits to the selected Emitter. On export it writes one parameter
 * per type code from 22 to 41 for every emitter in the list.
 */
package packer2.entity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTextField;

import packer2.Manage;
import packer2.Upload;

public final class EmitterDirector extends PrototypeDirector {

    public EmitterDirector() {
        INTERNAL_PROTOTYPES = new int[]{1, 2, 4, 22, 24};
        init();
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new Emitter();
    }

    /** Копирует прототип вместе с параметрами эмиттера. */
    @Override
    final boolean copy(int from, int to) {

        // The base copy runs first; the parameters are then written one by one. Each `changeField`
        // call also restarts the target's launches.
        if (super.copy(from, to)) {
            Emitter from_obg = (Emitter) getPrototype(from);
            Emitter to_obg = (Emitter) getPrototype(to);
            if (from_obg != null && to_obg != null) {
                for (int i = 0; i < Params.values().length; i++) {
                    to_obg.changeField(i, from_obg.getParams()[i]);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Filled in `Params` order, so position i holds the field for parameter ordinal i.
     */
    private ArrayList<JTextField> edit_list = new ArrayList<>();

    /**
     * The fields must be added in the order of `Params`, because `updatePosition` fills
     * `edit_list` by position.
     */
    public final void editsInit() {
        super.init();
        addEdit("radius", Params.P_RADIUS.ordinal());
        addEdit("emit_sim", Params.P_EMIT_SIM.ordinal());
        addEdit("vel_x", Params.P_VEL_X.ordinal());
        addEdit("vel_y", Params.P_VEL_Y.ordinal());
        addEdit("acc_x", Params.P_ACC_X.ordinal());
        addEdit("acc_y", Params.P_ACC_Y.ordinal());
        addEdit("life_time", Params.P_LIFE_TIME.ordinal());
        addEdit("emit_time", Params.P_EMIT_TIME.ordinal());
        addEdit("emit_vector", Params.P_EMIT_VECTOR.ordinal());
        addEdit("emit_sector", Params.P_EMIT_SECTOR.ordinal());
        addEdit("p_freq_base", Params.P_P_FREQ_BASE.ordinal());
        addEdit("p_freq_inc", Params.P_P_FREQ_INC.ordinal());
        addEdit("p_vel_base", Params.P_P_VEL_BASE.ordinal());
        addEdit("p_vel_inc", Params.P_P_VEL_INC.ordinal());
        addEdit("p_life_base", Params.P_P_LIFE_BASE.ordinal());
        addEdit("p_life_inc", Params.P_P_LIFE_INC.ordinal());
        addEdit("p_acc_x", Params.P_P_ACC_X.ordinal());
        addEdit("p_acc_y", Params.P_P_ACC_Y.ordinal());
        addEdit("p_acc_line", Params.P_P_ACC_LINE.ordinal());
        addEdit("rend_e_first", Params.P_R_E_FIRST.ordinal());
    }

    private void addEdit(String name, int id) {
        // An id of -1 takes the next list position and adds that number to the name; none of the
        // calls in `editsInit` pass it.
        if (id == -1) {
            id = edit_list.size();
            name += id;
        }
        JTextField te = Manage.getInstace().frameGreate.addEmitterEdit(name, id);
        edit_list.add(te);
    }

    @Override
    public final void portUpload(DataOutputStream out, int layer_arr_li_id, int type, byte index_size) throws IOException {
        super.portUpload(out, layer_arr_li_id, type, index_size);

        for (IndexesPrototype ip : getList()) {
            Emitter emitter = (Emitter) ip;
            // For example, type 30 writes parameter 8, P_EMIT_VECTOR, for each emitter. Any other
            // type returns after the base data.
            switch (type) {
                // типы 22..41 соответствуют параметрам эмиттера 0..19
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                    Upload.getInstance().write(out, emitter.getParam(type - 22), index_size);
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        if (prototype_cur == null) {
            return;
        }
        // This needs `editsInit` to have run already; otherwise `edit_list` holds fewer than 20
        // fields and `get` throws.
        for (int i = 0; i < Params.values().length; i++) {
            edit_list.get(i).setText(String.valueOf(((Emitter) prototype_cur).getParams()[i]));
        }
    }

    public final void changeField(int choice, int value) {
        // Does nothing when no prototype is selected.
        if (prototype_cur != null) {
            ((Emitter) prototype_cur).changeField(choice, value);
        }

    }

    @Override
    public final String[] getLayersModelString() {
        // Layer names listed in the order body, particle. `Emitter.initFlight` counts layer type 1
        // as a particle.
        return new String[]{"body", "particle"};
    }

    @Override
    public final IndexesPrototype getPrototypeСur() {
        return prototype_cur;
    }

    /**
     * Ordinals index `Emitter.params` and give the export type minus 22, so reordering changes
     * saved and exported data.
     */
    enum Params {

        P_RADIUS, P_EMIT_SIM, P_VEL_X, P_VEL_Y, P_ACC_X, P_ACC_Y, P_LIFE_TIME, P_EMIT_TIME, P_EMIT_VECTOR, P_EMIT_SECTOR, P_P_FREQ_BASE, P_P_FREQ_INC, P_P_VEL_BASE, P_P_VEL_INC, P_P_LIFE_BASE, P_P_LIFE_INC, P_P_ACC_X, P_P_ACC_Y, P_P_ACC_LINE,
        P_R_E_FIRST
    }
}
