package packer2;

import javax.swing.AbstractListModel;

final class Manage$3
extends AbstractListModel
{

  private String[] strings;

  /**
   * Wraps the given array without copying it; size and elements follow that array, and an index
   * out of range throws.
   */
  Manage$3(Manage manage, String[] strings)
  {
    super();
    this.strings = strings;
  }

  @Override
  public final int getSize()
  {
    return strings.length;
  }

  @Override
  public final Object getElementAt(int i)
  {
    return strings[i];
  }
}
