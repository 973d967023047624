/*
 * Shows a single-button message dialog built on ConfirmDialogFragment2, tagged "gqn" so only one
 * copy appears per activity. show returns early if a fragment with that tag exists or the window
 * is invalid. It then creates the fragment and sets its arguments: the message, the platform OK
 * label as the positive button, and no title or cancel button. Finally it hands the fragment to
 * the shared fragment shower.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

final public class OkMessageDialogFragment extends ConfirmDialogFragment2
{
  public static void show (FragmentActivity activity, String message)
  {
    // Despite its name, this holds the OK label and is stored under OK_KEY below.
    String cancel = activity.getString(android.R.string.ok);
    {
      FragmentManager fm = activity.getSupportFragmentManager();
      ConfirmDialogFragment2 frag = (ConfirmDialogFragment2) fm.findFragmentByTag("gqn");
      if (null != frag || blBaseGgFrgWnd.IsWndInvalid(activity))
      { // already shown or window invalid
        return;
      }
    }
    ConfirmDialogFragment2 frag;
    try
    {
      // Reflective creation; any failure ends show silently without a dialog.
      frag = OkMessageDialogFragment.class.newInstance();
    }
    catch (Exception e)
    {
      return;
    }
    Bundle args = new Bundle();
    args.putString(ConfirmDialogFragment2.TITLE_KEY, null);
    args.putString(ConfirmDialogFragment2.MESSAGE_KEY, message);
    args.putString(ConfirmDialogFragment2.CANCEL_KEY, null);
    args.putString(ConfirmDialogFragment2.OK_KEY, cancel);
    args.putString(ConfirmDialogFragment2.TAG_KEY, "gqn");
    frag.setArguments(args);
    FragmentManager fm = activity.getSupportFragmentManager();
    // Checks the tag again right before showing, so a dialog added meanwhile is not duplicated.
    if (null == (ConfirmDialogFragment2) fm.findFragmentByTag("gqn"))
    {
      // The dialog is marked not to retain its state.
      frag.retainState = false;
      BaseDialogFragment3.FragmentShower.show(activity, frag, fm, "gqn");
    }
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public final void onCreate (Bundle savedInstanceState)
  {
    // Does not call super.onCreate, which the lint suppression allows. The dialog is set up from
    // the wrapped activity and the saved state instead.
    setupDialog(FragmentHelper.wrap(getActivity()), savedInstanceState);
  }

  @Override
  public final Presenter2 createPresenter ()
  {
    // Each dialog gets a fresh presenter.
    return new Presenter2();
  }
}
