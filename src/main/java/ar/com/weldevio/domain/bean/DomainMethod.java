/*
 * Wraps a reflected Method: it rejects null, builds one DomainMethodParameter per declared
 * parameter with its annotations and index, and owns a DomainMethodInvocation that holds the
 * argument array. Callers fill arguments through the add methods, optionally passing a value
 * through Converter first, then call invoke(instance), which hands the collected array to
 * Method.invoke. Reflection failures become DomainException unless the exception-safe flag is on,
 * in which case invoke returns null. The index-based accessors delegate to the parameter list, and
 * the check methods throw the exception the caller supplies when their test fails.
 */
package ar.com.weldevio.domain.bean;

import ar.com.weldevio.common.converter.Converter;
import ar.com.weldevio.domain.exception.DomainException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DomainMethod extends DomainMember {

	private Method method;

	/**
	 * Holds one entry per declared parameter, in declaration order, so a list index equals the
	 * reflective parameter index.
	 */
	private List<DomainMethodParameter> parameters;

	private DomainMethodInvocation methodInvocation;

	/**
	 * When true, invoke swallows reflection exceptions and returns null instead of throwing
	 * DomainException.
	 */
	private boolean invocationExceptionSafe;

	public DomainMethod(Method method) {
		// The null check runs inside the super call because a Method is needed to get the
		// declaring class before anything else can happen; index 0 is passed for the method
		// itself.
		super(checkMethodDeclaringClass(method), 0);

		inactiveInvocationExceptionSafe();

		setMethod(method);

		// The invocation sizes its argument array from this method's parameter count, so it starts
		// empty and must be filled before invoke(instance).
		setMethodInvocation(new DomainMethodInvocation(method));

		setParameters(new ArrayList<DomainMethodParameter>());

		// Must come after setMethod and setParameters, since it reads the method and appends to
		// the list.
		initParameters();
	}

	public DomainMethod(Method method, boolean invocationExceptionSafe) {
		this(method);

		// Overrides the false value set by the delegated constructor.
		this.invocationExceptionSafe = invocationExceptionSafe;
	}

	protected static Class<?> checkMethodDeclaringClass(Method method) {
		if (method == null) {
			throw new DomainException("Method cannot be null.");
		}
		
		return method.getDeclaringClass();
	}

	protected void initParameters() {
		int i = 0;

		for (Class<?> parameterClass: method.getParameterTypes()) {

			method.setAccessible(true);

			// getParameterAnnotations returns one array per parameter, so index i pairs each type
			// with its own annotations.
			Annotation[] parameterAnnotations = method.getParameterAnnotations()[i];

			getParameters().add(new DomainMethodParameter(this, parameterClass, parameterAnnotations, i));

			i++;
		}
	}

	public void activeInvocationExceptionSafe() {
		invocationExceptionSafe = true;
	}

	public void inactiveInvocationExceptionSafe() {
		invocationExceptionSafe = false;
	}

	public boolean isInvocationExceptionSafe() {
		return invocationExceptionSafe;
	}

	public DomainMethodInvocation getMethodInvocation() {
		return methodInvocation;
	}

	protected void setMethodInvocation(DomainMethodInvocation methodInvocation) {
		this.methodInvocation = methodInvocation;
	}

	public List<DomainMethodParameter> getParameters() {
		return parameters;
	}

	protected void setParameters(List<DomainMethodParameter> parameters) {
		this.parameters = parameters;
	}

	public Method getMethod() {
		return method;
	}

	protected void setMethod(Method method) {
		this.method = method;
	}

	public String getMethodName() {
		return getMethod().getName();
	}

	public String getMethodSignature() {
		return getDomainClassSimpleName()+"."+getMethodName();
	}

	public Class<?> getParameterClass(int index) {
		return getParameters().get(index).getParameterClass();
	}

	public DomainMethodParameter getParameter(int index) {
		return getParameters().get(index);
	}

	public boolean hasParameterAnnotations(int index) {
		return getParameters().get(index).hasAnnotations();
	}

	public Annotation[] getParameterAnnotations(int index) {
		return getParameters().get(index).getAnnotations();
	}

	public <T extends Annotation> T getParameterAnnotation(Class<T> clazz, int index) {
		return getParameters().get(index).getAnnotation(clazz);
	}

	public <T extends Annotation> boolean hasParameterAnnotation(int index, Class<T> clazz) {
		return getParameters().get(index).hasAnnotation(clazz);
	}

	public boolean isParameterBasicType(int index) {
		return getParameters().get(index).isBasicDomainClass();
	}

	/**
	 * Each of the three reflection exceptions is handled the same way: rethrown wrapped in
	 * DomainException, or, when exception-safe, dropped so control falls through to return null.
	 */
	public Object invoke(Object instance, Object[] parameters) {
		try {
			return getMethod().invoke(instance, parameters);
		} catch (IllegalArgumentException e) {
			if (!isInvocationExceptionSafe()) {
				throw new DomainException(e);
			}
		} catch (IllegalAccessException e) {
			if (!isInvocationExceptionSafe()) {
				throw new DomainException(e);
			}
		} catch (InvocationTargetException e) {
			if (!isInvocationExceptionSafe()) {
				throw new DomainException(e);
			}
		}
		return null;
	}

	public Object invoke(Object instance) {
		// Passes the invocation's own array, so every argument slot not yet filled arrives as
		// null.
		return invoke(instance, getMethodInvocationParameters());
	}

	public int addParameterInvocation(Object parameterValue) {
		return getMethodInvocation().addInvocationParameter(parameterValue);
	}

	/**
	 * When decideAdd is false nothing is stored and the current position is returned, so the
	 * caller's result has the same meaning in both branches.
	 */
	public int addParameterInvocationIf(boolean decideAdd, Object parameterValue) {
		if (decideAdd) {
			return getMethodInvocation().addInvocationParameter(parameterValue);
		} else {
			return getMethodInvocation().getInvocationParameterPosition();
		}
	}

	/**
	 * This is the length of the argument array, which equals the declared parameter count, not the
	 * number of arguments added so far.
	 */
	public int getMethodInvocationParametersCount() {
		return getMethodInvocation().getInvocationParametersLength();
	}

	public int getMethodInvocationParameterPosition() {
		return getMethodInvocation().getInvocationParameterPosition();
	}

	public int getLastMethodInvocationParameterAdded() {
		return getMethodInvocation().getLastParameterPositionAdded();
	}

	/**
	 * The three comparisons below use that fixed declared count, so they test the method's arity,
	 * not how much has been filled.
	 */
	public boolean hasMethodInvocationParametersLessThan(int parametersCount) {
		return getMethodInvocationParametersCount() < parametersCount;
	}

	public boolean hasMethodInvocationParametersMoreThan(int parametersCount) {
		return getMethodInvocationParametersCount() > parametersCount;
	}

	public boolean hasMethodInvocationParametersMoreOrEqualsThan(int parametersCount) {
		return getMethodInvocationParametersCount() >= parametersCount;
	}

	public Object[] getMethodInvocationParameters() {
		return getMethodInvocation().getInvocationParameters();
	}

	public Object getParameterInvocation(int parameterIndex) {
		return getMethodInvocation().getInvocationParameter(parameterIndex);
	}

	/**
	 * Overwrites a slot at or before the current position; it does not advance the position.
	 */
	public int addParameterInvocation(Object parameterValue, int parameterIndex) {
		return getMethodInvocation().addInvocationParameter(parameterValue, parameterIndex);
	}

	public int addParameterInvocationIf(boolean decideAdd, Object parameterValue, int parameterIndex) {
		if (decideAdd) {
			return getMethodInvocation().addInvocationParameter(parameterValue, parameterIndex);
		} else {
			return getMethodInvocation().getInvocationParameterPosition();
		}
	}

	public boolean hasParameterClass(int indexArg, Class<?> parameterClass) {
		return getParameter(indexArg).isParameterClass(parameterClass);
	}

	/**
	 * Throws the given exception when the method declares fewer than parametersCount parameters.
	 */
	public void checkMethodInvocationParametersLessThan(int parametersCount, RuntimeException exception) {
		if (hasMethodInvocationParametersLessThan(parametersCount)) {
			throw exception;
		}
	}

	/**
	 * Converts the value with Converter, stores it at parameterIndex, and returns the declared
	 * parameter count rather than a position.
	 */
	public int addParameterInvocationConvertedAt(int parameterIndex, Class<?> parameterClassContainer, Object parameterValue, Class<?> parameterClassConvert) {
		Object argumentConverted = Converter.convert(parameterClassContainer, parameterValue, parameterClassConvert);

		addParameterInvocation(argumentConverted, parameterIndex);

		return getMethodInvocationParametersCount();
	}

	public int addParameterInvocationConvertedAtIf(boolean decision, int parameterIndex, Class<?> parameterClassContainer, Object parameterValue, Class<?> parameterClassConvert) {
		if (decision) {
			return addParameterInvocationConvertedAt(parameterIndex, parameterClassContainer, parameterValue, parameterClassConvert);
		} else {
			return getMethodInvocationParametersCount();
		}
	}

	/**
	 * Same as the indexed form but appends at the next position, so the type check of the
	 * sequential add applies to the converted value.
	 */
	public int addParameterInvocationConverted(Class<?> parameterClassContainer, Object parameterValue, Class<?> parameterClassConvert) {
		Object argumentConverted = Converter.convert(parameterClassContainer, parameterValue, parameterClassConvert);

		addParameterInvocation(argumentConverted);

		return getMethodInvocationParametersCount();
	}

	public int addParameterInvocationConvertedIf(boolean decision, Class<?> parameterClassContainer, Object parameterValue, Class<?> parameterClassConvert) {
		if (decision) {
			return addParameterInvocationConverted(parameterClassContainer, parameterValue, parameterClassConvert);
		} else {
			return getMethodInvocationParametersCount();
		}
	}

	@Override
	public String toString() {
		return getMethod().getName();
	}

	/**
	 * Class matching is exact equality, so a subclass or a wrapper for a primitive parameter does
	 * not pass.
	 */
	public void checkHasParameterClass(int parameterIndex, Class<?> parameterClass, RuntimeException exceptionToThrow) {
		if (!hasParameterClass(parameterIndex, parameterClass)) {
			throw exceptionToThrow;
		}
	}

	public boolean isParameterArrayType(int indexArg) {
		return getParameter(indexArg).isArrayDomainClass();
	}

	public void checkIsArrayType(int indexArg, RuntimeException exceptionToThrow) {
		getParameter(indexArg).checkArrayDomainClass(exceptionToThrow);
	}

	@Override
	public Annotation[] getAnnotations() {
		return getMethod().getAnnotations();
	}

}
