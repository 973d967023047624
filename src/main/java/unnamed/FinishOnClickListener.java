/*
 * Dialog button listener that closes the main window: a press of any button finishes MainWnd,
 * whatever its index.
 */
package unnamed;

import android.content.DialogInterface;

import com.lorsaza.gphone.app2sd.prp.MainWnd;

public final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    public final MainWnd mainWnd;

    public FinishOnClickListener (MainWnd mainWnd)
        {
            super();
            this.mainWnd = mainWnd;
        }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n)
        {
            mainWnd.finish();
        }
}
