package unnamed;

import org.ccil.cowan.tagsoup.AttributesImpl;
import org.ccil.cowan.tagsoup.ElementType;

public final class ElementState {
	public final ElementType descriptor;
	public final AttributesImpl attributes;
	public ElementState parent;
	public boolean marked;

	public ElementState(ElementType elementDescriptor, boolean z) {
		this.descriptor = elementDescriptor;
		// When z is true, the descriptor's attributes are copied. Otherwise the state starts with
		// empty attributes.
		if (z) {
			this.attributes = new AttributesImpl(elementDescriptor.atts());
		} else {
			this.attributes = new AttributesImpl();
		}
		this.parent = null;
		this.marked = false;
	}

	public final boolean matchesFlags(ElementState elementState) {
		// True when the other element's member-of bits share at least one bit with this type's model.
		return (elementState.descriptor.memberOf() & this.descriptor.model()) != 0;
	}
}
