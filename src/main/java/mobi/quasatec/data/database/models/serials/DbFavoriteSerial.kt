/*
 * Subclasses DbMovie without changes, so favorite serials get their own distinct type.
 */
package mobi.quasatec.data.database.models.serials

import mobi.quasatec.data.database.models.DbMovie

class DbFavoriteSerial : DbMovie()
