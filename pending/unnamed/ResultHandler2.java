package unnamed;

/**
 * convert derives a value from a continuation; handle consumes results.
 */
public interface ResultHandler2 {
	Object convert(Continuation3 k);

	void handle(Object result);
}
