/*
 * Holds the Application instance given at construction as a read-only property.
 */
package app.di

import android.app.Application

class AppModule(val application: Application)
