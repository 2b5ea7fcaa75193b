package flow.indexing

/**
 * The module DaoOrApiClientProvider is built with to hand out ApiHttpClient; it reads nothing
 * from it.
 */
class ContextModule
