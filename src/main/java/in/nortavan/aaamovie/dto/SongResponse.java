/*
 * Jackson bean for one song as read from server JSON: a title plus its caller-tone codes. Unknown
 * properties are skipped, and a missing callerTone leaves the field null.
 */
package in.nortavan.aaamovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One song as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SongResponse {

	private String title;
	private CallerTone callerTone;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public CallerTone getCallerTone() {
		return callerTone;
	}

	public void setCallerTone(CallerTone callerTone) {
		this.callerTone = callerTone;
	}
}
