package preferences

/**
 * The module the SharedPreferences providers in app.di are built with; they keep it but read
 * nothing from it.
 */
class PreferencesModule
