/*
 * Turns raw values such as text into typed method arguments, either a single value or each element
 * of an array or collection. The public convert picks the container and copies the elements into a
 * list through getValues. The private convert parses each element for its type and throws
 * DomainException on anything it cannot turn into that type.
 */
package ar.com.weldevio.common.converter;

import ar.com.weldevio.common.helper.ReflectionHelper;
import ar.com.weldevio.domain.exception.DomainException;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns raw values, such as form fields or numbers, into method arguments.
 */
public class Converter {

	/**
	 * When parameterClassContainer is an array or a Collection type, parameterValue is an array or
	 * collection of raw values and the result is that container holding each value converted;
	 * otherwise the result is the one value converted to parameterClassConvert.
	 */
	public static Object convert(Class<?> parameterClassContainer, Object parameterValue, Class<?> parameterClassConvert) {
		if (parameterClassContainer.isArray()) {
			List<Object> values = getValues(parameterValue);
			// With a primitive component such as double this builds a double[], and Array.set
			// unboxes each converted wrapper into it.
			Object array = Array.newInstance(parameterClassConvert, values.size());
			for (int i = 0; i < values.size(); i++) {
				Array.set(array, i, convert(values.get(i), parameterClassConvert));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(parameterClassContainer)) {
			// Only Set types get a HashSet, so duplicates collapse and {1, 2, 1} gives {1, 2};
			// every other Collection type gets an ArrayList.
			Collection<Object> collection = Set.class.isAssignableFrom(parameterClassContainer) ? new HashSet<Object>() : new ArrayList<Object>();
			for (Object value : getValues(parameterValue)) {
				collection.add(convert(value, parameterClassConvert));
			}
			return collection;
		}
		return convert(parameterValue, parameterClassConvert);
	}

	private static List<Object> getValues(Object values) {
		if (values instanceof Collection) {
			return new ArrayList<Object>((Collection<?>) values);
		}
		List<Object> list = new ArrayList<Object>();
		// A value that is neither a Collection nor an array makes Array.getLength throw
		// IllegalArgumentException, which escapes as is.
		for (int i = 0; i < Array.getLength(values); i++) {
			list.add(Array.get(values, i));
		}
		return list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Object value, Class<?> parameterClassConvert) {
		Class<?> type = ReflectionHelper.getWrapperClass(parameterClassConvert);
		// Primitive targets are checked as their wrappers, so an Integer is returned unchanged for
		// int, and null passes through for any type.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		String text = value.toString().trim();
		try {
			if (type.equals(String.class)) {
				// This branch uses the untrimmed text, unlike the others.
				return value.toString();
			}
			if (type.isEnum()) {
				return Enum.valueOf((Class<Enum>) type, text);
			}
			// Only true or false are accepted, in any case; "yes" falls through to BigDecimal
			// parsing, fails, and ends in the DomainException.
			if (type.equals(Boolean.class) && Arrays.asList("true", "false").contains(text.toLowerCase())) {
				return Boolean.valueOf(text);
			}
			if (type.equals(Character.class) && text.length() == 1) {
				return text.charAt(0);
			}
			// Every numeric target is parsed through BigDecimal, and the exact conversions throw
			// ArithmeticException on a fraction or overflow: "2.5" to int fails, while 3.0 to Long
			// gives 3.
			BigDecimal number = new BigDecimal(text);
			if (type.equals(BigDecimal.class)) {
				return number;
			} else if (type.equals(BigInteger.class)) {
				return number.toBigIntegerExact();
			} else if (type.equals(Long.class)) {
				return number.longValueExact();
			} else if (type.equals(Integer.class)) {
				return number.intValueExact();
			} else if (type.equals(Short.class)) {
				return number.shortValueExact();
			} else if (type.equals(Byte.class)) {
				return number.byteValueExact();
			} else if (type.equals(Double.class)) {
				return number.doubleValue();
			} else if (type.equals(Float.class)) {
				return number.floatValue();
			}
		} catch (IllegalArgumentException | ArithmeticException e) {
			// falls through to the exception below
		}
		// Reached when parsing fails or when no branch matches the type, such as Date; the message
		// names the class as given, e.g. int rather than Integer.
		throw new DomainException("Cannot convert value [" + value + "] to class [" + parameterClassConvert.getName() + "].");
	}

}
