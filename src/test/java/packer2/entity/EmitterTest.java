/*
 * Runs the particle simulation of an emitter built on the test project. initFlight starts an Emit,
 * and each process(now, last) call advances it from the earlier time to the later one. Here
 * process returns false at the step that leaves no particle. The tests step one Emit through
 * increasing times and check how many particles live and where the first one is.
 */
package packer2.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import packer2.Manage;
import packer2.Program;

class EmitterTest {

    /** An emitter with a body on frame 0 and a particle on frame 1, as the Emitter tab sets it. */
    private static Emitter emitter(int emit_vector) throws Exception {
        // Every call rebuilds the gladiators project, so each test gets a fresh emitter 0.
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        director.copy(22, -1, 0);
        Emitter emitter = (Emitter) director.getPrototype(22, 0);
        emitter.copy(0);
        emitter.copy(0);
        emitter.setIndexPrototype(1, director.getFrame(1));
        emitter.getIndex(1).setLayerType(1);
        // Pairs of field number and value fed to changeField; field 8 takes the vector under test.
        int[][] fields = {{10, 100}, {12, 40}, {14, 2000}, {9, 0}, {8, emit_vector}, {7, 3000}, {6, 5000}};
        for (int[] field : fields) {
            director.emitterDirector.changeField(field[0], field[1]);
        }
        return emitter;
    }

    @Test
    void particlesAreBornAtTheRateMoveAlongTheVectorAndDie() throws Exception {
        Emitter emitter = emitter(0);
        Emit emit = emitter.initFlight(emitter, true);
        // Times count from create_time, so the steps cover 0 to 1000 ms, then 2500, 4000 and 5000
        // ms.
        long start = emit.create_time;
        assertTrue(emit.process(start + 1000, start));
        assertEquals(11, emit.particles.size());
        short[] first = emit.particles.get(0);
        // The 40 given to field 12 shows as 40 after one second; in the vector test it shows as 20
        // in slot 3 after half a second.
        assertEquals(40, first[2]);
        assertEquals(0, first[3]);
        assertEquals(0, first[0]);

        assertTrue(emit.process(start + 2500, start + 1000));
        assertEquals(20, emit.particles.size());
        assertTrue(emit.process(start + 4000, start + 2500));
        assertEquals(9, emit.particles.size());
        assertFalse(emit.process(start + 5000, start + 4000));
        assertEquals(0, emit.particles.size());
    }

    @Test
    void theVectorTurnsTheFlight() throws Exception {
        Emitter emitter = emitter(90);
        Emit emit = emitter.initFlight(emitter, true);
        emit.process(emit.create_time + 500, emit.create_time);
        short[] first = emit.particles.get(0);
        assertEquals(0, first[2]);
        assertEquals(20, first[3]);
    }
}
