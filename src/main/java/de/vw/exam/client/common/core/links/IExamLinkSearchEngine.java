package de.vw.exam.client.common.core.links;

/**
 * An {@link IExamLinkSearchEngine} is used to handle the execution of a search for one single link.
 *
 */
public interface IExamLinkSearchEngine {

	/**
	 * Performs the search for the given link.
	 * @param uriString The URI to search for
	 * @return
	 * 		Should return <code>true</code> if at least one item has been found.
	 * 		Otherwise <code>false</code> should be returned.
	 *
	 */
	boolean search(String uriString, boolean justOneResult);

	/**
	 * Perform only a "quick" search for the given link.
	 * The default implementation delegates to {@link #search(String, boolean)}.
	 * @param uriString The URI to search for
	 * @return
	 * 		Should return <code>true</code> if at least one item has been found.
	 * 		Otherwise <code>false</code> should be returned.
	 */
	default boolean quicksearch(String uriString, boolean justOneResult) {
		// An engine that has no quick mode therefore behaves exactly like a full search.
		return search(uriString, justOneResult);
	}

	/**
	 * Cancels the current search operation.
	 * This method can also be called if {@link #search(String, boolean)} has not been called yet.
	 */
	void cancel();

}
