// Stand-in for xUtils's HttpException.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status code (0 when there was no response) and a message. **/
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
