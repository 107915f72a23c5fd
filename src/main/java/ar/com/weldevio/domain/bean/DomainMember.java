/*
 * Holds a reflected type and a position index shared by class and field descriptors, and answers
 * questions about that type: whether it is basic, an array, an enum, a collection or assignable to
 * another type. Subclasses supply the annotations, which hasAnnotation and getAnnotation scan by
 * exact annotation type. The check methods throw the caller's own exception when a test fails, and
 * some createInstance variants do the same when the helper returns null. Protected filter methods
 * narrow a collection of members through DomainFilter instances and can demand a count within a
 * range, which filterUniqueParameter uses to get exactly one.
 */
package ar.com.weldevio.domain.bean;

import ar.com.weldevio.common.helper.ReflectionHelper;
import ar.com.weldevio.domain.exception.DomainException;
import ar.com.weldevio.domain.filter.DomainFilter;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("serial")
public abstract class DomainMember {

    /**
     * This is the type being described: the class itself for a class descriptor, and the field's
     * declared type for a field descriptor.
     */
    private Class<?> domainClass;
    private int index;

    public abstract Annotation[] getAnnotations();

    public DomainMember(Class<?> domainClass, int index) {
        setIndex(index);
        setDomainClass(domainClass);
    }

    public Class<?> getDomainClass() {
        return domainClass;
    }

    protected void setDomainClass(Class<?> domainClass) {
        this.domainClass = domainClass;
    }

