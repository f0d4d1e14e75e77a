/*
 * Jackson-mapped wrapper around a list of SongResponse that ignores unknown JSON properties on
 * reading and leaves out null fields on writing.
 */
package in.nortavan.aaamovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SongResponses {

	List<SongResponse> songResponses;

	public List<SongResponse> getSongResponses() {
		return songResponses;
	}

	public void setSongResponses(List<SongResponse> songResponses) {
		this.songResponses = songResponses;
	}

}
