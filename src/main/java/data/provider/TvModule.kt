package data.provider

/**
 * The module TvLinkExtractorFactory is built with; it keeps it but reads nothing from it.
 */
class TvModule
