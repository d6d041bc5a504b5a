package app.core.v100800;

public final class TypeAdapterFactory implements TypeAdapterFactoryContract {
    public final int kind;
    public final Class type;
    public final TypeAdapter2 adapter;

    public TypeAdapterFactory(Class cls, TypeAdapter2 typeAdapter2, int kind) {
        this.kind = kind;
        this.type = cls;
        this.adapter = typeAdapter2;
    }

    @Override
    public final TypeAdapter2 create(JsonConverter converter, TypeKey typeKey) {
        boolean isAssignableFrom;
        switch (this.kind) {
            case 0:
                // This is an identity match: with type Number, a TypeKey for Integer gets null
                // here.
                return typeKey.rawType == this.type ? this.adapter : null;
            default:
                Class cls = typeKey.rawType;
                isAssignableFrom = this.type.isAssignableFrom(cls);
                if (isAssignableFrom) {
                    // A subtype match, such as Integer under Number, returns a FactoryAdapter
                    // wrapping this factory and the concrete class, not the stored adapter.
                    return new FactoryAdapter(this, cls, 2);
                }
                return null;
        }
    }

    public final String toString() {
        switch (this.kind) {
            case 0:
                return "Factory[type=" + this.type.getName() + ",adapter=" + this.adapter + "]";
            default:
                return "Factory[typeHierarchy=" + this.type.getName() + ",adapter=" + this.adapter + "]";
        }
    }
}
