/*
 * Loads app icons into ImageViews through a shared icon cache and lazily started coroutine jobs,
 * tracked on each view by two tags: the job and the package it loads. A cache hit shows the icon
 * at once and drops any job tagged on the view. A miss keeps a live job already loading the same
 * package; otherwise it cancels that job, shows the placeholder, launches a new lazy IconLoadTask,
 * tags the view, queues the job at the head and runs DrainPendingWorkersJob.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.app2sd.R;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public class ImageLoader extends LifecyclePauseController {

    public final BitmapSizeCache iconCache;
    public Bitmap errorBitmap;
    public Bitmap placeholderBitmap;

    public ImageLoader(LifecycleOwner owner, BitmapSizeCache cache) {
        super(owner);
        iconCache = cache;
        // Only onDestroy does work: it cancels pending loads. The other callbacks do nothing.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onPause(LifecycleOwner owner) {
            }

            @Override
            public final void onCreate(LifecycleOwner owner) {
            }

            @Override
            public final void onStart(LifecycleOwner owner) {
            }

            @Override
            public final void onDestroy(LifecycleOwner owner) {
                ImageLoader.this.cancel();
            }

            @Override
            public final void onStop(LifecycleOwner owner) {
            }

            @Override
            public final void onResume(LifecycleOwner owner) {
            }
        });
    }

    public static void setViewTags(ImageView view, Job job, String text) {
        view.setTag(R.id.icon_task, job);
        // The package key is stored only alongside a job, so setViewTags(view, null, null) clears
        // both tags.
        view.setTag(R.id.icon_view_key, job == null ? null : text);
    }

    public final void loadIcon(String pkgName, ImageView view,
                               PackageManager pm)
    {
        Drawable icon;
        try {
            // Lookups lock on the cache object; a cached value that is not a Drawable raises
            // ClassCastException and counts as a miss.
            synchronized (iconCache) {
                icon = (Drawable) iconCache.get(pkgName);
            }
        } catch (ClassCastException ignored) {
            icon = null;
        }
        if (icon != null) {
            Object tag = view.getTag(R.id.icon_task);
            Job task = tag instanceof Job ? (Job)tag : null;
            if (task != null) {
                if (!task.isCancelled()) {
                    task.cancel(null);
                }
                setViewTags(view, null, null);
            }
            view.setImageDrawable(icon);
            return;
        }

        // queueLoad stays true when no job is tagged, and becomes false only when a live job is
        // already tagged with this same package, so that load is not launched twice.
        boolean queueLoad = true;
        final Object tag = view.getTag(R.id.icon_task);
        Job task = tag instanceof Job ? (Job) tag : null;
        if (task != null) {
            if (!task.isCancelled()) {
                final Object tag_value = view.getTag(R.id.icon_view_key);
                String key = tag_value instanceof String ? (String) tag_value : null;
                if (key == null || !CommonUtils2.objectsEqual(pkgName, key)) {
                    task.cancel(null);
                    queueLoad = true;
                } else {
                    queueLoad = false;
                }
            } else {
                queueLoad = true;
            }
        }
        if (queueLoad && task != null) {
            setViewTags(view, null, null);
        }
        if (queueLoad) {
            if (placeholderBitmap != null) {
                try {
                    view.setImageBitmap(placeholderBitmap);
                } catch (Exception e) {
                }
            }
            // The task gets only a weak reference, so a pending load does not keep the view alive;
            // the view is read back before tagging because it may already be gone.
            WeakReference<ImageView> viewReference = new WeakReference<>(view);
            IconLoadTask loadTask = new IconLoadTask(this, pkgName, viewReference, pm, null);
            // With CoroutineStart.LAZY the job does not run until something starts it.
            Job lazyTask = BuildersKt.launch(scope, dispatcher, CoroutineStart.LAZY, loadTask);
            ImageView view2 = viewReference.get();
            if (view2 != null) {
                setViewTags(view2, lazyTask, pkgName);
            }
            // put the new task at the front of the job queue
            ItemList<Job> queue = jobs;
            queue.ensureCapacity(queue.size + 1);
            int head = queue.head;
            // Head moves one slot back and wraps: with head 0 and 8 slots the new head is 7, with
            // head 3 it is 2; ensureCapacity above leaves room for this slot.
            int newHead = queue.head = (head == 0 ? queue.elements.length : head) - 1;
            queue.elements[newHead] = lazyTask;
            queue.size++;
            // A job is launched to drain the pending queue, unless one is already draining it.
            new DrainPendingWorkersJob(this).run();
        }
    }
}
