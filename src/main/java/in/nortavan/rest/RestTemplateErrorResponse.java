/*
 * Unchecked REST client exception that carries an HTTP status code and a parsed CommonResponse
 * body along with its message.
 */
package in.nortavan.rest;

import org.springframework.web.client.RestClientException;

public class RestTemplateErrorResponse extends RestClientException{

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private CommonResponse errorResponse;

	/**
	 * Both values are stored as given, and msg becomes the message of the RestClientException.
	 */
	public RestTemplateErrorResponse(int statusCode, CommonResponse errorResponse, String msg) {
	  super(msg);
	  this.statusCode = statusCode;
	  this.errorResponse = errorResponse;
	}

	public int getStatusCode() {
	  return statusCode;
	}

	public void setStatusCode(int statusCode) {
	  this.statusCode = statusCode;
	}

	public CommonResponse getErrorResponse() {
	  return errorResponse;
	}

	public void setErrorResponse(CommonResponse errorResponse) {
	  this.errorResponse = errorResponse;
	}

}
