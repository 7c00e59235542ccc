/*
 * Link tests: usedVerifay marks the frames that a sprite's entries point at as used, and haveLinks
 * describes the entries pointing at an object, returning an empty string for null. Changing an
 * index in the ID window moves the used mark from the old frame to the new one. The second test
 * checks that o_del refuses to remove an image that frames use, leaving the count at 6 and listing
 * the users in a dialog.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import packer2.entity.Director;

class LinksTest {

    @Test
    void pointingAnIndexMarksItsTargetUsedAndTheOldOneUnused() throws Exception {
        Manage manage = Program.start();
        Director director = manage.director;
        Program.newProject(manage);
        Program.add(manage, 2);
        director.getPrototype(2, 0).copy(0);
        director.usedVerifay();
        assertTrue(director.getFrame(0).isUsed());
        assertFalse(director.getFrame(1).isUsed());
        assertEquals("Sprite 0, позиция 0\n", director.haveLinks(director.getFrame(0)));

        manage.listingReload(2);
        manage.listingRechangePos(-1);
        Program.onEdt(() -> manage.frameListID.jListID.setSelectedIndex(0));
        assertEquals("1", manage.fieldEditListIndex(0, "1", 0));
        assertTrue(director.getFrame(1).isUsed());
        assertFalse(director.getFrame(0).isUsed());
        assertEquals("", director.haveLinks(null));
    }

    @Test
    void anImageThatFramesUseIsNotRemoved() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        assertFalse(manage.o_del((byte) 0, 0, true));
        assertEquals(6, manage.director.getCount(0));
        assertEquals("Image используется в следующих элементах:\nFrame 0\nFrame 1\n", Program.dialogs.get(0));

        // Image 5, the last of the six, is used by no frame and is removed.
        assertTrue(manage.o_del((byte) 0, 5, true));
        assertEquals(5, manage.director.getCount(0));
    }
}
