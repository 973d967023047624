/*
 * Contract for models that build a Content from a drawable and an animated layer.
 */
package unnamed;

public interface ContentModel
{
  Content create(LottieDrawable drawable, AnimatedLayer animatedLayer);
}
