/*
 * Editor-side manager for PFrame prototypes. When the selection changes it points the image
 * director at the selected frame's image. Its settings make the toolbar element visible, and
 * `recash` asks every frame in the list to refresh its image.
 */
package packer2.entity;

/** Преобразует в эдитор Frame в визиульно и функционально понятный вид */
public final class FrameDirector extends PrototypeDirector {

    @Override
    public final void updatePosition() {
        super.updatePosition();
        if (prototype_cur == null) {
            return;
        }
        // Keeps the image editor showing the image used by the selected frame.
        director.imageDirector.setCur(((PFrame) prototype_cur).getPImage());
    }

    @Override
    protected final void settings() {
        super.settings();
        jframe.setToolBarElementVisible(true);
    }

    public final void recash() {
        for (IndexesPrototype ip : getList()) {
            ((PFrame) ip).imageRecash();
        }
    }

    @Override
    protected final IndexesPrototype getNewPrototype() {
        return new PFrame();
    }

    public final PFrame getPrototypeСur() {
        return (PFrame) prototype_cur;
    }

}
