package database

/**
 * The module the database providers are built with; they keep it but read nothing from it.
 */
class DatabaseModule
