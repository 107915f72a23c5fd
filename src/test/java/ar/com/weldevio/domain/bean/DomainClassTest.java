/*
 * Tests how a DomainClass describes a sample class and works on it. It covers which fields become
 * properties, how they are found, written, filtered and typed, how classes order by reference, and
 * how instances are created. Each fixture wraps one SampleDomain class with an index from 0 to 3.
 * Several tests pass in a prepared exception and check that the very same instance comes back.
 */
package ar.com.weldevio.domain.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.weldevio.domain.bean.SampleDomain.Catalog;
import ar.com.weldevio.domain.bean.SampleDomain.City;
import ar.com.weldevio.domain.bean.SampleDomain.Country;
import ar.com.weldevio.domain.bean.SampleDomain.Person;
import ar.com.weldevio.domain.bean.SampleDomain.Status;
import ar.com.weldevio.domain.exception.DomainException;
import ar.com.weldevio.domain.filter.DomainFilter;
import ar.com.weldevio.domain.filter.impl.AnnotationDomainFilter;
import ar.com.weldevio.domain.filter.impl.ArrayClassDomainFilter;
import ar.com.weldevio.domain.filter.impl.ClassDomainFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;

import org.junit.Test;

public class DomainClassTest {

	private final DomainClass country = new DomainClass(Country.class, 0);
	private final DomainClass city = new DomainClass(City.class, 1);
	private final DomainClass person = new DomainClass(Person.class, 2);
	private final DomainClass catalog = new DomainClass(Catalog.class, 3);

	@Test
	public void describesOnlyExactlyPrivateFieldsAsIndexedProperties() {
		// Of Catalog's ten fields, only the six that are just private become properties, indexed 0
		// to 5 in declaration order; the static, final, public and package-private fields are left
		// out.
		List<String> names = new ArrayList<String>();
		for (DomainClassProperty p : catalog.getProperties()) {
			assertEquals(names.size(), p.getIndex());
			names.add(p.getPropertyName());
		}
		assertEquals(Arrays.asList("tags", "status", "history", "byCode", "total", "notes"), names);
		// toString joins the constructor's index, the canonical name and the property count.
		assertEquals("[3] " + Catalog.class.getCanonicalName() + " | 6", catalog.toString());
		assertFalse(new DomainClass(Object.class, 0).hasProperties());
	}

	@Test
	public void findsPropertiesByNameIgnoringCaseAndByAnnotation() {
		// Lookup ignores case and gives null rather than an exception for an unknown name.
		assertEquals("code", country.getProperty("CODE").getPropertyName());
		assertNull(country.getProperty("capital"));
		List<DomainClassProperty> unique = country.getPropertiesWith(Column.class);
		assertEquals(1, unique.size());
		assertEquals("code", unique.get(0).getPropertyName());
	}

	@Test
	public void writesPropertyValuesByName() {
		Person ana = new Person();
		person.setValueProperty(ana, "NAME", "Ana");
		// With false as the condition nothing is written, so age keeps its default of 0.
		person.setValuePropertyIf(false, ana, "age", 30);
		assertEquals("Ana", ana.getName());
		assertEquals(0, ana.getAge());
		try {
			person.setValueProperty(ana, "height", 170);
			fail();
		} catch (DomainException e) {
			assertTrue(e.getMessage().contains("[height]"));
		}
		DomainClassProperty name = person.getProperty("name");
		try {
			// A value of the wrong type throws and leaves the field as it was.
			name.setValue(ana, 30);
			fail();
		} catch (DomainException e) {
			assertEquals("Ana", ana.getName());
		}
		// After this call the same mismatch is ignored with no exception.
		name.activeValueExceptionSafe();
		name.setValue(ana, 30);
		assertEquals("Ana", ana.getName());
	}

	@Test
	public void setValueIfTakesOnlyValuesTheFieldTypeAccepts() {
		Catalog values = new Catalog();
		DomainClassProperty total = catalog.getProperty("total");
		// setValueIf reports whether the value fit the field: a Number field takes 45 but not
		// "many", and a boxed 30 fits the primitive int field.
		assertTrue(total.setValueIf(values, 45));
		assertFalse(total.setValueIf(values, "many"));
		assertEquals(45, values.getTotal());
		Person ana = new Person();
		assertTrue(person.getProperty("age").setValueIf(ana, 30));
		assertEquals(30, ana.getAge());
	}

	@Test
	public void ordersAClassAfterTheClassesItRefersTo() {
		// City holds a Country field, so city compares greater and country compares less.
		assertEquals(1, city.compareTo(country));
		assertEquals(-1, country.compareTo(city));
		// Person refers to Country only through List<Country>
		assertEquals(1, person.compareTo(country));
		assertEquals(-1, country.compareTo(person));
		// The same class under another index compares equal, so the index plays no part in the
		// ordering.
		assertEquals(0, person.compareTo(new DomainClass(Person.class, 5)));
		// A List<?> argument refers to no class, and two classes without properties are equal
		assertEquals(-1, catalog.compareTo(country));
		DomainClass status = new DomainClass(Status.class, 4);
		assertEquals(0, status.compareTo(new DomainClass(Object.class, 5)));
		assertEquals(0, new DomainClass(Object.class, 5).compareTo(status));
	}

