package com.galmevo.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    /**
     * Performs list cast from <code>List</code> of <code>Object</code> elements to appropriate typed <code>List</code>.<br>
     * Performs shallow copy of the source list and sorts it.
     */
    @SuppressWarnings("unchecked")
	public static List cast(List<Object> origList, boolean ascOrder) {
		// The shared immutable empty list is returned for null or empty input, so callers must not
		// modify the result.
		List resList = Collections.EMPTY_LIST;
		if (origList != null && origList.size() > 0) {
			Object el = origList.get(0);
			// Only the first element decides the target type; a later element of another type
			// fails in toArray with ArrayStoreException.
			if (el instanceof String)
				resList = Arrays.asList(origList.toArray(new String[origList.size()]));
			else if (el instanceof Long)
				resList = Arrays.asList(origList.toArray(new Long[origList.size()]));
			else
				throw new IllegalArgumentException("Unexpected type for casting");
			Collections.sort(resList);
			if (!ascOrder)
				Collections.reverse(resList);
		}

		return resList;
	}
}
