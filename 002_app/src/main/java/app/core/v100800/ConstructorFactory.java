/*
 * Picks a ContainerFactory that creates instances of the type in a TypeKey. constructorFor tries
 * strategies in a fixed order. First it uses the raw type's declared no-argument constructor.
 * Next, for collection and map interfaces, it uses a default implementation chosen by interface.
 * Last, it returns an UnsafeConstructor whose allocator makes an object without running a
 * constructor. The kind field only affects toString.
 */
package app.core.v100800;

import com.google.gson.internal.$Gson$Types;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class ConstructorFactory {
    public final int kind;
    public final Map instanceCreators;

    public ConstructorFactory(Map instanceCreators, int kind) {
        this.kind = kind;
        this.instanceCreators = instanceCreators;
    }

    @Override
    public final String toString() {
        // Kind 0 prints the creator map; any other kind falls back to Object's identity string.
        switch (kind) {
            case 0:
                return this.instanceCreators.toString();
            default:
                return super.toString();
        }
    }

    public final ContainerFactory constructorFor(TypeKey typeKey) {
        Type wantedType = typeKey.type;
        Map instanceCreators = this.instanceCreators;
        ValueChecks.check(instanceCreators.get(wantedType));

        Class rawType = typeKey.rawType;
        ValueChecks.check(instanceCreators.get(rawType));

        ContainerFactory defaultConstructor = null;
        try {
            // getDeclaredConstructor finds private no-argument constructors too, and setAccessible
            // opens them. A type with no such constructor, such as an interface, throws
            // NoSuchMethodException, which is swallowed so the later strategies run.
            AccessibleObject constructor = rawType.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            // Kind 2 wraps the constructor; this adapter is returned as soon as it exists.
            defaultConstructor = new DispatchAdapter(this, constructor, 2);
        } catch (NoSuchMethodException e) {

        }
        if (defaultConstructor != null) {
            return defaultConstructor;
        }

        ContainerFactory defaultImplementation = null;

        // Subtypes are tested before their supertypes, because the first match wins. For raw type
        // Set: not a SortedSet, not an EnumSet, is a Set, so StandardFactory(2). A SortedSet
        // checked after Set would wrongly get the plain Set factory. EnumSet gets the full wanted
        // type, not just the raw class.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                defaultImplementation = new BuiltInFactory(2);
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                defaultImplementation = new DispatchAdapter(this, wantedType, 3);
            } else if (Set.class.isAssignableFrom(rawType)) {
                defaultImplementation = new StandardFactory(2);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                defaultImplementation = new BuiltInFactory(3);
            } else {
                defaultImplementation = new StandardFactory(3);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            // Checked in the order ConcurrentNavigableMap, then ConcurrentMap, then SortedMap, for
            // the same first-match reason.
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                defaultImplementation = new BuiltInFactory(4);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                defaultImplementation = new BuiltInFactory(0);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                defaultImplementation = new StandardFactory(0);
            } else if (wantedType instanceof ParameterizedType &&
                    !String.class.isAssignableFrom(
                            $Gson$Types.getRawType(
                                    $Gson$Types.canonicalize(
                                            ((ParameterizedType) wantedType).getActualTypeArguments()[
                                                    0])))) {
                defaultImplementation = new BuiltInFactory(1);
            } else {
                defaultImplementation = new StandardFactory(1);
            }
        }
        // Still null here when the raw type is neither a Collection nor a Map.
        if (defaultImplementation != null) {
            return defaultImplementation;
        }

        // Used for every remaining type, such as an abstract or ordinary class with no no-argument
        // constructor.
        UnsafeConstructor unsafeConstructor = new UnsafeConstructor();
        unsafeConstructor.factory = this;
        unsafeConstructor.rawType = rawType;
        unsafeConstructor.type = wantedType;
        // Tries each reflective allocation strategy in turn; the last one cannot allocate.
        InstanceAllocator allocator;
        try {
            // First strategy: read the static theUnsafe field and look up allocateInstance(Class).
            // Any exception moves on to the next strategy.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new UnsafeInstanceAllocator(unsafe, allocateInstance);
        } catch (Exception e) {
            try {
                // Second strategy: get the constructor id for Object.class, then call
                // ObjectStreamClass's private newInstance(Class, int) with that id.
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class
                        .getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new StreamClassInstanceAllocator(newInstance, constructorId);
            } catch (Exception e1) {
                try {
                    // Third strategy: ObjectInputStream's private newInstance(Class, Class).
                    Method newInstance = ObjectInputStream.class
                            .getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new InputStreamInstanceAllocator(newInstance);
                } catch (Exception e2) {
                    // Reached only when all three lookups throw.
                    allocator = new UnsupportedInstanceAllocator();
                }
            }
        }
        // The lookup runs again on every constructorFor call that gets this far; its result is not
        // cached.
        unsafeConstructor.allocator = allocator;
        return unsafeConstructor;
    }
}
