/*
 * Exposes the logger held by the running application object to Hilt as one app-wide instance, so
 * every class that injects a Logger gets that same object.
 */
package com.zalvador.inzziikds.di

import com.zalvador.inzziikds.KdsApplication
import com.seldatec.loggerlib.Logger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppDependenciesModule {

    @Provides
    @Singleton
    fun provideLogger(
    ): Logger {
        return KdsApplication.instance.logger
    }
}
