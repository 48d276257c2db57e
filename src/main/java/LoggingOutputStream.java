/*
 * Collects written bytes in memory and, on each flush, turns the buffered text into one log record
 * at the given level, then empties the buffer.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class LoggingOutputStream extends ByteArrayOutputStream
{
    private String lineSeparator;
    private Logger logger;
    private Level level;

    public LoggingOutputStream(Logger logger, Level level)
    {
        super();
        this.logger = logger;
        this.level = level;
        lineSeparator = System.getProperty("line.separator");
    }

    public void flush() throws IOException
    {
        synchronized (this)
        {
            super.flush();
            String record = this.toString();
            super.reset();

            // A flush with nothing buffered, or with only a line separator, logs nothing.
            if (record.length() == 0 || record.equals(lineSeparator))
            {
                return;
            }
            logger.logp(level, "", "", record);
        }
    }
}
