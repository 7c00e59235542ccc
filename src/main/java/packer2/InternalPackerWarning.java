/*
 * An unchecked exception type, built on IllegalArgumentException, that can carry an optional
 * message.
 */
package packer2;

final class InternalPackerWarning extends IllegalArgumentException
{
    public InternalPackerWarning(){}
    
    public InternalPackerWarning(String str)
    {
        super(str);
    }
}
