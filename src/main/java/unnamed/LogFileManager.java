/*
 * Static entry points to the shared Logger2 state. Each one is serialised on the LogFileManager
 * class lock, so threads see one consistent choice of logger. getLogFile and setLoggable use the
 * active logger unless there is none or the default is forced, in which case they use the default
 * logger. The two nested loggers each set up their output with a number and a file name, main.log
 * or bg.log.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Log file access manager.
 */
public final class LogFileManager
{
	public static final class MainLogger extends FileLogger
	{
		public MainLogger()
		{
			super();
			output.init(256, "main.log");
		}
	}
	
	public static final class BackgroundLogger extends FileLogger
	{
		public BackgroundLogger()
		{
			super();
			output.init(1024, "bg.log");
		}
	}
	
	/**
	 * Looks only at the active logger and returns an empty string, never null, when none is set.
	 */
	public static synchronized String getLogPath(ContextWrapper context)
	{
		FileLogger logger = Logger2.activeLogger;
		if (logger != null)
		{
			return logger.output.getPath(context);
		}
		
		return "";
	}
	
	/**
	 * Same as getLogPath, but reads the default logger instead of the active one.
	 */
	public static String getDefaultLogPath(ContextWrapper context)
	{
		synchronized (LogFileManager.class)
		{
			FileLogger logger = Logger2.defaultLogger;
			if (logger != null)
			{
				return logger.output.getPath(context);
			}
		}
		
		return "";
	}
	
	public static void initLogger(Context context, String str, long logSizeLimit)
	{
		synchronized (LogFileManager.class)
		{
			Logger2.logAt(context, str, logSizeLimit);
		}
	}
	
	public static File getLogFile(BaseApplication context)
	{
		synchronized (LogFileManager.class)
		{
			// Returns null until Logger2 is ready, so callers must handle a missing file.
			if (!Logger2.isReady())
			{
				return null;
			}
			
			File file;
			
			// An active logger is ignored while the default is forced.
			if ((Logger2.activeLogger != null) && !Logger2.isDefaultForced())
			{
				file = Logger2.activeLogger.getFile(context);
			}
			else
			{
				file = Logger2.defaultLogger.getFile(context);
			}
			
			return file;
		}
	}
	
	public static boolean isLogEnabled(Context context, String pkgName)
	{
		synchronized (LogFileManager.class)
		{
			return Logger2.log(context, pkgName);
		}
	}
	
	public static void logException(ContextWrapper context, String message, Throwable throwable)
	{
		synchronized (LogFileManager.class)
		{
			Logger2.logException(context, message, throwable, false);
		}
	}
	
	public static void setLoggable(boolean loggable)
	{
		synchronized (LogFileManager.class)
		{
			// Before Logger2 is ready the call is dropped, so this setting is lost rather than
			// applied later.
			if (!Logger2.isReady())
			{
				return;
			}
			
			if ((Logger2.activeLogger != null) && !Logger2.isDefaultForced())
			{
				Logger2.activeLogger.setLoggable(loggable);
			}
			else
			{
				Logger2.defaultLogger.setLoggable(loggable);
			}
		}
	}
}
