/*
 * Named, hideable group of child shapes. Its factory method hands the drawable, the layer and this
 * group to a new byo, and toString prints the name and children.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class abl implements gtt
{
	public final String name;
	public final List<gtt> shapes;
	public final boolean hidden;

	public abl(String name, List<gtt> shapes, boolean hidden)
	{
		this.name = name;
		this.shapes = shapes;
		this.hidden = hidden;
	}

	@Override
	public final exn 黂(asz drawable, AnimatedLayer layer)
	{
		return new byo(drawable, layer, this);
	}

	@Override
	public final String toString()
	{
		// Output has the form ShapeGroup{name='x' Shapes: [..]}; the hidden flag is not printed.
		StringBuilder sb = new StringBuilder("ShapeGroup{name='");
		sb.append(name);
		sb.append("' Shapes: ");
		sb.append(Arrays.toString(shapes.toArray()));
		sb.append("}");
		return sb.toString();
	}
}
