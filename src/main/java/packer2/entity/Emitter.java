/*
 * Stores an emitter's 20 integer parameters and its body and particle indexes, and runs its
 * launches. `initFlight` turns the parameters and indexes into an Emit and adds it to `emitters`.
 * `draw` advances every Emit from the last processed time to now, drops the ones that report they
 * are finished, draws the rest, and starts a fresh launch once the list is empty, so the effect
 * loops. Editing, adding or removing indexes also restarts through `initFlight`. `save` and `load`
 * store the parameter count, each parameter and five trailing ints.
 */
package packer2.entity;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import packer2.Manage;

/** Данный класс используеться для хранения в себе качественных характеристик эмитирования (Скоростей, таймингов и т.п.) */
public final class Emitter extends IndexesPrototype {

    /**
     * The active Emit launches, in the order they were started.
     */
    private Vector emitters;
    /**
     * Millisecond time of the last processing step; 0 means `draw` has not processed anything yet.
     */
    private long time_process_last;

    Emitter() {
        super();
        emitters = new Vector();
    }

    @Override
    public final int getType() {
        return 22;
    }

    /**
     * With `init` true the clock is reset to now and earlier launches are discarded. With `init`
     * false the new launch is added beside the running ones.
     */
    final Emit initFlight(Emitter er, boolean init) {
        if (init) {
            time_process_last = ((long) Manage.getTick()) * Manage.getFrameLength();
            if (emitters.size() > 0) {
                emitters = new Vector();
            }
        }
        CopyOnWriteArrayList<Index> ind = er.getIndexes_();
        int particle_len = 0;
        Index emitter_render_id = new Index(null);
        Index particle_render_id[] = {};
        byte particle_types[] = {};
        byte particle_slot[] = {};
        try {
            // Проагем по всем Index находящимся в Emitter и выясним ризерв.
            // Если index с particle, то + 1
            // Если указатель на сам emmiter, то запомним его
            Iterator<Index> inds = ind.iterator();
            // First pass: particle layers (layer type 1) are counted to size the arrays. When
            // several non-particle indexes exist, the last one becomes the body.
            while (inds.hasNext()) {
                Index id = inds.next();
                if (id.getLayerType() == 1) {
                    particle_len++;
                } else {
                    emitter_render_id = id;
                }
            }
            if (particle_len > 0) {
                particle_types = new byte[particle_len];
                particle_slot = new byte[particle_len];
                particle_render_id = new Index[particle_len];
            }
            int par_i = 0;
            inds = ind.iterator();
            while (inds.hasNext()) {
                Index id = inds.next();
                if (id.getLayerType() == 1) {
                    particle_slot[par_i] = (byte) id.getSlot();
                    particle_render_id[par_i] = id;
                    // 4 - частица-эмиттер, 3 - частица-кадр
                    particle_types[par_i] = (id.getPrototype().getType() == 22
                            ? (byte) 4
                            : (byte) 3);
                    par_i++;
                }
            }
        } catch (Exception ex) {
            // A failure while scanning is logged, and the Emit is still built from whatever the
            // arrays hold at that point.
            Manage.getInstace().logException(ex);
        }
        // The creation time is stored in milliseconds. The body is drawn first when P_R_E_FIRST is
        // 0. Launching is simultaneous when P_EMIT_SIM is nonzero. Both sine arguments are passed
        // as 0.
        Emit em = new Emit(this, 0, 0, er.getParams()[EmitterDirector.Params.P_RADIUS.ordinal()], er.getParams()[EmitterDirector.Params.P_VEL_X.ordinal()], er.getParams()[EmitterDirector.Params.P_VEL_Y.ordinal()], er.getParams()[EmitterDirector.Params.P_ACC_X.ordinal()], er.getParams()[EmitterDirector.Params.P_ACC_Y.ordinal()],
                ((long) Manage.getTick()) * Manage.getFrameLength(),
                er.getParams()[EmitterDirector.Params.P_LIFE_TIME.ordinal()], er.getParams()[EmitterDirector.Params.P_EMIT_TIME.ordinal()],
                er.getParams()[EmitterDirector.Params.P_EMIT_VECTOR.ordinal()], er.getParams()[EmitterDirector.Params.P_EMIT_SECTOR.ordinal()],
                er.getParams()[EmitterDirector.Params.P_P_FREQ_BASE.ordinal()], er.getParams()[EmitterDirector.Params.P_P_FREQ_INC.ordinal()],
                er.getParams()[EmitterDirector.Params.P_P_VEL_BASE.ordinal()], er.getParams()[EmitterDirector.Params.P_P_VEL_INC.ordinal()],
                er.getParams()[EmitterDirector.Params.P_P_LIFE_BASE.ordinal()], er.getParams()[EmitterDirector.Params.P_P_LIFE_INC.ordinal()],
                er.getParams()[EmitterDirector.Params.P_P_ACC_X.ordinal()], er.getParams()[EmitterDirector.Params.P_P_ACC_Y.ordinal()],
                er.getParams()[EmitterDirector.Params.P_P_ACC_LINE.ordinal()], 0, 0,
                (er.getParams()[EmitterDirector.Params.P_EMIT_SIM.ordinal()] != 0),
                emitter_render_id, (er.getParams()[EmitterDirector.Params.P_R_E_FIRST.ordinal()] == 0),
                particle_len, particle_types, particle_slot, particle_render_id);
        emitters.addElement(em);
        return em;
    }

