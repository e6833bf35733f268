package com.alibaba.kafka.open.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.Arrays;

import sun.misc.Unsafe;

/**
 * Adds constants to an enum at run time, so that its values(), valueOf and the lookups built on them see the new
 * constant. The constant is made by the enum's own constructor (through a method handle, since reflection refuses
 * enum constructors) with the next ordinal. The enum's private static final {@code $VALUES} array is then replaced
 * through sun.misc.Unsafe (module jdk.unsupported, reachable on Java 17 without JVM flags), and the caches that
 * Class keeps for valueOf and EnumSet are cleared. This goes behind the language's back: switch statements compiled
 * against the enum do not know the new constant, and code that the JIT compiled before the change may still see the
 * old array.
 */
public class DynamicEnumUtils {

    private static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Adds a constant named {@code name} built from the constructor whose parameter types (after the implicit name
     * and ordinal) are {@code ctorTypes}, with {@code args}. A name already present is left as it is.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static synchronized <E extends Enum<E>> void addEnum(Class<E> enumType, String name, Class<?>[] ctorTypes,
                                                                Object[] args) {
        try {
            E[] values = enumType.getEnumConstants();
            for (E value : values) {
                if (value.name().equals(name)) {
                    return;
                }
            }
            Class<?>[] types = new Class<?>[ctorTypes.length + 2];
            types[0] = String.class;
            types[1] = int.class;
            System.arraycopy(ctorTypes, 0, types, 2, ctorTypes.length);
            Object[] ctorArgs = new Object[args.length + 2];
            ctorArgs[0] = name;
            ctorArgs[1] = values.length;
            System.arraycopy(args, 0, ctorArgs, 2, args.length);

            MethodHandle constructor = MethodHandles.privateLookupIn(enumType, MethodHandles.lookup())
                    .findConstructor(enumType, MethodType.methodType(void.class, types));
            E constant = (E) constructor.invokeWithArguments(ctorArgs);

            E[] newValues = Arrays.copyOf(values, values.length + 1);
            newValues[values.length] = constant;
            Field valuesField = enumType.getDeclaredField("$VALUES");
            UNSAFE.putObjectVolatile(UNSAFE.staticFieldBase(valuesField), UNSAFE.staticFieldOffset(valuesField),
                    newValues);
            for (String cache : new String[]{"enumConstants", "enumConstantDirectory"}) {
                Field cacheField = Class.class.getDeclaredField(cache);
                UNSAFE.putObjectVolatile(enumType, UNSAFE.objectFieldOffset(cacheField), null);
            }
        } catch (Throwable e) {
            throw new IllegalStateException("can not add " + name + " to " + enumType.getName(), e);
        }
    }
}
