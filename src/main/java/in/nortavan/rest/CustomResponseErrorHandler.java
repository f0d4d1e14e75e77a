package in.nortavan.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * On a 4xx or 5xx status reads the body as a CommonResponse (null when it can't be read) and throws
 * it in a RestTemplateErrorResponse.
 */
public class CustomResponseErrorHandler extends DefaultResponseErrorHandler {

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		// Stays null when the body isn't a CommonResponse; the status is thrown regardless.
		CommonResponse errorResponse = null;
		try {
			errorResponse = new ObjectMapper().readValue(response.getBody(), CommonResponse.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Always throws, so callers catch RestTemplateErrorResponse rather than Spring's
		// per-status exceptions.
		throw new RestTemplateErrorResponse(response.getStatusCode().value(), errorResponse, response.getStatusText());
	}
}