	@Test
	public void filtersPickTheUniqueMatchingProperty() {
		// Each filter narrows to exactly one property: the City-typed field, the String field
		// carrying @Column, and the Status[] array.
		assertEquals("city", person.filterUniqueProperty("none", new ClassDomainFilter(City.class)).getPropertyName());
		assertEquals("code", country.filterUniqueProperty("none", new AnnotationDomainFilter(Column.class, new ClassDomainFilter(String.class))).getPropertyName());
		assertEquals("history", catalog.filterUniqueProperty("none", new ArrayClassDomainFilter(new ClassDomainFilter(Status[].class))).getPropertyName());
	}

	@Test
	public void filterUniquePropertyThrowsTheCallersMessageForZeroOrSeveralMatches() {
		// Person's only tie to Country is List<Country>, which a plain class filter does not pick;
		// Catalog has two arrays, tags and history, so an array filter with no inner filter finds
		// more than one.
		assertFilterFails(person, new ClassDomainFilter(Country.class));
		assertFilterFails(catalog, new ArrayClassDomainFilter());
	}

	/**
	 * The caller's message must come back unchanged as the exception message.
	 */
	private void assertFilterFails(DomainClass domainClass, DomainFilter filter) {
		try {
			domainClass.filterUniqueProperty("not unique", filter);
			fail();
		} catch (DomainException e) {
			assertEquals("not unique", e.getMessage());
		}
	}

	@Test
	public void inspectsPropertyTypes() {
		DomainClassProperty name = person.getProperty("name");
		assertTrue(name.isBasicDomainClass());
		assertFalse(name.isStatic() || name.isPublic() || name.isFinal());
		DomainClassProperty visited = person.getProperty("visited");
		assertTrue(visited.isCollectionDomainClass());
		assertEquals(Country.class, visited.getCollectionGenericType());
		// visited has a single type argument, so there is no right-hand type, while the Map byCode
		// gives String on the left and Country on the right.
		assertFalse(visited.hasRightGenericCollectionType());
		// A List<?> argument resolves to no class.
		assertNull(catalog.getProperty("notes").getCollectionGenericType());
		DomainClassProperty byCode = catalog.getProperty("byCode");
		assertFalse(byCode.isBasicOrCollectionDomainClass());
		assertEquals(String.class, byCode.getLeftGenericCollectionType());
		assertEquals(Country.class, byCode.getRightGenericCollectionType());
		DomainClassProperty tags = catalog.getProperty("tags");
		// A String[] field is an array with a basic component but is not basic itself.
		assertTrue(tags.isArrayDomainClass() && tags.isBasicComponentArrayDomainClass() && !tags.isBasicDomainClass());
		assertTrue(catalog.getProperty("status").isEnumeration());
		assertTrue(catalog.getProperty("history").isEnumerationArray());
		// Following the city reference gives City's description, with its two fields.
		assertEquals(2, person.getProperty("city").getPropertyTypeDomainClass().getPropertiesCount());
	}

	@Test
	public void checksThrowTheCallersException() {
		RuntimeException expected = new IllegalStateException();
		DomainClassProperty tags = catalog.getProperty("tags");
		// Checks that hold return quietly, while failing ones throw the exact exception passed in.
		tags.checkArrayDomainClass(expected);
		tags.checkDomainClass(String[].class, expected);
		try {
			tags.checkBasicDomainClass(expected);
			fail();
		} catch (IllegalStateException e) {
			assertSame(expected, e);
		}
		try {
			tags.checkHasAnnotation(Column.class, expected);
			fail();
		} catch (IllegalStateException e) {
			assertSame(expected, e);
		}
	}

	@Test
	public void createsInstances() {
		assertTrue(person.createInstance() instanceof Person);
		// These arguments pick the (String, int) constructor, with the boxed 30 fitting int.
		Person ana = (Person) person.createInstance(new Object[] { "Ana", 30 });
		assertEquals("Ana", ana.getName());
		assertEquals(30, ana.getAge());
		assertEquals(String.class, catalog.getProperty("tags").createComponentArrayTypeDomainClass().getDomainClass());
	}

	@Test
	public void createInstanceThrowsTheCallersExceptionWhenNoConstructorFits() {
		RuntimeException expected = new IllegalStateException();
		try {
			// "thirty" fits no int parameter, so no constructor matches.
			person.createInstance(new Object[] { "Ana", "thirty" }, expected);
			fail();
		} catch (IllegalStateException e) {
			assertSame(expected, e);
		}
		try {
			// List is an interface and has no constructor.
			new DomainClass(List.class, 0).createInstance(expected);
			fail();
		} catch (IllegalStateException e) {
			assertSame(expected, e);
		}
	}

}
