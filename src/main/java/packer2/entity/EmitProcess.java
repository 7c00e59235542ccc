package packer2.entity;

import java.util.Random;
import java.util.Vector;

/**
 * Particle simulation of one run of an emitter. Times are in milliseconds, positions in pixels
 * from the drawing origin, speeds in pixels per second and accelerations in pixels per second
 * squared, for the emitter and its particles alike. Angles are in degrees: 0 points right, 90
 * down (screen y grows downwards).
 *
 * A particle is a short[]: [0] its kind (index into the particle arrays), [1] its birth in ms
 * after create_time, [2] and [3] its position, [4] and [5] its start, [6] and [7] its start
 * velocity, [8] its life in ms, [9] its direction in degrees.
 */
abstract class EmitProcess {

    int x, y;
    int radius;
    int vel_x, vel_y;
    int acc_x, acc_y;
    long create_time;
    int life_time;
    int emit_time;
    int emit_vector;
    int emit_sector;
    int emit_freq_base, emit_freq_inc;
    int emit_vel_base, emit_vel_inc;
    int emit_life_base, emit_life_inc;
    int emit_acc_x, emit_acc_y;
    int emit_acc_line;
    boolean emit_simultaneously;
    boolean render_emitter_first;
    int particle_len;
    /** 3 - a frame particle, 4 - a particle that is itself an emitter */
    byte particle_types[];
    byte particle_weights[];
    Vector<short[]> particles;
    Random rand;

    private boolean started;
    private int start_x, start_y;
    private long next_emit;

    /**
     * Advances the run from last to now: moves the emitter, emits the particles due in between,
     * moves the living ones and drops the dead. False once the life is over and no particle is
     * left.
     */
    final boolean process(long now, long last) {
        if (!started) {
            started = true;
            start_x = x;
            start_y = y;
            next_emit = create_time;
        }
        double t = (now - create_time) / 1000.0;
        x = start_x + (int) (vel_x * t + acc_x * t * t / 2);
        y = start_y + (int) (vel_y * t + acc_y * t * t / 2);

        long emit_end = create_time + Math.min(emit_time, life_time);
        while (next_emit <= now && next_emit < emit_end) {
            if (particle_len > 0) {
                if (emit_simultaneously) {
                    for (int kind = 0; kind < particle_len; kind++) {
                        emit(kind, next_emit);
                    }
                } else {
                    emit(pickKind(), next_emit);
                }
            }
            next_emit += Math.max(1, emit_freq_base + random(emit_freq_inc));
        }

        for (int i = particles.size() - 1; i >= 0; i--) {
            short[] p = particles.get(i);
            long age = now - (create_time + p[1]);
            if (age >= p[8]) {
                particles.remove(i);
                continue;
            }
            double pt = age / 1000.0;
            double angle = Math.toRadians(p[9]);
            double ax = emit_acc_x + emit_acc_line * Math.cos(angle);
            double ay = emit_acc_y + emit_acc_line * Math.sin(angle);
            p[2] = (short) (p[4] + p[6] * pt + ax * pt * pt / 2);
            p[3] = (short) (p[5] + p[7] * pt + ay * pt * pt / 2);
        }
        return now < create_time + life_time || particles.size() > 0;
    }

    /** A particle of the kind, born at birth within radius of the emitter */
    private void emit(int kind, long birth) {
        double place = Math.toRadians(rand.nextInt(360));
        int distance = random(radius);
        int px = x + (int) (distance * Math.cos(place));
        int py = y + (int) (distance * Math.sin(place));
        if (particle_types[kind] == 4) {
            Emit emit = emitterAdd(kind);
            emit.x = px;
            emit.y = py;
            return;
        }
        int direction = emit_vector - emit_sector / 2 + random(emit_sector);
        int speed = emit_vel_base + random(emit_vel_inc);
        short[] p = new short[10];
        p[0] = (short) kind;
        p[1] = (short) (birth - create_time);
        p[2] = p[4] = (short) px;
        p[3] = p[5] = (short) py;
        p[6] = (short) (speed * Math.cos(Math.toRadians(direction)));
        p[7] = (short) (speed * Math.sin(Math.toRadians(direction)));
        p[8] = (short) (emit_life_base + random(emit_life_inc));
        p[9] = (short) direction;
        particles.addElement(p);
    }

    /** A kind picked by the slot weights; any kind alike when no weight is set */
    private int pickKind() {
        int sum = 0;
        for (int i = 0; i < particle_len; i++) {
            sum += Math.max(0, particle_weights[i]);
        }
        if (sum == 0) {
            return rand.nextInt(particle_len);
        }
        int r = rand.nextInt(sum);
        for (int i = 0; i < particle_len; i++) {
            if ((r -= Math.max(0, particle_weights[i])) < 0) {
                return i;
            }
        }
        return particle_len - 1;
    }

    /** 0..inc, or 0 where inc is not above 0 */
    private int random(int inc) {
        return inc > 0 ? rand.nextInt(inc + 1) : 0;
    }

    /** Starts a nested run for a particle kind that is itself an emitter */
    public abstract Emit emitterAdd(int arr_id);
}
