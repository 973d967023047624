/*
 * Uses reflection to reach an AbsListView's fast scroller and to test whether a touch-down lands
 * on its thumb or track. The constructor looks up the scroller field once per process in shared
 * static state. getFastScroller reads the scroller and finds its track field again whenever the
 * scroller object changes. The start methods take the track image off the scroller for a moment,
 * ask the list, which must implement TouchPositionListener, where the touch fell, then put the
 * image back.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.AbsListView;

import java.lang.reflect.Field;

public final class FastScrollHelper {
    /**
     * Static, so the field lookup is tried once for all helpers; it is set before the lookup, so a
     * failed lookup is not retried.
     */
    public static boolean reflectionReady;
    /**
     * Scroller field of AbsListView, or null when neither known name could be opened; the start
     * methods do nothing while it is null.
     */
    public static Field fastScrollerField;
    public final AbsListView listView;
    /**
     * Field on the current scroller that holds its track image, either a drawable or a boolean
     * flag; null when neither exists.
     */
    public Field mTrackDrawableField;
    /**
     * Last scroller seen, so the track field lookup is redone only when the list's scroller object
     * changes.
     */
    public Object scroller;
    public boolean thumbTouched;
    public boolean trackTouched;

    /**
     * Implemented by the list view itself; the start methods cast the list to this type.
     */
    public interface TouchPositionListener {
        boolean isOnThumb(MotionEvent motionEvent);

        boolean isOnTrack(MotionEvent motionEvent);
    }

    public FastScrollHelper(AbsListView absListView) {
        this.listView = absListView;
        if (!reflectionReady) {
            reflectionReady = true;
            try {
                try {
                    // Tries the name "mFastScroller" first, then falls back to "mFastScroll".
                    Field declaredField = AbsListView.class.getDeclaredField("mFastScroller");
                    fastScrollerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused) {
                    try {
                        // Where hidden APIs are restricted, the second name is looked up only when
                        // HiddenApiHelper.isExempt allows it and exemptHiddenApis has run;
                        // otherwise the field stays null.
                        if (SdkChecks.restrictsHiddenApi()) {
                            if (HiddenApiHelper.isExempt()) {
                                HiddenApiHelper.exemptHiddenApis();
                                fastScrollerField = AbsListView.class.getDeclaredField("mFastScroll");
                            } else {
                                fastScrollerField = null;
                            }
                        } else {
                            fastScrollerField = AbsListView.class.getDeclaredField("mFastScroll");
                        }
                        Field field = fastScrollerField;
                        if (field != null) {
                            field.setAccessible(true);
                        }
                    } catch (NoSuchFieldException unused2) {
                        fastScrollerField = null;
                    }
                }
            } catch (Exception unused3) {
            }
        }
    }

    public final Object getFastScroller() {
        Object obj;
        try {
            // Any failure, including a null scroller field, yields null here.
            obj = fastScrollerField.get(this.listView);
        } catch (Exception unused) {
            obj = null;
        }
        // Reference comparison: the track field lookup reruns only for a different scroller
        // object, or for null.
        if (this.scroller != obj) {
            this.scroller = obj;
            Field field = null;
            if (obj != null) {
                try {
                    // Prefers "mTrackDrawable" and falls back to "mHasTrackImage"; with neither,
                    // the track field becomes null.
                    Field declaredField = obj.getClass().getDeclaredField("mTrackDrawable");
                    declaredField.setAccessible(true);
                    field = declaredField;
                } catch (NoSuchFieldException unused2) {
                    try {
                        Field declaredField2 = obj.getClass().getDeclaredField("mHasTrackImage");
                        declaredField2.setAccessible(true);
                        field = declaredField2;
                    } catch (NoSuchFieldException unused3) {
                    }
                }
            }
            this.mTrackDrawableField = field;
        }
        return obj;
    }

    // Clears the scroller's track field and returns its previous value, or null if there was none.
    public final Object takeTrackImage(Object obj) {
        Field field = this.mTrackDrawableField;
        if (field == null) {
            return null;
        }
        try {
            Object obj2 = field.get(obj);
            // A boolean flag counts as present only when true; it is cleared by writing false, and
            // the returned Boolean.TRUE lets the caller restore it.
            if (obj2 instanceof Boolean) {
                if (!((Boolean) obj2).booleanValue()) {
                    obj2 = null;
                } else {
                    this.mTrackDrawableField.set(obj, Boolean.FALSE);
                }
            } else {
                // Any other value, drawable or null, is replaced by null and returned as it was,
                // so a null track yields null.
                this.mTrackDrawableField.set(obj, null);
            }
            return obj2;
        } catch (Exception unused) {
            // A reflection failure returns null, which callers treat as nothing to test or
            // restore.
            return null;
        }
    }

    public final boolean startThumbTouch(MotionEvent motionEvent) {
        Object obj;
        // Acts only on a touch-down (masked action 0) with fast scroll enabled and a reachable
        // scroller.
        if (this.listView.isFastScrollEnabled() && fastScrollerField != null && motionEvent != null && motionEvent.getActionMasked() == 0 && (obj = getFastScroller()) != null) {
            Object takeTrackImage = takeTrackImage(obj);
            // No track image means nothing was taken off, so the touch is not tested and false is
            // returned.
            if (takeTrackImage == null) {
                return false;
            }
            // The list's hit test runs while the track image is cleared; its answer is kept in
            // thumbTouched, and the method's true return only says the test ran.
            this.thumbTouched = ((TouchPositionListener) this.listView).isOnThumb(motionEvent);
            Field field = this.mTrackDrawableField;
            if (field == null) {
                return true;
            }
            try {
                // Puts back the image taken above; a failure here is ignored and the result is
                // still true.
                field.set(obj, takeTrackImage);
                return true;
            } catch (Exception unused) {
                return true;
            }
        }
        return false;
    }

    public final boolean startTrackTouch(MotionEvent motionEvent) {
        Object obj;
        if (this.listView.isFastScrollEnabled() && fastScrollerField != null && motionEvent != null && motionEvent.getActionMasked() == 0 && (obj = getFastScroller()) != null) {
            Object takeTrackImage = takeTrackImage(obj);
            if (takeTrackImage == null) {
                return false;
            }
            // Same sequence as startThumbTouch, with the answer stored in trackTouched.
            this.trackTouched = ((TouchPositionListener) this.listView).isOnTrack(motionEvent);
            Field field = this.mTrackDrawableField;
            if (field == null) {
                return true;
            }
            try {
                field.set(obj, takeTrackImage);
                return true;
            } catch (Exception unused) {
                return true;
            }
        }
        return false;
    }
}
