/*
 * Shows stored suggestions in a list through a CursorAdapter. SuggestionCursor loads a string list
 * from the "app_suggestions" JsonLoader store under key "s", exposes it as a two-column cursor and
 * writes it back with save. The adapter inflates a row layout with its icon hidden and binds the
 * text column into text1. Reads and save lock the items list itself.
 */
package unnamed;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SuggestionCursorAdapter extends CursorAdapter {
   public final SuggestionCursorAdapter.SuggestionCursor suggestions;
   public final int textColumn;

   public SuggestionCursorAdapter(Context context, SuggestionCursorAdapter.SuggestionCursor cursor) {
      super(context, cursor, 0);
      this.suggestions = cursor;
      // With the fixed column names this resolves once to 1.
      this.textColumn = cursor.getColumnIndex("suggest_text_1");
   }

   @Override
   public final void bindView(View view, Context context, Cursor cursor) {
      TextView textView = (TextView) ViewUtils.requireView(view, android.R.id.text1);
      // The adapter has already moved the cursor to this row; getString goes through valueAt.
      textView.setText(cursor.getString(this.textColumn));
   }

   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(2131492889, parent, false);
      View icon = ViewUtils.findView(view, android.R.id.icon1);
      if (icon != null) {
         // 8 is View.GONE, so the hidden icon takes no space.
         icon.setVisibility(8);
      }

      return view;
   }

   public static final class SuggestionCursor extends AbstractCursor {
      /**
       * The "_id" column first is required by CursorAdapter; its values come from valueAt as
       * position + 1.
       */
      public static final String[] COLUMN_NAMES = new String[]{"_id", "suggest_text_1"};
      public final JsonLoader store;
      public final ArrayList<String> items;

      public SuggestionCursor(Context context) {
         this.store = new JsonLoader(context, "app_suggestions");
         this.items = new ArrayList<>();
         // The list is filled in place from the store's "s" entry.
         this.store.getStringSet("s", this.items);
      }

      @Override
      public final String[] getColumnNames() {
         return COLUMN_NAMES;
      }

      @Override
      public final int getCount() {
         synchronized (this.items) {
            return this.items.size();
         }
      }

      /**
       * Typed getters share one rule: null gives 0, Number values are converted, and anything else
       * is parsed from its text. For example, getInt(0) at position 4 gives 5, while a non-numeric
       * suggestion text throws NumberFormatException.
       */
      @Override
      public final double getDouble(int column) {
         Object value = this.valueAt(column);
         if (value == null) {
            return 0.0D;
         }
         if (value instanceof Number) {
            return ((Number) value).doubleValue();
         }
         return Double.parseDouble(value.toString());
      }

      @Override
      public final float getFloat(int column) {
         Object value = this.valueAt(column);
         if (value == null) {
            return 0.0F;
         }
         if (value instanceof Number) {
            return ((Number) value).floatValue();
         }
         return Float.parseFloat(value.toString());
      }

      @Override
      public final int getInt(int column) {
         Object value = this.valueAt(column);
         if (value == null) {
            return 0;
         }
         if (value instanceof Number) {
            return ((Number) value).intValue();
         }
         return Integer.parseInt(value.toString());
      }

      @Override
      public final long getLong(int column) {
         Object value = this.valueAt(column);
         if (value == null) {
            return 0L;
         }
         if (value instanceof Number) {
            return ((Number) value).longValue();
         }
         return Long.parseLong(value.toString());
      }

      @Override
      public final short getShort(int column) {
         Object value = this.valueAt(column);
         if (value == null) {
            return (short) 0;
         }
         if (value instanceof Number) {
            return ((Number) value).shortValue();
         }
         return Short.parseShort(value.toString());
      }

      @Override
      public final String getString(int column) {
         Object value = this.valueAt(column);
         // An out-of-range column or row reads as null here.
         if (value == null) {
            return null;
         }
         return value.toString();
      }

      @Override
      public final boolean isNull(int column) {
         return this.valueAt(column) == null;
      }

      public final void save() {
         synchronized (this.items) {
            // The whole list is written as one JSONArray under "s" and committed inside the lock,
            // so it cannot change mid-copy.
            JsonLoader.Editor editor = this.store.new Editor();
            editor.put(new JSONArray(this.items), "s");
            editor.commit();
         }
      }

      // Column 0 is the 1-based row id, column 1 the suggestion text; any failure yields null.
      public final Object valueAt(int column) {
         try {
            if (column < 0 || column >= 2) {
               throw new CursorIndexOutOfBoundsException("Requested nColumn: " + column + ", # of columns: 2");
            }
            if (column != 0) {
               if (column != 1) {
                  throw new IllegalArgumentException("unhandled column idx: " + column);
               }
               synchronized (this.items) {
                  // Before the first row or past the last, get throws, and the catch below turns
                  // that into null.
                  return this.items.get(this.getPosition());
               }
            }
            // The id is position + 1, e.g. position 0 gives 1, so ids start at 1.
            return this.getPosition() + 1;
         } catch (Exception e) {
            // Every failure, including the column exceptions thrown above, becomes null, so isNull
            // reports true.
            return null;
         }
      }
   }
}
