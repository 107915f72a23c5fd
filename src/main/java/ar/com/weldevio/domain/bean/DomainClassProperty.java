package ar.com.weldevio.domain.bean;

import ar.com.weldevio.common.helper.ReflectionHelper;
import ar.com.weldevio.common.helper.StringHelper;
import ar.com.weldevio.domain.exception.DomainException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("serial")
public class DomainClassProperty extends DomainMember {

	private Field property;

	private boolean setValueExceptionSafe;

	public DomainClassProperty(Field property, int index) {
		// The null check runs inside the super call, because the field's type is needed before this
		// constructor body can run.
		super(checkProperty(property), index);
		// By default, setValue failures throw.
		unactiveValueExceptionSafe();
		setProperty(property);
	}

	protected static Class<?> checkProperty(Field property) {
		if (property == null) {
			throw new DomainException("Property cannot be null.");
		}
		return property.getType();
	}

	public boolean isSetValueExceptionSafe() {
		return setValueExceptionSafe;
	}

	public void activeValueExceptionSafe() {
		this.setValueExceptionSafe = true;
	}

	public void unactiveValueExceptionSafe() {
		this.setValueExceptionSafe = false;
	}

	public Field getProperty() {
		return property;
	}

	protected void setProperty(Field property) {
		this.property = property;
	}

	public String getPropertyCapitalizeName() {
		return StringHelper.capitalize(getProperty().getName());
	}

	public String getPropertyName() {
		return getProperty().getName();
	}

	public Class<?> getPropertyType() {
		return getProperty().getType();
	}

	public String getPropertyTypeSimpleName() {
		return getPropertyType().getSimpleName();
	}

	public String getPropertyTypeCanonicalName() {
		return getPropertyType().getCanonicalName();
	}

	/**
	 * The index is always 0 here, and each call builds a new DomainClass that scans the type's
	 * fields again.
	 */
	public DomainClass getPropertyTypeDomainClass() {
		return new DomainClass(getPropertyType(), 0);
	}

	public boolean hasLeftGenericCollectionType() {
		return getLeftGenericCollectionType() != null;
	}

	public boolean hasRightGenericCollectionType() {
		return getRightGenericCollectionType() != null;
	}

	/**
	 * Returns the first type argument, such as the element of a List or the key of a Map; null
	 * when the field type is not parameterized or the argument is not a class, as in List<?> or
	 * List<T>.
	 */
	public Class<?> getLeftGenericCollectionType() {
		Type genericFieldType = getProperty().getGenericType();
		if (genericFieldType instanceof ParameterizedType) {
			ParameterizedType aType = (ParameterizedType) genericFieldType;
			Type[] fieldArgTypes = aType.getActualTypeArguments();
			if (fieldArgTypes != null && fieldArgTypes.length > 0) {
				return fieldArgTypes[0] instanceof Class ? (Class<?>) fieldArgTypes[0] : null;
			}
		}
		return null;
	}

	/**
	 * Returns the second type argument, such as the value of a Map; null when there are fewer than
	 * two or it is not a class.
	 */
	public Class<?> getRightGenericCollectionType() {
		Type genericFieldType = getProperty().getGenericType();
		if (genericFieldType instanceof ParameterizedType) {
			ParameterizedType aType = (ParameterizedType) genericFieldType;
			Type[] fieldArgTypes = aType.getActualTypeArguments();
			if (fieldArgTypes != null && fieldArgTypes.length > 1) {
				return fieldArgTypes[1] instanceof Class ? (Class<?>) fieldArgTypes[1] : null;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "[" + getIndex() + "] " + getPropertyTypeCanonicalName();
	}

	public boolean isStatic() {
		return Modifier.isStatic(getProperty().getModifiers());
	}

	public boolean isPublic() {
		return Modifier.isPublic(getProperty().getModifiers());
	}

	public boolean isFinal() {
		return Modifier.isFinal(getProperty().getModifiers());
	}

	@Override
	public Annotation[] getAnnotations() {
		return getProperty().getAnnotations();
	}

	public void setValue(Object target, Object value) {
		// The earlier accessibility is restored in finally, so the field is only opened for the
		// duration of the write.
		boolean isAccesible = getProperty().isAccessible();
		try {
			getProperty().setAccessible(true);
			getProperty().set(target, value);
		} catch (IllegalArgumentException e) {
			// In safe mode, type mismatches and access failures are silently dropped and the field
			// keeps its old value.
			if (!isSetValueExceptionSafe()) {
				throw new DomainException(e);
			}
		} catch (IllegalAccessException e) {
			if (!isSetValueExceptionSafe()) {
				throw new DomainException(e);
			}
		} finally {
			getProperty().setAccessible(isAccesible);
		}
	}

	public boolean hasName(String name) {
		return getPropertyName().equalsIgnoreCase(name);
	}

	public boolean setValueIf(Object target, Object value) {
		// value must be non-null. The check asks whether the field type takes the value's class, a
		// boxed value fitting its primitive field.
		Class<?> valueClass = value.getClass();
		boolean isPropertyAssignable = ReflectionHelper.getWrapperClass(getPropertyType()).isAssignableFrom(valueClass);
		if(isPropertyAssignable){
			setValue(target, value);
		}
		return isPropertyAssignable;
	}

	public <T> Class<T> getCollectionGenericType(){
		// Assumes a collection field declares type arguments; a raw collection field fails the
		// cast. An argument that is not a class, as in List<?>, gives null.
		if(isCollectionDomainClass()){
			ParameterizedType type = (ParameterizedType) getProperty().getGenericType();
			Type argument = type.getActualTypeArguments()[0];
			return argument instanceof Class ? (Class<T>) argument : null;
		}
		return null;
	}
	
}
