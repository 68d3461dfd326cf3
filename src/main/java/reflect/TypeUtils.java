/*
 * Resolves reflective Type values to runtime classes and finds parameterized types. getClass
 * reduces parameterized, generic array and type-variable types recursively to a Class, and
 * isParameterized is true exactly when getGenericParamType finds something.
 */
package reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeUtils {

    public static void setAccessible(AccessibleObject obj) {
        if (!obj.isAccessible()) {
            obj.setAccessible(true);
        }
    }

    public static Class<?> getClass(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the resolved component class is built only to obtain its
            // array class, so List<String>[] resolves to List[].class.
            return Array.newInstance(getClass(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable resolves through its first bound, so an unbounded T gives
            // Object.class; wildcards and any other Type kind fall through to Object as well.
            return getClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    public static boolean isParameterized(Type type) {
        return getGenericParamType(type) != null;
    }

    /**
     * The type itself when it is parameterized, else the first parameterized type in the generic
     * superclass chain of a class; null when there is none.
     */
    public static Type getGenericParamType(Type type) {
        while (type != null) {
            if (type instanceof ParameterizedType) {
                return type;
            }
            if (!(type instanceof Class<?>)) {
                return null;
            }
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return null;
    }
}
