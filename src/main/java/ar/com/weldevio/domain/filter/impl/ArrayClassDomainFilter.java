/*
 * Accepts only members that report being an array domain class, then defers to the optional
 * sub-filter chain.
 */
package ar.com.weldevio.domain.filter.impl;

import ar.com.weldevio.domain.bean.DomainMember;
import ar.com.weldevio.domain.filter.DomainFilter;

public class ArrayClassDomainFilter extends DomainFilter {
	
	public ArrayClassDomainFilter(DomainFilter subFilter){
		super(subFilter);
	}
	
	/**
	 * With no sub-filter, the array check alone decides.
	 */
	public ArrayClassDomainFilter() {
		
	}

	@Override
	public boolean applies(DomainMember member) {
		return member.isArrayDomainClass() && super.applies(member);
	}

}
