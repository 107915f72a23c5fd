/*
 * Wraps a class and lists its private fields as indexed property descriptors, built once in the
 * constructor. Callers look properties up by name, ignoring case, and set field values on
 * instances through them. They can also select properties by annotation or by filter. Wrapped
 * classes sort so that a class referenced by another class's fields tends to come before it.
 */
package ar.com.weldevio.domain.bean;

import ar.com.weldevio.domain.exception.DomainException;
import ar.com.weldevio.domain.filter.DomainFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class DomainClass extends DomainMember implements Comparable<DomainClass> {

    private List<DomainClassProperty> properties;

    /**
     * The list must exist before initProperties runs, since addProperty appends to it. A subclass
     * override of initProperties also runs here, before that subclass's constructor body.
     */
    public DomainClass(Class<?> domainClass, int index) {
	super(domainClass, index);
	setProperties(new ArrayList<DomainClassProperty>());
	initProperties();
    }

    protected void initProperties() {
	Field[] declaredFields = super.getDomainClass().getDeclaredFields();
	int index = 0;
	for (Field f : declaredFields) {
	    // Only fields whose modifiers are exactly private pass, so a private static or private
	    // final field is skipped. The index counts kept fields only.
	    if (!(f.getModifiers() == Modifier.PRIVATE)) {
		continue;
	    }
	    addProperty(new DomainClassProperty(f, index));
	    index++;
	}
    }

    protected void addProperty(DomainClassProperty domainClassProperty) {
	getProperties().add(domainClassProperty);
    }

    public List<DomainClassProperty> getProperties() {
	return properties;
    }

    protected void setProperties(List<DomainClassProperty> properties) {
	this.properties = properties;
    }

    public int getPropertiesCount() {
	return getProperties().size();
    }

    public boolean hasProperties() {
	return getPropertiesCount() > 0;
    }

    @Override
    public int compareTo(DomainClass o) {
	if (isDomainClassType(o.getDomainClass())) {
	    return 0;
	}
	// A class with no properties sorts first; two classes with none are equal.
	if (!hasProperties()) {
	    return o.hasProperties() ? -1 : 0;
	}
	if (!o.hasProperties()) {
	    return 1;
	}
	// Returns 1 when any property of this class has o's class as its type or as a collection type
	// argument, so the referencing class sorts after the referenced one. For example, Order with a
	// field Customer customer gives Order.compareTo(Customer) = 1, while a Customer with no field
	// of type Order gives -1.
	for (DomainClassProperty p : getProperties()) {
	    if (!p.isBasicOrCollectionDomainClass()) {
		if (o.isDomainClassType(p.getDomainClass())) {
		    return 1;
		}
	    } else {
		if (p.isCollectionDomainClass()) {
		    if (p.hasLeftGenericCollectionType()) {
			if (o.isDomainClassType(p.getLeftGenericCollectionType())) {
			    return 1;
			}
		    }
		    if (p.hasRightGenericCollectionType()) {
			if (o.isDomainClassType(p.getRightGenericCollectionType())) {
			    return 1;
			}
		    }
		}
	    }
	}
	return -1;
    }

    @Override
    public String toString() {
	return "[" + getIndex() + "] " + getCanonicalName() + " | " + getPropertiesCount();
    }

    /**
     * The name match ignores case and the first matching property wins; returns null when none
     * matches.
     */
    public DomainClassProperty getProperty(String name) {
	for (DomainClassProperty dcp : getProperties()) {
	    if (dcp.hasName(name)) {
		return dcp;
	    }
	}
	return null;
    }

    public void setValuePropertyIf(boolean condition, Object target, String propertyName, Object value) {
	if (condition) {
	    setValueProperty(target, propertyName, value);
	}
    }

    public void setValueProperty(Object target, String propertyName, Object value) {
	DomainClassProperty property = getProperty(propertyName);
	if (property != null) {
	    property.setValue(target, value);
	    return;
	}
	throw new DomainException("Not property found [" + propertyName + "] in class [" + getCanonicalName() + "].");
    }

    public <T extends Annotation> List<DomainClassProperty> getPropertiesWith(Class<T> annotationClass) {
	List<DomainClassProperty> properties = new ArrayList<DomainClassProperty>();
	for (DomainClassProperty dcp : getProperties()) {
	    if (dcp.hasAnnotation(annotationClass)) {
		properties.add(dcp);
	    }
	}
	return properties;
    }

    @Override
    public Annotation[] getAnnotations() {
	return getDomainClass().getAnnotations();
    }

    public DomainClassProperty filterUniqueProperty(String message, DomainFilter domainFilter) {
	return super.filterUniqueParameter(getProperties(), message, domainFilter);
    }

}
