/*
 * Checks the workbook side of the domain beans. One test fills the first row of a sheet for each
 * sample class, saves the workbook to a temporary file, reads it back and checks the sheet names
 * and cell texts. The other checks the error for a reference whose class has no unique column.
 */
package ar.com.weldevio.domain.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ar.com.weldevio.domain.bean.SampleDomain.Catalog;
import ar.com.weldevio.domain.bean.SampleDomain.City;
import ar.com.weldevio.domain.bean.SampleDomain.Country;
import ar.com.weldevio.domain.bean.SampleDomain.Person;
import ar.com.weldevio.domain.exception.DomainException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DomainClassHSSFTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fillsOneSheetPerClassAndSavesTheWorkbook() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		for (Class<?> type : Arrays.<Class<?>> asList(Country.class, City.class, Person.class)) {
			// Every class gets index 0 here, yet the sheets still come out in creation order,
			// named by simple class name.
			DomainClassHSSF domainClass = new DomainClassHSSF(type, 0, workbook);
			HSSFRow row = domainClass.createSheet().createRow(0);
			for (DomainClassPropertyHSSF property : domainClass.getHSSFProperties()) {
				// Each cell goes at its property's index, and the 1 passed in ends each written
				// text.
				property.assignValue(row.createCell(property.getIndex()), 1);
			}
		}
		File file = folder.newFile("domain.xls");
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();

		HSSFWorkbook read = new HSSFWorkbook(new java.io.FileInputStream(file));
		assertEquals(Arrays.asList("Country", "City", "Person"), Arrays.asList(read.getSheetName(0), read.getSheetName(1), read.getSheetName(2)));
		List<String> texts = new ArrayList<String>();
		for (Cell cell : read.getSheet("Person").getRow(0)) {
			texts.add(cell.getStringCellValue());
		}
		// Person's four fields appear in declaration order, and the City reference is written
		// through City's unique name field as "Name City 1".
		assertEquals(Arrays.asList("Person String 1", "Person int 1", "Name City 1", "Person List Collection 1"), texts);
		read.close();
	}

	@Test
	public void aReferenceWithoutUniqueColumnCannotBeFilled() {
		HSSFWorkbook workbook = new HSSFWorkbook();
		DomainClassHSSF catalog = new DomainClassHSSF(Catalog.class, 0, workbook);
		// total is typed Number, which has no field marked unique, so filling it fails and the
		// message names both Number and Catalog.
		try {
			((DomainClassPropertyHSSF) catalog.getProperty("total")).assignValue(catalog.createSheet().createRow(0).createCell(0), 1);
			fail();
		} catch (DomainException e) {
			assertEquals("There is not an unique property [java.lang.Number] at domain class [" + Catalog.class.getCanonicalName() + "].", e.getMessage());
		}
	}

}
