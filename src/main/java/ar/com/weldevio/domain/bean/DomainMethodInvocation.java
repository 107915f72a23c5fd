/*
 * Holds the argument array for one reflected method and fills it either in order, with a type
 * check against each declared parameter, or by overwriting a slot already reached. A cursor gives
 * the next slot to fill and a second field records the last slot written, starting at -1 before
 * any write.
 */
package ar.com.weldevio.domain.bean;

import ar.com.weldevio.common.helper.ReflectionHelper;
import ar.com.weldevio.domain.exception.DomainException;

import java.lang.reflect.Method;

public class DomainMethodInvocation {

	private Method method;

	private Object[] invocationParameters;

	/**
	 * Next slot to fill; it ranges from 0 up to the parameter count and only grows.
	 */
	private int invocationParameterPosition;

	private int lastParameterPositionAdded;

	public DomainMethodInvocation(Method method) {
		setMethod(method);

		setInvocationParameters(new Object[method.getParameterTypes().length]);

		setInvocationParameterPosition(0);

		setLastParameterPositionAdded(-1);
	}

	public int getLastParameterPositionAdded() {
		return lastParameterPositionAdded;
	}

	protected void setLastParameterPositionAdded(
			int lastParameterPositionAdded) {
		this.lastParameterPositionAdded = lastParameterPositionAdded;
	}

	public Method getMethod() {
		return method;
	}

	protected void setMethod(Method method) {
		this.method = method;
	}

	public Object[] getInvocationParameters() {
		return invocationParameters;
	}

	protected void setInvocationParameters(Object[] invocationParameters) {
		this.invocationParameters = invocationParameters;
	}

	public int getInvocationParameterPosition() {
		return invocationParameterPosition;
	}

	protected void setInvocationParameterPosition(int invocationParameterPosition) {
		this.invocationParameterPosition = invocationParameterPosition;
	}

	public int getInvocationParametersLength() {
		return getInvocationParameters().length;
	}

	/**
	 * Worked example for (int, String): adding Integer 5 stores it at slot 0 and returns 1, adding
	 * "a" stores it at slot 1 and returns 2, and a third add throws because the position has
	 * reached the length.
	 */
	public int addInvocationParameter(Object parameter) {
		// A method with no parameters rejects every add.
		if (getInvocationParametersLength()==0) {
			throw new DomainException("Method ["+getMethod().getName()+"] has not parameters.");
		}

		if (getInvocationParameterPosition()<getInvocationParametersLength()) {

			// A primitive parameter is asked through its wrapper, so int parameters accept Integer
			// arguments here; any other parameter type is asked as it is.
			Class<?> methodParameter = getMethod().getParameterTypes()[invocationParameterPosition];

			if (ReflectionHelper.getWrapperClass(methodParameter).isAssignableFrom(parameter.getClass())) {

				// The last-added marker is set before the cursor moves, so it names the slot just
				// written.
				setLastParameterPositionAdded(invocationParameterPosition);

				invocationParameters[invocationParameterPosition] = parameter;

				invocationParameterPosition++;
			} else {
				throw new DomainException("Parameter type added ["+parameter.getClass().getCanonicalName()+"] is not assignable to class ["+methodParameter.getCanonicalName()+"].");
			}
		} else {
			throw new DomainException("Method ["+getMethod().getName()+"] has ["+getInvocationParametersLength()+"] parameters. Current parameter position ["+getInvocationParameterPosition()+"].");
		}

		return invocationParameterPosition;
	}

	public Object getInvocationParameter(int parameterPosition) {
		// Accepts any index below the length, including slots not yet filled, which read as null.
		if (parameterPosition<=getInvocationParametersLength()-1) {
			return invocationParameters[parameterPosition];
		} else {
			throw new DomainException("Index out of index in invocation parameters ["+getInvocationParametersLength()+"]. Index: ["+parameterPosition+"]");
		}
	}

	public int addInvocationParameter(Object parameter, int parameterPosition) {
		// The slot must already have been reached, or be the next one, and lie inside the array;
		// with position 1 on a two-parameter method, index 0 or 1 is accepted and index 2 throws.
		if ((parameterPosition<=invocationParameterPosition)
				&& (parameterPosition<=getInvocationParametersLength()-1)) {

			setLastParameterPositionAdded(parameterPosition);

			invocationParameters[parameterPosition] = parameter;

			// Returns the cursor unchanged, so this overwrite never moves the sequential fill.
			return invocationParameterPosition;
		} else {
			throw new DomainException("Index out of index in invocation parameters ["+getInvocationParametersLength()+"]. Current Position: ["+invocationParameterPosition+"]. Index: ["+parameterPosition+"]");
		}
	}

	public String getName() {
		return getMethod().getName();
	}
}
