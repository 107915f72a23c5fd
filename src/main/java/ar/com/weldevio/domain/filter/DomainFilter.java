/*
 * Base of a filter chain for domain members: applies delegates to an optional sub-filter, so
 * subclasses put their own test in front and nest filters into one AND condition.
 */
package ar.com.weldevio.domain.filter;

import ar.com.weldevio.domain.bean.DomainMember;

public class DomainFilter {

	private DomainFilter subFilter;
	
	public DomainFilter() {
		
	}
	
	public DomainFilter(DomainFilter subFilter) {
		this.setSubFilter(subFilter);
	}

	protected DomainFilter getSubFilter() {
		return subFilter;
	}

	protected void setSubFilter(DomainFilter subFilter) {
		this.subFilter = subFilter;
	}
	
	protected boolean hasSubFilter() {
		return this.getSubFilter() != null;
	}

	public boolean applies(DomainMember member) {
		return this.appliesSubFilter(member);
	}
	
	protected boolean appliesSubFilter(DomainMember member) {
		if( this.hasSubFilter() ) {
			return this.getSubFilter().applies(member);
		}
		else {
			// A null sub-filter ends the chain, so an unconfigured filter accepts every member.
			return true;
		}
	}

}
