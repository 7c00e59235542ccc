/*
 * Runs one project task on a new daemon thread as soon as it is constructed, after setting the
 * wait dialog's title to msg_str. type picks the task: 0 loads the project unless a save is in
 * progress, and 1 saves it, passing autosave. 2 uploads the port list, 3 calls mapChangeWH, and 4
 * loads the map chosen in the combo. Other values do nothing.
 */
package packer2;

/**
 * Менеджер вспомогательных процессов (load,save).
 */
final class SaveLoadProcess implements Runnable
{
    private Manage manage;
    private byte type;      //0x0-load; 0x1-save
    private boolean autosave;
    
    public SaveLoadProcess(Manage manage, byte type, String msg_str, boolean autosave)
    {
        try
        {
            WaitDialog.msg_str = msg_str;
            this.manage = manage;
            this.type = type;
            this.autosave = autosave;
            Thread thread = new Thread(this);
            // A daemon thread does not keep the JVM alive once the other threads end.
            thread.setDaemon(true);
            thread.start();
        }
        catch (Exception e)
        {
            this.manage.logException(e);
        }
    }

    @Override
    public void run()
    {
        try
        {
            if (type == 0x00)
            {
                if (manage.save_activated)
                {
                    manage.showMessage("Save processed.", false);
                    return;
                }
                manage.project_load();
            }
            else if (type == 0x01)
            {
                manage.save_project(autosave);
            }
            else if (type == 0x02)
            {
                Upload.getInstance().uploadPortList();
            }
            else if (type == 0x03)
            {
                manage.mapChangeWH();
            }
            else if (type == 0x04)
            {
                manage.mapManage.loadMapFromCombo();
            }
        }
        catch (Exception e)
        {
            manage.logException(e);
        }
    }
}
