/*
 * Director for PImage prototypes. The first add to an empty list seeds five named images. Removal
 * is refused while any frame still points at the image, and a message lists those frames.
 * updatePosition pushes the current image's type to the skin in jframe.
 */
package packer2.entity;

import packer2.Manage;

public final class ImageDirector extends PrototypeDirector
{
    @Override
    public final void add( int index, IndexesPrototype prototype )
    {
        // Seeding runs only when the list is empty and no prototype is given. A fresh template is
        // made, five named clones go in first, and the template itself is then passed to
        // super.add.
        if( getCount() < 1 && prototype == null )
        {
            prototype = getNewPrototype();

            IndexesPrototype line = (IndexesPrototype) prototype.clone();
            ((PImage) line).setName( "line.png" );
            list.add( line );

            IndexesPrototype rect = (IndexesPrototype) prototype.clone();
            ((PImage) rect).setName( "rect.png" );
            list.add( rect );

            IndexesPrototype fillrect = (IndexesPrototype) prototype.clone();
            ((PImage) fillrect).setName( "fillrect.png" );
            list.add( fillrect );

            IndexesPrototype fillrectx4 = (IndexesPrototype) prototype.clone();
            ((PImage) fillrectx4).setName( "fillrectx4.png" );
            list.add( fillrectx4 );

            IndexesPrototype arc = (IndexesPrototype) prototype.clone();
            ((PImage) arc).setName( "arc.png" );
            list.add( arc );
        }
        super.add( index, prototype );
    }

    @Override
    final boolean remove( IndexesPrototype prototype )
    {
        String links;
        // A non-empty link list blocks removal: the user sees it under a heading line and false is
        // returned.
        if( ( links = haveLinks( prototype ) ).length() > 0 )
        {
            links = "Image используется в следующих элементах:\n" + links;
            Manage.getInstace().showMessage( links, false );
            return false;
        }
        return super.remove( prototype );
    }

    @Override
    final String haveLinks( IndexesPrototype image )
    {
        String links = "";

        // Every type 1 prototype is read as a PFrame; a frame matches when its PImage equals the
        // image, and frames without one are skipped.
        for(IndexesPrototype prototype : director.getPrototypes(1))
        {
            PFrame frame = (PFrame) prototype;
            if( frame.getPImage() != null && frame.getPImage().equals( image ) )
            {
                links += "Frame " + director.getPrototypeDirector( 1 ).getPosition( frame ) + "\n";

                // With 9-character lines such as "Frame 12\n", 11 matches make 99 characters and
                // the 12th makes 108, so "..." is added and the scan stops.
                if( links.length() > 100 )
                {
                    links += "...";
                    break;
                }
            }
        }

        return links;
    }

    @Override
    protected final IndexesPrototype getNewPrototype()
    {
        return new PImage();
    }
    
    public final void updatePosition()
    {
        super.updatePosition();
        if( getPrototypeСur() == null ) 
        	return;

        // The update is skipped when no image is current. The flag is raised only around
        // setImageSkin and the yield.
        jframe.change_skin_block = true;
        jframe.setImageSkin( getPrototypeСur().getType() );
        Thread.yield();
        jframe.change_skin_block = false;
    }
}
