/*
 * Fragment showing a large image or colored panel above two ad slots. onCreate reads source and
 * app names from the arguments and creates an AdLoader. onCreateView then fills the image from the
 * bgi resource id or the bgc color, binds a first slot and tries to bind a second, different one.
 * Tapping the image launches the promo with those names and the tag big_image.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BigImageFragment extends BaseFragment implements View.OnClickListener {

    public AdLoader adLoader;
    public String source;
    public String appName;
    public View rootView;
    public TextView titleView;
    public ImageView imageView;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image) {
            AdLoader.launchPromo(requireContext(), source, appName, "big_image", null);
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        source = "unknown_source";
        appName = "unknown_app";
        // With arguments present but a key missing, Bundle.getString returns null, which replaces
        // the unknown_ defaults.
        if (null != getArguments()) {
            source = getArguments().getString("src");
            appName = getArguments().getString("app");
        }
        adLoader = new AdLoader(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.big_image, container, false);
        titleView = (TextView) ViewUtils.findView(rootView, R.id.title);
        imageView = (ImageView) ViewUtils.findView(rootView, R.id.image);
        titleView.setText(R.string.app_big_image_usage);
        int id = 0, color = 0;
        if (null != getArguments()) {
            id = getArguments().getInt("bgi");
            color = getArguments().getInt("bgc");
        }
        // A nonzero image id takes priority over the color; when both are 0, the image view keeps
        // its layout defaults.
        if (id != 0) {
            imageView.setImageResource(id);
        } else if (color != 0) {
            imageView.setBackgroundColor(color);
        }
        imageView.setOnClickListener(this);
        requireContext();
        View v = ViewUtils.findView(rootView, R.id.ad_1st);
        AdLoader.Slot slot1st = adLoader.nextSlot();
        (new AdSlotBinder(v, source, appName)).bind(slot1st, adLoader);

        // Try a few times to get a second slot different from the first one
        int n = 0;
        v = ViewUtils.findView(rootView, R.id.ad_2nd);
        AdLoader.Slot slot2nd = adLoader.nextSlot();
        // Because of short-circuiting, n only counts redraws: n is checked from 0 to 4, so at most
        // five redraws happen, six draws in all. If every draw still equals the first slot, the
        // second ad view is hidden instead of bound.
        while (slot2nd.equals(slot1st) && (n++ < 5)) {
            slot2nd = adLoader.nextSlot();
        }
        if (slot2nd.equals(slot1st)) {
            v.setVisibility(View.GONE);
        } else {
            (new AdSlotBinder(v, source, appName)).bind(slot2nd, adLoader);
        }
        return rootView;
    }
}
