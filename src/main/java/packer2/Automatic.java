/*
 * Constructing it reads the two listing bytes from the given Manage and writes the same values
 * straight back, so no state changes.
 */
package packer2;

/**
 * Автоматические действия
 */ 
public final class Automatic
{
    public Automatic(Manage manage)
    {
        byte listing_cur_o = manage.listing_cur_o; 
        byte listing_id_cur_o = manage.listing_id_cur_o;
        manage.listing_cur_o = listing_cur_o;   //Восстановление примитивов
        manage.listing_id_cur_o = listing_id_cur_o;
    }
}
