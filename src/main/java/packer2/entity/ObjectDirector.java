/*
 * Director for PObject prototypes over internal types 1, 2, 4, 8, 10, 24 and 22. A position update
 * copies the current object's frame counter, I_W and I_H into the main frame fields. A project
 * change toggles the object and unit toolbars. Upload handles the object width and height codes
 * itself and passes every other code to the base director.
 */
package packer2.entity;

import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;
import packer2.Upload;

public final class ObjectDirector extends PrototypeDirector {

    public ObjectDirector() {
        INTERNAL_PROTOTYPES = new int[]{
            1, 2, 4, 8, 10, 24, 22};
        super.init();
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        if (getPrototypeСur() == null) {
            return;
        }
        // The cast is reached only after a null check; here getPrototypeСur returns prototype_cur
        // itself.
        jframe.setjTextFieldCounter(((PObject) prototype_cur).getFrameСur());
        jframe.setjTextFieldObjW(((PObject) prototype_cur).I_W);
        jframe.setjTextFieldObjH(((PObject) prototype_cur).I_H);
    }

    @Override
    protected final void settings() {
        super.settings();
    }

    @Override
    protected final void init() {
        super.init();
    }

    @Override
    public final void updateProject() {
        // Project 5 shows both toolbars, while 8 and 9 show only the unit toolbar; any other
        // project leaves them as they are.
        switch (Manage.getInstace().getProjectCur()) {
            case 5:
                jframe.jToolBarObject.setVisible(true);
                jframe.jToolBarUnit.setVisible(true);
                break;
            case 8:
            case 9:
                jframe.jToolBarObject.setVisible(false);
                jframe.jToolBarUnit.setVisible(true);
                break;
        }
    }

    @Override
    public final void portUpload(DataOutputStream dos, int ID, int Param, byte port) throws IOException {
        // Codes 43 and 44 write one width or height per prototype. For any other code, the first
        // iteration hands the whole upload to the base director and returns, so an empty list
        // writes nothing.
        for (IndexesPrototype prototype : getList()) {
            PObject i = (PObject) prototype;
            switch (Param) {
                case 43:
                    Upload.getInstance().write(dos, i.I_W, port);
                    continue;
                case 44:
                    Upload.getInstance().write(dos, i.I_H, port);
                    continue;
                default:
                    super.portUpload(dos, ID, Param, port);
                    return;
            }
        }
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new PObject();
    }

    @Override
    public final IndexesPrototype getPrototypeСur() {
        return prototype_cur;
    }
}
