/*
 * Holds one placed element: a reference to the IndexesPrototype it shows, plus its own Prototype
 * holding per-placement values that the getters and setters read and write. These values are
 * position, size, ID, layer, slot, body type, pass and GAI params. save writes them as ints and
 * one UTF string, ending with the shown prototype's type and position. load reads them back in the
 * same order and looks that prototype up through the Director. If the lookup fails, the type and
 * position stay stored so loadUpdate can retry. Subclasses such as GaiIndex append their fields
 * after this record.
 */
package packer2.entity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;

public class Index implements Cloneable
{
	// Member
    private IndexesPrototype // Какой объект отображается
                 prototype; 
    /**
     * Per-placement values owned by this Index; clone gives each copy its own, while the shown
     * prototype stays shared.
     */
    Prototype ind_prototype;

    /**
     * Set by load and kept so that loadUpdate can resolve the prototype later.
     */
    private int // Только для чтения
                load_o_type, // Тип Prototype
                load_pos; // Позиция Prototype

/**
 * Starts visible with value 1. The prototype may be null, and then it saves as type 0, position 0.
 */
Index( IndexesPrototype create_prototype )
{
    super();
    prototype = create_prototype;
    ind_prototype = new Prototype();
    setVisible( 1 );
}

void save(DataOutputStream data) throws IOException
{
    // The field order here must match load field for field.
    data.writeInt( ind_prototype.I_VISIBLE );
    data.writeUTF( ind_prototype.getConstant() );
    data.writeInt( ind_prototype.I_ID );
    data.writeInt( ind_prototype.I_X );
    data.writeInt( ind_prototype.I_Y );
    data.writeInt( ind_prototype.I_W );
    data.writeInt( ind_prototype.I_H );
    data.writeInt( ind_prototype.I_LAYER_TYPE );
    data.writeInt( ind_prototype.I_W );
    data.writeInt( ind_prototype.I_SLOT );
    data.writeInt( ind_prototype.I_BODY_TYPE );

    // A missing prototype is saved as type 0, position 0, so load looks up position 0 of type 0.
    if( prototype == null )
    {
        data.writeInt( 0 );
        data.writeInt( 0 );
    }
    else
    {
        data.writeInt( prototype.getType() );
        data.writeInt( getPrototypePos() );
    }
}

void load( DataInputStream data ) throws IOException
{
    setVisible( data.readInt() );
    setConstant( data.readUTF() );
    setID( data.readInt() );
    setX( data.readInt() );
    setY( data.readInt() );
    setW( data.readInt() );
    setH( data.readInt() );
    setLayerType( data.readInt() );
    ind_prototype.I_W = data.readInt();
    setSlot( data.readInt() );
    setBodyType( data.readInt() );

    load_o_type = data.readInt();
    load_pos = data.readInt();

    // A stored position of -1 is read as 0, so it looks up the first entry of that type.
    if( load_pos == -1 )
        load_pos = 0;

    IndexesPrototype prototype;

    // If the referenced prototype is not loaded yet, the prototype stays null and loadUpdate
    // retries with the same load_o_type and load_pos.
    if( ( prototype = Director.getInstance().getPrototype( load_o_type, load_pos ) ) == null )
    {
        return;
    }

    setPrototype( prototype );
}

/**
 * Returns true once a prototype is set, either earlier or now. It returns false while the lookup
 * still finds nothing, so the caller can retry.
 */
final boolean loadUpdate()
{
    if( prototype != null )
        // Already updated
        return true;

    IndexesPrototype prototype;

    if( ( prototype = Director.getInstance().getPrototype( load_o_type, load_pos ) ) == null )
    {
        return false;
    }

    setPrototype( prototype );

    return true;
}

public final IndexesPrototype getPrototype()
{
    return prototype;
}

/**
 * Needs a non-null prototype, since its type is read. For types other than 0, 1 and 16, the ID
 * becomes the prototype's position: a prototype at position 7 gives ID 7. For those three types
 * the ID is left as it was.
 */
public final void setPrototype( IndexesPrototype prototype )
{
    this.prototype = prototype;

    if( this.prototype.getType() != 0 && this.prototype.getType() != 1
            && this.prototype.getType() != 16 )
    {
        setID( prototype.getPrototypePos() );
    }
}

/**
 * Gives 0 when no prototype is set, matching what save writes.
 */
public final int getPrototypePos()
{
    return prototype == null ? 0 : prototype.getPrototypePos();
}

/**
 * Unlike getPrototypePos and getTType, this has no null check, so call it only with a prototype
 * set.
 */
public final int getType()
{
    return prototype.getType();
}

/**
 * Maps the prototype type through Manage.t_arr_re_back, giving 0 when there is no prototype. The
 * type must be a valid index into that array.
 */
public final int getTType()
{
    return prototype == null ? 0 : Manage.t_arr_re_back[prototype.getType()];
}

/**
 * Shallow copy that shares the shown prototype but gets its own ind_prototype from
 * Prototype.clone. Moving or resizing the copy therefore writes to a separate Prototype. Returns
 * null if cloning is refused.
 */
public Object clone()
{
    Index clone;

    try
    {
        clone = (Index) super.clone();
        clone.ind_prototype = (Prototype) ind_prototype.clone();
    }
    catch ( CloneNotSupportedException cException )
    {
        return null;
    }
    return clone;
}
/*
 * GET & SET ROUTINES
 */
public final int getX()
{
    return ind_prototype.I_X;
}

/**
 * Writes both I_X and, through setSx, the Sx value, keeping the two in step; setY does the same
 * for Y.
 */
public final void setX( int value )
{
    ind_prototype.I_X = value;
    ind_prototype.setSx( value );
}

public final int getY()
{
    return ind_prototype.I_Y;
}

public final void setY( int value )
{
    ind_prototype.I_Y = value;
    ind_prototype.setSy( value );
}

public final int getW()
{
    return ind_prototype.I_W;
}

public final void setW( int value )
{
    ind_prototype.I_W = value;
}

public final int getH()
{
    return ind_prototype.I_H;
}

public final void setH( int value )
{
    ind_prototype.I_H = value;
}

public final int getID()
{
    return ind_prototype.I_ID;
}

public final void setID( int value )
{
    ind_prototype.I_ID = value;
}

public final void setVisible( int value )
{
    ind_prototype.I_VISIBLE = value;
}

/**
 * Only the exact value 1 counts as visible; any other stored int reads as hidden.
 */
public final boolean isVisible()
{
    return ind_prototype.I_VISIBLE == 1;
}

public final String getConstant()
{
    return ind_prototype.getConstant();
}

public final void setConstant( String value )
{
    ind_prototype.setConstant( value );
}

public final int getLayerType()
{
    return ind_prototype.I_LAYER_TYPE;
}

public final void setLayerType( int value )
{
    ind_prototype.I_LAYER_TYPE = value;
}

/**
 * Reads the same I_W field as getW.
 */
public final int getFrameShiftW()
{
    return ind_prototype.I_W;
}

public final int getSlot()
{
    return ind_prototype.I_SLOT;
}

public final void setSlot( int value )
{
    ind_prototype.I_SLOT = value;
}

public final int getBodyType()
{
    return ind_prototype.I_BODY_TYPE;
}

public final void setBodyType( int value )
{
    ind_prototype.I_BODY_TYPE = value;
}

public final int getPass()
{
    return ind_prototype.I_PASS;
}

public final void setPass( int value )
{
    ind_prototype.I_PASS = value;
}

public final int getGaiType()
{
    return ind_prototype.I_GAI_TYPE;
}

public final void setGaiType( int value )
{
    // The GAI values go to their whole param group, as the map code reads them through the param
    // view (Manage.getArr): type is param 10, base 0, p1 3, p2 4, p5 7 and p6 9.
    ind_prototype.setParam__( 10, value );
}

public final int getPBase()
{
    return ind_prototype.I_PBASE;
}

/**
 * Returns the value it was given, unlike the other setters.
 */
public final int setPBase( int value )
{
    ind_prototype.setParam__( 0, value );
    return value;
}

public final int getP1()
{
    return ind_prototype.I_P1;
}

public final void setP1( int value )
{
    ind_prototype.setParam__( 3, value );
}

public final int getP2()
{
    return ind_prototype.I_P2;
}

public final void setP2( int value )
{
    ind_prototype.setParam__( 4, value );
}

public final int getP3()
{
    return ind_prototype.I_P3;
}

/**
 * P3, P4, P7 and P8 are written straight into their fields, while the other GAI setters go through
 * setParam__.
 */
public final void setP3( int value )
{
    ind_prototype.I_P3 = value;
}

public final int getP4()
{
    return ind_prototype.I_P4;
}

public final void setP4( int value )
{
    ind_prototype.I_P4 = value;
}

public final int getP5()
{
    return ind_prototype.I_P5;
}

public final void setP5( int value )
{
    ind_prototype.setParam__( 7, value );
}

public final int getP6()
{
    return ind_prototype.I_P6;
}

public final void setP6( int value )
{
    ind_prototype.setParam__( 9, value );
}

public final int getP7()
{
    return ind_prototype.I_P7;
}

public final void setP7( int value )
{
    ind_prototype.I_P7 = value;
}

public final int getP8()
{
    return ind_prototype.I_P8;
}

public final void setP8( int value )
{
    ind_prototype.I_P8 = value;
}
}
