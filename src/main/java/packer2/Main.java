/*
 * Program entry point. It points java.util.logging at a file named after the start minute, then
 * creates and starts Manage. log echoes a line to standard output and logs it at INFO on the root
 * logger. logException beeps and logs the exception at WARNING. A failure during logging setup is
 * swallowed, so the program still starts.
 */
package packer2;

import java.awt.Toolkit;
import java.io.File;
import java.util.Calendar;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Стартер
 */
public class Main
{
    public static void main(String[] args)
    {
        try
        {
            //Инициализация логов
            File log_dir = new File("log");
            if (!log_dir.exists()) log_dir.mkdir();
            Calendar rightNow = Calendar.getInstance();
            // Builds log/YYYYMMDD_HH_MM_packer.log from the current time, so the name changes once
            // per minute.
            String log_name = "log/";
            log_name += String.format("%tY", rightNow);
            log_name += String.format("%tm", rightNow);
            log_name += String.format("%td", rightNow);
            log_name += String.format("_%tH", rightNow);
            log_name += String.format("_%tM", rightNow);
            log_name += "_packer.log";

            FileHandler fh = new FileHandler(log_name);
            fh.setFormatter(new SimpleFormatter()
            {
                @Override
                public final String format(LogRecord record)
                {
                    // Each record is written as the current wall-clock time (HH:MM:SS), a space,
                    // the formatted message and a newline; the record's own timestamp and level
                    // are not printed.
                    StringBuffer b = new StringBuffer();
                    Calendar cal = Calendar.getInstance();
                    b.append(String.format("%tT ", cal));
                    b.append(formatMessage(record));
                    b.append('\n');
                    return b.toString();
                }
            });
            log_except.addHandler(fh);
            log_except.setLevel(Level.INFO);
            // With the default JDK configuration, handlers[0] is the root logger's console
            // handler. It is closed and limited to SEVERE, so console text comes from System.out
            // in log.
            Handler[] handlers = log_except.getHandlers();
            handlers[0].close();
            handlers[0].setLevel(Level.SEVERE);
        }
        catch (Exception e)
        {
        }
        Manage manage = new Manage();
        manage.start();
    }
                                 
    private static Logger log_except = Logger.getLogger("");

    public static void log(String str)
    {
        System.out.println(str);
        log_except.log(Level.INFO, str);
    }
    
    public static void logException(Exception e)
    {
        Toolkit.getDefaultToolkit().beep();
        log_except.log(Level.WARNING, "", e);
    }
}
