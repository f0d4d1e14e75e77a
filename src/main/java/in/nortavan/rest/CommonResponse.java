package in.nortavan.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body the server sends with an error status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponse {

	/**
	 * Null when the error body has no message field.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
