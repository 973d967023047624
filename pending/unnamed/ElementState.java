package unnamed;

public final class ElementState {
	public final ElementDescriptor descriptor;
	public final AttributesImpl attributes;
	public ElementState parent;
	public boolean marked;

	public ElementState(ElementDescriptor elementDescriptor, boolean z) {
		this.descriptor = elementDescriptor;
		// When z is true, the descriptor's attributes are copied. Otherwise the state starts with
		// empty attributes.
		if (z) {
			AttributesImpl attributes = elementDescriptor.attributes;
			AttributesImpl attributesImpl = new AttributesImpl(0);
			if (attributesImpl.data != null) {
				for (int i = 0; i < attributesImpl.length * 5; i++) {
					attributesImpl.data[i] = null;
				}
			}
			attributesImpl.length = 0;
			int length = attributes.getLength();
			attributesImpl.length = length;
			if (length > 0) {
				// Five strings per attribute: URI, local name, qualified name, type and value. For
				// example, 3 attributes use 15 slots, and the third attribute's value is at index
				// 14.
				attributesImpl.data = new String[length * 5];
				for (int i4 = 0; i4 < attributesImpl.length; i4++) {
					attributesImpl.data[i4 * 5] = attributes.getURI(i4);
					attributesImpl.data[(i4 * 5) + 1] = attributes.getLocalName(i4);
					attributesImpl.data[(i4 * 5) + 2] = attributes.getQName(i4);
					attributesImpl.data[(i4 * 5) + 3] = attributes.getType(i4);
					attributesImpl.data[(i4 * 5) + 4] = attributes.getValue(i4);
				}
			}
			this.attributes = attributesImpl;
		} else {
			this.attributes = new AttributesImpl();
		}
		this.parent = null;
		this.marked = false;
	}

	public final boolean matchesFlags(ElementState elementState) {
		// True when the other element's flags share at least one bit with this descriptor's mask.
		return (elementState.descriptor.flags & this.descriptor.mask) != 0;
	}
}
