/*
 * Describes one parameter of a DomainMethod: its declared type, its annotations and its index,
 * passed to the superclass together with the type. It keeps a link back to the owning method and
 * offers the type's names and an exact-class comparison.
 */
package ar.com.weldevio.domain.bean;

import java.lang.annotation.Annotation;

public class DomainMethodParameter extends DomainMember {

	private DomainMethod domainMethod;
	
	/**
	 * The array for this parameter taken from Method.getParameterAnnotations; it is stored as
	 * given.
	 */
	private Annotation[] annotations;
	
	private Class<?> parameterClass;
	
	public DomainMethodParameter(DomainMethod domainMethod, Class<?> parameterClass, Annotation[] annotations, int index) {
		super(parameterClass, index);
		
		setParameterClass(parameterClass);
		
		setDomainMethod(domainMethod);
		
		setAnnotations(annotations);
	}
	
	public Class<?> getParameterClass() {
		return parameterClass;
	}

	protected void setParameterClass(Class<?> parameterClass) {
		this.parameterClass = parameterClass;
	}

	public DomainMethod getDomainMethod() {
		return domainMethod;
	}

	protected void setDomainMethod(DomainMethod domainMethod) {
		this.domainMethod = domainMethod;
	}
	
	@Override
	public Annotation[] getAnnotations() {
		return annotations;
	}

	protected void setAnnotations(Annotation[] annotations) {
		this.annotations = annotations;
	}

	public String getParameterClassSimpleName() {
		return getParameterClass().getSimpleName();
	}
	
	public String getParameterClassCanonicalName() {
		return getParameterClass().getCanonicalName();
	}
	
	public String getParameterClassName() {
		return getParameterClass().getName();
	}
	
	/**
	 * Uses equals on Class, so only the exact type matches, with no subclass or boxing allowance.
	 */
	public boolean isParameterClass(Class<?> parameterClass) {
		return getParameterClass().equals(parameterClass);
	}
}
