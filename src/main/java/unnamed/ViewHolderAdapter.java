/*
 * List adapter base whose view holders refill a given container. Each holder clears the container
 * and asks the owning adapter subclass to inflate its content, passing a rebuild flag taken from
 * the render params.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;

public abstract class ViewHolderAdapter extends AppListBase {

   /**
    * Subclasses fill container with content. rebuild is true when the params are dirty, and
    * otherwise equals their reuse flag.
    */
   public abstract ViewGroup inflateContent(LayoutInflater inflater, ViewGroup container, boolean rebuild);

   @Override
   public final ViewCreator createViewHolder(ViewGroup group) {
      return new ViewHolderAdapter.ViewHolder(group);
   }

   @Override
   public final void onViewHolderBound(ViewCreator creator) {
      if(creator instanceof BaseViewHolder) {
         BaseViewHolder holder = (BaseViewHolder)creator;
      }

   }

   public ViewHolderAdapter(Context context, int firstId, int secondId, ClickableItemBase item, AppGridFrg.AppsAdapter adapter) {
      super(context, firstId, secondId, item, adapter);
   }

   public static final class ViewHolder extends BaseViewHolder implements ViewCreator, View.OnClickListener {

      public final ViewGroup container3;


      public ViewHolder(ViewGroup container) {
         this.container3 = container;
      }

      @Override
      public final ViewGroup createView(Object owner, LayoutInflater inflater, RenderParams params) {
         ViewGroup container = this.container3;
         // Old children are removed first, so each call starts from an empty container. owner must
         // be a ViewHolderAdapter, or the cast throws.
         container.removeAllViews();
         boolean dirty = params.dirty;
         boolean rebuild = true;
         // Example: dirty true gives rebuild true whatever reuse says. With dirty false, reuse is
         // passed through.
         if(!dirty) {
            rebuild = params.reuse;
         }

         return ((ViewHolderAdapter)owner).inflateContent(inflater, container, rebuild);
      }

      @Override
      public final void onClick(View view) {}
   }
}
