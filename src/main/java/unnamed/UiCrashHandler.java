/*
 * Installed once as the process-wide default uncaught exception handler, keeping the default that
 * was set before as its delegate. isUiCrash walks the stack from the top and decides at the first
 * ActivityThread or Choreographer frame it recognises.
 */
package unnamed;

import android.os.Looper;

// Forwards only main-thread crashes raised while handling activities or frames to the previous handler; all others are dropped.
public final class UiCrashHandler implements Thread.UncaughtExceptionHandler
{
  public static volatile boolean installed;
  /**
   * Read when the handler is constructed, which install does before replacing the default, so this
   * holds the prior handler rather than this one.
   */
  public volatile Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

  /**
   * Examples: ActivityThread.performLaunchActivity gives true. ActivityThread.handleMessage,
   * reached before any activity frame, gives false. Choreographer.doFrame gives true. A trace with
   * none of these gives false.
   */
  public static boolean isUiCrash (Throwable throwable)
  {
    for (StackTraceElement ele : throwable.getStackTrace())
    {
      if (ele != null)
      {
        String className = ele.getClassName();
        if (null == className)
          continue;

        if (className.startsWith("android.app.ActivityThread"))
        {
          String method = ele.getMethodName();
          if (null == method)
            continue;

          // Frame order matters: the first matching ActivityThread frame decides, and other
          // ActivityThread methods are skipped.
          if (method.contains("Activity") || method.equals("handleNewIntent"))
            return true;
          if (method.equals("handleMessage") || method.equals("main"))
            return false;
        }
        else if (className.equals("android.view.Choreographer"))
        {
          String method = ele.getMethodName();
          if (null != method && method.equals("doFrame"))
            return true;
        }
      }
    }

    return false;
  }

  public static void install ()
  {
    // The class lock and flag make repeated install calls add the handler only once.
    synchronized (UiCrashHandler.class)
    {
      if (!installed)
      {
        Thread.setDefaultUncaughtExceptionHandler(new UiCrashHandler());
        installed = true;
      }
    }
  }

  @Override
  public final void uncaughtException (Thread t, Throwable e)
  {
    try
    {
      // Crashes on any thread other than the main looper's thread return here without being
      // forwarded.
      if (Looper.getMainLooper().getThread() != t || !isUiCrash(e))
      {
        return;
      }

      // Uses the same class lock as install.
      synchronized (UiCrashHandler.class)
      {
        if (null != previous)
          previous.uncaughtException(t, e);
      }
    }
    catch (Throwable th)
    {
    }
  }
}
