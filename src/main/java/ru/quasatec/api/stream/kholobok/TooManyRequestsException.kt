package ru.quasatec.api.stream.kholobok

/**
 * Signals HTTP 423 so callers stop instead of retrying.
 */
class TooManyRequestsException : Exception()
