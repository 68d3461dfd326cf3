/*
 * Describes one property of a Java class for reflection-based reading and writing: it keeps a
 * getter or setter Method, a Field, or both, plus the property's raw class and generic type. The
 * resolving constructor takes that type from a one-argument method's parameter, another method's
 * return type, or the field. It then substitutes type variables using the concrete class and type
 * arguments the caller supplies. getValue and setValue use the method when present and fall back
 * to the field. Instances sort by ordinal, then by name, and also expose a label, a features int
 * and a format read from a FieldFormat annotation.
 */
package reflect;

import annotation.FieldFormat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class FieldProperty implements Comparable {
    private final String name;
    private final Method method;
    private final Field field;
    /**
     * Primary sort key: lower ordinals come first in compareTo, with ties broken by name.
     */
    private int ordinal = 0;
    /**
     * Opaque int supplied by the caller and only handed back by getFeatures.
     */
    private int features;

    /**
     * Set by the resolving constructor when the method does not take exactly one parameter, so it
     * is treated as a getter.
     */
    private boolean getterOnly = false;
    /**
     * Stays empty unless the label constructor receives a non-empty string.
     */
    private String label = "";

    private final Class<?> declaringClass;
    private final Class<?> fieldClass;
    private final Type fieldType;

    @Override
    public int compareTo(Object o) {
        // Raw Comparable, so the argument is cast and comparing with anything other than a
        // FieldProperty throws ClassCastException.
        FieldProperty other = (FieldProperty) o;
        // Example: ordinals 1 and 2 give -1 whatever the names are, while equal ordinals fall back
        // to String.compareTo, so "age" sorts before "name".
        return ordinal < other.ordinal ? -1 : ordinal > other.ordinal ? 1 : name.compareTo(other.name);
    }

    /**
     * Field-based constructor: the class and type are stored exactly as given, with no resolution,
     * and method is null so getValue and setValue go through the field.
     */
    public FieldProperty(String name, Class<?> clazz, Class<?> fieldClass, Type fieldType, Field field, int ordinal,
            int features) {
        this.name = name;
        this.declaringClass = clazz;
        this.fieldClass = fieldClass;
        this.fieldType = fieldType;
        this.method = null;
        this.field = field;
        this.ordinal = ordinal;
        this.features = features;

        if (field != null) {
            TypeUtils.setAccessible(field);
        }
    }

    /**
     * Resolving constructor. Precondition: method and field are not both null, because the else
     * branch reads the field's type.
     */
    public FieldProperty(String name, Method method, Field field, Class<?> clazzParamType, Type typeParamType,
            int ordinal, int features) {
        this.name = name;
        this.method = method;
        this.field = field;
        this.ordinal = ordinal;
        this.features = features;

        if (method != null) {
            TypeUtils.setAccessible(method);
        }
        if (field != null) {
            TypeUtils.setAccessible(field);
        }

        Class<?> fieldClass = null;
        Type fieldType = null;
        if (method != null) {
            // Exactly one parameter means a setter typed by that parameter, and any other count is
            // typed by the return value. Example: setName(String) gives String, while getItems()
            // returning List<T> gives List<T> and marks the property getter-only.
            if (method.getParameterTypes().length == 1) {
                fieldClass = method.getParameterTypes()[0];
                fieldType = method.getGenericParameterTypes()[0];
            } else {
                fieldClass = method.getReturnType();
                fieldType = method.getGenericReturnType();

                getterOnly = true;
            }

            // The declaring class comes from the same member that supplied the type: the method
            // when present, otherwise the field.
            declaringClass = method.getDeclaringClass();
        } else {
            fieldClass = field.getType();
            fieldType = field.getGenericType();

            declaringClass = field.getDeclaringClass();
        }

        // First attempt: an unbounded type variable erases to Object, so it is looked up along
        // clazzParamType's generic superclass chain. Example: with class Box<T> { T value; } and
        // class IntBox extends Box<Integer>, passing IntBox resolves T to Integer and the
        // constructor returns early with that class and type.
        if (clazzParamType != null && fieldClass == Object.class //
                && fieldType instanceof TypeVariable) {
            TypeVariable tv = (TypeVariable) fieldType;
            Type genericFieldType = resolveTypeVariable(clazzParamType, tv);
            if (genericFieldType != null) {
                this.fieldClass = TypeUtils.getClass(genericFieldType);
                this.fieldType = genericFieldType;
                return;
            }
        }

        // Otherwise resolve through the supplied type arguments. resolveType returns the very same
        // fieldType object when nothing was substituted, which is why the check below compares
        // references.
        Type genericFieldType = resolveType(clazzParamType, typeParamType, fieldType);
        // Only a ParameterizedType or Class result replaces the raw class; a result that is still
        // a type variable keeps the erased class computed above.
        if (genericFieldType != fieldType) {
            if (genericFieldType instanceof ParameterizedType) {
                fieldClass = TypeUtils.getClass(genericFieldType);
            } else if (genericFieldType instanceof Class<?>) {
                fieldClass = TypeUtils.getClass(genericFieldType);
            }
        }
        this.fieldType = genericFieldType;
        this.fieldClass = fieldClass;
    }

    /**
     * Label constructor: no type resolution, because null class and type arguments are passed, and
     * a null or empty label keeps the default empty string.
     */
    public FieldProperty(String name, Method method, Field field, int ordinal, int features, String label) {
        this(name, method, field, null, null, ordinal, features);

        if (label != null && label.length() > 0) {
            this.label = label;
        }
    }

    /**
     * Resolving constructor with ordinal and features both zero.
     */
    public FieldProperty(String name, Method method, Field field, Class<?> clazzParamType, Type typeParamType) {
        this(name, method, field, clazzParamType, typeParamType, 0, 0);
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Substitutes type variables in fieldType using the actual arguments of typeParamType. It
     * returns the same fieldType reference when either argument is null or nothing matches, and
     * callers rely on that identity.
     */
    private static Type resolveType(Class<?> clazzParamType, Type typeParamType, Type fieldType) {

        if (clazzParamType == null || typeParamType == null) {
            return fieldType;
        }

        // For arrays the component is resolved recursively, and if it changed the array becomes an
        // erased Class. Example: T[] with T bound to String becomes String[].class, which drops
        // any generic arguments of the component.
        if (fieldType instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) fieldType).getGenericComponentType();
            Type newComponentType = resolveType(clazzParamType, typeParamType, componentType);
            if (componentType != newComponentType) {
                fieldType = Array.newInstance(TypeUtils.getClass(newComponentType), 0).getClass();
            }
        } else if (TypeUtils.isParameterized(typeParamType)) {
            // A lone type variable is matched by name against the type parameters of the raw class
            // of the type that TypeUtils.getGenericParamType returns, and replaced by the actual
            // argument at the same index. Example: Page<E> with argument User maps E to User.
            if (fieldType instanceof TypeVariable) {

                ParameterizedType paramType = (ParameterizedType) TypeUtils.getGenericParamType(typeParamType);
                Class<?> rawTypeVar = TypeUtils.getClass(paramType);

                TypeVariable typeVar = (TypeVariable) fieldType;
                TypeVariable<?>[] typeVars = rawTypeVar.getTypeParameters();
                for (int i = 0; i < typeVars.length; ++i) {
                    String n0 = typeVars[i].getName();
                    String n1 = typeVar.getName();
                    if (n0.equals(n1)) {
                        fieldType = paramType.getActualTypeArguments()[i];
                        return fieldType;
                    }
                }
            }

            // In a parameterized field type, each type-variable argument is replaced by name.
            // Example: a field List<T> in Result<T>, with typeParamType Result<Order>, becomes
            // List<Order>.
            if (fieldType instanceof ParameterizedType) {
                ParameterizedType fieldParamType = (ParameterizedType) fieldType;
                Type[] arguments = fieldParamType.getActualTypeArguments();
                boolean changed = false;
                for (int i = 0; i < arguments.length; ++i) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable) {
                        TypeVariable<?> variable = (TypeVariable<?>) argument;

                        if (typeParamType instanceof ParameterizedType) {
                            ParameterizedType paramType = (ParameterizedType) typeParamType;

                            // Indexes come from clazzParamType's declared parameters and values
                            // from typeParamType's arguments, so both must describe the same
                            // generic class.
                            TypeVariable<?>[] typeVars = clazzParamType.getTypeParameters();
                            for (int y = 0; y < typeVars.length; ++y) {
                                String n0 = typeVars[y].getName();
                                String n1 = variable.getName();
                                if (n0.equals(n1)) {
                                    arguments[i] = paramType.getActualTypeArguments()[y];
                                    changed = true;
                                }
                            }
                        }
                    }
                }
                // A new ParameterizedTypeImpl is built only if at least one argument was
                // substituted, keeping the original owner and raw type; otherwise the input object
                // is returned unchanged.
                if (changed) {
                    fieldType = new ParameterizedTypeImpl(arguments, fieldParamType.getOwnerType(),
                            fieldParamType.getRawType());
                }
            }
        }
        return fieldType;
    }

    /**
     * Walks up clazzParamType's generic superclasses to the parameterization of the class that
     * declared tv, and returns the actual argument at tv's index. Returns null when the chain ends
     * without finding the declarer; interfaces are never searched.
     */
    private static Type resolveTypeVariable(Class<?> clazzParamType, TypeVariable tv) {
        Class<?> clazz = clazzParamType;

        Type paramType = null;

        GenericDeclaration gd = tv.getGenericDeclaration();

        for (;;) {
            Type superClass = clazz.getGenericSuperclass();
            if (superClass == null) {
                break;
            }

            if (superClass instanceof ParameterizedType) {
                ParameterizedType ptype = (ParameterizedType) superClass;

                // Only the exact declaring class counts; parameterized superclasses in between are
                // stepped over.
                if (ptype.getRawType() == gd) {
                    TypeVariable[] tvs = gd.getTypeParameters();
                    Type[] types = ptype.getActualTypeArguments();
                    for (int i = 0; i < tvs.length; ++i) {
                        if (tvs[i] == tv) {
                            paramType = types[i];
                            break;
                        }
                    }
                    // The walk stops once the declarer is found, even if no variable matched,
                    // leaving the result null.
                    break;
                }
            }

            // Continues from the raw class of the superclass just examined.
            clazz = TypeUtils.getClass(superClass);
            if (superClass == null) {
                break;
            }

        }

        return paramType;
    }

    @Override
    public String toString() {
        return name;
    }

    public final Class<?> getDeclaringClass() {
        return declaringClass;
    }

    public final Class<?> getFieldClass() {
        return fieldClass;
    }

    public final Type getFieldType() {
        return fieldType;
    }

    public final String getName() {
        return name;
    }

    /**
     * The method takes precedence over the field, matching getValue and setValue.
     */
    public final Member getMember() {
        return method != null ? method : field;
    }

    public final Method getMethod() {
        return method;
    }

    public final Field getField() {
        return field;
    }

    /**
     * The method's annotation wins; the field is consulted only when there is no method or the
     * method lacks the annotation.
     */
    public final <T extends Annotation> T getAnnotation(Class<T> annoType_) {
        T annotation = null;
        if (method != null) {
            annotation = method.getAnnotation(annoType_);
        }
        if (annotation == null && field != null) {
            annotation = field.getAnnotation(annoType_);
        }
        return annotation;
    }

    public final String getFormat() {
        String format = null;

        FieldFormat annotation = getAnnotation(FieldFormat.class);
        if (annotation != null) {
            format = annotation.format();

            // A blank format becomes null, so callers see null both when FieldFormat is absent and
            // when its format is only whitespace.
            if (format.trim().length() == 0) {
                format = null;
            }
        }

        return format;
    }

    public final Object getValue(Object javaObject_) //
            throws IllegalAccessException, InvocationTargetException {
        // Whenever a method is set it is invoked with no arguments; the field is read only when
        // there is no method.
        return (method != null) ? //
                method.invoke(javaObject_) //
                : field.get(javaObject_);
    }

    public final void setValue(Object javaObject_, Object value_) //
            throws IllegalAccessException, InvocationTargetException {
        // Whenever a method is set it is invoked with the single value; the field is written only
        // when there is no method.
        if (method != null) {
            method.invoke(javaObject_, value_);
        } else {
            field.set(javaObject_, value_);
        }
    }

    public final void setAccessible(boolean flag) throws SecurityException {
        // Only one member is handled: the method if present, otherwise the field.
        if (method != null) {
            TypeUtils.setAccessible(method);
        } else {
            TypeUtils.setAccessible(field);
        }
    }

    public final boolean isGetterOnly() {
        return getterOnly;
    }

    public final int getFeatures() {
        return features;
    }
}
