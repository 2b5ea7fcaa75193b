package api

/**
 * The module the API providers (ZonaApiProvider, UpdateZonaApiProvider, DownloadZonaApiProvider)
 * are built with; they keep it but read nothing from it.
 */
class ApiModule
