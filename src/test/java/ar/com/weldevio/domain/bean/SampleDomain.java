/*
 * Holds the fixture classes that the bean tests describe, fill and invoke. The tests assert on
 * their field layout, so changing a field changes the expected counts, orders and texts.
 */
package ar.com.weldevio.domain.bean;

import java.util.List;
import java.util.Map;

import javax.persistence.Column;

/**
 * Small domain classes that the tests describe, fill and invoke.
 */
public class SampleDomain {

	public enum Status { ACTIVE, RETIRED }

	public static class Country {
		@Column(unique = true)
		private String code;
		private String name;
	}

	public static class City {
		@Column(unique = true)
		private String name;
		private Country country;
	}

	public static class Person {
		private String name;
		private int age;
		private City city;
		private List<Country> visited;

		public Person() {
		}

		public Person(String name, int age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public int getAge() {
			return age;
		}

		public int add(int a, int b) {
			return a + b;
		}

		public int sum(int[] values) {
			int sum = 0;
			for (int value : values) {
				sum += value;
			}
			return sum;
		}

		public String join(@Deprecated String separator, List<Integer> values) {
			return values.get(0) + separator + values.get(1);
		}

		public void fail() {
			throw new IllegalStateException("failed");
		}
	}

	public static class Catalog {
		/**
		 * These first four Catalog fields are static, final, public or package-private and are
		 * expected to be excluded; the six after them are the expected properties, in this order.
		 */
		private static int created;
		private final int version = 1;
		public String note;
		int hidden;
		private String[] tags;
		private Status status;
		private Status[] history;
		private Map<String, Country> byCode;
		/**
		 * As a Number this field takes an Integer in setValueIf, and Number has no unique field,
		 * which the sheet test relies on.
		 */
		private Number total;
		private List<?> notes;

		public Number getTotal() {
			return total;
		}
	}

}
