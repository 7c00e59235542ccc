/*
 * Checks the affine editing path end to end. Values set through the Affine tab land in the current
 * affine and change how it draws its frame. Switching between affines leaves each one's values
 * alone. A port upload writes one value per affine for each affine param.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import packer2.entity.Affine;
import packer2.entity.Director;

class AffineTest {

    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    @Test
    void theAffineTabScalesAndMirrorsTheFramesOfTheCurrentAffine() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        director.getFrame(0).setSx(16);
        // A new affine at 0, then a copy of it at 1, made before any index or slider change, so
        // affine 1 stays plain.
        director.copy(24, -1, 0);
        director.copy(24, 0, 1);
        // Gives affine 0 the one index it draws in the pixel checks below.
        director.getPrototype(24, 0).copy(0);
        Program.onEdt(() -> {
            director.setPrototypeСur(24, 0);
            manage.frameGreate.setSliderScalingX(200);
            manage.frameGreate.setCheckBoxHMirror(true);
        });
        Affine affine = (Affine) director.getPrototype(24, 0);
        assertArrayEquals(new int[]{200, 100}, new int[]{affine.getScalingX(), affine.getScalingY()});

        BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_ARGB);
        affine.draw(image.getGraphics(), 100, 0, 1);
        // Plain, the frame is red on 100..116 and blue on 116..132: doubled and flipped it is
        // blue on 68..100 and red on 100..132.
        assertArrayEquals(new int[]{0, BLUE, BLUE, RED, RED, 0},
                new int[]{image.getRGB(66, 10), image.getRGB(70, 10), image.getRGB(97, 10),
                    image.getRGB(103, 10), image.getRGB(130, 10), image.getRGB(134, 10)});

        // Going to affine 1 and back reloads the tab controls from each, and neither affine may
        // pick up the other's values.
        Program.onEdt(() -> director.setPrototypeСur(24, 1));
        Program.onEdt(() -> director.setPrototypeСur(24, 0));
        assertEquals(100, ((Affine) director.getPrototype(24, 1)).getScalingX());
        assertEquals(200, affine.getScalingX());
    }

    @Test
    void aPortGetsOneValuePerAffineForEachAffineParam() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        director.copy(24, -1, 0);
        Affine affine = (Affine) director.getPrototype(24, 0);
        affine.setTransparency(30);
        affine.setScalingY(50);
        affine.setRotate(90);
        affine.setVmirror(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only one affine exists, so each param adds exactly one value. Scaling X was never set
        // and stays at 100.
        for (int param : new int[]{17, 18, 42, 19, 20, 21}) {
            director.getPrototypeDirector(24).portUpload(new DataOutputStream(out), 0, param, (byte) 2);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            // With port 2, each value is read back as a short.
            values[i] = in.readShort();
        }
        assertArrayEquals(new int[]{30, 100, 50, 90, 0, 1}, values);
    }
}
