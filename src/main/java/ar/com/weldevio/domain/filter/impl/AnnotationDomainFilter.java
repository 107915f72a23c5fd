/*
 * Accepts a domain member only when it carries the configured annotation type and the optional
 * sub-filter chain also accepts it.
 */
package ar.com.weldevio.domain.filter.impl;

import ar.com.weldevio.domain.bean.DomainMember;
import ar.com.weldevio.domain.filter.DomainFilter;

public class AnnotationDomainFilter extends DomainFilter {
	
	@SuppressWarnings("unchecked")
	private Class<? extends java.lang.annotation.Annotation> annotationClass;

	@SuppressWarnings("unchecked")
	public <T extends java.lang.annotation.Annotation> AnnotationDomainFilter(Class<T> annotationClass, DomainFilter subFilter) {
		super(subFilter);
		this.setAnnotationClass(annotationClass);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends java.lang.annotation.Annotation> AnnotationDomainFilter(Class<T> annotationClass) {
		this.setAnnotationClass(annotationClass);
	}

	public Class<? extends java.lang.annotation.Annotation> getAnnotationClass() {
		return annotationClass;
	}

	public void setAnnotationClass(Class<? extends java.lang.annotation.Annotation> annotationClass) {
		this.annotationClass = annotationClass;
	}

	@Override
	public boolean applies(DomainMember member) {
		// The && short-circuits, so the sub-filter chain runs only for annotated members; for
		// example, an unannotated member is rejected without calling the chain.
		return member.hasAnnotation(this.annotationClass) && super.applies(member);
	}
	
}
