package ar.com.weldevio.common.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static reflection helpers built around the eight primitive types and their wrappers.
 */
public class ReflectionHelper {

	/**
	 * The keys are the eight primitives. void is absent, so getWrapperClass returns void.class
	 * unchanged.
	 */
	private static final Map<Class<?>, Class<?>> WRAPPER_CLASSES = new HashMap<Class<?>, Class<?>>();

	static {
		WRAPPER_CLASSES.put(boolean.class, Boolean.class);
		WRAPPER_CLASSES.put(byte.class, Byte.class);
		WRAPPER_CLASSES.put(char.class, Character.class);
		WRAPPER_CLASSES.put(short.class, Short.class);
		WRAPPER_CLASSES.put(int.class, Integer.class);
		WRAPPER_CLASSES.put(long.class, Long.class);
		WRAPPER_CLASSES.put(float.class, Float.class);
		WRAPPER_CLASSES.put(double.class, Double.class);
	}

	private static final List<Class<?>> OTHER_BASIC_CLASSES = Arrays.<Class<?>> asList(String.class, BigDecimal.class, BigInteger.class, Date.class);

	/**
	 * The basic types: the primitives, their wrappers, String, BigDecimal, BigInteger and Date.
	 * Collections and maps are not basic.
	 */
	public static boolean isAJavaPrimitiveClass(Class<?> type) {
		return WRAPPER_CLASSES.containsKey(type) || WRAPPER_CLASSES.containsValue(type) || OTHER_BASIC_CLASSES.contains(type);
	}

	/**
	 * The wrapper of a primitive type, such as Integer for int; any other type is returned as is.
	 */
	public static Class<?> getWrapperClass(Class<?> type) {
		Class<?> wrapper = WRAPPER_CLASSES.get(type);
		return wrapper != null ? wrapper : type;
	}

	/**
	 * A null value fits any type but a primitive; a boxed value fits its primitive type.
	 */
	private static boolean isAssignableValue(Class<?> type, Object value) {
		// Null never fits a primitive parameter, so such a constructor is skipped.
		return value == null ? !type.isPrimitive() : getWrapperClass(type).isInstance(value);
	}

	/**
	 * Returns null when the class has no no-argument constructor or the constructor fails.
	 */
	public static Object createObject(Class<?> type) {
		return createObject(type, new ArrayList<Object>());
	}

	/**
	 * Uses the first constructor whose parameters take the values in order; returns null when none
	 * does or the constructor fails.
	 */
	public static Object createObject(Class<?> type, List<?> values) {
		// getDeclaredConstructors returns constructors in no particular order, so when several
		// fit, which one is "first" is not fixed.
		for (Constructor<?> constructor : type.getDeclaredConstructors()) {
			Class<?>[] parameterTypes = constructor.getParameterTypes();
			if (parameterTypes.length != values.size()) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < parameterTypes.length; i++) {
				// Each value is checked by runtime type only; nothing is converted here.
				fits = fits && isAssignableValue(parameterTypes[i], values.get(i));
			}
			if (fits) {
				try {
					// This allows private and package-private constructors to be used.
					constructor.setAccessible(true);
					return constructor.newInstance(values.toArray());
				} catch (ReflectiveOperationException | RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * The fields declared by the class and by its superclasses, the class's own first.
	 */
	public static Field[] getFieldsDeclaredFor(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// The loop ends after Object, whose superclass is null.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields.toArray(new Field[fields.size()]);
	}

}
