/*
 * Builds start, end and offset float animations from a trim path model, registers them with the
 * layer and listens to all three; a change in any of them is forwarded to every listener added
 * through addListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TrimPathContent implements Content, KeyframeAnimation.AnimationListener {
	/**
	 * Notified in the order added; a listener added twice is notified twice.
	 */
	public final ArrayList<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
	public final boolean hidden;
	public final TrimPathModel.Type type;
	public final FloatKeyframeAnimation start;
	public final FloatKeyframeAnimation end;
	public final FloatKeyframeAnimation offset;

	public TrimPathContent(AnimatedLayer layer, TrimPathModel trimPathModel) {
		this.hidden = trimPathModel.hidden;
		this.type = trimPathModel.type;
		this.start = (FloatKeyframeAnimation) trimPathModel.start.createAnimation();
		this.end = (FloatKeyframeAnimation) trimPathModel.end.createAnimation();
		this.offset = (FloatKeyframeAnimation) trimPathModel.offset.createAnimation();
		layer.addAnimation(this.start);
		layer.addAnimation(this.end);
		layer.addAnimation(this.offset);
		this.start.addUpdateListener(this);
		this.end.addUpdateListener(this);
		this.offset.addUpdateListener(this);
	}

	@Override
	public final void onValueChanged() {
		for (int i = 0; i < this.listeners.size(); i++) {
			((KeyframeAnimation.AnimationListener) this.listeners.get(i)).onValueChanged();
		}
	}

	/**
	 * Ignores the surrounding contents passed in.
	 */
	@Override
	public final void setContents(List<Content> list, List<Content> list2) {
	}

	public final void addListener(KeyframeAnimation.AnimationListener listener) {
		this.listeners.add(listener);
	}
}
