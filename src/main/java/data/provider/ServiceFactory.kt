/*
 * Two injection providers. One gets a WatchMoviesDao from DatabaseModule, using the
 * FavoriteDataBase its provider returns. The other wraps an IUrlDownloader in a new
 * TVLinkExtractor.
 */
package data.provider

import database.DatabaseModule
import javax.inject.Provider
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.WatchMoviesDao
import ru.quasatec.tv.api.IUrlDownloader
import ru.quasatec.tv.api.TVLinkExtractor

class ServiceFactory(
    private val provider: DatabaseModule,
    private val contextProvider: Provider<FavoriteDataBase>
) : Provider<WatchMoviesDao> {
    override fun get(): WatchMoviesDao {
        return provider.provideWatchedMovieDao(
            contextProvider.get()
        )
    }
}

// Создаёт TVLinkExtractor поверх загрузчика ссылок
class TvLinkExtractorFactory(
    private val module: TvModule,
    private val downloaderProvider: Provider<IUrlDownloader>
) : Provider<TVLinkExtractor> {
    override fun get(): TVLinkExtractor {
        // Every get call builds a separate extractor around whatever downloader the provider
        // returns at that moment.
        return TVLinkExtractor(downloaderProvider.get())
    }
}
