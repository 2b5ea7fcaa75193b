/*
 * Orders episodes ascending by episode number, used to sort each season's list.
 */
package app.details.coroutines

import mobi.quasatec.data.model.Episode

class EpisodeNumberComparator: Comparator<Episode> {
    override fun compare(ep1: Episode, ep2: Episode): Int {
        return compareValues(ep1.episode, ep2.episode)
    }
}
