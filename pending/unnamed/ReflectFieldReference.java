package unnamed;

public class ReflectFieldReference extends ReflectionField {
    public ReflectFieldReference(int i, Class owner, String name, String signature, int flags) {
        // Without an explicit receiver, a fixed default object is passed as bound.
        super(i, bbn.hzv.躩, owner, name, signature, flags);
    }

    public ReflectFieldReference(int i, Object bound, Class owner, String name, String signature, int flags) {
        super(i, bound, owner, name, signature, flags);
    }
}
