/*
 * Drives the domain beans end to end on three local classes. It describes each class's properties
 * and sorts the descriptions, then creates and fills a Customer by property name. It builds and
 * invokes a call to Order.total from a text argument, and finally writes a workbook with one
 * filled row per class, reusing the same types array.
 */
import ar.com.weldevio.domain.bean.DomainClass;
import ar.com.weldevio.domain.bean.DomainClassHSSF;
import ar.com.weldevio.domain.bean.DomainClassProperty;
import ar.com.weldevio.domain.bean.DomainClassPropertyHSSF;
import ar.com.weldevio.domain.bean.DomainMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Goes through the library as a caller would, with three small domain classes of its own; the
 * README says how to run it.
 */
public class DomainExample {

	public static void main(String[] args) throws Exception {
		Class<?>[] types = { Order.class, Customer.class, Product.class };
		List<DomainClass> classes = new ArrayList<DomainClass>();
		for (Class<?> type : types) {
			// classes.size() numbers the classes 0, 1 and 2, and toString shows that number in
			// brackets, so Order prints as "[0] Order | 2" for its two private fields.
			DomainClass domainClass = new DomainClass(type, classes.size());
			classes.add(domainClass);
			System.out.println("Class " + domainClass);
			for (DomainClassProperty property : domainClass.getProperties()) {
				System.out.println("  property " + property.getPropertyName() + " " + property);
			}
		}
		// The tests expect a class to compare after each class it refers to, even through a List
		// element type, so Order lands after Customer and Product.
		Collections.sort(classes);
		System.out.println("Ordered by reference: " + classes);

		DomainClass customerClass = new DomainClass(Customer.class, 0);
		Object customer = customerClass.createInstance();
		customerClass.setValueProperty(customer, "code", "C-1");
		customerClass.setValueProperty(customer, "name", "Ana");
		System.out.println("Created: " + customer);

		DomainMethod total = new DomainMethod(Order.class.getMethod("total", int.class, BigDecimal.class));
		total.addParameterInvocation(3);
		total.addParameterInvocationConverted(BigDecimal.class, "2.50", BigDecimal.class);
		// "2.50" becomes a BigDecimal second argument, so the call computes 2.50 × 3 = 7.50, and
		// the signature prints as Order.total.
		System.out.println("Invoked " + total.getMethodSignature() + "(3, \"2.50\") = " + total.invoke(new Order()));

		HSSFWorkbook workbook = new HSSFWorkbook();
		for (Class<?> type : types) {
			DomainClassHSSF sheetClass = new DomainClassHSSF(type, 0, workbook);
			HSSFRow row = sheetClass.createSheet().createRow(0);
			for (DomainClassPropertyHSSF property : sheetClass.getHSSFProperties()) {
				property.assignValue(row.createCell(property.getIndex()), 1);
			}
		}
		File file = new File("target", "domain-example.xls");
		// FileOutputStream throws FileNotFoundException when the target directory does not exist,
		// so the program must run where target is present.
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		System.out.println("Workbook written: " + file.getAbsolutePath());
	}

}

class Customer {
	@Column(unique = true)
	private String code;
	private String name;

	@Override
	public String toString() {
		return "Customer " + code + " " + name;
	}
}

class Product {
	@Column(unique = true)
	private String sku;
	private BigDecimal price;
}

class Order {
	private Customer customer;
	private List<Product> products;

	public BigDecimal total(int quantity, BigDecimal price) {
		return price.multiply(new BigDecimal(quantity));
	}
}