    @Override
    public final void draw(Graphics g, int x, int y, int transform) {
        long curr_tick = (long) Manage.getTick() * Manage.getFrameLength();
        // The first call only records the time, so the first `process` step does not cover a span
        // measured from 0.
        if (time_process_last == 0) {
            time_process_last = curr_tick;
        } else {
            // A copy is walked, so removing an ended Emit skips none of the others.
            Enumeration emits = ((Vector) emitters.clone()).elements();
            while (emits.hasMoreElements()) {
                Emit em = (Emit) emits.nextElement();
                // `process` gets the current time and the previous one; a false return removes the
                // launch.
                if (!em.process(curr_tick, time_process_last)) {
                    emitters.removeElement(em);
                }
            }
            time_process_last = curr_tick;
        }
        // A drawing failure is logged so that the restart check below still runs.
        try {
            Enumeration emits = emitters.elements();
            while (emits.hasMoreElements()) {
                ((Emit) emits.nextElement()).draw(g, x, y, transform, Manage.getTick());
            }
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
        // When every launch has ended, a new one starts, which makes the effect repeat.
        if (emitters.size() <= 0) {
            initFlight(this, true);
        }
    }

    /**
     * A negative `choice` changes nothing and only restarts. A `choice` of 20 or more throws
     * ArrayIndexOutOfBoundsException. Every call rebuilds the launches from the new values.
     */
    public final void changeField(int choice, int value) {
        if (choice >= 0) {
            params[choice] = value;
        }
        initFlight(this, true);
    }

    /**
     * Returns the live array, so writes through it change this emitter without restarting it.
     */
    final int[] getParams() {
        return params;
    }

    final int getParam(int _id) {
        return params[_id];
    }

    /**
     * The clone gets its own zeroed parameter array instead of sharing this one. Values are
     * carried over only if written afterwards, as `EmitterDirector.copy` does.
     */
    @Override
    public final Object clone() {
        Emitter obj_clone = (Emitter) super.clone();
        obj_clone.params = new int[20];
        return obj_clone;
    }

    @Override
    public final void add(int id, Index ind) {
        super.add(id, ind);
        initFlight(this, true);
    }

    @Override
    public final void remove(int index) {
        super.remove(index);
        initFlight(this, true);
    }

    @Override
    public final ImageIcon getIcon() {
        return null;
    }

    @Override
    final void save(DataOutputStream out) throws IOException {
        // The five zero ints after the parameters keep the format fixed; `load` reads them and
        // discards them.
        super.save(out);
        out.writeInt(params.length);
        for (int i = 0; i < params.length; i++) {
            out.writeInt(params[i]);
        }
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
    }

    @Override
    final void load(DataInputStream in) throws IOException {
        super.load(in);
        // The stored count drives the loop, so a count above 20 overruns `params`.
        int len = in.readInt();
        for (int i = 0; i < len; i++) {
            this.params[i] = in.readInt();
        }
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
    }
    /**
     * Indexed by `EmitterDirector.Params` ordinals, which define exactly 20 entries.
     */
    private int params[] = new int[20];
}
