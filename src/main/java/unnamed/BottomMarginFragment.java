/*
 * Detail fragment that inflates a fixed layout and gives its root a 16 dp bottom margin when the
 * parent's layout params support margins. It hides that root each time it resumes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class BottomMarginFragment extends BaseDetailFragment {
    public static final int DEFAULT_ID = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, so the fragment framework attaches the view to the
        // container.
        return inflater.inflate(2131492894, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View contentView = this.rootView;
        // rootView is inherited and must already be set at this point; a null value fails at once.
        if (contentView == null) {
            throw new NullPointerException();
        }

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // If the parent's params carry no margins, the view is left as it is.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            lp.bottomMargin = DisplayUtil.dpToPxRounded(16);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides the root after updateLayout runs. Only a VISIBLE view is switched to GONE; an
        // INVISIBLE one stays as it is.
        this.updateLayout();
        View contentView = this.rootView;
        if (contentView == null) {
            throw new NullPointerException();
        }

        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
