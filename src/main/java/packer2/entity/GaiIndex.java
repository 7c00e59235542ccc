/*
 * Extends the base Index record with the GAI fields. save writes the Index data and then eleven
 * ints: pass, GAI type, base, and P1 to P8. load reads them back in exactly that order, so the two
 * methods must change together or saved data stops lining up.
 */
package packer2.entity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GaiIndex extends Index 
{
    /**
     * Package-private, so only code in packer2.entity creates these.
     */
    GaiIndex(IndexesPrototype prototype)
    {
        super(prototype);
    }

    final void save(DataOutputStream data) throws IOException
    {
        super.save(data);

        data.writeInt(getPass());
        data.writeInt(getGaiType());
        data.writeInt(getPBase());
        data.writeInt(getP1());
        data.writeInt(getP2());
        data.writeInt(getP3());
        data.writeInt(getP4());
        data.writeInt(getP5());
        data.writeInt(getP6());
        data.writeInt(getP7());
        data.writeInt(getP8());
    }

    final void load(DataInputStream data) throws IOException 
    {
        super.load(data);

        setPass(data.readInt());
        setGaiType(data.readInt());
        setPBase(data.readInt());
        setP1(data.readInt());
        setP2(data.readInt());
        setP3(data.readInt());
        setP4(data.readInt());
        setP5(data.readInt());
        setP6(data.readInt());
        setP7(data.readInt());
        setP8(data.readInt());
    }
}
