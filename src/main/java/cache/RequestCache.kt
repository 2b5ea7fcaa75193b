package cache

/** Held by the TV details presenter; nothing reads it. */
class RequestCache
