/*
 * Groups a list of shape contents under an optional animated transform and renders, measures and
 * outlines them as one unit. Children keep model order but are drawn, bounded and merged into a
 * path from last to first, each under the group transform concatenated onto the incoming matrix.
 * The matrix, path and rectangles are fields shared by getPath, updateBounds and draw, so each
 * call overwrites what the previous one left. visit walks key paths down into children, and
 * setContents hands each child the contents around it.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeGroup;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ContentGroup implements ShapeContent, PathContent, KeyframeAnimation.AnimationListener, NodeVisitor {
	/**
	 * Children in model order; models whose toContent returns null are left out.
	 */
	public final List<Content> contents;
	public final LottieDrawable drawable;
	public final String name;
	public final boolean hidden;
	public final AlphaPaint paint = new AlphaPaint();
	public final RectF bounds = new RectF();
	public final Matrix matrix = new Matrix();
	/**
	 * Returned by getPath; the same instance is reset and refilled on every call.
	 */
	public final Path path = new Path();
	public final RectF tempBounds = new RectF();
	/**
	 * Built lazily by getPathContents and never rebuilt afterwards.
	 */
	public ArrayList cachedContents;
	/**
	 * Null when the group model holds no transform; every use checks for that.
	 */
	public AnimatableTransform transform;

	public ContentGroup(LottieDrawable lottieDrawable, AnimatedLayer layer, ShapeGroup shapeGroup) {
		this(lottieDrawable, layer, shapeGroup.name, shapeGroup.hidden, createContents(lottieDrawable, layer, shapeGroup.shapes), findTransformModel(shapeGroup.shapes));
	}

	public ContentGroup(LottieDrawable lottieDrawable, AnimatedLayer layer, String name, boolean hidden, ArrayList arrayList, TransformModel transformModel) {
		this.name = name;
		this.drawable = lottieDrawable;
		this.hidden = hidden;
		this.contents = arrayList;
		// Only the first transform model in the group is used; with none, the group adds no
		// transform of its own.
		if (transformModel != null) {
			this.transform = new AnimatableTransform(transformModel);
			this.transform.addAnimationsToLayer(layer);
			this.transform.setOwner(this);
		}
		// Let each collector absorb the contents that follow it in the list
		ArrayList arrayList2 = new ArrayList();
		// Gathers the collectors from last to first, e.g. contents [A, C1, B, C2] give [C2, C1].
		for (int size = arrayList.size() - 1; size >= 0; size--) {
			Content content = (Content) arrayList.get(size);
			if (content instanceof PathChildCollector) {
				arrayList2.add((PathChildCollector) content);
			}
		}
		// Walking that list backward calls the collectors in their list order (C1 then C2); each
		// gets an iterator positioned after the last content.
		for (int size = arrayList2.size() - 1; size >= 0; size--) {
			((PathChildCollector) arrayList2.get(size)).collectChildren(arrayList.listIterator(arrayList.size()));
		}
	}

	private static ArrayList createContents(LottieDrawable lottieDrawable, AnimatedLayer layer, List<ContentModel> list) {
		ArrayList arrayList = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			Content content = ((ContentModel) list.get(i)).toContent(lottieDrawable, layer);
			if (content != null) {
				arrayList.add(content);
			}
		}
		return arrayList;
	}

	/**
	 * Returns the first TransformModel in the list, or null when there is none.
	 */
	private static TransformModel findTransformModel(List<ContentModel> list) {
		for (int i = 0; i < list.size(); i++) {
			ContentModel contentModel = (ContentModel) list.get(i);
			if (contentModel instanceof TransformModel) {
				return (TransformModel) contentModel;
			}
		}
		return null;
	}

	@Override
	public final Path getPath() {
		Matrix matrix = this.matrix;
		// Starts from identity, so the path carries only the group transform, not any parent
		// matrix.
		matrix.reset();
		if (this.transform != null) {
			matrix.set(this.transform.getTransformMatrix());
		}
		this.path.reset();
		// A hidden group yields the reset, empty path.
		if (this.hidden) {
			return this.path;
		}
		// Children are added from last to first, each mapped through the group matrix; non-path
		// contents add nothing.
		for (int size = this.contents.size() - 1; size >= 0; size--) {
			Content content = (Content) this.contents.get(size);
			if (content instanceof PathContent) {
				this.path.addPath(((PathContent) content).getPath(), matrix);
			}
		}
		return this.path;
	}

	@Override
	public final void onValueChanged() {
		this.drawable.invalidateSelf();
	}

	@Override
	public final void visit(KeyPath keyPath, int depth, ArrayList arrayList, KeyPath currentPartialKeyPath) {
		// A group named "__container" matches at any depth and is transparent: its name is not
		// added to the partial key path and it is never reported as a resolved element.
		if (keyPath.matches(depth, this.name) || "__container".equals(this.name)) {
			String str = this.name;
			KeyPath newKeyPath = currentPartialKeyPath;
			if (!"__container".equals(str)) {
				newKeyPath = new KeyPath(currentPartialKeyPath);
				newKeyPath.keys.add(this.name);
				// When the key path ends at this group, a copy of the partial path pointing at
				// this group is added to the results.
				if (keyPath.fullyResolvesTo(depth, this.name)) {
					KeyPath resolvedKeyPath = new KeyPath(newKeyPath);
					resolvedKeyPath.resolvedElement = this;
					arrayList.add(resolvedKeyPath);
				}
			}
			if (keyPath.hasFurtherKeys(depth, this.name)) {
				// Moves the depth past the keys this group consumed before visiting children in
				// list order.
				depth += keyPath.keyDepth(depth, this.name);
				for (int i2 = 0; i2 < this.contents.size(); i2++) {
					Content content = (Content) this.contents.get(i2);
					if (content instanceof NodeVisitor) {
						((NodeVisitor) content).visit(keyPath, depth, arrayList, newKeyPath);
					}
				}
			}
		}
	}

	@Override
	public final void setContents(List<Content> list, List<Content> list2) {
		List arrayList = new ArrayList(list.size() + this.contents.size());
		arrayList.addAll(list);
		// Example with children [A, B, C] and preceding list P: C gets P and [A, B], B gets P+C
		// and [A], A gets P+C+B and an empty list; the same list object is passed each time and
		// appended to afterwards.
		for (int size = this.contents.size() - 1; size >= 0; size--) {
			Content content = (Content) this.contents.get(size);
			content.setContents(arrayList, this.contents.subList(0, size));
			arrayList.add(content);
		}
	}

	public final List<PathContent> getPathContents() {
		if (this.cachedContents == null) {
			this.cachedContents = new ArrayList();
			for (int i = 0; i < this.contents.size(); i++) {
				Content content = (Content) this.contents.get(i);
				if (content instanceof PathContent) {
					this.cachedContents.add((PathContent) content);
				}
			}
		}
		return this.cachedContents;
	}

	@Override
	public final void updateBounds(RectF rectF, Matrix matrix, boolean applyParents) {
		// Child bounds use the incoming matrix followed by the group transform.
		this.matrix.set(matrix);
		if (this.transform != null) {
			this.matrix.preConcat(this.transform.getTransformMatrix());
		}
		this.tempBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
		for (int size = this.contents.size() - 1; size >= 0; size--) {
			Content content = (Content) this.contents.get(size);
			if (content instanceof ShapeContent) {
				((ShapeContent) content).updateBounds(this.tempBounds, this.matrix, applyParents);
				// Each child's bounds are unioned into the caller's rectangle, so the caller must
				// set its start value; draw zeroes it first.
				rectF.union(this.tempBounds);
			}
		}
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final void applyValue(KeyframeValue property, Object value) {
		if (this.transform != null) {
			this.transform.applyValue(property, value);
		}
	}

	@Override
	public final void draw(Canvas canvas, Matrix matrix, int alpha) {
		if (!this.hidden) {
			this.matrix.set(matrix);
			if (this.transform != null) {
				this.matrix.preConcat(this.transform.getTransformMatrix());
				// Scales the incoming alpha by the transform opacity percentage, 100 when absent.
				// Example: opacity 50 and alpha 255 give 0.5 × 255 = 127.5, truncated to 127.
				alpha = (int) (((float) (this.transform.opacity == null ? 100 : ((Integer) this.transform.opacity.getValue()).intValue())) / 100.0f * alpha / 255.0f * 255.0f);
			}
			// Overlapping children with partial alpha are drawn into one offscreen layer
			boolean useLayer = false;
			// A layer is used only when the drawable enables it, at least two children are shapes
			// and alpha is below 255; the scan stops at the second shape.
			if (this.drawable.applyOpacityToLayers) {
				int count = 0;
				for (int i2 = 0; i2 < this.contents.size(); i2++) {
					if ((this.contents.get(i2) instanceof ShapeContent) && (count = count + 1) >= 2) {
						if (alpha != 255) {
							useLayer = true;
						}
						break;
					}
				}
			}
			if (useLayer) {
				this.bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
				updateBounds(this.bounds, this.matrix, true);
				this.paint.setAlpha(alpha);
				// The layer covers the children's combined bounds and applies the group alpha once
				// to the composite.
				util.saveLayer(canvas, this.bounds, this.paint);
			}
			if (useLayer) {
				// Children then draw opaque into the layer so the group alpha is not applied a
				// second time.
				alpha = 255;
			}
			// Drawn from last to first, so earlier children land on top.
			for (int i2 = this.contents.size() - 1; i2 >= 0; i2--) {
				Object obj = this.contents.get(i2);
				if (obj instanceof ShapeContent) {
					((ShapeContent) obj).draw(canvas, this.matrix, alpha);
				}
			}
			if (useLayer) {
				// Pops the layer saved above, compositing it onto the canvas.
				canvas.restore();
			}
		}
	}
}
