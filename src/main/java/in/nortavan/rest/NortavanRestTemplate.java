/*
 * Builds configured Spring RestTemplates from one shared holder of host, port and credentials.
 * Callers take the instance from getInstance and call init, then request templates. Each request
 * builds a new RestTemplate with a custom error handler, an HttpComponents request factory, and
 * JSON and string converters. Credentials go to the HTTP client for the configured host and port,
 * and hosts starting with "192.168" also get a Basic header on every request.
 */
package in.nortavan.rest;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.support.Base64;
import org.springframework.web.client.RestTemplate;

public class NortavanRestTemplate {

	private static NortavanRestTemplate nortavanRestTemplate;
	private String hostName;
	private int portNo;
	private String userName;
	private String password;

	private NortavanRestTemplate() {

	}

	/**
	 * The credentials are overwritten on every call, so the last caller's user name and password
	 * apply to every template built afterwards. Host and port keep their values from the last
	 * init.
	 */
	public static NortavanRestTemplate getInstance(String userName, String password) {
		if (nortavanRestTemplate == null) {
			nortavanRestTemplate = new NortavanRestTemplate();
		}
		nortavanRestTemplate.password = password;
		nortavanRestTemplate.userName = userName;
		return nortavanRestTemplate;
	}

	/**
	 * Must run before any getRestTemplate call, because makeRequest calls startsWith on hostName
	 * and throws a NullPointerException while it is unset.
	 */
	public void init(String hostName, int portNo) {
		this.hostName = hostName;
		this.portNo = portNo;
	}

	public RestTemplate getRestTemplate(Context context, boolean uploadFile) {
		return makeRequest(context, uploadFile);
	}

	public RestTemplate getRestTemplate(Context context) {
		return makeRequest(context, false);
	}

	private RestTemplate makeRequest(Context context, boolean uploadFile) {
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.setErrorHandler(new CustomResponseErrorHandler());
		restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		// Only upload templates get the form converter, appended ahead of the JSON and string
		// converters.
		if (uploadFile) {
			restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		}
		restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

		if (userName != null && password != null) {
			HttpComponentsClientHttpRequestFactory requestFactory = (HttpComponentsClientHttpRequestFactory) restTemplate
					.getRequestFactory();
			// The cast relies on the factory's default client being a DefaultHttpClient. The
			// credentials are scoped to hostName and portNo with any realm, so they are offered
			// only to that host and port.
			DefaultHttpClient httpClient = (DefaultHttpClient) requestFactory.getHttpClient();
			httpClient.getCredentialsProvider().setCredentials(new AuthScope(hostName, portNo, AuthScope.ANY_REALM),
					new UsernamePasswordCredentials(userName, password));
		}
		// local network hosts get the basic auth header added to every request
		if (hostName.startsWith("192.168")) {
			// For example, user "a" and password "b" give "a:b", which the interceptor sends as
			// "Basic " followed by its Base64 form.
			String credential = userName + ":" + password;
			setHeaderForLocal(restTemplate, credential);
		}
		return restTemplate;
	}

	private static void setHeaderForLocal(RestTemplate restTemplate, final String credential) {
		ClientHttpRequestInterceptor interceptor = new ClientHttpRequestInterceptor() {
			@Override
			public ClientHttpResponse intercept(HttpRequest request, byte[] body,
					ClientHttpRequestExecution execution)
					throws IOException {
				HttpHeaders headers = request.getHeaders();
				headers.add("Authorization", "Basic " + Base64.encodeBytes(credential.getBytes()));
				return execution.execute(request, body);
			}
		};
		// setInterceptors replaces the template's interceptor list, so this interceptor is the
		// only one on the returned template.
		restTemplate.setInterceptors(Collections.singletonList(interceptor));
	}

}
