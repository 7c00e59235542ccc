/*
 * Constructing it allocates an ArrayList with room for 1000 elements and keeps no reference to it.
 */
package packer2;

import java.util.ArrayList;

public final class Exporter
{
    public Exporter()
    {
        new ArrayList<Object>(1000);
        
    }
}
