/*
 * Accepts a member only when isDomainClassType matches the configured class, then passes it to the
 * optional sub-filter chain so that several filters combine into one conjunction.
 */
package ar.com.weldevio.domain.filter.impl;

import ar.com.weldevio.domain.bean.DomainMember;
import ar.com.weldevio.domain.filter.DomainFilter;

public class ClassDomainFilter extends DomainFilter {
	
	private Class<?> filterClass;

	public ClassDomainFilter(Class<?> filterClass, DomainFilter subFilter) {
		super(subFilter);
		
		this.setFilterClass(filterClass);
		
	}
	
	public ClassDomainFilter(Class<?> filterClass) {
		this.setFilterClass(filterClass);
	}

	protected Class<?> getFilterClass() {
		return filterClass;
	}

	protected void setFilterClass(Class<?> filterClass) {
		this.filterClass = filterClass;
	}

	@Override
	public boolean applies(DomainMember member) {
		
		// The class test runs first, so the sub-filter chain only sees members whose type matches.
		return member.isDomainClassType(this.getFilterClass()) && super.applies(member);

	}
	
}
