/*
 * Tests DomainMethod on Person's methods, along with the Converter that turns raw values into
 * arguments. Arguments are collected one at a time, either in parameter order or at a given index,
 * and then invoke calls the method on a Person. The converter tests feed in each supported kind of
 * raw value, then some it must refuse.
 */
package ar.com.weldevio.domain.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.weldevio.common.converter.Converter;
import ar.com.weldevio.domain.bean.SampleDomain.Person;
import ar.com.weldevio.domain.bean.SampleDomain.Status;
import ar.com.weldevio.domain.exception.DomainException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class DomainMethodTest {

	private final Person person = new Person();

	/**
	 * getMethod finds only public methods and throws NoSuchMethodException when none matches.
	 */
	private DomainMethod method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		return new DomainMethod(Person.class.getMethod(name, parameterTypes));
	}

	@Test
	public void describesAMethodAndItsParameters() throws Exception {
		DomainMethod join = method("join", String.class, List.class);
		// The signature is the simple class name, a dot and the method name, without parameters.
		assertEquals("Person.join", join.getMethodSignature());
		assertEquals(2, join.getParameters().size());
		assertEquals(1, join.getParameter(1).getIndex());
		assertTrue(join.hasParameterClass(1, List.class));
		// @Deprecated sits only on the separator parameter, so index 1 has no annotations.
		assertTrue(join.hasParameterAnnotation(0, Deprecated.class));
		assertFalse(join.hasParameterAnnotations(1));
		assertFalse(join.isParameterArrayType(0));
		assertTrue(method("sum", int[].class).isParameterArrayType(0));
	}

	@Test
	public void buildsArgumentsAndInvokes() throws Exception {
		DomainMethod add = method("add", int.class, int.class);
		// Each add returns how many arguments are held; the false condition skips 9, so the call
		// is 1 + 2 = 3.
		assertEquals(1, add.addParameterInvocation(1));
		assertEquals(1, add.addParameterInvocationIf(false, 9));
		assertEquals(2, add.addParameterInvocation(2));
		assertEquals(3, add.invoke(person));
		// The second argument is a position: 5 replaces the argument at 0, giving 5 + 2 = 7.
		add.addParameterInvocation(5, 0);
		assertEquals(7, add.invoke(person));
		try {
			// A third argument for a two-parameter method is refused.
			add.addParameterInvocation(3);
			fail();
		} catch (DomainException e) {
			assertTrue(e.getMessage().contains("has [2] parameters"));
		}
	}

	@Test
	public void addParameterInvocationRefusesAValueOfAnotherType() throws Exception {
		try {
			// A String is refused for int without any conversion being tried.
			method("add", int.class, int.class).addParameterInvocation("1");
			fail();
		} catch (DomainException e) {
			assertTrue(e.getMessage().contains("not assignable to class [int]"));
		}
	}

	@Test
	public void invocationFailureThrowsOrGivesNullWhenExceptionSafe() throws Exception {
		try {
			method("fail").invoke(person);
			fail();
		} catch (DomainException e) {
			// The method's own exception sits two causes deep.
			assertEquals("failed", e.getCause().getCause().getMessage());
		}
		// With true as the second constructor argument, a failing call gives null instead of
		// throwing.
		assertNull(new DomainMethod(Person.class.getMethod("fail"), true).invoke(person));
	}

	@Test
	public void convertsRawValuesIntoArguments() throws Exception {
		DomainMethod add = method("add", int.class, int.class);
		add.addParameterInvocation(1);
		add.addParameterInvocationConverted(int.class, "2", int.class);
		assertEquals(3, add.invoke(person));

		DomainMethod sum = method("sum", int[].class);
		// Each text becomes an int, and the int[] sums to 6.
		sum.addParameterInvocationConverted(int[].class, new String[] { "1", "2", "3" }, int.class);
		assertEquals(6, sum.invoke(person));

		DomainMethod join = method("join", String.class, List.class);
		join.addParameterInvocation("-");
		join.addParameterInvocationConverted(List.class, Arrays.asList("1", "2"), Integer.class);
		// The At variant replaces the list at position 1; "3" and 4L both become Integer, so join
		// gives "3-4".
		join.addParameterInvocationConvertedAt(1, List.class, Arrays.asList("3", 4L), Integer.class);
		assertEquals("3-4", join.invoke(person));
	}

	@Test
	public void converterTurnsEachKindOfRawValue() {
		assertEquals(Status.RETIRED, Converter.convert(Status.class, "RETIRED", Status.class));
		assertEquals(true, Converter.convert(boolean.class, "TRUE", boolean.class));
		assertEquals('x', Converter.convert(char.class, "x", char.class));
		assertEquals(new BigDecimal("1.50"), Converter.convert(BigDecimal.class, "1.50", BigDecimal.class));
		// 3.0 has no fractional part, so the exact Long conversion succeeds.
		assertEquals(3L, Converter.convert(Long.class, 3.0, Long.class));
		assertEquals("7", Converter.convert(String.class, 7, String.class));
		assertArrayEquals(new double[] { 1.5 }, (double[]) Converter.convert(double[].class, Arrays.asList("1.5"), double.class), 0);
		// The duplicate 1 collapses because a Set target gets a HashSet.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), Converter.convert(java.util.Set.class, new int[] { 1, 2, 1 }, Integer.class));
	}

	@Test
	public void converterRefusesAValueItCannotConvert() {
		// "2.5" has a fraction for int, "yes" is neither true nor false, and CLOSED is not a
		// Status constant.
		for (Object[] raw : new Object[][] { { "2.5", int.class }, { "yes", Boolean.class }, { "CLOSED", Status.class } }) {
			try {
				Converter.convert((Class<?>) raw[1], raw[0], (Class<?>) raw[1]);
				fail();
			} catch (DomainException e) {
				assertEquals("Cannot convert value [" + raw[0] + "] to class [" + ((Class<?>) raw[1]).getName() + "].", e.getMessage());
			}
		}
	}

}
