/*
 * Fetches a stream config map from the stream server's static path and reads values from it. The
 * getters pull the hash list, referer list and user agent from keys h, r and u. Each getter throws
 * NoSuchElementException when its value is absent or of the wrong type.
 */
package ru.quasatec.api.stream.utils

import ru.quasatec.api.common.http.ApiConfig
import ru.quasatec.api.common.http.IHttpClient
import ru.quasatec.api.stream.config.BaseConfig

object ConfigManager {

  @Suppress("UNCHECKED_CAST")
  fun getHash(data: Map<String, Any?>): List<String> =
    try {
      (data["h"] as Array<Any>).map { it as String }
    } catch (e: Exception) {
      throw NoSuchElementException("No element with key 'h'")
    }

  @Suppress("UNCHECKED_CAST")
  fun getReferers(data: Map<String, Any?>): List<String> =
    try {
      (data["r"] as Array<Any>).map { it as String }
    } catch (e: Exception) {
      throw NoSuchElementException("No element with key 'r'")
    }

  fun getUserAgent(data: Map<String, Any?>): String = data["u"] as? String ?: throw NoSuchElementException("No element with key 'u'")

  fun loadConfig(httpClient: IHttpClient, filename: String): Map<String, Any> = BaseConfig.loadConfig(httpClient, "${ApiConfig.getInstance().getVideoStreamServerUrl(httpClient)}/static/$filename")
}
