/*
 * Contract for objects that return the streams of a video by id, either for the whole video or for
 * a season and episode, with optional extra parameters; setHosts passes them a list of video
 * hosts.
 */
package ru.quasatec.api.stream;

import java.util.List;
import java.util.Map;

public interface IStreamExtractor {

	///////////////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////////////

	void setHosts(List<String> videoHosts);

	List<StreamInfo> getStreams(String videoId) throws Exception;
	List<StreamInfo> getStreams(String videoId, int season, int episode) throws Exception;
	List<StreamInfo> getStreams(String videoId, int season, int episode, Map<String, Object> params) throws Exception;
	List<StreamInfo> getStreams(String videoId, Map<String, Object> params) throws Exception;
}
