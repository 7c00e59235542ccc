/*
 * Checks the start that Program performs once: the Packer main window is showing, exactly one
 * dialog came up, naming *.properties, and each type from 0 to 24 has the expected director and
 * editor.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void mainOpensTheMainWindowWithADirectorAndEditorPerType() {
        Manage manage = Program.start();
        assertTrue(manage.frameGreate0.isShowing());
        assertEquals("Packer", manage.frameGreate0.getTitle());
        assertEquals(1, Program.startDialogs.size());
        assertTrue(Program.startDialogs.get(0).startsWith("Ошибка! Отсутствует файл *.properties"));
        for (int type = 0; type <= 24; type++) {
            // Type 1 and every even type own a director that reports that type; the other types
            // have none.
            if (type == 1 || type % 2 == 0) {
                assertNotNull(manage.director.getPrototypeDirector(type), "director " + type);
                assertNotNull(manage.director.getJFrame(type), "editor " + type);
                assertEquals(type, manage.director.getPrototypeDirector(type).getType());
            } else {
                assertNull(manage.director.getPrototypeDirector(type));
                // An odd type above 1 shares the editor of the type below it; type 13, for
                // example, uses the window of type 12.
                assertEquals(manage.director.getJFrame(type - 1), manage.director.getJFrame(type));
            }
        }
    }
}
