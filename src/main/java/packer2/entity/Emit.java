/*
 * One running launch of an emitter: the constructor copies a snapshot of the owning Emitter's
 * parameters into inherited fields and starts with an empty particle list and its own Random.
 * `draw` paints the emitter body and the particles in the order set by `render_emitter_first`,
 * using the current tick to pick animation frames. Each particle is a short array: [0] indexes
 * `particle_render_id`, [1] is its time offset in the same units as `create_time`, and [2], [3]
 * are its x and y offsets. `emitterAdd` starts a nested launch through the owning Emitter.
 */
package packer2.entity;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import packer2.Manage;

/** Класс Emit используеться для каждого отдельного запуска эмитера. */
public final class Emit extends EmitProcess {

    /**
     * Owning Emitter; its `initFlight` creates nested launches and keeps this launch in its active
     * list.
     */
    private Emitter er;
    /**
     * Index whose prototype is drawn as the emitter body.
     */
    private Index emitter_render_id;
    /**
     * One Index per particle slot, looked up by a particle's element [0].
     */
    private Index particle_render_id[];

    /**
     * `particle_slot` is stored in `particle_weights`. `emit_acc_sin_len` and `emit_acc_sin_hei`
     * are not stored.
     */
    public Emit(Emitter er, int x, int y, int radius, int vel_x, int vel_y, int acc_x, int acc_y, long create_time
    , int life_time, int emit_time, int emit_vector, int emit_sector, int emit_freq_base, int emit_freq_inc
    , int emit_vel_base, int emit_vel_inc, int emit_life_base, int emit_life_inc, int emit_acc_x, int emit_acc_y
    , int emit_acc_line, int emit_acc_sin_len, int emit_acc_sin_hei, boolean emit_simultaneously, Index emitter_render_id
    , boolean render_emitter_first
    , int particle_len, byte particle_types[], byte particle_slot[], Index particle_render_id[]) {
        this.er = er;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.vel_x = vel_x;
        this.vel_y = vel_y;
        this.acc_x = acc_x;
        this.acc_y = acc_y;
        this.create_time = create_time;
        this.life_time = life_time;
        this.emit_time = emit_time;
        this.emit_vector = emit_vector;
        this.emit_sector = emit_sector;
        this.emit_freq_base = emit_freq_base;
        this.emit_freq_inc = emit_freq_inc;
        this.emit_vel_base = emit_vel_base;
        this.emit_vel_inc = emit_vel_inc;
        this.emit_life_base = emit_life_base;
        this.emit_life_inc = emit_life_inc;
        this.emit_acc_x = emit_acc_x;
        this.emit_acc_y = emit_acc_y;
        this.emit_acc_line = emit_acc_line;
        this.emit_simultaneously = emit_simultaneously;
        this.emitter_render_id = emitter_render_id;
        this.render_emitter_first = render_emitter_first;
        this.particle_types = particle_types;
        this.particle_weights = particle_slot;
        this.particle_len = particle_len;
        this.particle_render_id = particle_render_id;
        particles = new Vector<>();
        rand = new Random();
    }

    public final void draw(Graphics g, int x, int y, int transform, int tick) {

        // The emitter body is drawn after the particles when the flag is false, so it appears on
        // top of them.
        if (render_emitter_first) {
            drawEmitter(g, x, y, transform, tick);
            drawParticles(g, x, y, transform, tick);
        } else {
            drawParticles(g, x, y, transform, tick);
            drawEmitter(g, x, y, transform, tick);
        }
    }

    private void drawEmitter(Graphics g, int x, int y, int transform, int tick) {
        if (emitter_render_id != null && emitter_render_id.isVisible()) {

            IndexesPrototype ip = emitter_render_id.getPrototype();
            if (ip == null) {
                return;
            }
            // `create_time` is in milliseconds (tick times frame length), so dividing it by the
            // frame length gives the tick of creation. For example, with a frame length of 40,
            // creation at tick 10 gives 400 ms; at tick 25 `time` is 15 frames since the launch.
            long time = tick;
            time -= this.create_time / Manage.getFrameLength();
            // Nothing is drawn for ticks before the launch was created.
            if (time < 0) {
                return;
            }
            // Only type 4 prototypes take a frame argument; the others draw without one.
            if (ip.getType() == 4) {
                ip.draw(g, x + emitter_render_id.ind_prototype.I_X + this.x, y + emitter_render_id.ind_prototype.I_Y + this.y, transform, (int) time);
            } else {
                ip.draw(g, x + emitter_render_id.ind_prototype.I_X + this.x, y + emitter_render_id.ind_prototype.I_Y + this.y, transform);
            }
        }
    }

    private void drawParticles(Graphics g, int x, int y, int transform, int tick) {
        Enumeration particles_obg = particles.elements();
        while (particles_obg.hasMoreElements()) {
            short particle_buff[] = (short[]) particles_obg.nextElement();
            int arr_id = particle_buff[0];
            // The length check covers an emitter with no particle layers, whose array is empty.
            if (particle_render_id.length > 0 && particle_render_id[arr_id].isVisible()) {
                IndexesPrototype ip = particle_render_id[arr_id].getPrototype();
                int crate = Manage.getFrameLength();
                // Frames since launch are turned back into milliseconds, the particle's offset [1]
                // is subtracted, and the result is turned into frames again. Example: frame length
                // 40, launch at tick 10, tick 25 gives 15 frames, which is 600 ms; with an offset
                // of 200 the result is 400 / 40 = 10 frames.
                long time = tick;
                time -= this.create_time / crate;
                time *= crate;
                time -= particle_buff[1];
                time /= crate;
                // This returns rather than skips, so drawing stops for every particle left in this
                // pass.
                if (time < 0) {
                    return;
                }
                if (ip.getType() == 4) {
                    ip.draw(g, x + particle_render_id[arr_id].ind_prototype.I_X + particle_buff[2], y + particle_render_id[arr_id].ind_prototype.I_Y + particle_buff[3], transform, (int) time);
                } else {
                    ip.draw(g, x + particle_render_id[arr_id].ind_prototype.I_X + particle_buff[2], y + particle_render_id[arr_id].ind_prototype.I_Y + particle_buff[3], transform);
                }
            }
        }
    }

    /**
     * The particle slot's prototype is cast to Emitter. Passing false to `initFlight` appends a
     * new launch without resetting the list that is already running.
     */
    @Override
    final public Emit emitterAdd(int arr_id) {
        return er.initFlight((Emitter) particle_render_id[arr_id].getPrototype(), false);
    }
}
