/*
 * Supplies the rows of the find-apps widget's collection view. Row 0 is an icon cell, and each
 * later row shows one letter of labelLetters; a row's click fill-in carries its trimmed letter as
 * init_txt, empty for the icon row. The factory reads the widget's stored state lazily or on each
 * data change. When the stored size allows, it derives a row height from it and keeps a
 * one-pixel-wide bitmap of that height, which is set into every row. State, row height and bitmap
 * are shared between onDataSetChanged and getViewAt.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import kotlin.text.StringsKt;
import unnamed.CoroutineUtils;
import unnamed.DisplayUtil;
import unnamed.ThemeHelper;

public final class WidgetFindApsRemoteViewsSrvc extends RemoteViewsService {

    public static final class FindAppsViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        public Bitmap bitmap;
        public final Context context;
        /**
         * Read once from the creating intent, and 0 if the extra is missing.
         */
        public final int appWidgetId;
        /**
         * Pixel height per row. It stays 0 until a stored size allows computing it, and the bitmap
         * height follows it with a minimum of 1.
         */
        public int rowHeight;
        public FindAppsWidgetState settings;

        public FindAppsViewsFactory(Context context, Intent intent) {
            this.context = context;
            this.appWidgetId = intent.getIntExtra("appWidgetId", 0);
        }

        public final void loadSettings() {
            Context context = this.context;
            FindAppsWidgetState state = FindAppsWidgetState.FindAppsStore.load(FindAppsWidgetState.FindAppsStore.getPrefs(context), this.appWidgetId);
            // Row height is only recomputed when both stored heights are set; otherwise the
            // previous value stays. Example: if the stored height converts to 316 px, padding is 8
            // px and a cell is 40 px, then available is 300, rows is 7 and rowHeight is 300/7 =
            // 42. Less than one cell gives rows 0, which is treated as 1, so the whole available
            // height becomes one row.
            if (state.xHeight != 0 && state.nHeight != 0) {
                boolean portrait = CoroutineUtils.isPortrait(context);
                Resources resources = context.getResources();
                int i = state.labelSize;
                // The cell size dimension is chosen by labelSize: 0 and 2 each have their own, and
                // any other value uses a third.
                int cellSize = resources.getDimensionPixelSize(i != 0 ? i != 2 ? 2131165369 : 2131165368 : 2131165370);
                int padding = context.getResources().getDimensionPixelSize(2131165367);
                int available = DisplayUtil.dpToPxRounded(portrait ? state.xHeight : state.nHeight) - padding * 2;
                int rows = available / cellSize;
                this.rowHeight = available / (rows <= 0 ? 1 : rows);
            }
            this.settings = state;
        }

        @Override
        public final int getCount() {
            String str;
            FindAppsWidgetState findAppsWidgetState = this.settings;
            // One icon row plus one row per letter, so the count is 1 when no state is loaded yet.
            return 1 + ((findAppsWidgetState == null || (str = findAppsWidgetState.labelLetters) == null) ? 0 : str.length());
        }

        @Override
        public final long getItemId(int i) {
            // Out-of-range positions get id 0, the icon row gets Long.MAX_VALUE, and letter rows
            // get their character code. These ids stay stable, as hasStableIds promises, as long
            // as the letters are unique.
            if (i < 0 || i >= getCount()) {
                return 0L;
            }
            if (i == 0) {
                return Long.MAX_VALUE;
            }
            FindAppsWidgetState findAppsWidgetState = this.settings;
            if (findAppsWidgetState != null) {
                return findAppsWidgetState.labelLetters.charAt(i - 1);
            }
            return 0L;
        }

        @Override
        public final RemoteViews getLoadingView() {
            // The loading view is a letter row built for position Integer.MAX_VALUE. That position
            // is not decremented and lies past the letters, so the row shows no letter.
            return getViewAt(Integer.MAX_VALUE);
        }

        @Override
        public final RemoteViews getViewAt(int viewId) {
            // Loads state on first use if onDataSetChanged has not run yet.
            if (this.settings == null) {
                loadSettings();
            }
            FindAppsWidgetState findAppsWidgetState = this.settings;
            Context context = this.context;
            // A result of 0 leaves the layouts' own colours untouched below.
            int color = ThemeHelper.resolveColor(context.getApplicationContext(), 2130969145, 0);
            String text = "";
            RemoteViews remoteViews;
            // Position 0 is the icon cell; the others show one letter each
            if (viewId == 0) {
                remoteViews = new RemoteViews(context.getPackageName(), findAppsWidgetState.labelSize != 0 ? findAppsWidgetState.labelSize != 2 ? 2131493139 : 2131493138 : 2131493140);
                if (color != 0) {
                    remoteViews.setInt(2131296727, "setColorFilter", color);
                }
            } else {
                if (viewId != Integer.MAX_VALUE) {
                    // Shifts past the icon row, so position 1 shows the letter at index 0.
                    viewId--;
                }
                remoteViews = new RemoteViews(context.getPackageName(), findAppsWidgetState.labelSize != 0 ? findAppsWidgetState.labelSize != 2 ? 2131493142 : 2131493141 : 2131493143);
                if (color != 0) {
                    remoteViews.setTextColor(2131296727, color);
                }
                if (viewId >= 0 && viewId < getCount()) {
                    text = String.valueOf(findAppsWidgetState.labelLetters.charAt(viewId));
                }
                remoteViews.setTextViewText(2131296727, text);
            }
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(2131296563, bitmap);
                // With a bitmap, the image is set but kept INVISIBLE (4), so it still takes its
                // row-height space. Without one it is GONE (8) and takes no space.
                remoteViews.setViewVisibility(2131296563, 4);
            } else {
                remoteViews.setImageViewBitmap(2131296563, null);
                remoteViews.setViewVisibility(2131296563, 8);
            }
            int i = FindAppsWnd.DEFAULT_FLAGS;
            Intent intent = new Intent();
            // The trimmed letter, or an empty string for the icon row, goes into the click fill-in
            // under init_txt.
            intent.putExtra("init_txt", StringsKt.trim(text).toString());
            remoteViews.setOnClickFillInIntent(2131297167, intent);
            return remoteViews;
        }

        @Override
        public final int getViewTypeCount() {
            // Six layouts are possible: icon rows and letter rows in three size variants each.
            return 6;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        @Override
        public final void onCreate() {
        }

        @Override
        public final void onDataSetChanged() {
            // Remembers the old height so the bitmap is only replaced when loadSettings changes
            // it.
            int i = this.rowHeight;
            loadSettings();
            if (i != this.rowHeight) {
                Bitmap bitmap = this.bitmap;
                if (bitmap != null) {
                    // The old bitmap is recycled before it is dropped, since a new one of the new
                    // height is made below.
                    bitmap.recycle();
                }
                this.bitmap = null;
            }
            if (this.bitmap == null) {
                // The bitmap is 1 pixel wide and at least 1 pixel high, since createBitmap rejects
                // a zero height.
                this.bitmap = Bitmap.createBitmap(1, Math.max(1, this.rowHeight), Bitmap.Config.ARGB_8888);
            }
        }

        @Override
        public final void onDestroy() {
        }
    }

    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets its own factory, holding the application context and the intent that
        // names the widget.
        return new FindAppsViewsFactory(getApplicationContext(), intent);
    }
}