    public int getIndex() {
        return index;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    public String getCapitalizeName() {
        return getDomainClass().getSimpleName();
    }

    public String getName() {
        // Lowercases the first letter, so OrderItem becomes orderItem, whereas getCapitalizeName
        // returns the simple name unchanged. An anonymous class has an empty simple name, so
        // substring(0, 1) throws.
        return getDomainClass().getSimpleName().substring(0, 1).toLowerCase() + getDomainClass().getSimpleName().substring(1);
    }

    public String getCanonicalName() {
        return getDomainClass().getCanonicalName();
    }

    /**
     * This is exact equality, so a subclass or implemented interface does not match;
     * isDomainClassAssignableTo covers that case.
     */
    public boolean isDomainClassType(Class<?> otherType) {
        return getDomainClass().equals(otherType);
    }

    public boolean isBasicDomainClass() {
        return ReflectionHelper.isAJavaPrimitiveClass(getDomainClass());
    }

    public void checkDomainClass(Class<?> typeClass, RuntimeException e) {
        if (!isDomainClassType(typeClass)) {
            throw e;
        }
    }

    public boolean isArrayDomainClass() {
        return getDomainClass().isArray();
    }
    
    public boolean isEnumeration() {
        return getDomainClass().isEnum();
    }

    public boolean isEnumerationArray() {
        if (isArrayDomainClass()) {
            return getComponentArrayDomainClass().isEnum();
        }
        return false;
    }

    public void checkBasicDomainClass(RuntimeException e) {
        if (!isBasicDomainClass()) {
            throw e;
        }
    }

    public void checkArrayDomainClass(RuntimeException e) {
        if (!isArrayDomainClass()) {
            throw e;
        }
    }

    public String getDomainClassName() {
        return getDomainClass().getName();
    }

    /**
     * Returns null when the type is not an array. isBasicComponentArrayDomainClass guards that
     * case, and isEnumerationArray calls this only after isArrayDomainClass.
     */
    public Class<?> getComponentArrayDomainClass() {
        return getDomainClass().getComponentType();
    }

    public boolean isBasicComponentArrayDomainClass() {
        Class<?> componentArrayType = getComponentArrayDomainClass();
        return componentArrayType != null && ReflectionHelper.isAJavaPrimitiveClass(componentArrayType);
    }

    /**
     * Any Collection implementation or subinterface counts, such as List or Set. A Map does not,
     * since Map does not extend Collection.
     */
    public boolean isCollectionDomainClass() {
        return Collection.class.isAssignableFrom(getDomainClass());
    }

    public boolean isPrimitiveDomainClass() {
        return ReflectionHelper.isAJavaPrimitiveClass(getDomainClass());
    }

    public boolean isBasicOrCollectionDomainClass() {
        return isBasicDomainClass() || isCollectionDomainClass();
    }

    public <T extends Annotation> void checkHasAnnotation(Class<T> annotationClass, RuntimeException e) {
        if (!hasAnnotation(annotationClass)) {
            throw e;
        }
    }

    public DomainClass createComponentArrayTypeDomainClass() {
        if (isArrayDomainClass()) {
            return new DomainClass(getComponentArrayDomainClass(), 0);
        }
        return null;
    }

    public Object createInstance() {
        return ReflectionHelper.createObject(getDomainClass());
    }

    public <T> Object createInstance(T[] parameters) {
    	return ReflectionHelper.createObject(getDomainClass(), Arrays.asList(parameters));
    }
    
    /**
     * Throws the given exception instead of returning null when the helper creates nothing; the
     * no-argument form below does the same.
     */
    public <T> Object createInstance(T[] parameters, RuntimeException e) {
    	Object instance = createInstance(parameters);
    	if(instance == null){
    		throw e;
    	}
    	return instance;
    }
    
    public Object createInstance(RuntimeException e) {
    	Object instance = createInstance();
    	if(instance == null){
    		throw e;
    	}
    	return instance;
    }
    
    public String getDomainClassSimpleName() {
        return getDomainClass().getSimpleName();
    }

    public String getDomainClassCanonicalName() {
        return getDomainClass().getCanonicalName();
    }

    public <T extends Annotation> boolean hasAnnotation(Class<T> annotationClass) {
        for (Annotation a : getAnnotations()) {
            if (a.annotationType().equals(annotationClass)) {
                return true;
            }
        }
        return false;
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        for (Annotation a : getAnnotations()) {
            if (a.annotationType().equals(annotationClass)) {
                // The cast cannot fail because the element's annotation type equals the requested
                // class.
                return (T) a;
            }
        }
        return null;
    }

    public boolean hasAnnotations() {
        Annotation[] annotations = getAnnotations();
        return annotations != null && annotations.length > 0;
    }

    @Override
    public String toString() {
        return "[" + getIndex() + "] " + getCanonicalName();
    }

    @SuppressWarnings("unchecked")
    protected <T extends DomainMember> List<T> filterParameter(Collection<T> members, DomainFilter... filters) {
        List<T> filtered = new ArrayList<T>();
        // Copying first leaves the caller's collection untouched, and with no filters the copy of
        // all members is returned.
        filtered.addAll(members);
        // each filter narrows the result of the previous one
        for (DomainFilter filter : filters) {
            filtered = doFilterParameter(filtered, filter);
        }
        return filtered;
    }

    protected <T extends DomainMember> List<T> doFilterParameter(List<T> members, DomainFilter filter) {
        List<T> filtered = new ArrayList<T>();
        for (T dmp : members) {
            if (filter.applies(dmp)) {
                filtered.add(dmp);
            }
        }
        return filtered;
    }

    /**
     * Bounds of 1 and 1 make any count other than exactly one raise a DomainException with
     * errorMessage, so get(0) always has an element.
     */
    protected <T extends DomainMember> T filterUniqueParameter(Collection<T> members, String errorMessage, DomainFilter... filters) {
        List<T> filtered = filterParameter(members, errorMessage, 1, 1, filters);
        return filtered.get(0);
    }

    protected <T extends DomainMember> List<T> filterParameter(Collection<T> members, String errorMessage, int minOccurrence, int maxOccurrence,
            DomainFilter... filters) {
        List<T> filtered = filterParameter(members, filters);
        // Both bounds are inclusive: min 0 and max 2 accept 0, 1 or 2 matches.
        if (filtered.size() < minOccurrence || filtered.size() > maxOccurrence) {
            throw new DomainException(errorMessage);
        }
        return filtered;
    }

    public boolean isDomainClassAssignableTo(Class<?> classType) {
        // True when the wrapped type is classType or a subtype of it, for example ArrayList for
        // classType List.
        return classType.isAssignableFrom(getDomainClass());
    }

    public void checkDomainClassAssignableTo(Class<?> classType, RuntimeException e) {
        if (!isDomainClassAssignableTo(classType)) {
            throw e;
        }
    }
    
    public int getAnnotationCount() {
    	// A null array from getAnnotations counts as zero.
    	return getAnnotations() != null ? getAnnotations().length : 0;
    }
    
}
