package ar.com.weldevio.domain.exception;

/**
 * The unchecked exception thrown by the domain beans for every failure they report.
 */
@SuppressWarnings("serial")
public class DomainException extends RuntimeException {

	public DomainException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message becomes the cause's toString.
	 */
	public DomainException(Throwable cause) {
		super(cause);
	}

}
