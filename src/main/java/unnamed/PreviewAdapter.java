package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.widget.group.WidgetGroupSettings;

/**
 * Shows the group widget inside its configuration window, drawn from the settings being edited
 * the same way WidgetGroupProvider draws the home screen widget.
 */
public final class PreviewAdapter {
    private final Activity activity;
    private final WidgetGroupSettings settings;

    public PreviewAdapter(Activity activity, WidgetGroupSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void refresh() {
        ViewGroup host = activity.findViewById(R.id.grp_conf_preview);
        if (host.getChildCount() == 0) {
            LayoutInflater.from(activity).inflate(R.layout.widget_group, host, true);
        }
        ImageView background = host.findViewById(R.id.background);
        background.setImageAlpha(Color.alpha(settings.backgroundColor));
        background.setColorFilter(CoroutineUtils.withAlpha(settings.backgroundColor, 0xff));
        ImageView icon = host.findViewById(R.id.resume_icon);
        icon.setImageAlpha(Color.alpha(settings.textColor));
        icon.setColorFilter(CoroutineUtils.withAlpha(settings.textColor, 0xff));
        ((TextView) host.findViewById(R.id.action)).setText(settings.title);
    }
}
