/*
 * Read-only description of a video source: its ids, link and episode keys, info text and numeric
 * content and source type ids.
 */
package ru.quasatec.api.stream;

public interface IVideoSource {

	///////////////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////////////

	String getId();
	String getDownloadLinkKey();
	String getEpisodeKey();
	String getInfo();
	long getKinopoiskId();
	int getVideoContentTypeId();
	int getVideoSourceTypeId();
}
