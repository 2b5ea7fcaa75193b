package ru.quasatec.api.stream.kholobok

import java.util.NoSuchElementException

import ru.quasatec.api.common.http.ApiConfig
import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.stream.config.BaseConfig

/**
 * The user agent comes from key "u" of list2.txt on the video stream server. A missing or
 * non-string value throws rather than giving null.
 */
object KholobokConfig {
    fun getUserAgent(httpClient: IHttpClient): String {
        val config = BaseConfig.loadConfig(httpClient,
            "${ApiConfig.getInstance().getVideoStreamServerUrl(httpClient)}/static/list2.txt")
        return config["u"] as? String ?: throw NoSuchElementException("No element with key 'u'")
    }
}
